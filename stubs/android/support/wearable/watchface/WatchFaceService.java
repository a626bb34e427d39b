/*
 * Stand-in for the wearable library's WatchFaceService. The watch's host is not rebuilt: whoever
 * hosts the face (the system, a test, Start) calls the engine's methods as the host would.
 * onCreateEngine() makes the engine.
 */
package android.support.wearable.watchface;

import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;

public abstract class WatchFaceService extends WallpaperService {

    @Override
    public abstract Engine onCreateEngine();

    /** The watch face engine: visibility, ambient mode, peek card, taps and complications. */
    public class Engine extends WallpaperService.Engine {
        private boolean visible, ambient;
        private final Rect peekCardRect = new Rect();

        /** Asks for a redraw. */
        public void invalidate() {
        }

        /** Asks for a redraw from any thread. */
        public void postInvalidate() {
        }

        /** The minute tick of ambient mode. */
        public void onTimeTick() {
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        /** Where the peek card covers the face. */
        public Rect getPeekCardPosition() {
            return peekCardRect;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public void onPeekCardPositionUpdate(Rect rect) {
            peekCardRect.set(rect);
        }

        /** The screen's properties, such as low-bit ambient. */
        public void onPropertiesChanged(Bundle properties) {
        }

        /** A tap on the face. */
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        /** New data for a complication slot. */
        public void onComplicationDataUpdate(int complicationId, ComplicationData data) {
        }

        /** The complication slots in use; the watch's host, not rebuilt, would ask for their data. */
        public void setActiveComplications(int... complicationIds) {
        }

        /** The face's style; the watch's host, not rebuilt, would apply it. */
        public void setWatchFaceStyle(WatchFaceStyle style) {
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
