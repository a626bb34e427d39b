/*
 * Stand-in for the wear library's WearableRecyclerView: a RecyclerView that, with edge centring on,
 * pads its top and bottom so the first and last rows can sit in the middle of the screen.
 */
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WearableRecyclerView extends RecyclerView {
    private boolean edgeItemsCentering;

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgeItemsCenteringEnabled(boolean enabled) {
        edgeItemsCentering = enabled;
        setClipToPadding(!enabled);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (edgeItemsCentering && getChildCount() > 0) {
            int padding = Math.max(0, (b - t - getChildAt(0).getHeight()) / 2);
            if (padding != getPaddingTop()) {
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
                // The next layout pass puts the first row just below the new padding.
                post(() -> scrollToPosition(0));
            }
        }
    }
}
