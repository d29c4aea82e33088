/*
 * One song with its lyrics, held as plain public fields. Every text field starts as an empty
 * string, so readers get "" rather than null until a value is set. Some getters are second names
 * for the same field, and instances travel as parcelables through the shared creator.
 */
package app.data.local.model;

import app.core.data.model.SerialParcelable;

/**
 * A song with its lyrics (the app calls it a dialogue item). Actors and singers are ", "-separated.
 */
public class DialogueItem extends SerialParcelable {

    public int id;
    public int movieId;
    public String songName = "";
    public String movieName = "";
    public String lyrics = "";
    public String actors = "";
    public String singers = "";
    public String releaseDate = "";
    public String language = "";

    /**
     * Built by the base class's creator helper for this class, so parcelled instances come back as
     * DialogueItem.
     */
    public static final Creator<DialogueItem> CREATOR = creator(DialogueItem.class);

    public int getId() {
        return id;
    }

    public String getSongName() {
        return songName;
    }

    public String getTitle() {
        return songName;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getAlbum() {
        return movieName;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getActors() {
        return actors;
    }

    public String getSingers() {
        return singers;
    }

    public String getArtist() {
        return singers;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDate() {
        return releaseDate;
    }

    public String getLanguage() {
        return language;
    }
}
