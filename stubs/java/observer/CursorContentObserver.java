// Stand-in for the content observer that appcompat's CursorAdapter registers on its cursor, under the name adapter.CursorAdapter imports.
package observer;

import android.database.ContentObserver;
import android.os.Handler;

public abstract class CursorContentObserver extends ContentObserver {
    protected CursorContentObserver(Handler handler) {
        super(handler);
    }
}
