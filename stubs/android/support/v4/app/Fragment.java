// Stand-in for the Android support library's Fragment, which Glide's with() overloads name.
package android.support.v4.app;

public class Fragment {
}
