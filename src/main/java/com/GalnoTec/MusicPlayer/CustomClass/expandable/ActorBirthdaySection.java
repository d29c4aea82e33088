package com.GalnoTec.MusicPlayer.CustomClass.expandable;

import java.util.List;

/**
 * A month group of the upcoming-birthday list: its title and the people born in it.
 */
public class ActorBirthdaySection implements ExpandableChildItem {
    private final String title;
    private final List<?> children;

    public ActorBirthdaySection(String title, List<?> children) {
        this.title = title;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<?> getChildItemList() {
        return children;
    }
}
