/*
 * Holds one dialogue row as ActorRepository.getDialoguesByActor fills it: all strings default to
 * "", the getters give several names to the same fields, and CREATOR comes from
 * SerialParcelable.creator.
 */
package app.data.content.model;

import app.core.data.model.SerialParcelable;

/**
 * A movie dialogue in Hindi and English, spoken by star.
 */
public class Dialogue extends SerialParcelable {

    /**
     * Row key in the dialogue table; movieId links the dialogue to its movie.
     */
    public int id;
    public int movieId;
    public String movieName = "";
    /**
     * movieType is neither stored nor read by ActorRepository.
     */
    public String movieType = "";
    public String dialogueHindi = "";
    public String dialogueEnglish = "";
    public String star = "";
    public String category = "";
    public String releaseDate = "";
    public String modifiedDate = "";

    public static final Creator<Dialogue> CREATOR = creator(Dialogue.class);

    /**
     * This getter, getHindiDialogue and getDialogueHindi all return dialogueHindi.
     */
    public String getHindiText() {
        return dialogueHindi;
    }

    public String getHindiDialogue() {
        return dialogueHindi;
    }

    public String getDialogueHindi() {
        return dialogueHindi;
    }

    /**
     * Three getters share dialogueEnglish.
     */
    public String getEnglishText() {
        return dialogueEnglish;
    }

    public String getEnglishDialogue() {
        return dialogueEnglish;
    }

    public String getDialogueEnglish() {
        return dialogueEnglish;
    }

    public String getCategory() {
        return category;
    }

    public String getMovieName() {
        return movieName;
    }

    /**
     * Returns star, the column getDialoguesByActor filters on.
     */
    public String getActorName() {
        return star;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * Alias of getReleaseDate.
     */
    public String getMovieDate() {
        return releaseDate;
    }
}
