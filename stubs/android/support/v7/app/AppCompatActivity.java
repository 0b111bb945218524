// Stand-in for the Android support library's AppCompatActivity, built on the framework Activity.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * An Activity whose toolbar becomes the framework action bar.
 */
public class AppCompatActivity extends Activity {

    /** Makes the toolbar this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Same as setSupportActionBar, under the shrunk name. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Delegate e() {
        return new Delegate();
    }

    /** Gives access to the action bar. */
    public final class Delegate {

        /** The action bar, or null when the activity has none. */
        public SupportActionBar a() {
            ActionBar bar = getActionBar();
            return bar == null ? null : new SupportActionBar(bar);
        }
    }

    /** Wraps the framework action bar under the shrunk method names. */
    public static final class SupportActionBar {
        private final ActionBar bar;

        SupportActionBar(ActionBar bar) {
            this.bar = bar;
        }

        public void a(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        public void b(boolean showTitle) {
            bar.setDisplayShowTitleEnabled(showTitle);
        }

        public void c(boolean enabled) {
            bar.setHomeButtonEnabled(enabled);
        }

        public void a() {
            bar.show();
        }
    }
}
