// Stand-in for customview's AbsSavedState.EMPTY_STATE class under its R8-shortened name: a SavedState with no super state.
package q1;

public final class a_2 extends widget.state.SavedState {
}
