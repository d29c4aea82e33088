/*
 * Builds Movie, Dialogue and DialogueItem models from JSONObjects with optInt and optString, so an
 * absent key gives 0, an empty string or "N/A" instead of an exception. parseMovie also fills the
 * movie's dialogues and copies the movie's id, name and release date into each one. parseMovies
 * applies parseMovie to each object of a JSON array string.
 */
package app.core.data.model;

import android.text.Html;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.data.common.model.Movie;
import app.data.content.model.Dialogue;
import app.data.local.model.DialogueItem;

/**
 * Turns the server's JSON objects into models (field names as in the server's reply).
 */
public class DialogueParser {

    public static Movie parseMovie(JSONObject json) {
        Movie movie = new Movie();
        movie.movieId = json.optInt("MovieId");
        // id mirrors movieId, so either field identifies the movie.
        movie.id = movie.movieId;
        movie.movieName = html(json, "MovieName");
        movie.actors = html(json, "Actors");
        movie.releaseDate = json.optString("Release_Date");
        movie.overview = html(json, "Overview");
        movie.imdbId = json.optString("ImdbId");
        movie.runtime = json.optString("Runtime", "N/A");
        movie.director = json.optString("Director", "N/A");
        movie.language = json.optString("Language", "N/A");
        movie.country = json.optString("Country", "N/A");
        movie.awards = json.optString("Awards", "N/A");
        movie.writer = json.optString("Writer", "N/A");
        movie.genre = json.optString("Genre", "N/A");
        movie.metascore = json.optString("Metascore", "N/A");
        movie.imdbRating = json.optString("ImdbRating", "N/A");
        movie.imdbVotes = json.optString("ImdbVotes", "N/A");
        movie.wikiLink = json.optString("Wiki_Link", "N/A");
        JSONArray dialogues = json.optJSONArray("Dialogues");
        // An absent or non-array Dialogues value leaves the movie's dialogue list as it was.
        for (int i = 0; dialogues != null && i < dialogues.length(); i++) {
            JSONObject d = dialogues.optJSONObject(i);
            Dialogue dialogue = new Dialogue();
            dialogue.id = d.optInt("Dia_Id");
            dialogue.movieId = movie.movieId;
            dialogue.movieName = movie.movieName;
            dialogue.dialogueHindi = html(d, "Dialogues_Hindi");
            dialogue.dialogueEnglish = html(d, "Dialogues_English");
            dialogue.star = html(d, "Star");
            dialogue.category = html(d, "Category");
            dialogue.releaseDate = movie.releaseDate;
            movie.dialogues.add(dialogue);
        }
        return movie;
    }

    /** The movies of a reply's JSON array; none when it is not one ("No Record Found" comes as a JSON string). */
    public static ArrayList<Movie> parseMovies(String response) {
        ArrayList<Movie> movies = new ArrayList<>();
        // A reply that isn't a JSON array, or that holds a non-object element, throws here. The
        // movies parsed before that point are still returned, so a three-item array whose last
        // item is a string gives two movies.
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                movies.add(parseMovie(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return movies;
    }

    public static DialogueItem parse(JSONObject json) {
        DialogueItem item = new DialogueItem();
        item.id = json.optInt("Song_Id");
        item.movieId = json.optInt("MovieId");
        item.songName = html(json, "Song_Name");
        item.movieName = html(json, "MovieName");
        item.lyrics = json.optString("Lyrics");
        // Actors and singers fall back to "N/A" when the key is absent; the other text fields fall
        // back to an empty string.
        item.actors = html(json, "Actors", "N/A");
        item.singers = html(json, "Singers", "N/A");
        item.releaseDate = json.optString("Release_Date");
        item.language = json.optString("Language");
        return item;
    }

    public static DialogueItem parseDialogue(JSONObject json) {
        return parse(json);
    }

    /** A text field with its HTML entities decoded (lyrics keep their line breaks, so they are read as they are). */
    private static String html(JSONObject json, String key, String... fallback) {
        // fallback is optional: html(json, key) uses an empty string and html(json, key, "N/A")
        // uses "N/A".
        String value = json.optString(key, fallback.length > 0 ? fallback[0] : "");
        // Only text containing an ampersand or an angle bracket is decoded, so "Rock &amp; Roll"
        // becomes "Rock & Roll". Tags are dropped, and plain text skips the conversion.
        return value.contains("&") || value.contains("<") ? Html.fromHtml(value).toString() : value;
    }
}
