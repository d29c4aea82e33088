package app.core.data.model;

import org.json.JSONArray;
import org.json.JSONObject;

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
        movie.id = movie.movieId;
        movie.movieName = json.optString("MovieName");
        movie.actors = json.optString("Actors");
        movie.releaseDate = json.optString("Release_Date");
        movie.overview = json.optString("Overview");
        movie.imdbId = json.optString("ImdbId");
        JSONArray dialogues = json.optJSONArray("Dialogues");
        for (int i = 0; dialogues != null && i < dialogues.length(); i++) {
            JSONObject d = dialogues.optJSONObject(i);
            Dialogue dialogue = new Dialogue();
            dialogue.id = d.optInt("Dia_Id");
            dialogue.movieId = movie.movieId;
            dialogue.movieName = movie.movieName;
            dialogue.dialogueHindi = d.optString("Dialogues_Hindi");
            dialogue.dialogueEnglish = d.optString("Dialogues_English");
            dialogue.star = d.optString("Star");
            dialogue.category = d.optString("Category");
            dialogue.releaseDate = movie.releaseDate;
            movie.dialogues.add(dialogue);
        }
        return movie;
    }

    public static DialogueItem parse(JSONObject json) {
        DialogueItem item = new DialogueItem();
        item.id = json.optInt("Song_Id");
        item.movieId = json.optInt("MovieId");
        item.songName = json.optString("Song_Name");
        item.movieName = json.optString("MovieName");
        item.lyrics = json.optString("Lyrics");
        item.actors = json.optString("Actors", "N/A");
        item.singers = json.optString("Singers", "N/A");
        item.releaseDate = json.optString("Release_Date");
        item.language = json.optString("Language");
        return item;
    }

    public static DialogueItem parseDialogue(JSONObject json) {
        return parse(json);
    }
}
