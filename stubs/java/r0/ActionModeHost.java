// Stand-in for the callback Compose's text toolbar gives app.actionmode.ActionModeMenuHelper, run when the action mode is destroyed (a Function0).
package r0;

public interface ActionModeHost extends M2.ActionCallback {
}
