/*
 * Runs suggestion queries for the adapter on the filter's worker thread and hands the resulting
 * cursor back on the UI thread. performFiltering returns the cursor as the result value.
 * publishResults then passes it to the owner's changeCursor, which attaches it and closes the one
 * it replaces.
 */
package adapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import widget.SuggestionsAdapter;

public final class CursorFilter extends Filter {
    /**
     * Set by CursorAdapter.getFilter. The methods cast it to both the suggestions adapter and the
     * cursor adapter, so it must be both.
     */
    public CursorHost owner;
    
    @Override
    public final CharSequence convertResultToString(Object value) {
        return ((SuggestionsAdapter)owner).convertToString((Cursor)value);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        
        Cursor cursor;
        SuggestionsAdapter sg = ((SuggestionsAdapter)owner);
        // A null constraint is queried as an empty string.
        String queryString = constraint == null ? "" : constraint.toString();
        
        // if no autocomplete text view or drop down no longer visible, don't perform the query
        if (sg.anchorView.getVisibility() != View.VISIBLE
                || sg.anchorView.getWindowVisibility() != View.VISIBLE) {
            cursor = null;
        } else {
            try {
                cursor = sg.querySuggestions(sg.searchable, queryString);
                // Query the count here, on the filtering thread
                if (cursor != null) {
                    // The returned count is discarded; the call only makes the cursor do its
                    // counting work before the cursor reaches the UI thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A failing query is logged and treated like an empty result, so the exception
                // does not leave the filter.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.",
                        e);
                cursor = null;
            }
        }
        
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        CursorHost host = this.owner;
        Cursor oldCursor = ((CursorAdapter)host).cursor;
        Object newCursorObj = results.values;
        // A null result, from a hidden anchor or a failed query, keeps the current cursor.
        // Publishing the same cursor again does not call changeCursor.
        if (newCursorObj != null && newCursorObj != oldCursor) { // 有不同才更換
            ((SuggestionsAdapter)host).changeCursor((Cursor)newCursorObj);
        }
    }
}
