/*
 * An immutable value holding four inset edges. It defines no equals, so two instances compare by
 * identity.
 */
package viewsupport;

/** The system-bar insets of a window, in pixels. */
public class WindowInsetsState {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public WindowInsetsState(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
