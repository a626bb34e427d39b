/*
 * Stand-in for the wearable library's ComplicationHelperActivity, which asks for the complication
 * permission and opens the watch's provider chooser. The chooser is the watch system's and is not
 * rebuilt: started with either intent, this activity returns at once with RESULT_OK and the request.
 */
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ComplicationHelperActivity extends Activity {
    public static final String ACTION_PERMISSION = "android.support.wearable.complications.ACTION_REQUEST_PERMISSION";
    public static final String ACTION_CHOOSER = "android.support.wearable.complications.ACTION_START_PROVIDER_CHOOSER";

    /** The intent that asks for the permission to receive complication data; a watch face service starts it. */
    public static Intent createPermissionRequestHelperIntent(Context context, ComponentName watchFace) {
        return new Intent(context, ComplicationHelperActivity.class).setAction(ACTION_PERMISSION)
                .putExtra("watch_face", watchFace).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The intent that opens the provider chooser for one slot and the types it accepts. */
    public static Intent createProviderChooserHelperIntent(Context context, ComponentName watchFace, int complicationId, int... supportedTypes) {
        return new Intent(context, ComplicationHelperActivity.class).setAction(ACTION_CHOOSER)
                .putExtra("watch_face", watchFace)
                .putExtra("complication_id", complicationId)
                .putExtra("supported_types", supportedTypes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent(getIntent()));
        finish();
    }
}
