/*
 * Builds the watch face settings list for a wearable screen. onCreate fills items with picker rows
 * (theme, custom colors and, on API 24 and up, complications) and three toggle rows, then shows
 * them through ConfigAdapter in list_item views held by ConfigViewHolder. Toggle rows read their
 * state from the "prefs" SharedPreferences when bound, and switchListener commits each change
 * right away. Picker rows open ThemePickerActivity, CustomColorActivity or the complication
 * provider chooser for a result. onActivityResult closes this screen when the chooser returns or a
 * child sends back the "finish" extra.
 */
package in.seldevik.rotogears;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public class ConfigActivityNew extends WearableActivity {
    WearableRecyclerView recyclerView;
    /**
     * These labels are both display text and keys, since the switch statements in switchListener
     * and onBindViewHolder match on them. They must stay final strings set from literals, because
     * only constant strings are accepted as case labels.
     */
    final String chooseColorLabel = "Choose a Color", customColorsLabel = "Custom Colors", complicationLabel = "Complication Data", hourMode24Label = "24 Hour Mode", halfHourLabel = "Half Hour Increments", ambientLabel = "Stay Colored in Ambient Mode";
    List<ConfigItem> items = new ArrayList<>();
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * One listener is shared by every toggle row. Each switch carries its item's label as its tag,
     * set in onBindViewHolder, and that tag picks the preference key to write. A tag with no
     * matching case writes nothing, and the commit then saves nothing new.
     */
    CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch ((String) buttonView.getTag()) {
                case hourMode24Label:
                    prefsEditor.putBoolean("24_HOURS", isChecked);
                    break;
                case halfHourLabel:
                    prefsEditor.putBoolean("HALF_HOUR_STOP", isChecked);
                    break;
                case ambientLabel:
                    prefsEditor.putBoolean("AMBIENT_COLOR", isChecked);
                    break;
            }
            //Commit changes immediately.
            prefsEditor.commit();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (data != null && data.hasExtra("finish")) {
                finish();
            } else if (requestCode == 100) {
                finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_new);

        Log.d("Android_version", "" + Build.VERSION.SDK_INT);

        items.add(new ConfigItem(chooseColorLabel, R.drawable.ic_color_pallette));
        items.add(new ConfigItem(customColorsLabel, R.drawable.ic_format_color_fill));
        // The complication row appears only on API 24 and higher. When it is absent, the later
        // rows move up one position, which does not matter because the click handler picks its
        // action by label, not by position.
        if (Build.VERSION.SDK_INT >= 24)
            items.add(new ConfigItem(complicationLabel, R.drawable.ic_complications));
        // The boolean constructor makes a toggle row that has no icon.
        items.add(new ConfigItem(hourMode24Label, true));
        items.add(new ConfigItem(halfHourLabel, true));
        items.add(new ConfigItem(ambientLabel, true));

        // Get instance of recyclerView from the layout
        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view_config);
        // Create adapter for our item list
        ConfigAdapter adapter = new ConfigAdapter();
        // Assign our adapter to the recyclerView
        recyclerView.setAdapter(adapter);
        // Small performance change
        recyclerView.setHasFixedSize(true);
        // To center the first and the last item.
        recyclerView.setEdgeItemsCenteringEnabled(true);
        // The fade callback is created but not attached to the layout manager.

        CenterFadeCallback callback = new CenterFadeCallback();
        recyclerView.setLayoutManager(new WearableLinearLayoutManager(this));
        // prefs and prefsEditor are used by the bind and click code. Binding runs only after
        // onCreate returns, so they are assigned in time even though the adapter is set first.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    /**
     * A callback that performs the center fade logic when layout changes.
     */
    public class CenterFadeCallback extends WearableLinearLayoutManager.LayoutCallback {
        private float fade;

        @Override
        public void onLayoutFinished(View view, RecyclerView parent) {
            // Measures how far the view's vertical center sits from the parent's middle, as a
            // fraction of the parent's height. For a 400 px parent and a 100 px view at y = 0, the
            // center is at 50/400 = 0.125, so fade is 0.375 and alpha becomes 0.625. At y = 150
            // the center is at 200/400 = 0.5, so alpha stays 1.
            fade = Math.abs(0.5f -
                    ((view.getHeight() / 2.0f / parent.getHeight()) + (view.getY() / parent.getHeight())));
            // The clamp keeps alpha from dropping below zero for views far from the center.
            fade = Math.min(fade, 1.0f);
            // The View is closer to the center when closer to 0.
            // Fade slightly. The larger this value is the faster it fades
            float factor = 1.0f;
            view.setAlpha(1.0f - factor * fade);
        }
    }

    /**
     * Adapter over the activity's items list. It has a single view type, so every row inflates
     * list_item, and each row's content and behavior are set per position in onBindViewHolder.
     */
    class ConfigAdapter extends RecyclerView.Adapter {
        public ConfigAdapter() {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);
            Log.d("Create", viewType + "");

            return new ConfigViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // All three adapters share list_item and the ConfigViewHolder holder.
            final ConfigViewHolder configHolder = (ConfigViewHolder) holder;
            //Populate icon and title text here.
            configHolder.titleView.setText(items.get(position).label);

            //Show appropriate UI element like switch or icon
            if (items.get(position).showSwitch) {
                // A toggle row shows only its switch, and the tag set below links that switch back
                // to its label for switchListener.
                configHolder.switchView.setVisibility(View.VISIBLE);
                configHolder.iconView.setVisibility(View.GONE);
                configHolder.extraView.setVisibility(View.GONE);
                configHolder.switchView.setTag(items.get(position).label);
                // The listener is attached before the setChecked calls below. If a recycled switch
                // holds a different state, restoring the stored state fires switchListener, which
                // writes that same stored value back.
                configHolder.switchView.setOnCheckedChangeListener(switchListener);
            } else {
                // A picker row shows a light-tinted icon and extraView in place of the switch.
                configHolder.iconView.setImageResource(items.get(position).iconRes);
                configHolder.iconView.setColorFilter(Color.parseColor("#E7E7E7"));
                configHolder.switchView.setVisibility(View.GONE);
                configHolder.iconView.setVisibility(View.VISIBLE);
                configHolder.extraView.setVisibility(View.VISIBLE);
            }

                /* Set the "position" as an object of view (just like id/tag in HMTL)
                    so that it can be used in onClick().
                 */
            holder.itemView.setTag(position);

            //Get user preferences from sharedPrefs and set the switch state accordingly
            switch (items.get(position).label) {
                case hourMode24Label:
                    configHolder.switchView.setChecked(prefs.getBoolean("24_HOURS", false));
                    break;
                case halfHourLabel:
                    configHolder.switchView.setChecked(prefs.getBoolean("HALF_HOUR_STOP", false));
                    break;
                case ambientLabel:
                    configHolder.switchView.setChecked(prefs.getBoolean("AMBIENT_COLOR", false));
                    break;
            }

            // Set a click listener on each item
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on a toggle row flips its switch, which runs switchListener
                    // and saves the new value. Toggle labels leave simpleLabel at -1, so no screen
                    // opens.
                    if (items.get(position).showSwitch)
                        configHolder.switchView.setChecked(!configHolder.switchView.isChecked());

                    //Pick the screen to open for this item.
                    int simpleLabel = -1;
                    switch (items.get(position).label) {
                        case chooseColorLabel:
                            simpleLabel = 1;
                            break;
                        case customColorsLabel:
                            simpleLabel = 2;
                            break;

                        case complicationLabel:
                            simpleLabel = 0;
                            break;
                    }
                    // Request codes are 101 for themes, 102 for custom colors and 100 for the
                    // complication chooser. onActivityResult closes this screen for request 100 or
                    // for a result carrying the "finish" extra.
                    switch (simpleLabel) {
                        case 1:
                            Intent intentColor = new Intent(ConfigActivityNew.this, ThemePickerActivity.class);
                            ConfigActivityNew.this.startActivityForResult(intentColor, 101);
                            break;

                        case 2:
                            Intent intentCustomColor = new Intent(ConfigActivityNew.this, CustomColorActivity.class);
                            ConfigActivityNew.this.startActivityForResult(intentCustomColor, 102);
                            break;

                        case 0:
                            ComponentName editProviders = new ComponentName(ConfigActivityNew.this, WatchfaceService.class);
                            // Opens the provider chooser for complication id 1 of
                            // WatchfaceService. It accepts ranged value, icon, short text and
                            // small image data.
                            startActivityForResult(
                                    ComplicationHelperActivity.createProviderChooserHelperIntent(
                                            ConfigActivityNew.this,
                                            editProviders,
                                            1,
                                            ComplicationData.TYPE_RANGED_VALUE,
                                            ComplicationData.TYPE_ICON,
                                            ComplicationData.TYPE_SHORT_TEXT,
                                            ComplicationData.TYPE_SMALL_IMAGE),
                                    100);
                            break;
                    }
                }
            });


        }

    }

    /* This model allows us to capture text and icon for the config items.
     *
     */
    private class ConfigItem {
        /**
         * The label is also the key that the switch statements match on.
         */
        String label;
        int iconRes;
        boolean showSwitch;

        /**
         * Icon rows have showSwitch set to false, so tapping them opens a screen.
         */
        public ConfigItem(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
            showSwitch = false;
        }

        /**
         * Toggle rows leave iconRes at 0. onBindViewHolder reads the icon only for non-switch
         * rows, so that value is never used.
         */
        public ConfigItem(String label, boolean showSwitch) {
            this.label = label;
            this.showSwitch = true;
        }
    }
}
