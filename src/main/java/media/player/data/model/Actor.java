package media.player.data.model;

/**
 * An actor profile.
 */
public class Actor extends Person {
}
