// Stand-in for the data-set observer that appcompat's CursorAdapter registers on its cursor, under the name adapter.CursorAdapter imports.
package widget;

import android.database.DataSetObserver;

public class CursorDataObserver extends DataSetObserver {
}
