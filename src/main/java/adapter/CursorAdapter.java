/*
 * Backs a list widget with a database cursor and feeds suggestion queries through a filter.
 * changeCursor attaches and detaches cursors. When it does, it moves both observers, reads the
 * "_id" column index, sets dataValid and notifies listeners, then closes the replaced cursor. The
 * read methods check dataValid and then move the one shared cursor with moveToPosition before
 * reading, so every row access goes through that one object. Subclasses supply row creation,
 * binding and string conversion, and getFilter hands out a CursorFilter tied back to this adapter.
 */
package adapter;

import util.StringUtils;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import widget.CursorDataObserver;
import widget.SuggestionsAdapter;

import observer.CursorContentObserver;

public abstract class CursorAdapter extends BaseAdapter implements Filterable, CursorHost {
    /**
     * True only while a non-null cursor is attached; getCount, getItem, getItemId and the view
     * methods check it before touching the cursor.
     */
    public boolean dataValid;
    /**
     * Column index of "_id" in the current cursor, or -1 once no cursor is attached; getItemId
     * reads row ids from it.
     */
    public int idColumn;
    /**
     * Registered on each cursor that changeCursor attaches and unregistered from the one it
     * replaces; when null, that step is skipped.
     */
    public CursorDataObserver dataSetObserver;
    public boolean autoRequery;
    public CursorFilter filter;
    public Cursor cursor;
    /**
     * Moved between cursors in the same way as dataSetObserver, through the cursor's content
     * observer calls.
     */
    public CursorContentObserver changeObserver;

    /**
     * Passing the cursor that is already attached changes nothing and also skips closing it.
     * Otherwise the old cursor loses its observers before the new one gains them, so no observer
     * listens to both.
     */
    public void changeCursor(Cursor newCursor) {
        Cursor cursor = this.cursor;
        if (newCursor == cursor) {
            // Clearing the local copy keeps the close at the end from closing the cursor that
            // stays attached.
            cursor = null;
        } else {
            if (cursor != null) {
                if (this.changeObserver != null)
                    cursor.unregisterContentObserver(this.changeObserver); 
                if (this.dataSetObserver != null)
                    cursor.unregisterDataSetObserver(this.dataSetObserver); 
            } 
            this.cursor = newCursor;
            if (newCursor != null) {
                if (this.changeObserver != null)
                    newCursor.registerContentObserver(this.changeObserver); 
                if (this.dataSetObserver != null)
                    newCursor.registerDataSetObserver(this.dataSetObserver); 
                // Throws if the new cursor has no "_id" column, so every cursor handed in must
                // carry one.
                this.idColumn = newCursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                notifyDataSetChanged();
            } else {
                // With no cursor, getCount reports 0 and getItemId falls back to 0.
                this.idColumn = -1;
                this.dataValid = false;
                notifyDataSetInvalidated();
            } 
        }
        // The replaced cursor is closed
        if (cursor != null)
            cursor.close(); 
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    @Override
    public final int getCount() {
        if (this.dataValid && this.cursor != null)
            return this.cursor.getCount(); 
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (this.dataValid) {
            this.cursor.moveToPosition(position);
            if (convertView == null) {
                // Drop-down rows are inflated from the suggestions adapter's drop-down layout
                SuggestionsAdapter adapter = (SuggestionsAdapter) this;
                convertView = adapter.inflater.inflate(adapter.dropDownLayout, parent, false);
            }
            bindView(convertView, this.cursor);
            return convertView;
        } 
        return null;
    }

    @Override
    public final Filter getFilter() {
        // Created once on first use and then reused. Its owner points back at this adapter, so
        // filter results reach changeCursor.
        if (this.filter == null) {
            CursorFilter newFilter = new CursorFilter();
            newFilter.owner = this;
            this.filter = newFilter;
        }
        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        if (this.dataValid && this.cursor != null) {
            // Returns the cursor itself, now at this row. The next move by any caller repositions
            // it, so read the row before requesting another.
            this.cursor.moveToPosition(position);
            return this.cursor;
        } 
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // Returns 0 when no valid cursor is attached or when the position is outside its rows.
        if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(position))
            return this.cursor.getLong(this.idColumn); 
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.dataValid) {
            // A position the cursor cannot reach skips binding and ends in the exception below,
            // which names the position.
            if (this.cursor.moveToPosition(position)) {
                // Reuses the recycled row when one is given; only a null one makes the subclass
                // build a new view.
                if (convertView == null)
                    convertView = newView(parent); 
                bindView(convertView, this.cursor);
                return convertView;
            } 
        } else {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } 
        String str = StringUtils.concat("couldn't move cursor to position ", position);
        throw new IllegalStateException(str);
    }

    public abstract View newView(ViewGroup parent);
}
