/*
 * Stand-in for the support library's AppCompatActivity (android.support.v7.app.c): a plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}
