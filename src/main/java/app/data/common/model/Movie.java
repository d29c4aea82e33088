package app.data.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.data.content.model.Dialogue;

/**
 * A movie of the server's list. id and movieId both hold the server's movie id.
 */
public class Movie implements Parcelable {

    public int id;
    public int movieId;
    public String movieName = "";
    public String actors = "";
    public String releaseDate = "";
    public String overview = "";
    public String imdbId = "";
    public ArrayList<Dialogue> dialogues = new ArrayList<>();

    public Movie() {
    }

    protected Movie(Parcel in) {
        id = in.readInt();
        movieId = in.readInt();
        movieName = in.readString();
        actors = in.readString();
        releaseDate = in.readString();
        overview = in.readString();
        imdbId = in.readString();
        dialogues = in.createTypedArrayList(Dialogue.CREATOR);
    }

    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public int getRecordId() {
        return movieId;
    }

    public int getMovieKey() {
        return movieId;
    }

    public String getName() {
        return movieName;
    }

    public String getTitle() {
        return movieName;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getActors() {
        return actors;
    }

    public String getArtist() {
        return actors;
    }

    public String getArtistYear() {
        return actors;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDate() {
        return releaseDate;
    }

    public String getOverview() {
        return overview;
    }

    public String getImdbId() {
        return imdbId;
    }

    public ArrayList<Dialogue> getDialogues() {
        return dialogues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(movieId);
        dest.writeString(movieName);
        dest.writeString(actors);
        dest.writeString(releaseDate);
        dest.writeString(overview);
        dest.writeString(imdbId);
        dest.writeTypedList(dialogues);
    }
}
