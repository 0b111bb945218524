/*
 * Runs two tests with native graphics and no active network. The first creates two video files and
 * two other files in the saved-video folder and opens Work from the launcher. It checks that only
 * the videos are listed, and that tapping one starts ResultActivity with that file's path and the
 * video started. The second writes a real PNG, hands VideoListAdapter a one-row cursor pointing at
 * it, and waits for Glide to deliver the scaled thumbnail to the row's ImageView.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.MyWorkUp;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.ResultActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's "Work" screen, which lists the saved videos and plays a tapped one, and the
 * VideoListAdapter that shows video rows from a cursor. Images are decoded for real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

    @Before
    public void setUp() {
        AppHost.setUp();
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, connectivity checks in the screens see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void workListsSavedVideosAndTapPlaysOne() throws Exception {
        Mainsplashscreen launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
        // The folder is read from AppState only after the launcher is set up, then pinned to the
        // external-storage path so the file paths built below match it.
        String folder = AppState.videoFolderPath;
        assertEquals(Environment.getExternalStorageDirectory() + "/Name Ringtone Maker/MyVideos/", folder);
        new File(folder).mkdirs();
        // Two video extensions and two non-video ones. The list count of 2 below proves that .txt
        // and .mp3 are filtered out.
        for (String name : new String[]{"trip.mp4", "party.mpeg", "notes.txt", "song.mp3"}) {
            new File(folder, name).createNewFile();
        }

        launcher.findViewById(R.id.Work).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MyWorkUp.class.getName(), intent.getComponent().getClassName());
        MyWorkUp work = Robolectric.buildActivity(MyWorkUp.class, intent).setup().get();

        assertEquals("(Video Saved at: " + folder + ")",
                ((TextView) work.findViewById(R.id.info)).getText().toString());
        ListView list = work.findViewById(R.id.videolistview);
        assertEquals(2, list.getCount());
        // Compared as sets because the list order isn't fixed by this test.
        assertEquals(new HashSet<>(Arrays.asList("trip.mp4", "party.mpeg")),
                new HashSet<>(Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1))));
        // Finds trip.mp4's position at run time, since either order passes the check above.
        int trip = list.getItemAtPosition(0).equals("trip.mp4") ? 0 : 1;
        shadowOf(list).performItemClick(trip);

        intent = shadowOf(work).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        // The folder ends with "/", so folder + name is the full path with no separator added.
        assertEquals(folder + "trip.mp4", intent.getStringExtra("uriPath"));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        VideoView video = result.findViewById(R.id.result_video);
        assertEquals(folder + "trip.mp4", shadowOf(video).getVideoPath());
        // START is the shadow state after start() is called on the VideoView, so the video was
        // both loaded and started.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void videoListAdapterShowsNameAndLoadsThumbnailFromPath() throws Exception {
        File png = new File(Environment.getExternalStorageDirectory(), "thumb.png");
        // A 4x3 bitmap filled with one opaque color, so any pixel of the scaled image must still
        // carry that color.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cursor has an _id column plus display name and data path. The path points at the
        // PNG, so the thumbnail is decoded from that file.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA});
        cursor.addRow(new Object[]{1, "Holiday.mp4", png.getPath()});

        Context context = RuntimeEnvironment.getApplication();
        VideoListAdapter adapter = new VideoListAdapter(context);
        // With no cursor set yet, the adapter reports zero rows.
        assertEquals(0, adapter.getCount());
        adapter.changeCursor(cursor);
        assertEquals(1, adapter.getCount());
        // A FrameLayout parent is passed so the row is inflated with layout params, as a list
        // would give it.
        View row = adapter.getView(0, null, new FrameLayout(context));

        assertEquals("Holiday.mp4", ((TextView) row.findViewById(R.id.video_display_name)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.video_thumbnail);
        assertEquals("Holiday.mp4", thumbnail.getContentDescription().toString());
        // Glide decodes off the main thread and sets the image through the main looper, cropped
        // to the view's 80x60dp (mdpi, so 80x60 pixels).
        AppHost.idleUntil(() -> thumbnail.getDrawable() != null);
        assertTrue(thumbnail.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(80, shown.getWidth());
        assertEquals(60, shown.getHeight());
        // Since the source is one uniform color, pixel (1, 1) keeps 0xFF3366CC after the 4x3 image
        // is cropped to 80x60.
        assertEquals(0xFF3366CC, shown.getPixel(1, 1));
        // changeCursor(null) detaches the cursor, and CursorAdapter closes the old one.
        adapter.changeCursor(null);
    }
}
