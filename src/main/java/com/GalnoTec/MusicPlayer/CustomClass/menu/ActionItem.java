package com.GalnoTec.MusicPlayer.CustomClass.menu;

/**
 * One entry of an ActionMenu: a label and an icon.
 */
public class ActionItem {
    final String title;
    final int icon;

    public ActionItem(int id, String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
}
