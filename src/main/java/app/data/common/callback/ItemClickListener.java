/*
 * Callback receiving a clicked DialogueItem and its position.
 */
package app.data.common.callback;

import app.data.local.model.DialogueItem;

public interface ItemClickListener {
    void onItemClick(DialogueItem item, int position);
}
