// Stand-in for appcompat's SearchView suggestions adapter (package-private in the library) under the name adapter.CursorAdapter and CursorFilter cast to.
package widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import adapter.CursorAdapter;

public abstract class SuggestionsAdapter extends CursorAdapter {
    public LayoutInflater inflater;
    public int dropDownLayout;
    public View anchorView;
    public SearchableInfo searchable;

    /** Asks the searchable's suggestion provider for query; null when it names none. */
    public Cursor querySuggestions(SearchableInfo searchable, String query) {
        String authority = searchable == null ? null : searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority);
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[] {query};
        } else {
            uri.appendPath(query);
        }
        return anchorView.getContext().getContentResolver().query(uri.build(), null, selection, selectionArgs, null);
    }
}
