/*
 * Stand-in for the wearable library's WatchFaceService (android.support.wearable.watchface.c). The
 * watch's host is not rebuilt: whoever hosts the face (the system, a test, Start) calls the engine's
 * methods as the host would. b() makes the engine; onCreateEngine() returns it.
 */
package android.support.wearable.watchface;

import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;

public abstract class c extends WallpaperService {

    public abstract a b();

    @Override
    public Engine onCreateEngine() {
        return b();
    }

    /** The watch face engine: visibility, ambient mode, peek card, taps and complications. */
    public class a extends WallpaperService.Engine {
        private boolean visible, ambient;
        private final Rect peekCardRect = new Rect();

        /** Asks for a redraw. */
        public void a() {
        }

        /** Asks for a redraw from any thread. */
        public void b() {
        }

        /** The minute tick of ambient mode. */
        public void c() {
        }

        /** Whether the face is in ambient mode. */
        public boolean d() {
            return ambient;
        }

        /** Where the peek card covers the face. */
        public Rect e() {
            return peekCardRect;
        }

        /** Ambient mode changed. */
        public void a(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        /** The peek card moved. */
        public void a(Rect rect) {
            peekCardRect.set(rect);
        }

        /** The screen's properties, such as low-bit ambient. */
        public void a(Bundle properties) {
        }

        /** A tap on the face. */
        public void a(int tapType, int x, int y, long eventTime) {
        }

        /** New data for a complication slot. */
        public void a(int complicationId, ComplicationData data) {
        }

        /** The complication slots in use; the watch's host, not rebuilt, would ask for their data. */
        public void a(int[] complicationIds) {
        }

        /** The face's style; the watch's host, not rebuilt, would apply it. */
        public void a(WatchFaceStyle style) {
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }
}
