/*
 * Shows the watch face as a full-screen, non-interactive, dimmed dream, whose WatchView takes its
 * half-hour setting from the "prefs" file.
 */
package in.seldevik.rotogears;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.service.dreams.DreamService;
import android.util.Log;

public class DayDream extends DreamService {

    WatchView watchView;
    SharedPreferences prefs;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        setInteractive(false);
        setFullscreen(true);
        setScreenBright(false);

        prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        setContentView(R.layout.daydream);

        watchView = (WatchView) findViewById(R.id.daydream_rotogearview);
        // Turns off circle clipping and marks the scale dirty, so the face rescales to the dream's
        // canvas on every draw.
        watchView.setCircleBorder(false);
        watchView.setHalfHourStop(prefs.getBoolean("HALF_HOUR_STOP", false));
        watchView.scaleDirty = true;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the face at the new size.
        if(watchView != null)
            watchView.invalidate();
    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        Log.d("daydream", "Dreaming Started");
    }
}
