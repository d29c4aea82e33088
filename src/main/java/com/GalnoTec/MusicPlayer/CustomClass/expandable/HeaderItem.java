package com.GalnoTec.MusicPlayer.CustomClass.expandable;

import java.util.List;

/**
 * A month group of the upcoming-birthday list (the singers' tab names it so).
 */
public class HeaderItem extends ActorBirthdaySection {

    public HeaderItem(String title, List<?> children) {
        super(title, children);
    }
}
