/*
 * Stand-in for the support library's ColorUtils (android.support.v4.b.a).
 */
package android.support.v4.b;

public class a {
    /** The colour with its alpha replaced. */
    public static int a(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
