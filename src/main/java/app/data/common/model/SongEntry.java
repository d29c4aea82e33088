package app.data.common.model;

import app.data.content.model.FileItem;

/**
 * An audio file on the device.
 */
public class SongEntry extends FileItem {

    private String artist = "";

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
