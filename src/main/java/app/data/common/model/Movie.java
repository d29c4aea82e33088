/*
 * Holds one movie row; ActorRepository writes and reads every field except dialogues. Every string
 * starts as "" rather than null, and many getters are aliases that return the same field. It is
 * parcelable through the CREATOR that SerialParcelable.creator builds from the class.
 */
package app.data.common.model;

import java.util.ArrayList;

import app.core.data.model.SerialParcelable;
import app.data.content.model.Dialogue;

/**
 * A movie of the server's list. id and movieId both hold the server's movie id.
 */
public class Movie extends SerialParcelable {

    /**
     * ActorRepository.queryMovies copies movieId into id, so the two match on loaded movies;
     * elsewhere both must be set.
     */
    public int id;
    public int movieId;
    /**
     * The "" defaults let readers call string methods without a null check, as long as no caller
     * assigns null.
     */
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
    /**
     * insertMovie does not store this list and queryMovies does not fill it, so movies loaded from
     * the database have an empty list.
     */
    public ArrayList<Dialogue> dialogues = new ArrayList<>();

    /**
     * Parcelable needs a public static CREATOR field, built here from the class by
     * SerialParcelable.creator.
     */
    public static final Creator<Movie> CREATOR = creator(Movie.class);

    /**
     * Returns movieId, not id, as does getMovieKey; ActorRepository.getSongs takes this key.
     */
    public int getRecordId() {
        return movieId;
    }

    public int getMovieKey() {
        return movieId;
    }

    public String getName() {
        return movieName;
    }

    /**
     * getName, getTitle and getMovieName all return movieName.
     */
    public String getTitle() {
        return movieName;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getActors() {
        return actors;
    }

    /**
     * Alias of getActors, returning the same actors text.
     */
    public String getArtist() {
        return actors;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * Alias of getReleaseDate.
     */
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
}
