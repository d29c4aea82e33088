package app.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song with its lyrics (the app calls it a dialogue item). Actors and singers are ", "-separated.
 */
public class DialogueItem implements Parcelable {

    public int id;
    public int movieId;
    public String songName = "";
    public String movieName = "";
    public String lyrics = "";
    public String actors = "";
    public String singers = "";
    public String releaseDate = "";
    public String language = "";

    public DialogueItem() {
    }

    protected DialogueItem(Parcel in) {
        id = in.readInt();
        movieId = in.readInt();
        songName = in.readString();
        movieName = in.readString();
        lyrics = in.readString();
        actors = in.readString();
        singers = in.readString();
        releaseDate = in.readString();
        language = in.readString();
    }

    public static final Creator<DialogueItem> CREATOR = new Creator<DialogueItem>() {
        @Override
        public DialogueItem createFromParcel(Parcel in) {
            return new DialogueItem(in);
        }

        @Override
        public DialogueItem[] newArray(int size) {
            return new DialogueItem[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(movieId);
        dest.writeString(songName);
        dest.writeString(movieName);
        dest.writeString(lyrics);
        dest.writeString(actors);
        dest.writeString(singers);
        dest.writeString(releaseDate);
        dest.writeString(language);
    }
}
