/*
 * Forwards the floating action mode's callbacks to one ActionModeMenuHelper. Creating the mode
 * adds an entry for each callback that is set, and preparing it adds or removes entries as
 * callbacks change. A click runs the matching callback and finishes the mode, destruction runs the
 * helper's destroy callback, and the helper's contentRect tells the system where to place the
 * toolbar.
 */
package app.actionmode;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import kotlin.jvm.functions.Function0;

import c0.FloatRect;

/// An [ActionMode.Callback2] that forwards its calls to an [ActionModeMenuHelper].
///
public final class ActionModeCallback2Adapter extends ActionMode.Callback2 {
    public final ActionModeMenuHelper controller;

    public ActionModeCallback2Adapter(ActionModeMenuHelper controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.controller.onCreateMenu(mode, menu);
        // onCreateMenu throws for a null mode or menu instead of returning, so whenever this line
        // is reached the mode is allowed to start.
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
        destroyCallback = this.controller.destroyCallback;
        if (destroyCallback != null) {
            destroyCallback.invoke();
        }
    }

    @Override
    public final void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        FloatRect contentRect = this.controller.contentRect;
        if (outRect != null) {
            // The int casts truncate, so a content rect spanning 10.7 to 99.9 becomes 10 to 99.
            outRect.set(
                    (int) contentRect.left,
                    (int) contentRect.top,
                    (int) contentRect.right,
                    (int) contentRect.bottom
            );
        }
    }
}
