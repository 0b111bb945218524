// Stand-in for the Android support library's AppCompatActivity under its shrunk name.
package android.support.v7.app;

/**
 * The same activity base as AppCompatActivity.
 */
public class c extends AppCompatActivity {
}
