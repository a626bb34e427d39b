/*
 * Stand-in for the HoloColorPicker library's ColorPicker (the served release lacks the a(bar)
 * linking the project calls). A hue ring around a centre that shows the old colour (left) and the
 * new one (right); touching the ring picks the hue, the linked bars the saturation and value.
 */
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Hue, saturation and value of the colour. */
    final float[] hsv = {0, 1, 1};
    private int color = Color.RED, oldCenterColor = Color.RED, newCenterColor = Color.RED;
    private SaturationBar saturationBar;
    private ValueBar valueBar;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(SaturationBar bar) {
        saturationBar = bar;
        bar.picker = this;
    }

    public void a(ValueBar bar) {
        valueBar = bar;
        bar.picker = this;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        Color.colorToHSV(color, hsv);
        newCenterColor = color;
        invalidateAll();
    }

    public void setOldCenterColor(int color) {
        oldCenterColor = color;
        invalidate();
    }

    public void setNewCenterColor(int color) {
        newCenterColor = color;
        invalidate();
    }

    /** Called when the ring or a bar changed hsv. */
    void onColorChanged() {
        color = Color.HSVToColor(hsv);
        newCenterColor = color;
        invalidateAll();
    }

    private void invalidateAll() {
        invalidate();
        if (saturationBar != null) saturationBar.invalidate();
        if (valueBar != null) valueBar.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
            hsv[0] = (float) ((angle + 360) % 360);
            onColorChanged();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        float stroke = radius * 0.2f;
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
        paint.setShader(new SweepGradient(cx, cy, hues, null));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius - stroke / 2, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        RectF centre = new RectF(cx - radius / 2, cy - radius / 2, cx + radius / 2, cy + radius / 2);
        paint.setColor(oldCenterColor);
        canvas.drawArc(centre, 90, 180, true, paint);
        paint.setColor(newCenterColor);
        canvas.drawArc(centre, 270, 180, true, paint);
    }
}
