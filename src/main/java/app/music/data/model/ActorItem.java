package app.music.data.model;

/**
 * A row of the actor, singer or dialogue-actor list, with its counts. movieType and dialogueCount
 * share one stored slot, as do firstMovie/imageUrl and lastMovie/thumbnailUrl.
 */
public class ActorItem {

    public int id;
    public String name = "";
    public int songCount;
    public int dialogueCount;
    public int movieType;
    public int movieCount;
    public String firstMovie = "";
    public String lastMovie = "";
    public String imageUrl = "";
    public String thumbnailUrl = "";
    public String entryDate = "";
    public String modifiedDate = "";
    public String type = "";

    public String getName() {
        return name;
    }
}
