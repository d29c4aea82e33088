package media.player.data.listener;

/**
 * Set by the host of a selectable picture grid; the adapters call no method of it yet.
 */
public interface SelectionListener {
}
