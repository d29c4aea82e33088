package jp.satorufujiwara.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for MaterialScrollingLayout of jp.satorufujiwara:material-scrolling (not served, and
 * built on android.support): a FrameLayout whose RecyclerView child reports how far it scrolled
 * to the behaviour added for each header view.
 */
public class MaterialScrollingLayout extends FrameLayout {
    private final Map<View, Behavior> behaviors = new LinkedHashMap<>();
    private int scrollY;

    public MaterialScrollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One behaviour per target: adding again replaces the target's earlier one. */
    public void addBehavior(View target, Behavior behavior) {
        behaviors.put(target, behavior);
        behavior.onScrolled(target, scrollY);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    scrollY = recyclerView.computeVerticalScrollOffset();
                    for (Map.Entry<View, Behavior> entry : behaviors.entrySet())
                        entry.getValue().onScrolled(entry.getKey(), scrollY);
                }
            });
        }
    }
}
