// Stand-in for the Android support library's ActivityCompat under its shrunk name.
package android.support.v4.a;

import android.app.Activity;

/**
 * Runtime permission requests.
 */
public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
