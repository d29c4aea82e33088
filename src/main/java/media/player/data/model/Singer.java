package media.player.data.model;

/**
 * A singer profile.
 */
public class Singer extends Person {
}
