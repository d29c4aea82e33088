/*
 * Declares one callback that receives a selected item's name.
 */
package media.player.data.listener;

public interface ItemActionListener {
    void onItemSelected(String name);
}
