/*
 * Starts the watch face under Robolectric with native graphics and checks what it drew, through
 * the texts and bitmap of face.canvas, together with the engine's paints, redraw handler and
 * complication state and the service's settings fields. Settings arrive through the shared "prefs"
 * file, written before start() or while the face is hidden, or as data items from sendFromPhone.
 * The @After method destroys whichever service the face field holds.
 */
package in.seldevik.rotogears;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch face as the watch hosts it, its complication, settings from the phone, and the daydream. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar counts Sunday as 1: Monday, 2,
     * gives "Mon".
     */
    static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    Start.WatchFace face;

    @After
    public void destroyTheService() {
        // Stays null in the daydream test, which starts no face.
        if (face != null) face.service.onDestroy();
    }

    /** The "prefs" file that the phone app and the watch side share. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    }

    private void start() {
        // The 320 matches the 320 by 320 buffer that pixels() reads, so pixel() coordinates run
        // from 0 to 319.
        face = Start.startWatchFace(320);
        Start.idleFor(0);
    }

    /** Puts the items through a data client of the phone's, as its settings do, then lets the face take them. */
    private static void sendFromPhone(PutDataMapRequest... items) {
        // Built on the same application as the face, so items put here reach the data layer that
        // the face reads.
        GoogleApiClient phone = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
        phone.connect();
        for (PutDataMapRequest item : items) Wearable.DataApi.putDataItem(phone, item.asPutDataRequest());
        phone.disconnect();
        Start.idleFor(0);
    }

    private int pixel(int x, int y) {
        return face.canvas.bitmap.getPixel(x, y);
    }

    /** The six hour labels around the current hour, as the face shows them. */
    static List<String> hourLabels(boolean hour24) {
        Calendar calendar = Calendar.getInstance();
        // Going three hours back and adding one before each read gives the hours from two before
        // now to three after, with the current hour third: at 14:20 in 12-hour mode the list is
        // 12, 01, 02, 03, 04, 05.
        calendar.add(Calendar.HOUR, -3);
        List<String> labels = new ArrayList<>();
        for (int k = 0; k < 6; k++) {
            calendar.add(Calendar.HOUR, 1);
            int hour = calendar.get(hour24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
            // Calendar.HOUR gives 0 for both noon and midnight, and that 0 shows as 12 only in
            // 12-hour mode; %02d pads single digits, so 9 becomes "09".
            labels.add(String.format("%02d", hour == 0 && !hour24 ? 12 : hour));
        }
        return labels;
    }

    @Test
    public void faceDrawsTheTimeDateAndDayInTheSavedColours() {
        prefs().edit().putInt("BG_COLOR", Color.BLUE).putInt("FG_COLOR", Color.YELLOW).putInt("DOT_COLOR", Color.GREEN).commit();
        start();
        // The drawn texts come in order: six hour labels at 0 to 5, twelve minute labels from "00"
        // at 6 to "55" at 17, then the date at 18 and the day name at 19.
        List<String> texts = face.canvas.texts;
        assertEquals(hourLabels(false), texts.subList(0, 6));
        assertEquals("00", texts.get(6));
        assertEquals("55", texts.get(17));
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.DATE)), texts.get(18));
        assertEquals(DAYS[now.get(Calendar.DAY_OF_WEEK) - 1], texts.get(19));
        assertEquals(Color.BLUE, pixel(2, 2));
        assertEquals(Color.GREEN, pixel(117, 160));
        assertEquals(Color.YELLOW, face.engine.hourTextPaint.getColor());
    }

    @Test
    public void twentyFourHoursAndHalfHourStopFromPrefs() {
        prefs().edit().putBoolean("24_HOURS", true).commit();
        start();
        assertEquals(hourLabels(true), face.canvas.texts.subList(0, 6));
        // Repeats until the minute read before and after both renders is the same, so the two
        // renders and the minute used in the assert all belong to one minute.
        int minute, again;
        boolean turned;
        do {
            minute = Calendar.getInstance().get(Calendar.MINUTE);
            prefs().edit().putBoolean("HALF_HOUR_STOP", false).commit();
            // Making the face visible again makes it reread prefs and redraw, as
            // prefsChangedWhileHiddenShowWhenVisibleAgain also shows.
            face.engine.onVisibilityChanged(true);
            int[] plain = pixels();
            prefs().edit().putBoolean("HALF_HOUR_STOP", true).commit();
            face.engine.onVisibilityChanged(true);
            turned = !java.util.Arrays.equals(plain, pixels());
            again = Calendar.getInstance().get(Calendar.MINUTE);
        } while (minute != again);
        // The hour dial turns half a step more in the second half of the hour only.
        assertEquals(minute >= 30, turned);
    }

    private int[] pixels() {
        int[] pixels = new int[320 * 320];
        face.canvas.bitmap.getPixels(pixels, 0, 320, 0, 0, 320, 320);
        return pixels;
    }

    @Test
    public void oneRedrawAtEachMinuteOnlyWhileVisibleAndNotAmbient() {
        start();
        // Brings the face into the visible, non-ambient state before the frame counter is reset,
        // so only redraws after that point are counted.
        face.engine.onVisibilityChanged(true);
        face.engine.onAmbientModeChanged(false);
        face.engine.onVisibilityChanged(true);
        Start.idleFor(0);
        face.canvas.frames = 0;
        // Milliseconds to the next wall-clock minute: at 12:00:45.300 the remainder is 45300,
        // which gives 14700.
        long untilNextMinute = 60_000 - System.currentTimeMillis() % 60_000;
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertEquals(untilNextMinute, next, 1000);
        // Advancing by exactly that delay lets the one scheduled redraw run, after which the face
        // has queued message 0 again for the following minute.
        Start.idleFor(next);
        assertEquals(1, face.canvas.frames);
        assertTrue(face.engine.refreshHandler.hasMessages(0));

        // Entering ambient removes the pending redraw, and leaving ambient while hidden must not
        // bring it back, so two idle minutes draw nothing.
        face.engine.onAmbientModeChanged(true);
        Start.idleFor(0);
        assertFalse(face.engine.refreshHandler.hasMessages(0));
        face.engine.onAmbientModeChanged(false);
        face.engine.onVisibilityChanged(false);
        Start.idleFor(0);
        face.canvas.frames = 0;
        Start.idleFor(120_000);
        assertEquals(0, face.canvas.frames);
    }

    @Test
    public void ambientModeIsGreyUnlessAmbientColourIsOn() {
        prefs().edit().putInt("BG_COLOR", Color.BLUE).commit();
        start();
        face.engine.onAmbientModeChanged(true);
        // In ambient the background turns black and the hour text white even though BG_COLOR is
        // blue, and the complication drawable is put in its ambient state.
        assertEquals(Color.BLACK, pixel(2, 2));
        assertEquals(Color.WHITE, face.engine.hourTextPaint.getColor());
        assertTrue(face.engine.complicationDrawable.ambient);
        // Shown again in ambient, or sent new colours by the phone, the face stays grey.
        face.engine.onVisibilityChanged(false);
        face.engine.onVisibilityChanged(true);
        assertEquals(Color.BLACK, pixel(2, 2));
        PutDataMapRequest config = PutDataMapRequest.create("/CONFIG");
        config.getDataMap().putInt("FG_COLOR", Color.RED);
        sendFromPhone(config);
        assertEquals(Color.WHITE, face.engine.hourTextPaint.getColor());
        face.engine.onAmbientModeChanged(false);
        assertEquals(Color.BLUE, pixel(2, 2));
        assertFalse(face.engine.complicationDrawable.ambient);

        // The first face is destroyed here because start() replaces face, and @After destroys only
        // the one left in the field.
        face.service.onDestroy();
        prefs().edit().putBoolean("AMBIENT_COLOR", true).commit();
        start();
        face.engine.onAmbientModeChanged(true);
        assertEquals(Color.BLUE, pixel(2, 2));
    }

    @Test
    public void settingsFromThePhoneReachTheFace() {
        start();
        // Start.launch gives the phone's ConfigActivity; the clicks on its watch fragment send the
        // blue theme and turn on 24-hour mode and the half-hour stop.
        ConfigActivity phone = Start.launch();
        View settings = phone.watchFragment.getView();
        settings.findViewById(R.id.button_blue).performClick();
        settings.findViewById(R.id.hours24).performClick();
        settings.findViewById(R.id.halfHourStop).performClick();
        Start.idleFor(0);
        // The blue theme's colours are the same ones the watch's own theme picker saves in
        // WatchSettingsTest.
        int blue = Color.rgb(0, 136, 204);
        assertEquals(blue, face.service.bgColor);
        assertEquals(Color.WHITE, face.service.fgColor);
        assertEquals(Color.rgb(26, 26, 26), face.service.dotColor);
        assertTrue(face.service.use24Hours);
        assertTrue(face.service.halfHourStop);
        assertEquals(blue, pixel(2, 2));
        assertEquals(hourLabels(true), face.canvas.texts.subList(0, 6));

        face.engine.onVisibilityChanged(false);
        face.engine.onVisibilityChanged(true);
        assertEquals(blue, pixel(2, 2));
        assertTrue(face.service.use24Hours);
    }

    @Test
    public void onlyConfigItemsAndOnlyTheirKeysChangeSettings() {
        start();
        // An item under a path other than /CONFIG is ignored, and a /CONFIG item holding only
        // 24_HOURS changes only that key, so the colours keep their unsaved black and white.
        PutDataMapRequest other = PutDataMapRequest.create("/OTHER");
        other.getDataMap().putInt("BG_COLOR", Color.RED);
        PutDataMapRequest partial = PutDataMapRequest.create("/CONFIG");
        partial.getDataMap().putBoolean("24_HOURS", true);
        sendFromPhone(other, partial);
        assertEquals(Color.BLACK, face.service.bgColor);
        assertEquals(Color.WHITE, face.service.fgColor);
        assertTrue(face.service.use24Hours);
        assertFalse(prefs().contains("BG_COLOR"));
        assertTrue(prefs().getBoolean("24_HOURS", false));
    }

    @Test
    public void complicationIsStyledDrawnAndTapped() {
        start();
        Intent tap = new Intent("in.seldevik.rotogears.TAP");
        face.engine.onComplicationDataUpdate(1, new ComplicationData(ComplicationData.TYPE_SHORT_TEXT,
                PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, tap, PendingIntent.FLAG_IMMUTABLE)));
        int[] style = face.engine.complicationDrawable.style;
        assertEquals(Color.WHITE, style[2]);
        assertEquals(Color.BLACK, style[5]);
        assertEquals(24, style[3]);
        assertEquals(18, style[4]);
        // A 90-pixel square whose vertical centre, (115 + 205) / 2 = 160, is the middle of the
        // 320-pixel face, ending 6 pixels from its right edge.
        assertEquals(new Rect(224, 115, 314, 205), face.engine.complicationBounds);
        assertEquals(Color.WHITE, pixel(224, 160));
        assertFalse(face.canvas.texts.contains(DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));

        // 0 and 2 are WatchFaceService's TAP_TYPE_TOUCH and TAP_TYPE_TAP; the touch at (20, 20)
        // lies outside the bounds, and only the tap at (250, 160), inside them, sends the
        // broadcast.
        face.engine.onTapCommand(0, 20, 20, 0);
        face.engine.onTapCommand(2, 250, 160, 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals(tap.getAction(), broadcasts.get(0).getAction());
    }

    @Test
    public void complicationTypesAndTapsWithoutAnAction() {
        start();
        face.engine.onComplicationDataUpdate(1, new ComplicationData(ComplicationData.TYPE_RANGED_VALUE, null));
        int[] style = face.engine.complicationDrawable.style;
        assertEquals(Color.rgb(0xFF, 0x1D, 0x25), style[7]);
        assertEquals(2, style[6]);
        assertEquals(88, style[10]);
        face.engine.onComplicationDataUpdate(1, new ComplicationData(ComplicationData.TYPE_ICON, null));
        // style was fetched before the icon update, so this check passes only if the drawable
        // rewrites that same array rather than replacing it.
        assertEquals(Color.rgb(0xFF, 0x1D, 0x25), style[2]);
        face.engine.onTapCommand(2, 250, 160, 0);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // No permission: the date is drawn instead, and a tap asks for the permission.
        face.engine.onComplicationDataUpdate(1, new ComplicationData(ComplicationData.TYPE_NO_PERMISSION, null));
        assertTrue(face.canvas.texts.contains(DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
        face.engine.onTapCommand(2, 250, 160, 0);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ComplicationHelperActivity.ACTION_PERMISSION, request.getAction());
    }

    @Test
    public void prefsChangedWhileHiddenShowWhenVisibleAgain() {
        start();
        face.engine.onVisibilityChanged(false);
        prefs().edit().putInt("BG_COLOR", Color.GREEN).commit();
        face.engine.onVisibilityChanged(true);
        assertEquals(Color.GREEN, pixel(2, 2));
    }

    @Test
    public void daydreamShowsTheFaceFullScreenDimmedAndUnclipped() throws Exception {
        prefs().edit().putBoolean("HALF_HOUR_STOP", true).commit();
        // Start.attachDream gives a DayDream that is not interactive, is fullscreen and is not
        // bright, whose watch view draws no circle border and takes HALF_HOUR_STOP from prefs.
        DayDream dream = Start.attachDream();
        assertFalse(dream.isInteractive());
        assertTrue(dream.isFullscreen());
        assertFalse(dream.isScreenBright());
        assertFalse(dream.watchView.circleBorder);
        assertTrue(dream.watchView.halfHourStop);
        Start.TextCanvas screen = Start.render(dream.getWindow());
        assertEquals(hourLabels(false), screen.texts.subList(0, 6));
        // The canvas is as wide as the view, so the face is drawn across the view's whole width.
        assertEquals(dream.watchView.getWidth(), dream.watchView.getCanvasSize());
    }
}
