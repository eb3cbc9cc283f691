/*
 * Forwards plain ActionMode.Callback events to an ActionModeMenuHelper the same way
 * ActionModeCallback2Adapter does, but supplies no content rect.
 */
package app.actionmode;

import kotlin.jvm.functions.Function0;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/// An [ActionMode.Callback] that forwards its calls to an [ActionModeMenuHelper].
///
public final class ActionModeCallbackAdapter implements ActionMode.Callback {
    public final ActionModeMenuHelper controller;

    public ActionModeCallbackAdapter(ActionModeMenuHelper controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Entries are added only for callbacks already assigned; callbacks assigned later are
        // picked up by onPrepareMenu.
        this.controller.onCreateMenu(mode, menu);
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return this.controller.onPrepareMenu(mode, menu);
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return this.controller.handleItemClick(mode, item);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        Function0<Object> destroyCallback;
        // destroyCallback is set once in the helper's constructor and may be null, so it is
        // checked before being invoked.
        destroyCallback = this.controller.destroyCallback;
        if (destroyCallback != null) {
            destroyCallback.invoke();
        }
    }
}
