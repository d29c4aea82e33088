/*
 * Filtering starts from the full list each time. performFiltering builds a new list of matches,
 * and publishResults hands it to the subclass's publish, which swaps in the shown list.
 */
package app.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the items of a list whose text contains the typed text, ignoring case; an empty text
 * keeps all.
 */
abstract class ListFilter<T> extends Filter {
    private final List<T> all;

    ListFilter(List<T> all) {
        this.all = all;
    }

    abstract String text(T item);

    abstract void publish(ArrayList<T> shown);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The query is trimmed and lower-cased in the root locale, as is each item's text, so "
        // Rock " matches an album named "Rock Hits".
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<T> shown = new ArrayList<>();
        for (T item : new ArrayList<>(all)) {
            if (query.isEmpty() || String.valueOf(text(item)).toLowerCase(Locale.ROOT).contains(query))
                shown.add(item);
        }
        FilterResults results = new FilterResults();
        results.values = shown;
        results.count = shown.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        publish((ArrayList<T>) results.values);
    }
}
