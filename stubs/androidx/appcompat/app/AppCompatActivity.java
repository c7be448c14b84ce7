// Stand-in for androidx AppCompat's AppCompatActivity: here a plain framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
