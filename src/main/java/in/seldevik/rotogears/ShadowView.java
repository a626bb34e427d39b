/*
 * Draws a soft drop shadow under a circle or a rectangle of fixed 75 dp radius, centred on the
 * view's width; setShape picks the shape and redraws.
 */
package in.seldevik.rotogears;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class ShadowView extends View {

    Paint paint = new Paint();
    private int shape;
    private int size;
    float radius;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        // Blur radius 80 with a translucent black shadow offset 16.67 dp downward; applyDimension
        // converts dp to pixels for the screen's density.
        paint.setShadowLayer(80f, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.67f, getResources().getDisplayMetrics()), Color.argb(180, 0, 0, 0));
        // turn off hardware acceleration
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // At density 2, 75 dp becomes 150 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f, getResources().getDisplayMetrics());
        Log.d("PX", radius +"");

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // size is overwritten with the canvas width on every draw, so setSize only triggers a
        // redraw; center uses integer division, so a width of 301 gives 150.
        size = canvas.getWidth();

        float center = size / 2;

        // Shape 0 draws the full circle; any other value draws a rectangle inset 20 px at the
        // sides and 15 px at the top, keeping the circle's bottom edge.
        if(shape == 0) // circle
            canvas.drawOval(new RectF(center - radius, center - radius, center + radius, center + radius), paint);
        else // other shapes
            canvas.drawRect(center - radius + 20, center - radius + 15, center + radius - 20, center + radius, paint);
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }
}
