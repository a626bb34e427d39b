/*
 * Stand-in for the androidwearcolorpicker library's ColorPickActivity (not served): a list of
 * colours, the old colour first; tapping one returns it as the picked colour.
 */
package org.jraf.android.androidwearcolorpicker.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ColorPickActivity extends Activity {
    static final String EXTRA_OLD_COLOR = "old_color", EXTRA_COLOR = "color";

    public static int getPickedColor(Intent data) {
        return data.getIntExtra(EXTRA_COLOR, 0);
    }

    public static class IntentBuilder {
        private int oldColor = Color.WHITE;

        public IntentBuilder oldColor(int color) {
            oldColor = color;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, ColorPickActivity.class).putExtra(EXTRA_OLD_COLOR, oldColor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        list.addView(swatch(getIntent().getIntExtra(EXTRA_OLD_COLOR, Color.WHITE)), LinearLayout.LayoutParams.MATCH_PARENT, size);
        for (int i = 0; i < 12; i++) {
            list.addView(swatch(Color.HSVToColor(new float[]{i * 30, 1, 1})), LinearLayout.LayoutParams.MATCH_PARENT, size);
        }
        for (int grey : new int[]{Color.WHITE, Color.GRAY, Color.BLACK}) {
            list.addView(swatch(grey), LinearLayout.LayoutParams.MATCH_PARENT, size);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private View swatch(final int color) {
        View view = new View(this);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_COLOR, color));
            finish();
        });
        return view;
    }
}
