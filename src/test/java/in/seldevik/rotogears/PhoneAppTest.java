/*
 * Drives the phone settings app under Robolectric: each test opens ConfigActivity through
 * Start.launch, then clicks, taps or drags its views and checks the preview, the "prefs"
 * preferences, started intents and the /CONFIG maps put on the data layer. A data listener
 * registered before each test appends every /CONFIG map to sent. open empties sent after launch,
 * so sent and lastSent only hold what the test's own actions caused. Pager and header tests pause
 * the Choreographer and move the clock with Start.idleFor, so a scroll can be checked part way
 * through.
 */
package in.seldevik.rotogears;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone settings app, started from LaunchActivity and driven through its screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppTest {
    /**
     * Suffix that every expected store link ends with; the tests compare whole data strings, so
     * the app's link suffix and this one must change together.
     */
    static final String REFERRER = "&referrer=utm_source%3Dtimetuner%26utm_medium%3Dwatch%2520face%2520app";

    /**
     * Set by open and replaced on each reopen, so after a second open these point at the new
     * activity, its settings fragment and its "prefs" file.
     */
    ConfigActivity activity;
    ConfigFragment fragment;
    SharedPreferences prefs;
    /** The /CONFIG maps put on the data layer, as the watch would receive them. */
    final List<DataMap> sent = new ArrayList<>();
    /**
     * Client used only to listen; it is connected before and disconnected after each test.
     */
    GoogleApiClient watch;

    @Before
    public void listenAsTheWatch() {
        watch = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
        watch.connect();
        // Only items whose path is exactly "/CONFIG" are kept, in arrival order, so the last
        // element is the newest map.
        Wearable.DataApi.addListener(watch, events -> {
            for (DataEvent event : events) if ("/CONFIG".equals(event.getDataItem().getUri().getPath())) sent.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
        });
    }

    @After
    public void stopListening() {
        watch.disconnect();
    }

    /**
     * Start.launch goes through LaunchActivity and returns only once the avatar image request has
     * finished. Clearing sent afterwards drops any maps put while the activity started, which is
     * what lets sent.isEmpty() prove a later action sent nothing.
     */
    private void open() {
        activity = Start.launch();
        fragment = activity.watchFragment;
        prefs = activity.getSharedPreferences("prefs", 0);
        sent.clear();
    }

    /**
     * Searches only the settings fragment's view, so ids that live on the activity or on the promo
     * page are not found here.
     */
    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was sent, so call it only after an action that
     * is expected to send.
     */
    private DataMap lastSent() {
        return sent.get(sent.size() - 1);
    }

    /**
     * Draws the view alone onto a bitmap of its own size and reads the middle pixel, e.g. (20, 20)
     * for a 40x40 swatch. This checks the swatch's fill without depending on what surrounds it on
     * the screen.
     */
    private static int centrePixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Down time and event time are both now, and metaState is 0; x and y are relative to the view
     * the event is dispatched to. The event is recycled once dispatch returns.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The launcher must finish itself and start ConfigActivity, so pressing back in the settings
     * does not return to it.
     */
    @Test
    public void launchOpensTheSettingsAndLeavesTheBackStack() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        assertEquals(ConfigActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Frames are paused so the pager moves only with the touches. Page 0 is the settings fragment
     * and page 1 the promo fragment. Scrolling the settings down 200 px first lets the test see
     * the scroll view give back the height the header loses.
     */
    @Test
    public void dragMovesToTheOtherAppsPageWithTheHeader() {
        open();
        ShadowChoreographer.setPaused(true);
        ViewPager pager = activity.pager;
        assertEquals(fragment.getView(), pager.getChildAt(0));
        assertEquals(activity.promoFragment.getView(), pager.getChildAt(1));
        int width = pager.getWidth(), base = activity.headerGradient.getLayoutParams().height;
        fragment.scrollView.scrollTo(0, 200);

        // The finger goes down 10 px from the right edge and moves left in 20 px steps to just
        // past the middle, which leaves the pager between 0.3 and 0.6 of a page once touch slop is
        // taken off.
        touch(pager, MotionEvent.ACTION_DOWN, width - 10, 300);
        for (int x = width - 20; x >= width / 2 - 10; x -= 20) touch(pager, MotionEvent.ACTION_MOVE, x, 300);
        float offset = (float) pager.getScrollX() / width;
        assertTrue(offset > 0.3f && offset < 0.6f);
        // Worked example: base 200 and offset 0.5 give 200 - (int) 55 = 145. The scroll view is
        // then expected at 200 - (200 - 145) = 145, moved up by as much as the header shrank. At
        // that offset the wallpaper alpha is 0.85 and both header titles are at 0.
        int height = base - (int) (base * offset * 0.55);
        assertEquals(height, activity.headerGradient.getLayoutParams().height);
        assertEquals(1 - 0.3f * offset, activity.bgWallpaper.getAlpha(), 0.001f);
        assertEquals(1 - 2 * offset, activity.headerTitle.getAlpha(), 0.001f);
        assertEquals(2 * offset - 1, activity.headerTitle2.getAlpha(), 0.001f);
        assertEquals(200 - (base - height), fragment.scrollView.getScrollY());

        // The finger carries on to a quarter of the width before lifting, far enough that the
        // pager settles on page 1. A full second of 16 ms frames lets the smooth scroll finish,
        // after which the header rests at 0.45 of its base height, give or take 2 px of rounding.
        touch(pager, MotionEvent.ACTION_MOVE, width / 4, 300);
        touch(pager, MotionEvent.ACTION_UP, width / 4, 300);
        Start.idleFor(1000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(width, pager.getScrollX());
        assertEquals(base - base * 0.55, activity.headerGradient.getLayoutParams().height, 2);

        // From page 1 the first back press only scrolls the pager back to page 0; only the second
        // one finishes the activity.
        activity.onBackPressed();
        Start.idleFor(1000);
        assertEquals(0, pager.getScrollX());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A tap on the screen at the centre of the view. */
    private void tapCentre(View view) {
        // Window position plus half the size gives the centre in window coordinates. Dispatching
        // there on the decor view sends the tap through the normal hit testing, so it reaches
        // whatever view is on top at that point.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(screen, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        // The click is posted by the view that took the tap.
        Start.idleFor(0);
    }

    /**
     * The page changes at the tap, and the scroll is checked part way at 150 ms and at rest by 320
     * ms, so it must take about 300 ms, within a frame. Two round trips make sure a second pair of
     * taps behaves the same way.
     */
    @Test
    public void headerTapsScrollBetweenPagesIn300Milliseconds() {
        open();
        // Frames come as the clock moves on, not at once.
        ShadowChoreographer.setPaused(true);
        ViewPager pager = activity.pager;
        // Taken before any scroll, so it is the resting place that headerTitle2 must match once
        // page 1 is reached.
        float titleX = activity.headerTitle.getX();
        for (int trip = 0; trip < 2; trip++) {
            tapCentre(activity.headerMore);
            assertEquals(1, pager.getCurrentItem());
            Start.idleFor(150);
            assertTrue(pager.getScrollX() > 0 && pager.getScrollX() < pager.getWidth());
            Start.idleFor(170);
            assertEquals(pager.getWidth(), pager.getScrollX());
            // "OTHER APPS" rests where "ROTOGEARS" rests on the first page.
            assertEquals(titleX, activity.headerTitle2.getX(), 1);
            tapCentre(activity.titleBackView);
            Start.idleFor(320);
            assertEquals(0, pager.getCurrentItem());
            assertEquals(0, pager.getScrollX());
        }
    }

    @Test
    public void rateOpensTheStorePageAndStopsThePrompts() {
        // Seeded before launch. Expect the prompt on the very first open here, and the rate button
        // must then start the app's own store page, close the dialog and store showDialog false.
        WatchFaceTest.prefs().edit().putInt("visitCount", 2).commit();
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.popup_rate_button).performClick();
        assertEquals("market://details?id=in.seldevik.rotogears" + REFERRER, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("showDialog", true));
    }

    @Test
    public void promptComesEveryThirdVisitUntilClosed() {
        // With visitCount seeded at 1, the opens in this test are visits 2 to 9. The prompt is
        // expected only at visits 3 and 6. The remind button dismisses it without starting
        // anything. Visit 9 gives no third dialog because close stored showDialog false.
        // ShadowDialog keeps every dialog shown during the test, which is why the count builds up
        // across opens.
        WatchFaceTest.prefs().edit().putInt("visitCount", 1).commit();
        open();
        assertNull(ShadowDialog.getLatestDialog());
        open();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_remind_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        open();
        open();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        open();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_close).performClick();
        assertFalse(prefs.getBoolean("showDialog", true));
        for (int visit = 7; visit <= 9; visit++) open();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void otherAppsOpenTheirStorePages() {
        open();
        // The rows and packages arrays pair up by index, so the two must be kept the same length
        // and in the same order.
        int[] rows = {R.id.promo_roto360, R.id.promo_radii, R.id.promo_timetuner, R.id.promo_tymometer};
        String[] packages = {"com.roto360", "in.seldevik.radii", "com.timetuner", "com.tymometer"};
        for (int k = 0; k < rows.length; k++) {
            activity.promoFragment.getView().findViewById(rows[k]).performClick();
            assertEquals("market://details?id=" + packages[k] + REFERRER, shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /**
     * Black starts checked in group one. The blue theme must reach four places: the preview, the
     * three swatches, the prefs (THEME 5) and the map sent to the watch. The two radio groups act
     * as one choice: checking blue in group two leaves group one at -1 (nothing checked), and
     * checking yellow in group one clears group two again. A reopen reads yellow back from the
     * prefs.
     */
    @Test
    public void themeButtonSetsPreviewSwatchesPrefsAndWatch() {
        open();
        assertEquals(R.id.button_black, fragment.themeGroupOne.getCheckedRadioButtonId());
        view(R.id.button_blue).performClick();
        int blue = Color.rgb(0, 136, 204), nearBlack = Color.rgb(26, 26, 26);
        assertEquals(blue, fragment.watchView.getBgColor());
        assertEquals(Color.WHITE, fragment.watchView.getFgColor());
        assertEquals(nearBlack, fragment.watchView.getDotColor());
        assertEquals(blue, centrePixel(fragment.backgroundColorButton));
        assertEquals(Color.WHITE, centrePixel(fragment.foregroundColorButton));
        assertEquals(nearBlack, centrePixel(fragment.needleColorButton));
        assertEquals(blue, prefs.getInt("BG_COLOR", 0));
        assertEquals(Color.WHITE, prefs.getInt("FG_COLOR", 0));
        assertEquals(nearBlack, prefs.getInt("DOT_COLOR", 0));
        assertEquals(5, prefs.getInt("THEME", 0));
        assertEquals(blue, lastSent().getInt("BG_COLOR"));
        assertEquals(Color.WHITE, lastSent().getInt("FG_COLOR"));
        assertEquals(nearBlack, lastSent().getInt("DOT_COLOR"));
        assertEquals(-1, fragment.themeGroupOne.getCheckedRadioButtonId());
        assertEquals(R.id.button_blue, fragment.themeGroupTwo.getCheckedRadioButtonId());

        view(R.id.button_yellow).performClick();
        assertEquals(R.id.button_yellow, fragment.themeGroupOne.getCheckedRadioButtonId());
        assertEquals(-1, fragment.themeGroupTwo.getCheckedRadioButtonId());
        open();
        assertEquals(R.id.button_yellow, fragment.themeGroupOne.getCheckedRadioButtonId());
        assertEquals(Color.rgb(255, 183, 21), fragment.watchView.getBgColor());
    }

    @Test
    public void customColoursWithoutATheme() {
        // Hand-picked colours (theme none) leave both groups empty and stay as stored.
        WatchFaceTest.prefs().edit().putInt("BG_COLOR", Color.GREEN).putInt("THEME", 0).commit();
        open();
        assertEquals(-1, fragment.themeGroupOne.getCheckedRadioButtonId());
        assertEquals(-1, fragment.themeGroupTwo.getCheckedRadioButtonId());
        assertEquals(Color.GREEN, fragment.watchView.getBgColor());
    }

    /** Opens the picker for a row and waits for its dialog to be laid out. */
    private void openPicker(int row) {
        view(row).performClick();
        Start.idleFor(50);
        assertTrue(fragment.colorDialog.isShowing());
    }

    /**
     * The picker opens on the current foreground colour. Saving must close the dialog, apply red
     * everywhere, and store THEME 0, meaning no theme, so no theme button stays checked.
     */
    @Test
    public void pickedColourIsSavedAndSent() {
        open();
        openPicker(R.id.foreground_color_selector);
        assertEquals("Pick Color", shadowOf(fragment.colorDialog).getTitle().toString());
        assertEquals(Color.WHITE, fragment.colorPicker.getColor());
        // White has no saturation; dragging the saturation bar to its right end makes it red.
        touch(fragment.saturationBar, MotionEvent.ACTION_DOWN, fragment.saturationBar.getWidth() / 2f, 5);
        touch(fragment.saturationBar, MotionEvent.ACTION_MOVE, fragment.saturationBar.getWidth(), 5);
        assertEquals(Color.RED, fragment.colorPicker.getColor());
        fragment.saveButton.performClick();
        assertFalse(fragment.colorDialog.isShowing());
        assertEquals(Color.RED, fragment.watchView.getFgColor());
        assertEquals(Color.RED, centrePixel(fragment.foregroundColorButton));
        assertEquals(Color.RED, prefs.getInt("FG_COLOR", 0));
        assertEquals(0, prefs.getInt("THEME", -1));
        assertEquals(Color.RED, lastSent().getInt("FG_COLOR"));
        assertEquals(-1, fragment.themeGroupOne.getCheckedRadioButtonId());
    }

    /**
     * Black is the starting background. Saving it again unchanged must send nothing and keep THEME
     * 1. The white theme then gives the needle rgb(237, 28, 36), and sent is cleared because that
     * theme click sent its own map.
     */
    @Test
    public void pickerSaveWithTheSameColourOrCancelChangesNoColour() {
        open();
        openPicker(R.id.background_color_selector);
        assertEquals(Color.BLACK, fragment.colorPicker.getColor());
        fragment.saveButton.performClick();
        assertTrue(sent.isEmpty());
        assertEquals(1, prefs.getInt("THEME", -1));
        assertEquals(Color.BLACK, fragment.watchView.getBgColor());

        view(R.id.button_white).performClick();
        sent.clear();
        openPicker(R.id.needle_color_selector);
        // A touch at 90% of the picker's height moves its colour away from the needle colour.
        // Cancel must then leave the preview, the sent list and the theme as they were.
        touch(fragment.colorPicker, MotionEvent.ACTION_DOWN, fragment.colorPicker.getWidth() / 2f, fragment.colorPicker.getHeight() * 0.9f);
        touch(fragment.colorPicker, MotionEvent.ACTION_MOVE, fragment.colorPicker.getWidth() / 2f, fragment.colorPicker.getHeight() * 0.9f);
        assertNotEquals(Color.rgb(237, 28, 36), fragment.colorPicker.getColor());
        fragment.cancelButton.performClick();
        assertFalse(fragment.colorDialog.isShowing());
        assertTrue(sent.isEmpty());
        assertEquals(Color.rgb(237, 28, 36), fragment.watchView.getDotColor());
        assertEquals(R.id.button_white, fragment.themeGroupOne.getCheckedRadioButtonId());
    }

    /**
     * Peek card starts on. Each switch click is expected to flip its pref, the preview field where
     * there is one, and the sent map. Ambient colour shows a warning, and turning peek card off
     * hides the ambient peek card row. The reopen then checks that every one of these comes back
     * from the prefs.
     */
    @Test
    public void switchesSaveUpdateThePreviewSendAndComeBack() {
        open();
        assertTrue(((CompoundButton) view(R.id.switchPeekCard)).isChecked());
        view(R.id.hours24).performClick();
        assertTrue(fragment.watchView.hour24);
        assertTrue(prefs.getBoolean("24_HOURS", false));
        assertTrue(lastSent().getBoolean("24_HOURS"));
        view(R.id.halfHourStop).performClick();
        assertTrue(fragment.watchView.halfHourStop);
        assertTrue(prefs.getBoolean("HALF_HOUR_STOP", false));
        assertTrue(lastSent().getBoolean("HALF_HOUR_STOP"));
        view(R.id.switchAmbientColor).performClick();
        assertEquals(View.VISIBLE, view(R.id.ambientColorWarningContainer).getVisibility());
        assertTrue(prefs.getBoolean("AMBIENT_COLOR", false));
        assertTrue(lastSent().getBoolean("AMBIENT_COLOR"));
        view(R.id.switchPeekCardAmbient).performClick();
        assertTrue(prefs.getBoolean("PEEK_CARD_AMBIENT", false));
        assertTrue(lastSent().getBoolean("PEEK_CARD_AMBIENT"));
        view(R.id.switchPeekCard).performClick();
        assertEquals(View.GONE, view(R.id.switchPeekCardAmbientContainter).getVisibility());
        assertFalse(prefs.getBoolean("PEEK_CARD", true));
        assertFalse(lastSent().getBoolean("PEEK_CARD"));

        open();
        for (int id : new int[]{R.id.hours24, R.id.halfHourStop, R.id.switchAmbientColor, R.id.switchPeekCardAmbient}) {
            assertTrue(((CompoundButton) view(id)).isChecked());
        }
        assertFalse(((CompoundButton) view(R.id.switchPeekCard)).isChecked());
        assertEquals(View.VISIBLE, view(R.id.ambientColorWarningContainer).getVisibility());
        assertEquals(View.GONE, view(R.id.switchPeekCardAmbientContainter).getVisibility());
        assertTrue(fragment.watchView.hour24);
        assertTrue(fragment.watchView.halfHourStop);
    }

    /**
     * Hiding must disable the launcher entry with DONT_KILL_APP and show the note row; turning the
     * switch off enables the entry and hides the row again.
     */
    @Test
    public void hidingTheLauncherIconDisablesItsEntry() {
        open();
        PackageManager pm = activity.getPackageManager();
        ComponentName launcher = new ComponentName(activity, LaunchActivity.class);
        view(R.id.switchHideLauncherIcon).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        assertEquals(PackageManager.DONT_KILL_APP, shadowOf(pm).getComponentEnabledSettingFlags(launcher));
        assertEquals(View.VISIBLE, view(R.id.switchHideLauncherIconContainter).getVisibility());
        view(R.id.switchHideLauncherIcon).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
        assertEquals(View.GONE, view(R.id.switchHideLauncherIconContainter).getVisibility());

        // Reopening restores the switch without touching the package manager (which would set DONT_KILL_APP).
        prefs.edit().putBoolean("LAUNCHER_ICON_HIDDEN", true).commit();
        // Flags of 0 are set here, so if open called the package manager the flags would read
        // DONT_KILL_APP and the final assert would fail.
        pm.setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        open();
        assertTrue(((CompoundButton) view(R.id.switchHideLauncherIcon)).isChecked());
        assertEquals(0, shadowOf(pm).getComponentEnabledSettingFlags(launcher));
    }

    /** The texts the preview draws, and its canvas, drawn at the preview's size. */
    private Start.TextCanvas drawPreview() {
        // Start.TextCanvas records each drawText string in drawing order, and the tests index into
        // that list.
        WatchView preview = fragment.watchView;
        Start.TextCanvas canvas = new Start.TextCanvas(preview.getWidth(), preview.getHeight());
        preview.draw(canvas);
        return canvas;
    }

    /**
     * Expected drawing order: six hour labels (indices 0 to 5), twelve minute labels "00" to "55"
     * (6 to 17), then the date (18) and the day name (19). DAYS is indexed by DAY_OF_WEEK - 1
     * because Calendar counts Sunday as 1. The 24-hour switch must change only the six hour
     * labels.
     */
    @Test
    public void previewDrawsTheTimeDateAndDayAtItsSize() {
        open();
        Start.TextCanvas canvas = drawPreview();
        Calendar now = Calendar.getInstance();
        assertEquals(WatchFaceTest.hourLabels(false), canvas.texts.subList(0, 6));
        assertEquals("00", canvas.texts.get(6));
        assertEquals("55", canvas.texts.get(17));
        assertEquals(String.valueOf(now.get(Calendar.DATE)), canvas.texts.get(18));
        assertEquals(WatchFaceTest.DAYS[now.get(Calendar.DAY_OF_WEEK) - 1], canvas.texts.get(19));
        assertEquals(fragment.watchView.getWidth(), fragment.watchView.getCanvasSize());

        view(R.id.hours24).performClick();
        assertEquals(WatchFaceTest.hourLabels(true), drawPreview().texts.subList(0, 6));
    }

    /** Pixels drawn outside the face's circle. */
    private int pixelsOutsideTheCircle() {
        Bitmap bitmap = drawPreview().bitmap;
        // The radius is half the width, so the preview is taken to be square.
        float r = bitmap.getWidth() / 2f;
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Tests the centre of each pixel against r + 1, so antialiased edge pixels are not
                // counted. Example: for a 300 px preview, r = 150 and the corner pixel's centre is
                // about 211 px away, so it is counted if it is not transparent.
                if (Math.hypot(x + 0.5 - r, y + 0.5 - r) > r + 1 && Color.alpha(bitmap.getPixel(x, y)) != 0) count++;
            }
        }
        return count;
    }

    @Test
    public void roundPreviewIsClippedToItsCircleAndSquareIsNot() {
        // The default preview must draw nothing outside the circle, and after setShape(1) some
        // pixels must land there.
        open();
        assertEquals(0, pixelsOutsideTheCircle());
        fragment.watchView.setShape(1);
        assertTrue(pixelsOutsideTheCircle() > 0);
    }
}
