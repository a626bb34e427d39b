/*
 * Shows eight preset color themes and applies the one the user taps. Each row is a swatch tinted
 * with the theme's display color. onClick maps the row position to a background, accent and
 * foreground color and stores them in the shared "prefs" file. It then returns a result carrying
 * the "finish" extra, so the settings screen that opened this one closes too.
 */
package in.seldevik.rotogears;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ThemePickerActivity extends WearableActivity {
    WearableRecyclerView recyclerView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * These are the colors the themes store. Each swatch in themes uses the same value as the
     * background its onClick case saves. For example, the "Red" swatch #F72C25 is rgb(247, 44,
     * 37), which is colorRedBright.
     */
    final int colorRed = Color.rgb(237, 28, 36);
    final int colorRedBright = Color.rgb(247, 44, 37);
    final int colorYellow = Color.rgb(255, 183, 21);
    final int colorBlue = Color.rgb(0, 136, 204);
    final int colorCharcoal = Color.rgb(26, 26, 26);

    final int colorPurple = Color.rgb(49, 24, 71);
    final int colorPink = Color.rgb(236, 64, 103);
    final int colorGreen = Color.rgb(110, 209, 90);
    final int colorNearBlack = Color.rgb(26, 26, 26);
    final int colorDarkGray = Color.rgb(51, 51, 51);

    //Theme items shown in the list.
    ThemeItem themes[] = new ThemeItem[]
            {
                    new ThemeItem("Black", 0xFF000000),
                    new ThemeItem("White", 0xFFFFFFFF),
                    new ThemeItem("Yellow", Color.parseColor("#FFB715")),
                    new ThemeItem("Red", Color.parseColor("#F72C25")),
                    new ThemeItem("Blue", Color.parseColor("#0088CC")),
                    new ThemeItem("Purple", Color.parseColor("#311847")),
                    new ThemeItem("Pink", Color.parseColor("#EC4067")),
                    new ThemeItem("Green", Color.parseColor("#6ED15A"))
            };

    /**
     * The foreground color also goes to DATE_COLOR. Every call in onClick passes its parameters in
     * the order bg, dot, fg.
     */
    private void saveColors(int bg, int dot, int fg) {
        prefsEditor.putInt("BG_COLOR", bg);
        prefsEditor.putInt("FG_COLOR", fg);
        prefsEditor.putInt("DATE_COLOR", fg);
        prefsEditor.putInt("DOT_COLOR", dot);
        prefsEditor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_new);

        // Get instance of recyclerView from the layout
        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view_config);

        // Create an adapter and supply the data to be displayed.
        ThemeAdapter adapter = new ThemeAdapter(this, themes);

        // Connect the adapter with the RecyclerView.
        recyclerView.setAdapter(adapter);

        // Giving a fixed size to our recyclerView, mainly for performance
        recyclerView.setHasFixedSize(true);

        // Same as the main activity.
        recyclerView.setEdgeItemsCenteringEnabled(true);

        // Use a Linear layout manager.
        recyclerView.setLayoutManager(new WearableLinearLayoutManager(this));

        // Assigned after the adapter is set but before any click can be handled, and saveColors
        // first needs prefsEditor only on a click.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Holds the themes array. Its positions 0 to 7 must stay in the same order as the cases in
     * onClick, because the handler picks colors by position, not by name.
     */
    private class ThemeAdapter extends RecyclerView.Adapter {
        ThemeItem themes[];

        public ThemeAdapter(Context context, ThemeItem themes[]) {
            this.themes = themes;
        }

        @Override
        public int getItemCount() {
            // Return the number of themes we have to display.
            return themes.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);

            return new ConfigViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ConfigViewHolder configHolder = (ConfigViewHolder) holder;
            //Populate icon and title text here.
            configHolder.titleView.setText(themes[position].name);

            //Show appropriate UI element like switch or icon
            configHolder.switchView.setVisibility(View.GONE);
            configHolder.iconView.setImageResource(R.drawable.color_icon);
            // The swatch tint is the theme's display color, which equals the background the click
            // stores.
            configHolder.iconView.setColorFilter(themes[position].color);
            configHolder.iconView.setScaleX(1.4f);
            configHolder.iconView.setScaleY(1.4f);
            configHolder.extraView.setVisibility(View.GONE);

            // Set a click listener on each item
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //apply color
                    switch (position) {
                        // For example, tapping row 0 ("Black") saves a black background, a
                        // colorRed accent and a white foreground and date. Tapping row 3 ("Red")
                        // saves the brighter red background with a black accent.
                        case 0:
                            saveColors(0xFF000000, colorRed, 0xFFFFFFFF);
                            break;
                        case 1:
                            saveColors(0xFFFFFFFF, colorRed, 0xFF000000);
                            break;
                        case 2:
                            saveColors(colorYellow, colorRed, 0xFF000000);
                            break;
                        case 3:
                            saveColors(colorRedBright, 0xFF000000, 0xFFFFFFFF);
                            break;
                        case 4:
                            saveColors(colorBlue, colorCharcoal, 0xFFFFFFFF);
                            break;
                        case 5:
                            saveColors(colorPurple, colorRed, 0xFFFFFFFF);
                            break;
                        case 6:
                            saveColors(colorPink, colorNearBlack, 0xFFFFFFFF);
                            break;
                        case 7:
                            saveColors(colorGreen, colorDarkGray, 0xFFFFFFFF);
                            break;
                    }

                    //The "finish" extra tells the config screen to close as well.
                    Intent intent = new Intent();
                    // The result is set before finish() so that it reaches ConfigActivityNew. That
                    // screen closes on the "finish" extra and does not check the result code 101.
                    intent.putExtra("finish", true);
                    setResult(101, intent);
                    finish();
                }
            });


        }

    }

    /* This model allows us to capture text and color for the theme items.
     *
     */
    private class ThemeItem {
        /**
         * name is the row's text, and color tints the row's swatch.
         */
        String name;
        int color;

        /**
         * A theme item
         *
         * @param name     text label of the item
         * @param color Color value.
         */
        public ThemeItem(String name, int color) {
            this.name = name;
            this.color = color;
        }

    }
}
