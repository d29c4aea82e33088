package com.GalnoTec.MusicPlayer.Activity;

import com.GalnoTec.MusicPlayer.Utility.Constant;

/**
 * A singer's profile from the server (extra "Singer_name"), shown as the actor's is.
 */
public class SingerProfileActivity extends ActorProfileActivity {

    @Override
    protected String nameExtra() {
        return "Singer_name";
    }

    @Override
    protected String profileUrl() {
        return Constant.SingerProfile();
    }
}
