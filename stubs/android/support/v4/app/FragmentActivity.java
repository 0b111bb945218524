// Stand-in for the Android support library's FragmentActivity, which Glide's with() overloads name.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
