/*
 * A mutable holder of file details with a getter and setter per field; SongEntry extends it with
 * an artist.
 */
package app.data.content.model;

import android.net.Uri;

/**
 * A file on the device: a file-browser entry, or a saved picture with its date and thumbnail.
 */
public class FileItem {

    /**
     * Unlike Movie and Dialogue, these fields have no defaults: the strings and Uri stay null
     * until set.
     */
    private String name;
    private String path;
    /**
     * false until setDirectory(true), so an unset item counts as a file.
     */
    private boolean directory;
    private String date;
    /**
     * Set only for items that have a thumbnail; null otherwise.
     */
    private Uri thumbnailUri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }
}
