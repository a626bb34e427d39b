/*
 * Lets the user set the background, foreground and accent colors one at a time. onCreate loads the
 * three colors from the shared "prefs" file, falling back to black, white and a red, and shows
 * them as tinted swatches. Tapping a row opens ColorPickActivity preset to that color, using
 * request code 201, 202 or 203. When a pick comes back, onActivityResult updates the matching
 * field and list item, saves all three colors and rebinds the list.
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

import org.jraf.android.androidwearcolorpicker.app.ColorPickActivity;

public class CustomColorActivity extends WearableActivity {
    WearableRecyclerView recyclerView;
    ColorItem colorItems[];
    ColorAdapter adapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the current colors. Each value is also copied into its ColorItem, so onActivityResult
     * must update both the field and the item.
     */
    int bgColor, fgColor, dotColor;

    /**
     * The foreground color is written to both FG_COLOR and DATE_COLOR, and apply() saves in the
     * background. Note that the parameters come in the order bg, dot, fg, which is not the order
     * they are written.
     */
    private void saveColors(int bg, int dot, int fg) {
        prefsEditor.putInt("BG_COLOR", bg);
        prefsEditor.putInt("FG_COLOR", fg);
        prefsEditor.putInt("DATE_COLOR", fg);
        prefsEditor.putInt("DOT_COLOR", dot);
        prefsEditor.apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 is RESULT_CANCELED. Backing out of the picker, or returning no data,
        // therefore changes nothing.
        if (data != null && resultCode != 0) {
            // Each request code maps to one row: 201 is the background (item 0), 202 the
            // foreground (item 1) and 203 the accent (item 2). This matches the order of
            // colorItems and the cases in onClick.
            switch (requestCode) {
                case 201:
                    bgColor = ColorPickActivity.getPickedColor(data);
                    colorItems[0].color = bgColor;
                    break;
                case 202:
                    fgColor = ColorPickActivity.getPickedColor(data);
                    colorItems[1].color = fgColor;
                    break;
                case 203:
                    dotColor = ColorPickActivity.getPickedColor(data);
                    colorItems[2].color = dotColor;
                    break;
            }
            // All three colors are saved, including the two that did not change, so the stored
            // values always match the fields after a pick.
            saveColors(bgColor, dotColor, fgColor);
            // Rebinds every row so the changed swatch shows its new tint.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_new);
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // These defaults apply only when a key has never been saved. DATE_COLOR is not read here
        // because it always gets the foreground value.
        bgColor = prefs.getInt("BG_COLOR", 0xFF000000);
        fgColor = prefs.getInt("FG_COLOR", 0xFFFFFFFF);
        dotColor = prefs.getInt("DOT_COLOR", Color.rgb(237, 28, 36));

        // This order fixes the row positions (0 background, 1 foreground, 2 accent), which onClick
        // and onActivityResult rely on.
        colorItems = new ColorItem[]{
                new ColorItem("Background", bgColor),
                new ColorItem("Foreground", fgColor),
                new ColorItem("Accent", dotColor)
        };

        // Get instance of recyclerView from the layout
        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view_config);

        // Create an adapter and supply the data to be displayed.
        adapter = new ColorAdapter(this, colorItems);

        // Connect the adapter with the RecyclerView.
        recyclerView.setAdapter(adapter);

        // Giving a fixed size to our recyclerView, mainly for performance
        recyclerView.setHasFixedSize(true);

        // Same as the main activity.
        recyclerView.setEdgeItemsCenteringEnabled(true);

        // Use a Linear layout manager.
        recyclerView.setLayoutManager(new WearableLinearLayoutManager(this));
    }

    /**
     * Binds the same colorItems array that onActivityResult writes to, so its changes appear after
     * notifyDataSetChanged.
     */
    private class ColorAdapter extends RecyclerView.Adapter {
        ColorItem items[];

        public ColorAdapter(Context context, ColorItem items[]) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.length;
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
            configHolder.titleView.setText(items[position].name);

            //Show appropriate UI element like switch or icon
            configHolder.switchView.setVisibility(View.GONE);
            // Each row is the color_icon drawable tinted with the item's color and enlarged 1.4
            // times, with the switch and extra views hidden.
            configHolder.iconView.setImageResource(R.drawable.color_icon);
            configHolder.iconView.setColorFilter(items[position].color);
            configHolder.iconView.setScaleX(1.4f);
            configHolder.iconView.setScaleY(1.4f);
            configHolder.extraView.setVisibility(View.GONE);

            // Set a click listener on each item
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // oldColor presets the picker with the field value rather than the item color.
                    // onActivityResult keeps the two equal.
                    switch (position) {
                        case 0:
                            Intent bgPickerIntent = new ColorPickActivity.IntentBuilder()
                                    .oldColor(bgColor)
                                    .build(CustomColorActivity.this);
                            startActivityForResult(bgPickerIntent, 201);
                            break;
                        case 1:
                            Intent fgPickerIntent = new ColorPickActivity.IntentBuilder()
                                    .oldColor(fgColor)
                                    .build(CustomColorActivity.this);
                            startActivityForResult(fgPickerIntent, 202);
                            break;
                        case 2:
                            Intent accentPickerIntent = new ColorPickActivity.IntentBuilder()
                                    .oldColor(dotColor)
                                    .build(CustomColorActivity.this);
                            startActivityForResult(accentPickerIntent, 203);
                            break;
                    }
                }
            });


        }

    }

    /* This model allows us to capture text and color for the color items.
     *
     */
    private class ColorItem {
        String name;
        int color;

        /**
         * A color item
         *
         * @param name     text label of the item
         * @param color Color value.
         */
        ColorItem(String name, int color) {
            this.name = name;
            this.color = color;
        }

    }
}
