package in.seldevik.rotogears;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The promo card of the settings page, from a database file and a storage folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoCardTest {
    /**
     * JUnit gives each test a new folder and deletes it afterwards, so database and image files
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ConfigActivity activity;
    ConfigFragment fragment;

    @Before
    public void storeTheAvatar() throws Exception {
        File avatar = new File(folder.getRoot(), "storage/promo/avatar.png");
        avatar.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage root is the folder's "storage" directory, and the avatar PNG above sits
        // under it at promo/avatar.png.
        System.setProperty("firebase.storage.dir", new File(folder.getRoot(), "storage").getPath());
    }

    /**
     * System properties belong to the whole JVM, so clearing them keeps these paths away from
     * other test classes that run in the same JVM.
     */
    @After
    public void clearSettings() {
        System.clearProperty("firebase.database.file");
        System.clearProperty("firebase.storage.dir");
    }

    /** Opens the settings page over a database whose promoCards/rotogears holds these children. */
    private void open(String children) throws Exception {
        // newFile hands out a new, unique file on each call. With children "\"a\": {}" the file
        // holds {"promoCards": {"rotogears": {"a": {}}}}.
        File database = folder.newFile();
        Files.write(database.toPath(), ("{\"promoCards\": {\"rotogears\": {" + children + "}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", database.getPath());
        // launch returns after the avatar request completes or fails, so the card's visibility has
        // settled by the time open returns.
        activity = Start.launch();
        fragment = activity.watchFragment;
    }

    private static final String AVATAR = "\"avatar\": \"gs://promo/avatar.png\"";

    private int visibility(int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * A full second of frames lets the posted click work and any layout changes finish before the
     * checks.
     */
    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
        Start.idleFor(1000);
    }

    @Test
    public void cardShowsShortTextWithReadMoreAndTheAvatar() throws Exception {
        // Pixel (6, 6) is the middle of the 12x12 avatar; reading magenta there shows the image
        // came from the stored file. Short text with READ MORE hides the action button until the
        // card is expanded, and HIDE collapses it again.
        open(AVATAR + ", \"news\": {\"order\": 1, \"text_short\": \"Short\", \"text_full\": \"The full text\","
                + " \"buttonText\": \"OPEN\", \"buttonAction\": \"https://example.org/news\"}");
        GlideBitmapDrawable avatar = (GlideBitmapDrawable) fragment.socialAvatarImage.getDrawable();
        assertEquals(Color.MAGENTA, avatar.getBitmap().getPixel(6, 6));
        assertEquals(View.VISIBLE, visibility(R.id.social_promo_avatar));
        assertEquals(View.VISIBLE, visibility(R.id.social_promo_container));
        assertEquals(View.GONE, visibility(R.id.social_avatar_badge));
        assertEquals("Short", text(R.id.social_promo_text));
        assertEquals("READ MORE", text(R.id.social_promo_readmore_button));
        assertEquals(View.GONE, visibility(R.id.social_promo_button));

        click(R.id.social_promo_readmore_button);
        assertEquals("The full text", text(R.id.social_promo_text));
        assertEquals("HIDE", text(R.id.social_promo_readmore_button));
        assertEquals(View.VISIBLE, visibility(R.id.social_promo_button));
        assertEquals("OPEN", text(R.id.social_promo_button));
        click(R.id.social_promo_readmore_button);
        assertEquals("Short", text(R.id.social_promo_text));
        assertEquals(View.GONE, visibility(R.id.social_promo_button));
    }

    @Test
    public void childrenAreVisitedInOrderAndNeedTheirApp() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // b has order 5 and no app check; a has order 3 and needs an installed app; c needs a
        // missing app. The card is expected to show a, the lowest order among the children it can
        // show, and to key it "SOCIAL_" + the child's name.
        open("\"b\": {\"order\": 5, \"text_short\": \"B\"}, \"a\": {\"order\": 3, \"checkForApp\": \"com.example.installed\", \"text_short\": \"A\"},"
                + " \"c\": {\"checkForApp\": \"com.example.missing\", \"text_short\": \"C\"}, " + AVATAR);
        assertEquals("A", text(R.id.social_promo_text));
        assertEquals("SOCIAL_a", fragment.socialPromoKey);
        assertEquals(View.VISIBLE, visibility(R.id.social_promo_container));
    }

    @Test
    public void buttonOpensTheActionInItsTargetAndMarksThePromo() throws Exception {
        // The button must open the action URI in the buttonTarget package and store SOCIAL_news
        // false. Reopening over a child with that same key must then leave the card hidden.
        open(AVATAR + ", \"news\": {\"order\": 1, \"text_short\": \"Short\", \"buttonText\": \"OPEN\","
                + " \"buttonAction\": \"https://example.org/news\", \"buttonTarget\": \"com.example.browser\"}");
        click(R.id.social_promo_button);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org/news"), started.getData());
        assertEquals("com.example.browser", started.getPackage());
        assertFalse(fragment.prefs.getBoolean("SOCIAL_news", true));
        click(R.id.social_promo_close);
        assertEquals(View.GONE, visibility(R.id.social_avatar_badge));

        open(AVATAR + ", \"news\": {\"order\": 1, \"text_short\": \"Short\"}");
        assertEquals(View.GONE, visibility(R.id.social_promo_container));
    }

    @Test
    public void buttonFallsBackToAnyAppWithoutMarkingThePromo() throws Exception {
        // checkActivities(true) makes startActivity fail for intents that resolve to nothing. Only
        // the plain VIEW intent gets a ResolveInfo, so the missing target fails, the fallback
        // starts with no package, and SOCIAL_news stays unset, reading back as the default true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent anyApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(anyApp, new ResolveInfo());
        open(AVATAR + ", \"news\": {\"text_short\": \"Short\", \"buttonText\": \"OPEN\","
                + " \"buttonAction\": \"https://example.org/news\", \"buttonTarget\": \"com.example.missing\"}");
        click(R.id.social_promo_button);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org/news"), started.getData());
        assertNull(started.getPackage());
        assertEquals(true, fragment.prefs.getBoolean("SOCIAL_news", true));
    }

    @Test
    public void closeBringsBackTheBadgeAndTheAvatarReopens() throws Exception {
        // Close is expected to swap the card for the badge, and a click on the avatar image brings
        // the card back.
        open(AVATAR + ", \"news\": {\"text_short\": \"Short\"}");
        click(R.id.social_promo_close);
        assertEquals(View.GONE, visibility(R.id.social_promo_container));
        assertEquals(View.VISIBLE, visibility(R.id.social_avatar_badge));
        click(R.id.social_promo_avatar_image);
        assertEquals(View.VISIBLE, visibility(R.id.social_promo_container));
        assertEquals(View.GONE, visibility(R.id.social_avatar_badge));
    }

    @Test
    public void textLayouts() throws Exception {
        // A full text equal to the short one (case and spaces aside) gives no READ MORE.
        open(AVATAR + ", \"same\": {\"text_short\": \" Hi \", \"text_full\": \"hi\", \"buttonText\": \"GO\", \"buttonAction\": \"https://example.org\"}");
        assertEquals(View.GONE, visibility(R.id.social_promo_readmore_button));
        assertEquals(View.VISIBLE, visibility(R.id.social_promo_button));

        // Only a full text: shown at once, with its button.
        open(AVATAR + ", \"full\": {\"text_full\": \"Everything\", \"buttonText\": \"GO\", \"buttonAction\": \"https://example.org\"}");
        assertEquals("Everything", text(R.id.social_promo_text));
        assertEquals(View.GONE, visibility(R.id.social_promo_readmore_button));
        assertEquals(View.VISIBLE, visibility(R.id.social_promo_button));
        assertEquals(View.VISIBLE, visibility(R.id.social_promo_avatar));

        // No text: no card.
        open(AVATAR + ", \"empty\": {\"buttonText\": \"GO\"}");
        assertEquals(View.GONE, visibility(R.id.social_promo_container));
        assertEquals(View.GONE, visibility(R.id.social_promo_avatar));
    }

    @Test
    public void missingAvatarFileLeavesTheCardUnshown() throws Exception {
        // The text is present but the avatar file does not exist, so both the card and the avatar
        // are expected to stay hidden.
        open("\"avatar\": \"gs://promo/none.png\", \"news\": {\"text_short\": \"Short\"}");
        assertEquals(View.GONE, visibility(R.id.social_promo_container));
        assertEquals(View.GONE, visibility(R.id.social_promo_avatar));
    }
}
