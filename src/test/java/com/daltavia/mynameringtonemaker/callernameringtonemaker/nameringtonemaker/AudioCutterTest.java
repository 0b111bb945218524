/*
 * Drives the audio cutter screens through the intents they really start: from the launcher's
 * Rateus button via CutterSplashscreen to HomeScreenAudioCutter, then on to the cutter, the
 * collection, the share chooser and Setting. AppHost writes songs to external storage and inserts
 * them into MediaStore, so the cutter's song list, its output file bytes and its new MediaStore
 * row can all be checked. setUp clears the active network before every test. The last test turns
 * it back on, fills the launcher's static promo lists itself and clears them afterwards.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.AudioCutter.RingdroidSelectActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.CutterSplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.HomeScreenAudioCutter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.Mycollection;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Setting;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio cutter from the launcher's "Rate us" button: its home screen, the cutter, the
 * collection of cuts and the share, more apps and setting rows. The phone is offline, so no promo
 * request goes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-xhdpi")
public class AudioCutterTest {

    /**
     * This is the folder name under external storage where cuts are written, and expected output
     * paths are built from it.
     */
    private static final String APP = "Name Ringtone Maker";

    /**
     * Runs before each test. It grants permissions and installs providers via AppHost, then sets
     * no active network so the screens start offline.
     */
    @Before
    public void setUp() {
        AppHost.setUp();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Launcher → "Rate us" → CutterSplashscreen → HomeScreenAudioCutter. */
    private static HomeScreenAudioCutter openCutterHome() {
        // setup() drives the activity through create, start and resume, so click listeners are
        // wired before performClick.
        Mainsplashscreen launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
        launcher.findViewById(R.id.Rateus).performClick();
        // getNextStartedActivity pops the intent the click started, and nothing runs it. Each hop
        // therefore builds the next activity by hand from that intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CutterSplashscreen.class.getName(), intent.getComponent().getClassName());
        CutterSplashscreen splash = Robolectric.buildActivity(CutterSplashscreen.class, intent).setup().get();
        // The splash finishes itself during setup, and its own started intent leads to the cutter
        // home.
        assertTrue(splash.isFinishing());
        intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreenAudioCutter.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeScreenAudioCutter.class, intent).setup().get();
    }

    /**
     * Pops the last intent started from the given activity and checks that it targets the expected
     * class. It then builds that activity with the intent, so extras reach it as on a phone.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Compares laid-out pixel sizes, which only exist after setup() has measured and laid out the
     * screen.
     */
    private static void assertSize(Activity activity, int id, int width, int height) {
        View view = activity.findViewById(id);
        assertEquals(width, view.getWidth());
        assertEquals(height, view.getHeight());
    }

    @Test
    public void launcherOpensCutterHomeWithRowsSizedFromScreen() {
        // The w540dp-h960dp-xhdpi qualifier gives 1080 x 1920 px, since xhdpi is 2 px per dp. Both
        // axes are 1.5 times the reference, so 780 x 195 is 520 x 130 there and 90 x 90 is 60 x
        // 60.
        HomeScreenAudioCutter home = openCutterHome();
        // 1080 x 1920 px: sizes are scaled from a 720 x 1280 reference.
        assertSize(home, R.id.frmOpenCamera, 780, 195);
        assertSize(home, R.id.frmRateUs, 780, 150);
        assertSize(home, R.id.frmShareWithFriends, 468, 120);
        assertSize(home, R.id.frmmoreapp, 600, 120);
        assertSize(home, R.id.frmsetting, 468, 120);
        assertSize(home, R.id.ivCamera, 90, 90);
        // viewframe's top is 300 px, which is 200 on the reference. getTextSize returns pixels, so
        // 75 and 52 are 50 and about 34.7 on the reference.
        assertEquals(300, home.findViewById(R.id.viewframe).getTop());
        assertEquals(75f, ((TextView) home.findViewById(R.id.tvCamera)).getTextSize(), 0f);
        assertEquals(52f, ((TextView) home.findViewById(R.id.tvShare)).getTextSize(), 0f);
    }

    /**
     * On the cutter home, the frmOpenCamera row is the one that leads to RingdroidSelectActivity.
     */
    private static RingdroidSelectActivity openCutter() {
        HomeScreenAudioCutter home = openCutterHome();
        home.findViewById(R.id.frmOpenCamera).performClick();
        return follow(home, RingdroidSelectActivity.class);
    }

    /**
     * Overwrites the start and end seconds and the output name, then taps cut, so one cutter
     * screen can be reused for several attempts.
     */
    private static void cut(RingdroidSelectActivity cutter, String start, String end, String name) {
        ((EditText) cutter.findViewById(R.id.cutter_start)).setText(start);
        ((EditText) cutter.findViewById(R.id.cutter_end)).setText(end);
        ((EditText) cutter.findViewById(R.id.cutter_name)).setText(name);
        cutter.findViewById(R.id.cutter_cut).performClick();
    }

    /**
     * Counts every row in the external audio table. The refusal test uses it to show that no row
     * was added.
     */
    private static int audioRows() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void cutterSavesFramesOfSpanAndRegistersThem() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        // A second song makes the test prove that the tapped row is the one cut. Its frames carry
        // numbers 200 to 209, so any of its bytes in the output would break the byte comparison.
        AppHost.addSong(new File(ext, "Music/other.mp3"), AppHost.mp3Bytes(10, 200, false), "Another", "B", "Y", 261);
        // song.mp3 has 100 frames numbered 0 to 99 after a 20-byte ID3v2 tag. 2612 ms is about 100
        // frames of 1152 / 44100 s each.
        AppHost.addSong(new File(ext, "Music/song.mp3"), AppHost.mp3Bytes(100, 0, true), "Beat", "A", "X", 2612);
        RingdroidSelectActivity cutter = openCutter();
        ListView list = cutter.findViewById(R.id.cutter_song_list);
        assertEquals(2, list.getCount());
        assertEquals("Beat", list.getItemAtPosition(1));
        // Selects position 1, the "Beat" row checked just above.
        shadowOf(list).performItemClick(1);

        cut(cutter, "1", "2", "my cut");

        // The output is <APP>/MyCreation/TrimmedSong/<name>.mp3 under external storage, with the
        // typed name kept as is, space included.
        File out = new File(ext, APP + "/MyCreation/TrimmedSong/my cut.mp3");
        assertTrue(out.isFile());
        // Frames 39..76 start within [1 s, 2 s).
        int first = (int) Math.ceil(1 / AppHost.FRAME_SECONDS);
        int last = (int) Math.ceil(2 / AppHost.FRAME_SECONDS) - 1;
        assertEquals(39, first);
        assertEquals(76, last);
        // The file must be exactly frames 39 to 76 with their headers and no ID3 tag: 38 frames ×
        // 417 bytes = 15846 bytes.
        byte[] expected = AppHost.mp3Bytes(last - first + 1, first, false);
        assertArrayEquals(expected, Files.readAllBytes(out.toPath()));

        // The cut must also be inserted into MediaStore, found by its path in _data, with the
        // typed name as title and the MP3 mime type.
        try (Cursor cursor = cutter.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "mime_type"}, "_data=?", new String[]{out.getPath()}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("my cut", cursor.getString(0));
            assertEquals("audio/mpeg", cursor.getString(1));
        }
        // Only the start of the success toast text is fixed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved"));
    }

    @Test
    public void cutterRefusesMissingSongBlankNameAndEndNotAfterStart() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        AppHost.addSong(new File(ext, "Music/song.mp3"), AppHost.mp3Bytes(100, 0, false), "Beat", "A", "X", 2612);
        RingdroidSelectActivity cutter = openCutter();

        // No row is tapped yet, so the first refusal is for the missing song.
        cut(cutter, "1", "2", "nosong");
        assertEquals("Select a song", ShadowToast.getTextOfLatestToast());

        shadowOf((ListView) cutter.findViewById(R.id.cutter_song_list)).performItemClick(0);
        // A name of only spaces is refused the same way as an empty one.
        cut(cutter, "1", "2", "   ");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        // Equal start and end (2, 2) and reversed ones (3, 1) are both refused, so end must be
        // strictly greater than start.
        cut(cutter, "2", "2", "same");
        assertEquals("End must be after start", ShadowToast.getTextOfLatestToast());
        cut(cutter, "3", "1", "backwards");
        assertEquals("End must be after start", ShadowToast.getTextOfLatestToast());

        // folder.list() is null when the folder was never created, so null or empty both show that
        // no file was written. The one audio row left is the song added above.
        File folder = new File(ext, APP + "/MyCreation/TrimmedSong");
        String[] written = folder.list();
        assertTrue(written == null || written.length == 0);
        assertEquals(1, audioRows());
    }

    @Test
    public void collectionListsCutsAndPlaysTappedOne() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        File cutFile = new File(ext, APP + "/MyCreation/TrimmedSong/ring.mp3");
        // The cut sits in the TrimmedSong folder with APP as artist, while the other song is under
        // Music. Only the cut is expected in the collection.
        AppHost.addSong(cutFile, AppHost.mp3Bytes(20, 0, false), "ring", APP, "", 522);
        AppHost.addSong(new File(ext, "Music/song.mp3"), AppHost.mp3Bytes(20, 0, false), "Beat", "A", "X", 522);
        HomeScreenAudioCutter home = openCutterHome();
        // On the cutter home, frmRateUs leads to Mycollection.
        home.findViewById(R.id.frmRateUs).performClick();
        Mycollection collection = follow(home, Mycollection.class);

        ListView list = collection.findViewById(R.id.collection_list);
        assertEquals(1, list.getCount());
        assertEquals("ring", list.getItemAtPosition(0));
        // Tapping the row starts VideoPlayActivity with the file path in EXTRA_TEXT. Playback can
        // start because AppHost gives every source 60 s of media info.
        shadowOf(list).performItemClick(0);

        VideoPlayActivity player = follow(collection, VideoPlayActivity.class);
        assertEquals(cutFile.getPath(), player.getIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("ring.mp3", ((TextView) player.findViewById(R.id.video_play_name)).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void shareAndMoreAppsShareStoreLinkAndSettingRowOpensSetting() {
        HomeScreenAudioCutter home = openCutterHome();
        // Both rows must share text that contains the store page link built from this app's
        // package name.
        String link = "https://play.google.com/store/apps/details?id=" + home.getPackageName();
        for (int row : new int[]{R.id.frmShareWithFriends, R.id.frmmoreapp}) {
            home.findViewById(row).performClick();
            // Each click starts a chooser that wraps a text/plain ACTION_SEND. The loop pops each
            // intent right after its own click.
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        }

        // Setting must show six sort options with one already checked, and stay open.
        home.findViewById(R.id.frmsetting).performClick();
        Setting setting = follow(home, Setting.class);
        RadioGroup sorting = setting.findViewById(R.id.setting_sorting_group);
        assertEquals(6, sorting.getChildCount());
        assertNotNull(setting.findViewById(sorting.getCheckedRadioButtonId()));
        assertFalse(setting.isFinishing());
    }

    @Test
    public void promoRowLinkThatNoAppOpensFallsBackToChooser() {
        Context app = RuntimeEnvironment.getApplication();
        // Only this test goes online: a connected Wi-Fi network replaces the null one set in
        // setUp.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        // The image base points at a port with no listener, so icon loads fail at once.
        Mainsplashscreen.imageBaseUrl = "http://127.0.0.1:1/";
        // The three static lists are filled by hand instead of by a fetch. They are cleared in
        // finally because static state would carry into later tests in the same JVM.
        List<List<String>> lists = List.of(Mainsplashscreen.appNames, Mainsplashscreen.adNames, Mainsplashscreen.adUrls);
        for (int i = 0; i < 6; i++) {
            Mainsplashscreen.appNames.add("App " + i);
            Mainsplashscreen.adNames.add("p" + i + ".png");
            Mainsplashscreen.adUrls.add("market://details?id=com.promo.a" + i);
        }
        try {
            // Built without a launcher intent, once the promo lists already hold six entries.
            HomeScreenAudioCutter home = Robolectric.buildActivity(HomeScreenAudioCutter.class).setup().get();
            // The phone has its system chooser and no app for the link.
            ResolveInfo chooserActivity = new ResolveInfo();
            chooserActivity.activityInfo = new ActivityInfo();
            chooserActivity.activityInfo.packageName = "android";
            chooserActivity.activityInfo.name = "ChooserActivity";
            // Only the chooser resolves. With checkActivities(true), Robolectric throws
            // ActivityNotFoundException for an intent no activity handles, so a direct view of the
            // market link would fail here.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserActivity);
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // The top ad row's chooser must wrap the link at index 5, the last of the six entries.
            home.findViewById(R.id.lineartopAd).performClick();
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("market://details?id=com.promo.a5", view.getDataString());
        } finally {
            lists.forEach(List::clear);
        }
    }
}
