/*
 * Stand-in for the wearable library's CanvasWatchFaceService (android.support.wearable.watchface.a)
 * and its engine a.a_2: a redraw draws one frame, through a(Canvas, Rect), on the surface given to
 * onCreate(SurfaceHolder).
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class a extends c {

    public abstract a_2 a();

    @Override
    public c.a b() {
        return a();
    }

    public class a_2 extends c.a {
        private SurfaceHolder holder;
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
        }

        @Override
        public void a() {
            if (holder == null) return;
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) return;
            try {
                a(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        @Override
        public void b() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    a();
                }
            });
        }

        /** Draws the face. */
        public void a(Canvas canvas, Rect bounds) {
        }
    }
}
