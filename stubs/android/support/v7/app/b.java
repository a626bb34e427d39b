/*
 * Stand-in for the support library's AlertDialog (android.support.v7.app.b) and its builder b.a:
 * b(View) sets the content, c() creates, shows and returns the dialog.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class b extends Dialog {

    b(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class a {
        private final Context context;
        private View view;

        public a(Context context) {
            this.context = context;
        }

        public a b(View view) {
            this.view = view;
            return this;
        }

        public b c() {
            b dialog = new b(context);
            if (view != null) dialog.setContentView(view);
            dialog.show();
            return dialog;
        }
    }
}
