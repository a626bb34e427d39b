/*
 * Stand-in for the wearable library's WatchFaceStyle and its builder WatchFaceStyle.a. The watch's
 * host, which applies the style, is not rebuilt: the builder takes the settings and a() builds the
 * style.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

    public static class a {

        public a(Service service) {
        }

        public a a(int value) { return this; }
        public a b(int value) { return this; }
        public a c(int value) { return this; }
        public a d(int value) { return this; }
        public a e(int value) { return this; }
        public a f(int value) { return this; }
        public a g(int value) { return this; }
        public a a(boolean value) { return this; }
        public a b(boolean value) { return this; }
        public a c(boolean value) { return this; }
        public a d(boolean value) { return this; }
        public a e(boolean value) { return this; }

        public WatchFaceStyle a() {
            return new WatchFaceStyle();
        }
    }
}
