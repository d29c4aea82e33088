/*
 * Builds a popup bar of text-and-icon items: addActionItem adds one clickable TextView per item to
 * a single LinearLayout, and show wraps that layout in a new focusable PopupWindow below the
 * anchor. A tap dismisses the current popup first and then reports the item to the listener.
 */
package com.GalnoTec.MusicPlayer.CustomClass.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A "quick action" bar: a popup of icon-and-label items below its anchor that closes on a pick.
 */
public class ActionMenu {

    public interface ActionMenuListener {
        void onItemClick(ActionItem item);
    }

    /**
     * Static, so shared by every menu, and read only when an item is added; set it before
     * addActionItem.
     */
    private static int textColor = Color.BLACK;
    private final Context context;
    private final LinearLayout container;
    private final ArrayList<ActionItem> items = new ArrayList<>();
    private ActionMenuListener listener;
    private PopupWindow popup;

    public ActionMenu(Context context, int orientation) {
        this.context = context;
        container = new LinearLayout(context);
        // An orientation of 0 lays the items in a row; any other value stacks them.
        container.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
    }

    public static void setTextColor(int color) {
        textColor = color;
    }

    public void addActionItem(final ActionItem item) {
        items.add(item);
        TextView view = new TextView(context);
        view.setText(item.title);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        // 8 dp in pixels, e.g. 16 px at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        container.addView(view);
    }

    public void setOnActionItemClickListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Every show reuses the same layout, and a view can have only one parent, so it is
        // detached from the previous popup first.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
