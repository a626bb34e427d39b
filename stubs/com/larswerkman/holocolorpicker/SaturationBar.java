/*
 * Stand-in for the HoloColorPicker library's SaturationBar: a bar from no saturation (left) to full
 * saturation (right) of the linked picker's hue; touching it sets the saturation.
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SaturationBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ColorPicker picker;
    /** Which of hue, saturation, value this bar sets. */
    final int component;

    public SaturationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    SaturationBar(Context context, AttributeSet attrs, int component) {
        super(context, attrs);
        this.component = component;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picker != null && getWidth() > 0 && event.getActionMasked() != MotionEvent.ACTION_UP) {
            picker.hsv[component] = Math.max(0, Math.min(1, event.getX() / getWidth()));
            picker.onColorChanged();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] from = picker == null ? new float[]{0, 1, 1} : picker.hsv.clone(), to = from.clone();
        from[component] = 0;
        to[component] = 1;
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, Color.HSVToColor(from), Color.HSVToColor(to), Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() / 4f, getWidth(), getHeight() * 3 / 4f, paint);
        if (picker != null) {
            paint.setShader(null);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(picker.hsv[component] * getWidth(), getHeight() / 2f, getHeight() / 3f, paint);
        }
    }
}
