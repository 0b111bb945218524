/*
 * Covers the merged-song preview and the merged-song list, using files under the app name's
 * MyCreation/MergedSong folder, each with a MediaStore row. merged() writes such a file, clears
 * IS_MUSIC on its row, sets one role flag, and remembers the row's Uri by title. The preview tests
 * check the shown fields, the play and share intents, and a file with no row yet. The list tests
 * check an unavailable media provider, role icons, and the more sheet's share, default-ringtone,
 * play and confirmed delete. View and intent helpers are static imports from Mp3MergerTest.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.AppHost;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity.MergedSongAcitvity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity.SongPreviewActivity;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Mp3MergerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merged file's preview screen and the merged-song list with its more sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MergedSongsTest {

    /**
     * The folder is built from the app_name string, so a different app name changes where merged
     * files are expected.
     */
    private File mergedDir;
    /** Each merged song's MediaStore row, by title. */
    private final Map<String, Uri> rowOf = new HashMap<>();

    @Before
    public void setUp() {
        AppHost.setUp();
        String appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        // This is the folder the merge writes into, as the merger test also checks.
        mergedDir = new File(Environment.getExternalStorageDirectory(), appName + "/MyCreation/MergedSong");
    }

    /** A merged file and its MediaStore row with one role flag, as the merge leaves them. */
    private File merged(String title, long ms, String flag) throws Exception {
        File file = new File(mergedDir, title + ".mp3");
        // The artist matches what the preview shows below; the album is left null.
        Uri row = AppHost.addSong(file, AppHost.mp3Bytes(2, 1, false), title, "Name Ringtone Maker", null, ms);
        ContentValues values = new ContentValues();
        // Only the chosen role flag is set and IS_MUSIC is cleared, so each row carries exactly
        // one role for the icon checks.
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        values.put(flag, true);
        RuntimeEnvironment.getApplication().getContentResolver().update(row, values, null, null);
        // Kept so the default ringtone can later be compared with the exact row Uri.
        rowOf.put(title, row);
        return file;
    }

    @Test
    public void previewShowsTheMergedFileAndHandsItToPlayerAndShare() throws Exception {
        File file = merged("Party Mix", 125000, MediaStore.Audio.Media.IS_RINGTONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongPreviewActivity.class)
                .putExtra("newsonguri", file.getPath());
        SongPreviewActivity preview = Robolectric.buildActivity(SongPreviewActivity.class, intent).setup().get();
        View screen = preview.getWindow().getDecorView();
        assertEquals("Party Mix", text(screen, R.id.songName));
        assertEquals("Name Ringtone Maker", text(screen, R.id.songartist));
        // 125000 ms is 125 s, that is 2 min 5 s, shown as "02:05".
        assertEquals("02:05", text(screen, R.id.songduration));
        assertEquals(".mp3", text(screen, R.id.songtypeformate));
        assertEquals(file.getPath(), text(screen, R.id.songpathTextView));

        preview.findViewById(R.id.PlayButton).performClick();
        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The preview plays through a file Uri with an audio MIME type, not through the MediaStore
        // row.
        assertEquals(Uri.fromFile(file), play.getData());
        assertEquals("audio/*", play.getType());

        preview.findViewById(R.id.ShareImageView).performClick();
        Uri stream = chosen(preview, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the stream's path part is compared, normalised through File, so the check holds for
        // the file path however the Uri is built.
        assertEquals(file.getPath(), new File(stream.getPath()).getPath());
    }

    @Test
    public void previewOfAFileNotYetInMediaStoreShowsItsPathAndFormat() throws Exception {
        File file = new File(mergedDir, "Fresh Mix.mp3");
        mergedDir.mkdirs();
        // The file is written without a MediaStore row, so the preview must work from the path
        // alone.
        Files.write(file.toPath(), AppHost.mp3Bytes(2, 1, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongPreviewActivity.class)
                .putExtra("newsonguri", file.getPath());
        View screen = Robolectric.buildActivity(SongPreviewActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals(file.getPath(), text(screen, R.id.songpathTextView));
        assertEquals(".mp3", text(screen, R.id.songtypeformate));
    }

    @Test
    public void mergedListWithTheMediaStoreUnavailableShowsNoSongs() {
        // Registering null for the "media" authority leaves no media provider, so the list's query
        // finds nothing and the no-data text shows.
        ShadowContentResolver.registerProviderInternal("media", null);
        MergedSongAcitvity list = Robolectric.buildActivity(MergedSongAcitvity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodatatext).getVisibility());
    }

    @Test
    public void mergedListShowsRoleIconsAndTheMoreSheetSharesSetsDeletesAndPlays() throws Exception {
        File ring = merged("Ring Mix", 1000, MediaStore.Audio.Media.IS_RINGTONE);
        File wake = merged("Wake Mix", 1000, MediaStore.Audio.Media.IS_ALARM);
        File ping = merged("Ping Mix", 1000, MediaStore.Audio.Media.IS_NOTIFICATION);
        // This song lies outside the merged folder and must not appear in the merged list.
        AppHost.addSong(new File(Environment.getExternalStorageDirectory(), "Music/other.mp3"),
                AppHost.mp3Bytes(1, 1, false), "Other", "Someone", "Album", 1000);

        MergedSongAcitvity list = Robolectric.buildActivity(MergedSongAcitvity.class).setup().get();
        // Rows were added as Ring, Wake, Ping but are listed alphabetically by title.
        assertEquals(List.of("Ping Mix", "Ring Mix", "Wake Mix"), rows(list, R.id.list, R.id.songName));
        // Each role flag maps to its own icon: notification, ringtone, alarm.
        assertEquals(R.drawable.notification, icon(list, "Ping Mix"));
        assertEquals(R.drawable.ringtone, icon(list, "Ring Mix"));
        assertEquals(R.drawable.alarm, icon(list, "Wake Mix"));
        assertEquals(View.GONE, list.findViewById(R.id.nodatatext).getVisibility());

        Dialog sheet = more(list, "Ring Mix");
        assertEquals("Ring Mix", text(sheet.getWindow().getDecorView(), R.id.SongNameTextView));
        sheet.findViewById(R.id.ShareTextView).performClick();
        // The sheet dismisses itself when share is tapped.
        assertFalse(sheet.isShowing());
        Uri stream = chosen(list, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ring.getPath(), new File(stream.getPath()).getPath());

        // more() taps the row again, so each action gets a fresh sheet.
        more(list, "Ring Mix").findViewById(R.id.makeasdefault).performClick();
        assertEquals(list.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
        // The default ringtone is set to the merged song's MediaStore row Uri.
        assertEquals(rowOf.get("Ring Mix"), RingtoneManager.getActualDefaultRingtoneUri(list, RingtoneManager.TYPE_RINGTONE));

        more(list, "Wake Mix").findViewById(R.id.play).performClick();
        // Play from the sheet goes through a chooser, unlike the preview's Play, which starts
        // ACTION_VIEW directly.
        Intent play = chosen(list, Intent.ACTION_VIEW);
        assertEquals(Uri.fromFile(wake), play.getData());
        assertEquals("audio/*", play.getType());

        // Delete asks first: cancel keeps the song, OK removes file, row and list entry.
        more(list, "Ping Mix").findViewById(R.id.DeleteTextView).performClick();
        // Cancel is the dialog's cancel button; the save button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(ping.exists());
        // Ping Mix, kept by the cancel above, is deleted again here together with the other two,
        // each confirmed with save.
        for (String title : new String[]{"Ping Mix", "Ring Mix", "Wake Mix"}) {
            more(list, title).findViewById(R.id.DeleteTextView).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
            assertFalse(rows(list, R.id.list, R.id.songName).contains(title));
        }
        assertFalse(ring.exists() || wake.exists() || ping.exists());
        // The LIKE pattern matches every row whose path lies under the merged folder, so a zero
        // count means all three rows are gone.
        try (Cursor c = list.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                "_data LIKE ?", new String[]{mergedDir.getPath() + "/%"}, null)) {
            assertEquals(0, c.getCount());
        }
        // Once the list is empty, the no-data text shows again.
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodatatext).getVisibility());
    }

    private static int icon(MergedSongAcitvity activity, String title) {
        ImageView image = row(activity, title).findViewById(R.id.songImage);
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static Dialog more(MergedSongAcitvity activity, String title) {
        row(activity, title).findViewById(R.id.more).performClick();
        // getLatestDialog returns the dialog most recently shown, which is the sheet the tap just
        // opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }
}
