package app.data.content.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie dialogue in Hindi and English, spoken by star.
 */
public class Dialogue implements Parcelable {

    public int id;
    public int movieId;
    public String movieName = "";
    public String movieType = "";
    public String dialogueHindi = "";
    public String dialogueEnglish = "";
    public String star = "";
    public String category = "";
    public String releaseDate = "";
    public String modifiedDate = "";

    public Dialogue() {
    }

    protected Dialogue(Parcel in) {
        id = in.readInt();
        movieId = in.readInt();
        movieName = in.readString();
        movieType = in.readString();
        dialogueHindi = in.readString();
        dialogueEnglish = in.readString();
        star = in.readString();
        category = in.readString();
        releaseDate = in.readString();
        modifiedDate = in.readString();
    }

    public static final Creator<Dialogue> CREATOR = new Creator<Dialogue>() {
        @Override
        public Dialogue createFromParcel(Parcel in) {
            return new Dialogue(in);
        }

        @Override
        public Dialogue[] newArray(int size) {
            return new Dialogue[size];
        }
    };

    public String getHindiText() {
        return dialogueHindi;
    }

    public String getHindiDialogue() {
        return dialogueHindi;
    }

    public String getDialogueHindi() {
        return dialogueHindi;
    }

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

    public String getActorName() {
        return star;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getMovieDate() {
        return releaseDate;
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
        dest.writeString(movieType);
        dest.writeString(dialogueHindi);
        dest.writeString(dialogueEnglish);
        dest.writeString(star);
        dest.writeString(category);
        dest.writeString(releaseDate);
        dest.writeString(modifiedDate);
    }
}
