package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter.MergedSongAdapter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter.SearchSongAdapter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>The song picker MergeMp3Activity's Add button opens. It lists every song and narrows the
 * list as the user types. In "Tageditor" mode a tap opens a sheet to add, preview, share, inspect
 * or delete the song; Add returns it as the "Song" extra.</p>
 */
public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Static, so the query outlives this instance and is restored in onCreateOptionsMenu. It is
     * cleared only by back or home.
     */
    private static String lastQuery = null;

    private final List<Song> songs = new ArrayList<>();
    private SearchSongAdapter adapter;
    private Toolbar toolbar;
    public SearchView searchView;
    RecyclerView recyclerView;
    public String mode;
    RelativeLayout rootLayout;
    String theme, themeSelection;
    SharedPreferences prefs;

    /** Views of the newest bottom sheet, set by SearchSongAdapter. */
    public ExpandableRelativeLayout expandableLayout;
    public ImageView playPauseImageView;
    public SeekBar previewSeekBar;

    /** Plays the preview started from the sheet; null when none plays. */
    MediaPlayer previewPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Moves the seek bar with the preview, twice a second. */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (previewPlayer != null) {
                previewSeekBar.setProgress(previewPlayer.getCurrentPosition());
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        theme = prefs.getString("theme", "");
        // The theme must be applied before setContentView inflates the views.
        if (theme.equals("Black_pink")) {
            setTheme(R.style.Theme_black_pink);
        } else if (theme.equals("Blue")) {
            setTheme(R.style.Theme_blue);
        } else if (theme.equals("Orange")) {
            setTheme(R.style.Theme_orange);
        } else if (theme.equals("Black_Red")) {
            setTheme(R.style.Theme_Black_red);
        } else if (theme.equals("Black_Purple")) {
            setTheme(R.style.Theme_black_purple);
        } else if (theme.equals("Cyan")) {
            setTheme(R.style.Theme_cyan);
        } else if (theme.equals("Black_Yellow")) {
            setTheme(R.style.Theme_black_yellow);
        } else if (theme.equals("Sky")) {
            setTheme(R.style.Theme_sky);
        } else if (theme.equals("Parrot")) {
            setTheme(R.style.Theme_parrot);
        } else {
            // "Black_Golden" and any other value
            setTheme(R.style.Theme_black_golden);
        }
        setContentView(R.layout.activity_search_merge);
        // "Random" is for ad rows and is not read here.
        mode = getIntent().getStringExtra("Extra");

        rootLayout = findViewById(R.id.activity_search);
        // Only the exact value "light_theme" gives a white background.
        themeSelection = prefs.getString("theme_selection", "");
        if (themeSelection.equals("light_theme")) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black_theme));
        }
        // Setup toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Song");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        if (e().a() != null) {
            e().a().a(true);
            e().a().c(true);
            e().a().a();
        }

        // Below API 23, permissions are granted at install time, so songs load immediately.
        if (Build.VERSION.SDK_INT < 23) {
            loadSongs();
        } else {
            // All three must already be granted. Otherwise all three are requested under code 101,
            // which onRequestPermissionsResult matches.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission
                    (Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission
                    (Manifest.permission.WRITE_SETTINGS)
                    == PackageManager.PERMISSION_GRANTED) {
                loadSongs();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_SETTINGS
                }, 101);
            }
        }
    }

    private void loadSongs() {
        SongLibrary.loadSongs(this);
        recyclerView = (RecyclerView) findViewById(R.id.list);

        // Setup list: every song until the user types
        songs.clear();
        songs.addAll(SongLibrary.getAllSongs());
        adapter = new SearchSongAdapter(this, (ArrayList<Song>) songs);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Handle intent
        handleIntent(getIntent());
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        switch (i) {
            case 101:
                // Only the first result is checked. A denial, or an empty result from a cancelled
                // request, closes the activity.
                if (iArr.length <= 0 || iArr[0] != 0) {
                    finish();
                    return;
                }
                try {
                    loadSongs();
                } catch (SecurityException e) {
                    PrintStream printStream = System.out;
                    printStream.println("SecurityException:\n" + e.toString());
                }
                return;
            // Other request codes are ignored.
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Clear search when hiding search bar
        lastQuery = null;
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Setup search
        getMenuInflater().inflate(R.menu.activity_search, menu);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        EditText searchEditText = (EditText) searchView.findViewById(me.zhanghai.android.materialprogressbar.R.id.search_src_text);
        ImageView search_hint = (ImageView) searchView.findViewById(me.zhanghai.android.materialprogressbar.R.id.search_mag_icon);
        search_hint.setVisibility(View.GONE);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
        searchView.setIconified(false);

        // An empty saved query counts as no query, so only focus is requested.
        if (lastQuery == null || lastQuery.isEmpty()) {
            // Show keyboard
            searchView.requestFocus();
        } else {
            // Display last query
            searchView.setQuery(lastQuery, true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean consumed = true;
        switch (menuItem.getItemId()) {
            // Navigate up when back button is clicked
            case android.R.id.home:
                // Clear search when hiding search bar
                lastQuery = null;
                finish();
                break;
            // Open search bar when search is clicked
            case R.id.search:
                // The search dialog is requested only below API 21.
                if (Build.VERSION.SDK_INT < 21) {
                    onSearchRequested();
                }
                break;
            default:
                consumed = super.onOptionsItemSelected(menuItem);
                break;
        }
        return consumed;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Search for query
        filterSongs(query);
        // Hide keyboard
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Search for query
        filterSongs(query);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        stopPreview();
        super.onDestroy();
    }

    /**
     * <p>Handle intent.</p>
     *
     * @param intent the intent to handle
     */
    private void handleIntent(Intent intent) {
        // Perform search
        if (intent != null && (Intent.ACTION_SEARCH.equals(intent.getAction()) ||
                MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(intent.getAction()))) {
            filterSongs(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    /**
     * <p>Show the songs matching query; an empty query shows all.</p>
     *
     * @param query the query
     */
    private void filterSongs(CharSequence query) {
        // Nothing to filter before the songs are loaded (permission pending)
        if (adapter == null) {
            return;
        }
        String normalizedQuery = query.toString().trim().toLowerCase();
        // The raw, untrimmed text is saved, so the restored query looks exactly as typed.
        lastQuery = query.toString();
        songs.clear();
        for (Song song : SongLibrary.getAllSongs()) {
            // Case-insensitive substring match on title, album or artist.
            if (normalizedQuery.isEmpty() || song.title.toLowerCase().contains(normalizedQuery) ||
                    song.album.toLowerCase().contains(normalizedQuery) ||
                    song.artist.toLowerCase().contains(normalizedQuery)) {
                songs.add(song);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Stops and frees the preview player, if one plays. */
    void stopPreview() {
        handler.removeCallbacks(progressUpdater);
        if (previewPlayer != null) {
            previewPlayer.stop();
            previewPlayer.release();
            previewPlayer = null;
        }
    }

    /** "mm:ss" of a length in milliseconds. */
    static String formatDuration(long millis) {
        return String.format("%02d:%02d", millis / 60000, (millis / 1000) % 60);
    }

    /** Returns the song to the caller as the "Song" extra. */
    public static class AddToListClickListener implements View.OnClickListener {
        private final SearchActivity activity;
        private final BottomSheetDialog dialog;
        private final Song song;

        public AddToListClickListener(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            this.activity = activity;
            this.dialog = dialog;
            this.song = song;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("Song", song);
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
            activity.stopPreview();
            final MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(song.path);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    activity.playPauseImageView.setImageResource(android.R.drawable.ic_media_play);
                }
            });
            activity.previewPlayer = player;
            activity.previewSeekBar.setMax(player.getDuration());
            activity.previewSeekBar.setProgress(0);
            player.start();
            activity.playPauseImageView.setImageResource(android.R.drawable.ic_media_pause);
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
            activity.stopPreview();
        }
    }

    /** Shares the song file through a chooser. */
    public static class ShareClickListener implements View.OnClickListener {
        private final SearchActivity activity;
        private final BottomSheetDialog dialog;
        private final Song song;

        public ShareClickListener(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            this.activity = activity;
            this.dialog = dialog;
            this.song = song;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(song.path)));
            activity.startActivity(Intent.createChooser(share, "Share Sound File"));
        }
    }

    /** Shows title, artist, album, duration and path. */
    public static class DetailInfoClickListener implements View.OnClickListener {
        private final SearchActivity activity;
        private final BottomSheetDialog dialog;
        private final Song song;

        public DetailInfoClickListener(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            this.activity = activity;
            this.dialog = dialog;
            this.song = song;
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
    public static class DeleteClickListener implements View.OnClickListener {
        private final SearchActivity activity;
        private final BottomSheetDialog dialog;
        private final Song song;

        public DeleteClickListener(SearchActivity activity, BottomSheetDialog dialog, Song song) {
            this.activity = activity;
            this.dialog = dialog;
            this.song = song;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(activity)
                    .setTitle("Delete")
                    .setMessage("Delete " + song.title + "?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface confirm, int which) {
                            MergedSongAdapter.deleteSongFile(song.path, activity);
                            activity.songs.remove(song);
                            activity.adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }
}
