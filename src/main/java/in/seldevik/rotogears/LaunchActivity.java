/*
 * Forwards to ConfigActivity and finishes at once, so this entry activity is not left on the back
 * stack.
 */
package in.seldevik.rotogears;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ConfigActivity.class));
        finish();
    }
}
