/*
 * Stand-in for the wearable library's ComplicationDrawable (android.support.wearable.complications.a.a_2).
 * Its style setters a..p keep what they are given; it draws its bounds filled in the colour given
 * to f (in ambient mode, m) and outlined in the colour given to a.
 */
package android.support.wearable.complications.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;

public class a_2 extends Drawable {
    /** The values given to the setters a to p, in that order. */
    public final int[] style = new int[16];
    public boolean ambient;
    public ComplicationData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(Context context) {
    }

    public void a(int v) { style[0] = v; }
    public void b(int v) { style[1] = v; }
    public void c(int v) { style[2] = v; }
    public void d(int v) { style[3] = v; }
    public void e(int v) { style[4] = v; }
    public void f(int v) { style[5] = v; }
    public void g(int v) { style[6] = v; }
    public void h(int v) { style[7] = v; }
    public void i(int v) { style[8] = v; }
    public void j(int v) { style[9] = v; }
    public void k(int v) { style[10] = v; }
    public void l(int v) { style[11] = v; }
    public void m(int v) { style[12] = v; }
    public void n(int v) { style[13] = v; }
    public void o(int v) { style[14] = v; }
    public void p(int v) { style[15] = v; }

    /** Ambient mode on or off. */
    public void a(boolean inAmbientMode) {
        ambient = inAmbientMode;
        invalidateSelf();
    }

    /** The data to show. */
    public void a(ComplicationData complicationData) {
        data = complicationData;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ambient ? style[12] : style[5]);
        canvas.drawRect(getBounds(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(style[0]);
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
