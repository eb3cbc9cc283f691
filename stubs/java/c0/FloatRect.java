// Stand-in for Compose's geometry Rect (float edges) under the name app.actionmode imports; EMPTY is Rect.Zero.
package c0;

public final class FloatRect {
    public static final FloatRect EMPTY = new FloatRect(0f, 0f, 0f, 0f);

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    private FloatRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
