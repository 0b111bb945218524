/*
 * Lists songs from SongLibrary, filtered as the user types, in the RecyclerView and SearchView
 * inherited from SearchMergeActivity. showSongs refills the same songs list in place and gives it
 * to the SearchSongAdapter once, then only notifies it. Song actions are the nested listener
 * classes. They share the activity's preview state: one previewPlayer at a time, a seek bar driven
 * by the handler's progressUpdater, and the play/pause icon. stopPreview is the one place that
 * frees the player; it runs on a new preview, on sheet dismiss and in onDestroy.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter.MergedSongAdapter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter.SearchSongAdapter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>The song picker MergeMp3Activity's Add button opens: SearchMergeActivity's screen, but it lists
 * every song and narrows the list as the user types. In "Tageditor" mode a tap opens a sheet to add,
 * preview, share, inspect or delete the song; Add returns it as the "Song" extra.</p>
 */
public class SearchActivity extends SearchMergeActivity {

    /**
     * The filtered list: it is cleared and refilled on each query rather than replaced, and the
     * adapter is given this list once.
     */
    private final List<Song> songs = new ArrayList<>();
    private SearchSongAdapter adapter;

    /** Views of the newest bottom sheet, set by SearchSongAdapter. */
    public ExpandableRelativeLayout expandableLayout;
    public ImageView playPauseImageView;
    public SeekBar previewSeekBar;

    /** Plays the preview started from the sheet; null when none plays. */
    MediaPlayer previewPlayer;
    /**
     * Bound to the main looper, so progressUpdater touches the seek bar on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Moves the seek bar with the preview, twice a second. */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while a preview player is set, so the loop ends once stopPreview
            // clears the field.
            if (previewPlayer != null) {
                previewSeekBar.setProgress(previewPlayer.getCurrentPosition());
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty query matches every song, since every string contains "".
        showSongs("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Repeats the listing once the superclass has handled the permission result, because the
        // call from onCreate may have found no recyclerView yet.
        showSongs("");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        showSongs(query);
        // Takes focus off the search field after a submit; the list was already filtered by
        // onQueryTextChange.
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        showSongs(query);
        return true;
    }

    @Override
    protected void onDestroy() {
        stopPreview();
        super.onDestroy();
    }

    /**
     * Shows the songs whose title, album or artist holds the query, case-blind; an empty query
     * shows all. Nothing happens before the songs are loaded (permission pending).
     */
    private void showSongs(String query) {
        if (recyclerView == null) {
            return;
        }
        // Example: " Rock " becomes "rock", which matches a title "Rock Anthem" after lowercasing.
        // Title, album and artist must be non-null for the contains checks below.
        String normalizedQuery = query.trim().toLowerCase();
        songs.clear();
        for (Song song : SongLibrary.getAllSongs()) {
            if (song.title.toLowerCase().contains(normalizedQuery) ||
                    song.album.toLowerCase().contains(normalizedQuery) ||
                    song.artist.toLowerCase().contains(normalizedQuery)) {
                songs.add(song);
            }
        }
        // The adapter is created on the first listing only; later queries reuse it and refresh its
        // rows.
        if (adapter == null) {
            adapter = new SearchSongAdapter(this, (ArrayList<Song>) songs);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** Stops and frees the preview player, if one plays. */
    void stopPreview() {
        // Drops any pending seek-bar update first, even when no player is set.
        handler.removeCallbacks(progressUpdater);
        if (previewPlayer != null) {
            previewPlayer.stop();
            previewPlayer.release();
            // Clearing the field is what stops progressUpdater and makes PlayPauseClickListener do
            // nothing.
            previewPlayer = null;
        }
    }

    /** "mm:ss" of a length in milliseconds. */
    static String formatDuration(long millis) {
        // Example: 125000 ms gives 125000 / 60000 = 2 minutes and 125 % 60 = 5 seconds, so
        // "02:05". Minutes are not capped, so 3600000 ms gives "60:00".
        return String.format("%02d:%02d", millis / 60000, (millis / 1000) % 60);
    }

    /** An action of the sheet on one song. */
    abstract static class SheetAction implements View.OnClickListener {
        final SearchActivity activity;
        final BottomSheetDialog dialog;
        final Song song;

        SheetAction(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            this.activity = activity;
            this.dialog = dialog;
            this.song = song;
        }
    }

    /** Returns the song to the caller as the "Song" extra. */
    public static class AddToListClickListener extends SheetAction {
        public AddToListClickListener(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            super(activity, dialog, song);
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            Intent intent = new Intent();
            // This putExtra overload compiles only if Song is Serializable or Parcelable; the
            // caller reads it back under the key "Song".
            intent.putExtra("Song", song);
            // RESULT_OK is the inherited Activity constant; the activity that started this screen
            // gets the song in its result.
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    /** Opens the preview row and plays the song from the start. */
    public static class PlayPreviewClickListener implements View.OnClickListener {
        private final SearchActivity activity;
        private final LinearLayout previewLayout;
        private final Song song;

        public PlayPreviewClickListener(SearchActivity activity, LinearLayout previewLayout, Song song) {
            this.activity = activity;
            this.previewLayout = previewLayout;
            this.song = song;
        }

        @Override
        public void onClick(View v) {
            previewLayout.setVisibility(View.VISIBLE);
            activity.expandableLayout.expand();
            // Frees any earlier preview before building a new player, so only one preview plays at
            // a time.
            activity.stopPreview();
            final MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(song.path);
                // prepare runs on the UI thread. On failure, only the new player is released; the
                // earlier preview is already stopped and the seek bar keeps its old values.
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                return;
            }
            // On completion only the icon changes. The player stays in previewPlayer, so
            // Play/Pause can start it again, and progressUpdater keeps polling it.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    activity.playPauseImageView.setImageResource(android.R.drawable.ic_media_play);
                }
            });
            // Set only after prepare has succeeded, so previewPlayer never holds an unprepared
            // player.
            activity.previewPlayer = player;
            // The maximum is the duration in milliseconds, so the bar's progress,
            // getCurrentPosition and seekTo all use the same unit.
            activity.previewSeekBar.setMax(player.getDuration());
            activity.previewSeekBar.setProgress(0);
            player.start();
            activity.playPauseImageView.setImageResource(android.R.drawable.ic_media_pause);
            // Starts the loop that updates the bar every 500 ms.
            activity.handler.post(activity.progressUpdater);
        }
    }

    /** Pauses or resumes the preview. */
    public static class PlayPauseClickListener implements View.OnClickListener {
        private final SearchActivity activity;
        private final Song song;

        public PlayPauseClickListener(SearchActivity activity, Song song) {
            this.activity = activity;
            this.song = song;
        }

        @Override
        public void onClick(View v) {
            MediaPlayer player = activity.previewPlayer;
            // No player means no preview has started or the last one was stopped; the tap is
            // ignored.
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
                activity.playPauseImageView.setImageResource(android.R.drawable.ic_media_play);
            } else {
                player.start();
                activity.playPauseImageView.setImageResource(android.R.drawable.ic_media_pause);
            }
        }
    }

    /** Seeks the preview when the user drags the bar. */
    public static class PreviewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        private final SearchActivity activity;

        public PreviewSeekBarListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser filters out the updater's own setProgress calls, which would otherwise seek
            // the player to where it already is.
            if (fromUser && activity.previewPlayer != null) {
                activity.previewPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /** Stops the preview when its sheet closes. */
    public static class SheetDismissListener implements DialogInterface.OnDismissListener {
        private final SearchActivity activity;

        public SheetDismissListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Closing the sheet in any way, including through an action, frees the preview player.
            activity.stopPreview();
        }
    }

    /** Shares the song file through a chooser. */
    public static class ShareClickListener extends SheetAction {
        public ShareClickListener(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            super(activity, dialog, song);
        }

        @Override
        public void onClick(View v) {
            // The sheet is closed before the chooser opens.
            dialog.dismiss();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(song.path)));
            activity.startActivity(Intent.createChooser(share, "Share Sound File"));
        }
    }

    /** Shows title, artist, album, duration and path. */
    public static class DetailInfoClickListener extends SheetAction {
        public DetailInfoClickListener(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            super(activity, dialog, song);
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            new AlertDialog.Builder(activity)
                    .setTitle("Details")
                    .setMessage("Title: " + song.title
                            + "\nArtist: " + song.artist
                            + "\nAlbum: " + song.album
                            + "\nDuration: " + formatDuration(song.duration)
                            + "\nPath: " + song.path)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /** Asks, then deletes the song file and drops it from the list. */
    public static class DeleteClickListener extends SheetAction {
        public DeleteClickListener(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            super(activity, dialog, song);
        }

        @Override
        public void onClick(View v) {
            // The sheet stays open while the question is shown; choosing "no" leaves it open.
            new AlertDialog.Builder(activity)
                    .setTitle("Delete")
                    .setMessage("Delete " + song.title + "?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface confirm, int which) {
                            // The file is deleted first, then the song is removed from the shown
                            // list, then the rows are refreshed, and only then is the sheet
                            // dismissed.
                            MergedSongAdapter.deleteSongFile(song.path, activity);
                            // Only the filtered list changes here; the next showSongs rebuilds it
                            // from SongLibrary.getAllSongs.
                            activity.songs.remove(song);
                            // The adapter exists by now, because the sheet was opened from one of
                            // its rows.
                            activity.adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }
}
