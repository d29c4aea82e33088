package app.data.local.model;

/**
 * An update-time record: the time ("dd-MM-yyy HH:mm:ss") saved under an id.
 */
public class Genre {

    public String date;

    public String getName() {
        return date;
    }

    public String getDate() {
        return date;
    }
}
