/*
 * Drives the MP3 merger screens on three songs seeded in Music. It covers My files, picking
 * through SearchActivity's sheet and through SearchMergeActivity's search, the merge dialog's name
 * checks, the merged bytes and their MediaStore row, a WMA source, storage permissions, removing
 * and clearing picks, and the theme chosen in Setting. Picking follows one sequence: click add,
 * read the started intent, build the picker from it, tap a row, then hand the picker's result back
 * to the merge screen with receiveResult. The package-level helpers are also used by
 * MergedSongsTest.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.*;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Setting;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity.*;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MP3 merger from its home screen: my files, picking songs (sheet and search), the merge,
 * clear and remove, and the theme chosen in Setting.
 */
@RunWith(RobolectricTestRunner.class)
public class Mp3MergerTest {

    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");
    private String appName;
    private File mergedDir;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // lastQuery is static, so it outlives activity instances. Clearing it keeps a query typed
        // in one test from showing in the next; one test below relies on it surviving between two
        // instances.
        ReflectionHelpers.setStaticField(SearchMergeActivity.class, "lastQuery", null);
        appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        mergedDir = new File(Environment.getExternalStorageDirectory(), appName + "/MyCreation/MergedSong");
        // The seed data drives the searches. "rock" matches Alpha by its album Rock Hits and Gamma
        // by its artist Cara Rocker, and "bob" matches only Beta. Alpha's 61000 ms shows as
        // "01:01".
        AppHost.addSong(new File(music, "alpha.mp3"), AppHost.mp3Bytes(3, 10, true), "Alpha Song",
                "Ann Artist", "Rock Hits", 61000);
        AppHost.addSong(new File(music, "beta.mp3"), AppHost.mp3Bytes(2, 20, false), "Beta Tune", "Bob",
                "Jazz Night", 2000);
        AppHost.addSong(new File(music, "gamma.mp3"), AppHost.mp3Bytes(4, 30, false), "Gamma",
                "Cara Rocker", "Pop", 3000);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and lists are
        // ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity, Class<?> screen) {
        // Consumes the next started intent and fails unless it targets the given screen class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent chosen(Activity activity, String action) {
        // A chooser keeps the real intent in EXTRA_INTENT; this unwraps it and checks the inner
        // action.
        Intent inner = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the views currently attached as children, so for an adapter view it counts rows
     * that have been laid out, not every adapter item.
     */
    static List<String> rows(Activity activity, int listId, int id) {
        ViewGroup list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    static View row(Activity activity, String title) {
        ViewGroup list = activity.findViewById(R.id.list);
        // A missing title gives index -1, getChildAt returns null, and the caller's findViewById
        // throws.
        return list.getChildAt(rows(activity, R.id.list, R.id.songName).indexOf(title));
    }

    private static List<String> titles(Activity activity) {
        return rows(activity, R.id.list, R.id.songName);
    }

    private static Dialog tap(Activity activity, String title) {
        // Tapping a row's main layout opens its sheet, which is then the latest dialog.
        row(activity, title).findViewById(R.id.main_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Text goes into the support SearchView's inner EditText, found by its appcompat id.
     */
    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText(text);
    }

    private static MergeMp3Activity openMerge() {
        HomeActivityMRG home = open(HomeActivityMRG.class, null);
        home.findViewById(R.id.createnewmerge).performClick();
        return open(MergeMp3Activity.class, next(home, MergeMp3Activity.class));
    }

    private static void returnTo(MergeMp3Activity merge, Intent started, Activity picker) {
        // The picker must have finished with RESULT_OK. Its result intent is delivered to the
        // merge screen against the intent that started it, as onActivityResult would see it.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(merge).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static void pick(MergeMp3Activity merge, String title) {
        merge.findViewById(R.id.AddAudiolayout).performClick();
        Intent started = next(merge, SearchActivity.class);
        SearchActivity search = open(SearchActivity.class, started);
        // The sheet's add-in-list action returns the tapped song.
        tap(search, title).findViewById(R.id.AddInListTextView).performClick();
        returnTo(merge, started, search);
    }

    private static List<String> mergeRows(MergeMp3Activity merge) {
        return rows(merge, R.id.Mp3ContentLayout, R.id.mergesongName);
    }

    @Test
    public void myFilesListsMergedMp3And3gpAndPlaysTheTappedOne() throws Exception {
        mergedDir.mkdirs();
        // notes.txt is the control: only the .mp3 and .3gp files may be listed.
        for (String name : new String[]{"mix.mp3", "voice.3gp", "notes.txt"}) {
            Files.write(new File(mergedDir, name).toPath(), AppHost.mp3Bytes(1, 1, false));
        }
        HomeActivityMRG home = open(HomeActivityMRG.class, null);
        home.findViewById(R.id.myfiles).performClick();
        MyFilesMerg files = open(MyFilesMerg.class, next(home, MyFilesMerg.class));
        ListView list = files.findViewById(R.id.videolistview);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(list.getItemAtPosition(i));
        }
        assertEquals(2, shown.size());
        assertTrue(shown.contains("mix.mp3") && shown.contains("voice.3gp"));

        int position = shown.indexOf("mix.mp3");
        // ListView.performItemClick needs a row view, so one is built from the adapter for that
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent play = next(files, VideoPlayActivity.class);
        // Both paths are canonicalised, so the check holds however the extra spells the path.
        assertEquals(new File(mergedDir, "mix.mp3").getCanonicalPath(),
                new File(play.getStringExtra(Intent.EXTRA_TEXT)).getCanonicalPath());
        VideoPlayActivity player = open(VideoPlayActivity.class, play);
        assertEquals("mix.mp3", text(player.getWindow().getDecorView(), R.id.video_play_name));
        // The player is a private field, read by reflection to check that playback started.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(player, "mediaPlayer").isPlaying());
    }

    @Test
    public void addListsAllSongsNarrowsAndTheSheetPreviewsSharesDetailsDeletesAndAdds() {
        MergeMp3Activity merge = openMerge();
        merge.findViewById(R.id.AddAudiolayout).performClick();
        Intent started = next(merge, SearchActivity.class);
        SearchActivity search = open(SearchActivity.class, started);
        // The add picker lists every song before any query; the case-blind "ROCK" then keeps Alpha
        // Song and Gamma.
        assertEquals(List.of("Alpha Song", "Beta Tune", "Gamma"), titles(search));
        type(search, "ROCK");
        assertEquals(List.of("Alpha Song", "Gamma"), titles(search));

        // Preview plays the song; play/pause and the seek bar act on it; closing the sheet stops it.
        Dialog sheet = tap(search, "Gamma");
        assertEquals("Gamma", text(sheet.getWindow().getDecorView(), R.id.SongNameTextView));
        sheet.findViewById(R.id.PlayPreviewTextView).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.PreViewLayout).getVisibility());
        // The preview player is a private field of SearchActivity, read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(search, "previewPlayer");
        assertTrue(player.isPlaying());
        sheet.findViewById(R.id.PlayPauseImageview).performClick();
        assertFalse(player.isPlaying());
        sheet.findViewById(R.id.PlayPauseImageview).performClick();
        assertTrue(player.isPlaying());
        SeekBar seekBar = sheet.findViewById(R.id.SeekBarPreview);
        // Simulates a user drag to 30000 on the seek bar; the player's position is expected to
        // follow in ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        // Lets the seek posted to the main looper run before the position is read.
        ShadowLooper.idleMainLooper();
        assertEquals(30000, player.getCurrentPosition());
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        // END is the shadow state after release, so dismissing the sheet releases the preview
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        tap(search, "Gamma").findViewById(R.id.ShareTextView).performClick();
        Intent share = chosen(search, Intent.ACTION_SEND);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Music/gamma.mp3"));

        tap(search, "Alpha Song").findViewById(R.id.DetailInfoTextView).performClick();
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The details dialog must contain the title, artist, album, the 01:01 duration and the
        // path.
        for (String part : new String[]{"Alpha Song", "Ann Artist", "Rock Hits", "01:01", "Music/alpha.mp3"}) {
            assertTrue(details, details.contains(part));
        }

        tap(search, "Gamma").findViewById(R.id.DeleteTextView).performClick();
        // Delete asks first, so the file is still there until the positive button is pressed.
        assertTrue(new File(music, "gamma.mp3").exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted deletion, after which both the file and its list row are gone.
        ShadowLooper.idleMainLooper();
        assertFalse(new File(music, "gamma.mp3").exists());
        assertEquals(List.of("Alpha Song", "Beta Tune"), titles(search));

        // Add to list: a row shows title, album, duration and format.
        tap(search, "Alpha Song").findViewById(R.id.AddInListTextView).performClick();
        // Hands the picked song back to the merge screen, which adds a row for it.
        returnTo(merge, started, search);
        View row = ((ViewGroup) merge.findViewById(R.id.Mp3ContentLayout)).getChildAt(0);
        assertEquals("Alpha Song", text(row, R.id.mergesongName));
        assertEquals("Rock Hits", text(row, R.id.mergesongalbumname));
        assertEquals("01:01", text(row, R.id.mergesongduration));
        assertEquals(".mp3", text(row, R.id.mergeSongType));
    }

    @Test
    public void searchMatchesTitleAlbumOrArtistCaseBlindAndReturnsTheTappedSong() {
        MergeMp3Activity merge = openMerge();
        shadowOf(merge).clickMenuItem(R.id.search);
        Intent started = next(merge, SearchMergeActivity.class);
        SearchMergeActivity search = open(SearchMergeActivity.class, started);
        // Unlike the add picker, this search shows nothing until a query is typed, and a blank
        // query of only spaces shows nothing too.
        assertEquals(List.of(), titles(search));
        type(search, "gAmMa");
        assertEquals(List.of("Gamma"), titles(search));
        type(search, "rock");
        assertEquals(List.of("Alpha Song", "Gamma"), titles(search));
        type(search, "   ");
        assertEquals(List.of(), titles(search));

        type(search, "bob");
        // In this screen tapping a row returns the song directly, with no sheet.
        tap(search, "Beta Tune");
        returnTo(merge, started, search);
        assertEquals(List.of("Beta Tune"), mergeRows(merge));
    }

    @Test
    public void mergeChecksCountAndNameThenJoinsFramesInPickOrderAndRegistersIt() throws Exception {
        MergeMp3Activity merge = openMerge();
        pick(merge, "Beta Tune");
        pick(merge, "Alpha Song");
        pick(merge, "Gamma");
        // The merge list keeps pick order, not title order.
        assertEquals(List.of("Beta Tune", "Alpha Song", "Gamma"), mergeRows(merge));

        merge.findViewById(R.id.MergeAudioLayout).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        EditText name = save.findViewById(R.id.filename);
        View saveButton = save.findViewById(R.id.save);
        // A name of only spaces counts as empty; "my*mix" then trips the special-character check.
        name.setText("   ");
        saveButton.performClick();
        assertEquals("* please enter track name.", text(saveButton.getRootView(), R.id.mp3CutnameError));
        name.setText("my*mix");
        saveButton.performClick();
        assertEquals(" * Special character not allowed.", text(saveButton.getRootView(), R.id.mp3CutnameError));
        name.setText("My Mix");
        ((Spinner) save.findViewById(R.id.ringtone_type)).setSelection(3);
        // Lets the spinner's selection callback run before saving. Selection 3 is the type the row
        // check below expects as is_ringtone=1.
        ShadowLooper.idleMainLooper();
        saveButton.performClick();

        // The merge finishes asynchronously; the test waits until the preview screen has been
        // started.
        AppHost.idleUntil(() -> shadowOf(merge).peekNextStartedActivity() != null);
        Intent preview = next(merge, SongPreviewActivity.class);
        File merged = new File(mergedDir, "My Mix.mp3");
        assertEquals(merged.getPath(), preview.getStringExtra("newsonguri"));
        // Expected output is the picks' frames in pick order: Beta, Alpha, Gamma. Alpha was seeded
        // with mp3Bytes(3, 10, true) but is expected as mp3Bytes(3, 10, false), so what the true
        // flag adds is not carried into the merged file.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes(AppHost.mp3Bytes(2, 20, false));
        expected.writeBytes(AppHost.mp3Bytes(3, 10, false));
        expected.writeBytes(AppHost.mp3Bytes(4, 30, false));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(merged.toPath()));
        try (Cursor c = merge.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "duration", "is_ringtone", "is_music"}, "_data = ?",
                new String[]{merged.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("My Mix", c.getString(0));
            // The duration is the sum of the picks: 2000 + 61000 + 3000 = 66000 ms.
            assertEquals(66000, c.getLong(1));
            assertEquals(1, c.getInt(2));
            assertEquals(0, c.getInt(3));
        }
        // The temp folder must be empty or absent once the merge is done.
        String[] temp = new File(mergedDir, "temp").list();
        assertEquals(0, temp == null ? 0 : temp.length);
    }

    @Test
    public void mergeTakesAWmaSongFromItsPreparedCopy() throws Exception {
        byte[] delta = AppHost.mp3Bytes(2, 40, false);
        ByteArrayOutputStream wma = new ByteArrayOutputStream();
        // The WMA file is 44 zero bytes followed by MP3 frames. The expected output holds the
        // frames without those 44 bytes.
        wma.writeBytes(new byte[44]);
        wma.writeBytes(delta);
        Uri song = AppHost.addSong(new File(music, "delta.wma"), wma.toByteArray(), "Delta", "Dee", "Wma", 2000);
        ContentValues values = new ContentValues();
        // addSong takes no MIME type, so the WMA type is set by a separate update.
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-ms-wma");
        RuntimeEnvironment.getApplication().getContentResolver().update(song, values, null, null);
        MergeMp3Activity merge = openMerge();
        pick(merge, "Beta Tune");
        pick(merge, "Delta");
        merge.findViewById(R.id.MergeAudioLayout).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("Wma Mix");
        // Lets the name change and its posted work settle before saving.
        ShadowLooper.idleMainLooper();
        save.findViewById(R.id.save).performClick();

        AppHost.idleUntil(() -> shadowOf(merge).peekNextStartedActivity() != null);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes(AppHost.mp3Bytes(2, 20, false));
        expected.writeBytes(delta);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(mergedDir, "Wma Mix.mp3").toPath()));
    }

    @Test
    public void searchReopenedWhileStorageIsAskedShowsTheSavedQueryOnceGranted() {
        // The first instance stores "rock" in the static lastQuery; the second opens while storage
        // is denied.
        type(open(SearchMergeActivity.class, null), "rock");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        SearchMergeActivity search = open(SearchMergeActivity.class, null);
        app.grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Reports request 101 as granted; 0 is PackageManager.PERMISSION_GRANTED.
        search.onRequestPermissionsResult(101, new String[0], new int[]{0, 0, 0});
        // After the grant, the second instance runs the saved query and shows its matches.
        assertEquals(List.of("Alpha Song", "Gamma"), titles(search));
    }

    @Test
    public void mergerAsksForStorageAgainWhenARationaleIsDue() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Storage is denied and a rationale is due for reading, so the merger must ask again;
        // request code 1 is expected.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        MergeMp3Activity merge = open(MergeMp3Activity.class, null);
        assertEquals(1, shadowOf(merge).getLastRequestedPermission().requestCode);
    }

    @Test
    public void crossRemovesOneSongAndClearEmptiesTheList() {
        MergeMp3Activity merge = openMerge();
        pick(merge, "Alpha Song");
        pick(merge, "Beta Tune");
        ViewGroup content = merge.findViewById(R.id.Mp3ContentLayout);
        // The cross on the first row removes Alpha Song only.
        content.getChildAt(0).findViewById(R.id.crossimage).performClick();
        assertEquals(List.of("Beta Tune"), mergeRows(merge));
        merge.findViewById(R.id.MergeAudioLayout).performClick();
        // A single song is below the minimum of two, so merging is refused with a toast.
        assertEquals("Minimum 2 Song required", ShadowToast.getTextOfLatestToast());

        pick(merge, "Gamma");
        assertEquals(List.of("Beta Tune", "Gamma"), mergeRows(merge));
        merge.findViewById(R.id.clearlayout).performClick();
        assertEquals(0, content.getChildCount());
        // Clears earlier toasts so the assertion below proves that a new toast was shown after
        // clearing.
        ShadowToast.reset();
        merge.findViewById(R.id.MergeAudioLayout).performClick();
        assertEquals("Minimum 2 Song required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeAndLightChoiceFromSettingShowOnTheMergerScreens() throws Exception {
        Setting setting = open(Setting.class, null);
        // Blue and Light are chosen here and must show on every merger screen opened afterwards.
        check(setting, R.id.setting_theme_group, "Blue");
        check(setting, R.id.setting_background_group, "Light");

        MergeMp3Activity merge = openMerge();
        assertThemed(merge, R.id.activity_merge_mp3);
        merge.findViewById(R.id.AddAudiolayout).performClick();
        assertThemed(open(SearchActivity.class, next(merge, SearchActivity.class)), R.id.activity_search);
        shadowOf(merge).clickMenuItem(R.id.search);
        assertThemed(open(SearchMergeActivity.class, next(merge, SearchMergeActivity.class)), R.id.activity_search);
        File mix = new File(mergedDir, "mix.mp3");
        // A merged file with a row, so the merged list and the preview have something to open.
        AppHost.addSong(mix, AppHost.mp3Bytes(1, 1, false), "mix", appName, "Unknown", 1000);
        assertThemed(open(MergedSongAcitvity.class, null), R.id.activity_merged_song);
        Intent preview = new Intent(merge, SongPreviewActivity.class).putExtra("newsonguri", mix.getPath());
        assertThemed(open(SongPreviewActivity.class, preview), R.id.activity_merger);
    }

    private static void check(Activity setting, int group, String label) {
        RadioGroup radioGroup = setting.findViewById(group);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (((RadioButton) radioGroup.getChildAt(i)).getText().toString().equals(label)) {
                // Clicks every button whose label matches, without stopping at the first.
                radioGroup.getChildAt(i).performClick();
            }
        }
    }

    private static void assertThemed(Activity activity, int rootId) {
        TypedValue primary = new TypedValue();
        // Resolves colorPrimary through the activity's theme, so the theme chosen in Setting must
        // be applied before the check.
        activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        String name = activity.getClass().getSimpleName();
        assertEquals(name, activity.getColor(R.color.blue_primary), primary.data);
        // With Light chosen, the screen's root view must have a plain white ColorDrawable
        // background.
        ColorDrawable background = (ColorDrawable) activity.findViewById(rootId).getBackground();
        assertEquals(name, activity.getColor(R.color.white), background.getColor());
    }
}
