// Stand-in for the Android support library's ActivityCompat, built on the framework Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * Runtime permission requests.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
