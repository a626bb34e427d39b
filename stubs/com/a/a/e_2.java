/*
 * Stand-in for Glide's entry point (com.a.a.e_2) and its request chain: a(context), then
 * a(loader), a(model), a(listener), a(ImageView). The load decodes the stored file, tells the
 * listener, and puts the image into the view unless the listener handled it.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.a.a.d.d.b.b;
import com.a.a.h.b.j;
import com.a.a.h.d;
import com.google.firebase.c.g;

import java.io.IOException;
import java.io.InputStream;

public class e_2 {

    private e_2() {
    }

    public static e_2 a(Context context) {
        return new e_2();
    }

    public Request a(com.b.a.a.a.a loader) {
        return new Request(loader);
    }

    public static class Request {
        private final com.b.a.a.a.a loader;
        private g model;
        private d<g, b> listener;

        Request(com.b.a.a.a.a loader) {
            this.loader = loader;
        }

        public Request a(g model) {
            this.model = model;
            return this;
        }

        public Request a(d<g, b> listener) {
            this.listener = listener;
            return this;
        }

        public void a(final ImageView view) {
            j<b> target = view::setImageDrawable;
            b image;
            try (InputStream in = loader.a(model)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new IOException("Not an image: " + model);
                image = new b(view.getResources(), bitmap);
            } catch (Exception e) {
                if (listener != null) listener.a(e, model, target, true);
                return;
            }
            if (listener == null || !listener.a(image, model, target, false, true)) target.a(image);
        }
    }
}
