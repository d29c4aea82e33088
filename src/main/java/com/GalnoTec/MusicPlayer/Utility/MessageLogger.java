/*
 * Accepts a tag and a message and does nothing with them, since show has an empty body.
 */
package com.GalnoTec.MusicPlayer.Utility;

public class MessageLogger
{
    public static void show(String tag, String message) {
    }
}
