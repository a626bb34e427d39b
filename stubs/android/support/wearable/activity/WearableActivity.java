/*
 * Stand-in for the wearable support library's WearableActivity: a plain Activity.
 */
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {
}
