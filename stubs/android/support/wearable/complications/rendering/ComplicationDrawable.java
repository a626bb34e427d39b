/*
 * Stand-in for the wearable library's ComplicationDrawable. Its style setters keep what they are
 * given; it draws its bounds filled in the background colour (of ambient mode while ambient) and
 * outlined in the border colour.
 */
package android.support.wearable.complications.rendering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;

public class ComplicationDrawable extends Drawable {
    /** The values given to the style setters, in the order they are written below. */
    public final int[] style = new int[16];
    public boolean ambient;
    public ComplicationData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ComplicationDrawable(Context context) {
    }

    public void setBorderColorActive(int v) { style[0] = v; }
    public void setTitleColorActive(int v) { style[1] = v; }
    public void setTextColorActive(int v) { style[2] = v; }
    public void setTextSizeActive(int v) { style[3] = v; }
    public void setTitleSizeActive(int v) { style[4] = v; }
    public void setBackgroundColorActive(int v) { style[5] = v; }
    public void setRangedValueRingWidthActive(int v) { style[6] = v; }
    public void setRangedValuePrimaryColorActive(int v) { style[7] = v; }
    public void setRangedValueSecondaryColorActive(int v) { style[8] = v; }
    public void setTextColorAmbient(int v) { style[9] = v; }
    public void setTextSizeAmbient(int v) { style[10] = v; }
    public void setTitleSizeAmbient(int v) { style[11] = v; }
    public void setBackgroundColorAmbient(int v) { style[12] = v; }
    public void setRangedValueRingWidthAmbient(int v) { style[13] = v; }
    public void setRangedValuePrimaryColorAmbient(int v) { style[14] = v; }
    public void setRangedValueSecondaryColorAmbient(int v) { style[15] = v; }

    /** Ambient mode on or off. */
    public void setInAmbientMode(boolean inAmbientMode) {
        ambient = inAmbientMode;
        invalidateSelf();
    }

    /** The data to show. */
    public void setComplicationData(ComplicationData complicationData) {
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
