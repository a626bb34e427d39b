/*
 * Stand-in for the wear library's WearableLinearLayoutManager: a vertical LinearLayoutManager, with
 * the callback type for per-child layout work.
 */
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WearableLinearLayoutManager extends LinearLayoutManager {

    public WearableLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public abstract static class LayoutCallback {
        public abstract void onLayoutFinished(View child, RecyclerView parent);
    }
}
