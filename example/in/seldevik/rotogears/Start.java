package in.seldevik.rotogears;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.service.dreams.DreamService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one component as its host would, under Robolectric, writes its screen to
 * target/screens/NAME.png and prints the texts on it:
 * mvn test -Dtest=Start -Dstart=NAME, NAME one of LaunchActivity, DayDream, WatchfaceService,
 * ConfigActivityNew. The static methods are the host's part, which the tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "LaunchActivity");
        TextCanvas canvas;
        switch (name) {
            case "LaunchActivity":
                // A long phone screen, so the whole settings page is on it.
                RuntimeEnvironment.setQualifiers("w360dp-h1500dp");
                canvas = render(launch().getWindow());
                break;
            case "DayDream":
                canvas = render(attachDream().getWindow());
                break;
            case "WatchfaceService":
                canvas = startWatchFace(320).canvas;
                break;
            case "ConfigActivityNew":
                RuntimeEnvironment.setQualifiers("w320dp-h320dp");
                canvas = render(Robolectric.buildActivity(ConfigActivityNew.class).setup().get().getWindow());
                break;
            default:
                throw new IllegalArgumentException("-Dstart= LaunchActivity, DayDream, WatchfaceService or ConfigActivityNew");
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            canvas.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file + "\nTexts on it:");
        for (String text : canvas.texts) System.out.println("  " + text);
    }

    /** Starts LaunchActivity as the launcher does, then the activity it opens; returns that one. */
    public static ConfigActivity launch() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, next).setup().get();
        idle();
        awaitImage(activity.watchFragment.socialAvatarImage);
        return activity;
    }

    /** Waits, up to 10 s, for the image that Glide loads into this view on its own threads. */
    public static void awaitImage(ImageView view) {
        for (int i = 0; i < 1000 && view.getTag() instanceof Request; i++) {
            Request request = (Request) view.getTag();
            if (request.isComplete() || request.isFailed()) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idleFor(16);
        }
    }

    /** Lets the main thread run for a moment: what is due now, and the next frame's layout and drawing. */
    public static void idle() {
        idleFor(50);
    }

    /**
     * Lets the clock run on a frame (16 ms) at a time, as it does on a device; 0 runs what is due now.
     * Robolectric draws no frames, so each frame does the part of a draw pass that moves running
     * scrolls on (computeScroll), which the pager's smooth scrolls need.
     */
    public static void idleFor(long millis) {
        long step;
        do {
            step = Math.min(16, millis);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
            for (View root : WindowInspector.getGlobalWindowViews()) computeScrolls(root);
            millis -= step;
        } while (millis > 0);
    }

    private static void computeScrolls(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Attaches the dream as the dream system does: a host activity's window is handed to the dream
     * (DreamService.onWindowCreated), and showing that window attaches the dream to it.
     */
    public static DayDream attachDream() throws Exception {
        DayDream dream = Robolectric.buildService(DayDream.class).create().bind().get();
        Field dispatch = DreamService.class.getDeclaredField("mDispatchAfterOnAttachedToWindow");
        dispatch.setAccessible(true);
        dispatch.set(dream, (Runnable) dream::onDreamingStarted);
        org.robolectric.android.controller.ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        Method onWindowCreated = DreamService.class.getDeclaredMethod("onWindowCreated", android.view.Window.class);
        onWindowCreated.setAccessible(true);
        onWindowCreated.invoke(dream, host.get().getWindow());
        host.start().resume().visible();
        idle();
        return dream;
    }

    /** The watch face as the watch runs it: created, its engine on a square surface, visible. */
    public static WatchFace startWatchFace(int size) {
        WatchFace face = new WatchFace();
        face.service = Robolectric.buildService(WatchfaceService.class).create().get();
        face.engine = (WatchfaceService.WatchfaceEngine) face.service.onCreateEngine();
        face.canvas = new TextCanvas(size, size);
        face.engine.onCreate(face.canvas);
        face.engine.onVisibilityChanged(true);
        return face;
    }

    public static class WatchFace {
        public WatchfaceService service;
        public WatchfaceService.WatchfaceEngine engine;
        public TextCanvas canvas;
    }

    /**
     * A window's screen as the device's hardware renderer draws it (each view on a canvas of its
     * own size), and the texts on it: those its views draw and those of its visible TextViews.
     */
    public static TextCanvas render(android.view.Window window) {
        idle();
        View root = window.getDecorView();
        TextCanvas screen = new TextCanvas(root.getWidth(), root.getHeight());
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        android.view.PixelCopy.request(window, screen.bitmap, result -> { }, new android.os.Handler(Looper.getMainLooper()));
        idle();
        // A software pass over a second canvas only collects the texts the views draw.
        TextCanvas texts = new TextCanvas(root.getWidth(), root.getHeight());
        root.draw(texts);
        screen.texts.addAll(texts.texts);
        collectTexts(root, screen.texts);
        return screen;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() <= 0 || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * A canvas over a bitmap that keeps each text drawn on it; it is also the surface a watch face
     * engine draws on, one frame at a time.
     */
    public static class TextCanvas extends Canvas implements SurfaceHolder {
        public final Bitmap bitmap;
        public final List<String> texts = new ArrayList<>();
        public int frames;

        public TextCanvas(int width, int height) {
            this(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        private TextCanvas(Bitmap bitmap) {
            super(bitmap);
            this.bitmap = bitmap;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public Canvas lockCanvas() {
            texts.clear();
            bitmap.eraseColor(0);
            save();
            return this;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            restoreToCount(1);
            frames++;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Surface getSurface() { return null; }
    }
}
