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
    public String runtime = "";
    public String director = "";
    public String language = "";
    public String country = "";
    public String awards = "";
    public String writer = "";
    public String genre = "";
    public String metascore = "";
    public String imdbRating = "";
    public String imdbVotes = "";
    public String wikiLink = "";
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
        runtime = in.readString();
        director = in.readString();
        language = in.readString();
        country = in.readString();
        awards = in.readString();
        writer = in.readString();
        genre = in.readString();
        metascore = in.readString();
        imdbRating = in.readString();
        imdbVotes = in.readString();
        wikiLink = in.readString();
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

    public String getRuntime() {
        return runtime;
    }

    public String getDirector() {
        return director;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getAwards() {
        return awards;
    }

    public String getWriter() {
        return writer;
    }

    public String getGenre() {
        return genre;
    }

    public String getMetascore() {
        return metascore;
    }

    public String getImdbRating() {
        return imdbRating;
    }

    public String getImdbVotes() {
        return imdbVotes;
    }

    public String getWikiLink() {
        return wikiLink;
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
        dest.writeString(runtime);
        dest.writeString(director);
        dest.writeString(language);
        dest.writeString(country);
        dest.writeString(awards);
        dest.writeString(writer);
        dest.writeString(genre);
        dest.writeString(metascore);
        dest.writeString(imdbRating);
        dest.writeString(imdbVotes);
        dest.writeString(wikiLink);
        dest.writeTypedList(dialogues);
    }
}
