package app.actionmode;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import c0.FloatRect;

import util.MenuIdCodec;

/// Builds and updates the copy/paste/cut/select-all action-mode menu and dispatches its clicks.
///
public final class ActionModeMenuHelper {
    public final Function0<Object> destroyCallback;

    /// The rect to consume when [ActionMode.Callback2.onGetContentRect] is invoked.
    ///
    /// Defaults to [FloatRect#EMPTY].
    public FloatRect contentRect;
    public Function0<Object> copyCallback;
    public Function0<Object> pasteCallback;
    public Function0<Object> cutCallback;
    public Function0<Object> selectAllCallback;

    /// Constructs a controller with the required `destroyCallback`.
    ///
    /// All remaining callbacks are initially `null` (and consequently no menu-entries are
    /// displayed) until they are assigned.
    public ActionModeMenuHelper(Function0<Object> host) {
        this.destroyCallback = host;
        this.contentRect = FloatRect.EMPTY;

        this.copyCallback = null;
        this.pasteCallback = null;
        this.cutCallback = null;
        this.selectAllCallback = null;
    }

    /// Handles `MenuItem` presses.
    ///
    /// Invokes the appropriate callback. If `item` is one of the four menu-entries, the
    /// [ActionMode] instance `mode` is also finished by invoking [ActionMode.finish].
    ///
    /// Returns `true` if `item` was handled; otherwise `false`.
    public final boolean handleItemClick(ActionMode mode, MenuItem item) {
        // Ids 0 to 3 count as handled even when their callback is null, so the mode is still
        // finished. Any other id returns false and leaves the mode open.
        boolean done = true;
        Intrinsics.checkNotNull(item);
        // These case values must match the ordinals that addMenuItem maps to copy, paste, cut and
        // select-all.
        switch (item.getItemId()) {
            case 0:
                if (this.copyCallback != null) {
                    this.copyCallback.invoke();
                }
                break;
            case 1:
                if (this.pasteCallback != null) {
                    this.pasteCallback.invoke();
                }
                break;
            case 2:
                if (this.cutCallback != null) {
                    this.cutCallback.invoke();
                }
                break;
            case 3:
                if (this.selectAllCallback != null) {
                    this.selectAllCallback.invoke();
                }
                break;
            default:
                done = false;
                break;
        }
        if (done && mode != null) {
            mode.finish();
        }
        return done;
    }


    /**
     * Both arguments must be non-null. Only entries whose callback is set at this moment are
     * added.
     */
    public final void onCreateMenu(ActionMode mode, Menu menu) {
        if (menu == null) {
            throw new IllegalArgumentException("onCreateActionMode requires a non-null menu".toString());
        }
        else if (mode == null) {
            throw new IllegalArgumentException("onCreateActionMode requires a non-null mode".toString());
        }
        else {
            if (this.copyCallback != null) {
                addMenuItem(menu, 1);
            }
            if (this.pasteCallback != null) {
                addMenuItem(menu, 2);
            }
            if (this.cutCallback != null) {
                addMenuItem(menu, 3);
            }
            if (this.selectAllCallback != null) {
                addMenuItem(menu, 4);
            }
        }
    }

    public final boolean onPrepareMenu(ActionMode mode, Menu menu) {
        // Returning false tells the platform nothing changed. Otherwise the menu is brought in
        // line with the current callbacks, so callbacks set or cleared after creation take effect.
        if (mode == null || menu == null) {
            return false;
        }

        updateMenuItem(menu, 1, this.copyCallback);
        updateMenuItem(menu, 2, this.pasteCallback);
        updateMenuItem(menu, 3, this.cutCallback);
        updateMenuItem(menu, 4, this.selectAllCallback);

        return true;
    }

    /// Adds the menu-item for `menuItem` if `callback` is set, or removes it if it is not.
    public static void updateMenuItem(Menu menu, int menuItem, Function0<Object> callback) {
        // The lookup uses the same id that addMenuItem assigns, so repeated prepares never add an
        // entry twice.
        if (callback != null && menu.findItem(MenuIdCodec.ordinal(menuItem)) == null) {
            addMenuItem(menu, menuItem);
        }
        else if (callback == null && menu.findItem(MenuIdCodec.ordinal(menuItem)) != null) {
            menu.removeItem(MenuIdCodec.ordinal(menuItem));
        }
    }

    /// Helper invoked to add a menu-item specified by `item` to be added to `menu`.
    ///
    /// The action-id, text-label and order are obtained from `item`.
    public static void addMenuItem(Menu menu, int item) {
        int textId;
        switch (MenuIdCodec.ordinal(item)) {
            case 0:
                textId = android.R.string.copy;
                break;
            case 1:
                textId = android.R.string.paste;
                break;
            case 2:
                textId = android.R.string.cut;
                break;
            case 3:
                textId = android.R.string.selectAll;
                break;
            // An item whose ordinal is not 0 to 3 throws NoWhenBranchMatchedException.
            default: throw new NoWhenBranchMatchedException();
        }
        // The ordinal is both the item id and the order, so entries sort the same way whatever
        // order they are added in. SHOW_AS_ACTION_IF_ROOM lets entries that don't fit go to the
        // overflow menu.
        menu.add(
                Menu.NONE,
                MenuIdCodec.ordinal(item),
                MenuIdCodec.ordinal(item),
                textId
        ).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM
        );
    }
}
