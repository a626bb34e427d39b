/*
 * Stand-in for the wearable library's WatchFaceStyle and its Builder. The watch's host, which applies
 * the style, is not rebuilt: the builder takes the settings (its setters keep the given short names)
 * and build() builds the style.
 */
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {

    public static class Builder {

        public Builder(Service service) {
        }

        public Builder a(int value) { return this; }
        public Builder b(int value) { return this; }
        public Builder c(int value) { return this; }
        public Builder d(int value) { return this; }
        public Builder e(int value) { return this; }
        public Builder f(int value) { return this; }
        public Builder g(int value) { return this; }
        public Builder a(boolean value) { return this; }
        public Builder b(boolean value) { return this; }
        public Builder c(boolean value) { return this; }
        public Builder d(boolean value) { return this; }
        public Builder e(boolean value) { return this; }

        public WatchFaceStyle build() {
            return new WatchFaceStyle();
        }
    }
}
