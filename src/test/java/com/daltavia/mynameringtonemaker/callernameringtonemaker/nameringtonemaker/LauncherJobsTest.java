/*
 * Checks Mainsplashscreen: Back leads to AdScreen under the default network and to a confirm
 * dialog offline. The cross-promotion grid is fetched from a PromoServer, then filtered and
 * sorted, and the icon buttons start the intents checked here. setUp points productsUrl at a port
 * with no listener and empties the seven static lists that keep entries across tests in one JVM.
 * Tests that need a fetch replace productsUrl with a PromoServer's and stop it in finally.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AdScreen;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.PromoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's Back, cross-promotion grid and icons. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest {

    /**
     * Store page prefix that the promo rows and the expected links are built from.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() {
        AppHost.setUp();
        // Nothing listens here, so an online start fails its fetch at once.
        Mainsplashscreen.productsUrl = "http://127.0.0.1:1/products";
        // These lists are static on Mainsplashscreen, so each test has to start them empty.
        for (List<?> list : Arrays.asList(Mainsplashscreen.iconAds, Mainsplashscreen.sortedIconAds,
                Mainsplashscreen.gridAds, Mainsplashscreen.sortedGridAds, Mainsplashscreen.adNames,
                Mainsplashscreen.appNames, Mainsplashscreen.adUrls)) {
            list.clear();
        }
    }

    @Test
    public void backOnlineOpensExitScreenOfflineAsks() {
        Mainsplashscreen launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
        // With Robolectric's default connected network, Back starts AdScreen instead of showing a
        // dialog.
        launcher.onBackPressed();
        AdScreen cancelled = exitScreen(launcher);
        // Cancel finishes AdScreen only. Exit finishes it and kills the process, which
        // ShadowProcess records without ending the test run.
        cancelled.findViewById(R.id.ad_screen_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(launcher.isFinishing());

        launcher.onBackPressed();
        AdScreen exited = exitScreen(launcher);
        exited.findViewById(R.id.ad_screen_exit).performClick();
        assertTrue(exited.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Resets the kill record so the later wasKilled checks start from false.
        ShadowProcess.clearKilledProcesses();

        goOffline();
        // Offline, Back shows the exit dialog. Negative and neutral both just close it, leaving
        // the launcher running and starting nothing.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            AlertDialog dialog = backDialog(launcher);
            dialog.getButton(button).performClick();
            // Idling the main looper lets the dialog's dismissal run before isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertFalse(launcher.isFinishing());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        }
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        // Only the positive button finishes the launcher and kills the process.
        backDialog(launcher).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void crossPromotionShowsOtherAppsSortedByUid() throws Exception {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.promo.drums";
        // com.promo.drums is installed, so its row must be dropped even though its link carries an
        // extra &hl parameter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Eight promo apps with unsorted uids. Sorted ascending they give 1, 2, 4, 7, 9, 11, 12,
        // 30.
        int[] uids = {12, 2, 9, 1, 30, 7, 11, 4};
        List<String[]> rows = new ArrayList<>();
        // Three rows must not appear: this app's own link, the installed drums app, and banner,
        // whose last field is 0.
        rows.add(new String[]{"3", "own.png", STORE + own, "This App", "1"});
        rows.add(new String[]{"5", "drums.png", STORE + "com.promo.drums&hl=en", "Drums", "1"});
        rows.add(new String[]{"6", "banner.png", STORE + "com.promo.banner", "Banner", "0"});
        for (int uid : uids) {
            rows.add(new String[]{"" + uid, "p" + uid + ".png", STORE + "com.promo.a" + uid, "App " + uid, "1"});
        }
        PromoServer promo = new PromoServer(rows.toArray(new String[0][]));
        Mainsplashscreen.productsUrl = promo.productsUrl();
        Mainsplashscreen.imageBaseUrl = promo.imageBaseUrl();
        try {
            Mainsplashscreen launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
            // Waits for the background fetch to fill adNames before checking the filtered, sorted
            // lists.
            AppHost.idleUntil(() -> !Mainsplashscreen.adNames.isEmpty());
            List<String> sorted = Arrays.asList("App 1", "App 2", "App 4", "App 7", "App 9", "App 11", "App 12", "App 30");
            // Only the eight uid rows remain, sorted by number rather than text, so 11 comes after
            // 9.
            assertEquals(sorted, Mainsplashscreen.appNames);
            assertEquals("p1.png", Mainsplashscreen.adNames.get(0));

            List<View> cards = new ArrayList<>();
            // All eight cards must be laid out, each with the name at the same index of the sorted
            // list.
            collect(launcher.findViewById(R.id.recyler_grid_ads), R.id.card_view_ads_item, cards);
            assertEquals(8, cards.size());
            List<ImageView> icons = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                assertEquals(sorted.get(i), ((TextView) cards.get(i).findViewById(R.id.appname_gridview_ads)).getText());
                icons.add(cards.get(i).findViewById(R.id.android_gridview_image_ads));
            }
            // Icons load in the background, so this waits until every card shows the served square
            // instead of its placeholder.
            AppHost.idleUntil(() -> icons.stream().allMatch(LauncherJobsTest::showsServedIcon));

            ((View) cards.get(2).getParent()).performClick();
            assertOpens(launcher, STORE + "com.promo.a4");
        } finally {
            promo.stop();
        }
    }

    @Test
    public void crossPromotionIsNotFetchedOffline() throws Exception {
        PromoServer promo = new PromoServer(new String[][]{{"1", "p1.png", STORE + "com.promo.a1", "App 1", "1"}});
        Mainsplashscreen.productsUrl = promo.productsUrl();
        // The server has a row, but the network is cleared before the activity starts.
        goOffline();
        try {
            Mainsplashscreen launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
            // Sleeps and idles so that any fetch, had one started, would have time to land before
            // the empty checks.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Mainsplashscreen.adNames.isEmpty());
            assertEquals(0, ((ViewGroup) launcher.findViewById(R.id.recyler_grid_ads)).getChildCount());
        } finally {
            promo.stop();
        }
    }

    @Test
    public void imageIconsAskForAPictureAndStoreIconsOpenPages() {
        Mainsplashscreen launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
        // Camera must ask for ACTION_IMAGE_CAPTURE with no data, and gallery for ACTION_PICK over
        // external images.
        for (int icon : new int[]{R.id.ivCamera, R.id.ivGallery}) {
            launcher.findViewById(icon).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
            boolean camera = icon == R.id.ivCamera;
            assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(camera ? null : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
            // Clears earlier toasts so the check sees only the one raised by this result.
            ShadowToast.reset();
            // A cancelled result with no data must be reported by a toast.
            shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
            assertEquals("You have not selected any Image", ShadowToast.getTextOfLatestToast());
        }
        // Rate opens a market page for this package, and share opens the developer's page.
        launcher.findViewById(R.id.ivRateUs).performClick();
        assertOpens(launcher, "market://details?id=" + launcher.getPackageName());
        launcher.findViewById(R.id.ivShare).performClick();
        assertOpens(launcher, "https://play.google.com/store/apps/developer?id=Daltavia");
    }

    /**
     * A null active network is the offline state for the launcher in these tests.
     */
    private static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Pops the intent Back started, checks that it is AdScreen and builds it through resume.
     */
    private static AdScreen exitScreen(Mainsplashscreen launcher) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AdScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdScreen.class, intent).setup().get();
    }

    /**
     * Presses Back, which offline shows an alert dialog, then takes the latest AlertDialog and
     * checks its message.
     */
    private static AlertDialog backDialog(Mainsplashscreen launcher) {
        launcher.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * Checks that the newest started intent is a view of exactly the given URI.
     */
    private static void assertOpens(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    /** The loader has put the stand-in server's plain orange square in place of the placeholder. */
    private static boolean showsServedIcon(ImageView view) {
        // Reading pixel (0, 0) needs real bitmap data, which is why the calling test runs in
        // NATIVE graphics mode.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(255, 200, 0);
    }

    /**
     * Depth-first search that collects every view with the id, the root included, in child order.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
