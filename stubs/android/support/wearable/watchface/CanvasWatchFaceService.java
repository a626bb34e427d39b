/*
 * Stand-in for the wearable library's CanvasWatchFaceService and its Engine: a redraw draws one
 * frame, through onDraw(Canvas, Rect), on the surface given to onCreate(SurfaceHolder).
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * invalidate() draws at once on the caller's thread, unlike the wearable library, which schedules
 * onDraw; without a surface or canvas it draws nothing.
 */
public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {
        private SurfaceHolder holder;
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
        }

        @Override
        public void invalidate() {
            if (holder == null) return;
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) return;
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        @Override
        public void postInvalidate() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }

        /** Draws the face. */
        public void onDraw(Canvas canvas, Rect bounds) {
        }
    }
}
