/*
 * Stand-in for the wearable library's WatchFaceStyle and its builder WatchFaceStyle.a: the builder
 * keeps each setting under its setter's name and a() builds the style that holds them.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.os.Bundle;

public class WatchFaceStyle {
    private final Bundle settings;

    WatchFaceStyle(Bundle settings) {
        this.settings = settings;
    }

    public static class a {
        private final Bundle settings = new Bundle();

        public a(Service service) {
        }

        private a put(String name, int value) {
            settings.putInt(name, value);
            return this;
        }

        private a put(String name, boolean value) {
            settings.putBoolean(name, value);
            return this;
        }

        public a a(int value) { return put("a", value); }
        public a b(int value) { return put("b", value); }
        public a c(int value) { return put("c", value); }
        public a d(int value) { return put("d", value); }
        public a e(int value) { return put("e", value); }
        public a f(int value) { return put("f", value); }
        public a g(int value) { return put("g", value); }
        public a a(boolean value) { return put("a?", value); }
        public a b(boolean value) { return put("b?", value); }
        public a c(boolean value) { return put("c?", value); }
        public a d(boolean value) { return put("d?", value); }
        public a e(boolean value) { return put("e?", value); }

        public WatchFaceStyle a() {
            return new WatchFaceStyle(new Bundle(settings));
        }
    }
}
