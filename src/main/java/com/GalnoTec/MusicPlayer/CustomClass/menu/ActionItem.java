package com.GalnoTec.MusicPlayer.CustomClass.menu;

/**
 * One entry of an ActionMenu: an id, a label and an icon.
 */
public class ActionItem {
    final int id;
    final String title;
    final int icon;

    public ActionItem(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
}
