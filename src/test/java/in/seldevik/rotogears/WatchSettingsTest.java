/*
 * Opens each watch settings screen as a Robolectric activity and drives it through its
 * RecyclerView rows, tapping them and reading the intent each tap starts for a result. A screen
 * started for a result is opened with that intent, and its result is handed back to the screen
 * that asked through receiveResult. The tests read the shared prefs to see what each step saved.
 */
package in.seldevik.rotogears;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.view.ViewGroup;

import org.jraf.android.androidwearcolorpicker.app.ColorPickActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch settings screens, driven from ConfigActivityNew as a user taps them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchSettingsTest {
    ConfigActivityNew list;

    @Before
    public void tallScreen() {
        // Tall enough for every row to be laid out below the centring padding.
        RuntimeEnvironment.setQualifiers("w320dp-h1000dp");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; the idle then runs posted
        // work such as the list's scroll back to its first row after centring.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Start.idleFor(0);
        return activity;
    }

    private static ConfigViewHolder row(Activity screen, int position) {
        RecyclerView recycler = screen.findViewById(R.id.recycler_view_config);
        // Gives null for a row that is not laid out, which is why @Before makes the screen tall
        // enough for all rows.
        return (ConfigViewHolder) recycler.findViewHolderForAdapterPosition(position);
    }

    private static int rowCount(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycler_view_config)).getAdapter().getItemCount();
    }

    /** Taps a row and returns the screen it started for a result. */
    private static ShadowActivity.IntentForResult tap(Activity screen, int position) {
        row(screen, position).itemView.performClick();
        // Also removes that intent from the queue, and gives null when the tap started nothing, as
        // with the switch rows.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void listShowsItsRowsAndSwitchesSaveAtOnce() {
        // Saved before opening, so row 3 starts checked while the other two switches start off.
        WatchFaceTest.prefs().edit().putBoolean("24_HOURS", true).commit();
        list = open(ConfigActivityNew.class, null);
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < rowCount(list); k++) titles.add(row(list, k).titleView.getText().toString());
        assertEquals(Arrays.asList("Choose a Color", "Custom Colors", "Complication Data", "24 Hour Mode",
                "Half Hour Increments", "Stay Colored in Ambient Mode"), titles);
        assertTrue(row(list, 3).switchView.isChecked());
        assertFalse(row(list, 4).switchView.isChecked());
        assertFalse(row(list, 5).switchView.isChecked());

        // Each switch tap flips its row and saves the new value at once; the tap on row 3 turns
        // 24-hour mode off again.
        tap(list, 4);
        assertTrue(row(list, 4).switchView.isChecked());
        assertTrue(WatchFaceTest.prefs().getBoolean("HALF_HOUR_STOP", false));
        tap(list, 5);
        assertTrue(WatchFaceTest.prefs().getBoolean("AMBIENT_COLOR", false));
        tap(list, 3);
        assertFalse(WatchFaceTest.prefs().getBoolean("24_HOURS", true));
    }

    @Test
    public void complicationRowOpensTheChooserWhoseReturnClosesTheList() {
        list = open(ConfigActivityNew.class, null);
        // Row 2 starts the library's complication chooser with request code 100 for complication 1
        // of WatchfaceService; by the ComplicationData constants, supported types 5, 6, 3 and 7
        // are ranged value, icon, short text and small image.
        ShadowActivity.IntentForResult chooser = tap(list, 2);
        assertEquals(100, chooser.requestCode);
        assertEquals(ComplicationHelperActivity.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(new ComponentName(list, WatchfaceService.class), chooser.intent.getParcelableExtra("watch_face"));
        assertEquals(1, chooser.intent.getIntExtra("complication_id", 0));
        assertArrayEquals(new int[]{5, 6, 3, 7}, chooser.intent.getIntArrayExtra("supported_types"));

        // The helper is already finishing once it is set up, and passing its result back makes the
        // list finish too.
        ComplicationHelperActivity helper = open(ComplicationHelperActivity.class, chooser.intent);
        assertTrue(helper.isFinishing());
        shadowOf(list).receiveResult(chooser.intent, shadowOf(helper).getResultCode(), shadowOf(helper).getResultIntent());
        assertTrue(list.isFinishing());
    }

    private static PorterDuffColorFilter tint(int color) {
        // The rows tint their icons this way, and the asserts compare filters by colour and mode.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void themePickerSavesAThemeAndClosesBothScreens() {
        list = open(ConfigActivityNew.class, null);
        ShadowActivity.IntentForResult themes = tap(list, 0);
        assertEquals(101, themes.requestCode);
        ThemePickerActivity picker = open(ThemePickerActivity.class, themes.intent);
        assertEquals(8, rowCount(picker));
        assertEquals("Red", row(picker, 3).titleView.getText().toString());
        assertEquals(tint(Color.parseColor("#F72C25")), row(picker, 3).iconView.getColorFilter());

        // Row 4 saves the blue theme's four colours, the same ones the phone's blue button sends,
        // and the picker finishes with a "finish" extra set to true.
        row(picker, 4).itemView.performClick();
        assertEquals(Color.rgb(0, 136, 204), WatchFaceTest.prefs().getInt("BG_COLOR", 0));
        assertEquals(Color.WHITE, WatchFaceTest.prefs().getInt("FG_COLOR", 0));
        assertEquals(Color.WHITE, WatchFaceTest.prefs().getInt("DATE_COLOR", 0));
        assertEquals(Color.rgb(26, 26, 26), WatchFaceTest.prefs().getInt("DOT_COLOR", 0));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(result.getBooleanExtra("finish", false));

        // Handed that result, the list closes as well, so picking a theme leaves both screens.
        shadowOf(list).receiveResult(themes.intent, shadowOf(picker).getResultCode(), result);
        assertTrue(list.isFinishing());
    }

    @Test
    public void customColoursArePickedAndSaved() {
        // Only BG_COLOR is saved first, so rows 0 to 2 show blue, then the foreground and dot
        // colours the screen uses when none are saved: white and (237, 28, 36).
        WatchFaceTest.prefs().edit().putInt("BG_COLOR", Color.BLUE).commit();
        list = open(ConfigActivityNew.class, null);
        ShadowActivity.IntentForResult custom = tap(list, 1);
        assertEquals(102, custom.requestCode);
        CustomColorActivity colours = open(CustomColorActivity.class, custom.intent);
        assertEquals(tint(Color.BLUE), row(colours, 0).iconView.getColorFilter());
        assertEquals(tint(Color.WHITE), row(colours, 1).iconView.getColorFilter());
        assertEquals(tint(Color.rgb(237, 28, 36)), row(colours, 2).iconView.getColorFilter());

        ShadowActivity.IntentForResult pick = tap(colours, 1);
        assertEquals(202, pick.requestCode);
        ColorPickActivity picker = open(ColorPickActivity.class, pick.intent);
        // The picker's content holds a view group whose first child is a row of swatches: the
        // first swatch puts white in the result intent, and after the second, red, the picker is
        // finishing with red as its result.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(Color.WHITE, ColorPickActivity.getPickedColor(shadowOf(picker).getResultIntent()));
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(colours).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Handing back the pick saves red as both the foreground and the date colour, leaves the
        // background and dot colours as they were, and re-tints row 1.
        Start.idleFor(0);
        assertEquals(Color.RED, WatchFaceTest.prefs().getInt("FG_COLOR", 0));
        assertEquals(Color.RED, WatchFaceTest.prefs().getInt("DATE_COLOR", 0));
        assertEquals(Color.BLUE, WatchFaceTest.prefs().getInt("BG_COLOR", 0));
        assertEquals(Color.rgb(237, 28, 36), WatchFaceTest.prefs().getInt("DOT_COLOR", 0));
        assertEquals(tint(Color.RED), row(colours, 1).iconView.getColorFilter());

        // A cancelled pick saves nothing; a plain return from this screen keeps the list open.
        ShadowActivity.IntentForResult accent = tap(colours, 2);
        shadowOf(colours).receiveResult(accent.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(Color.rgb(237, 28, 36), WatchFaceTest.prefs().getInt("DOT_COLOR", 0));
        // Null data carries none of the theme picker's finish extra, so RESULT_OK alone does not
        // close the list.
        shadowOf(list).receiveResult(custom.intent, Activity.RESULT_OK, null);
        assertFalse(list.isFinishing());
    }
}
