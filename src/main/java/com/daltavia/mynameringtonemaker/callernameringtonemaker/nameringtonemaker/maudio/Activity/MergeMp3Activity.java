/*
 * Lets the user pick two or more songs, turns each into a temporary file and joins those files
 * into one MP3 that is added to the media store. onCreate applies the stored theme and builds two
 * dialogs: a save dialog that collects a track name and a type from a spinner, and a progress
 * dialog that cannot be cancelled. Each picked song comes back through onActivityResult, which
 * adds a row view and appends the song to songList. Pressing save starts a chain. startProcessing
 * runs PrepareSongTask for songList[songIndex], and that task's onPostExecute moves songIndex on
 * and either prepares the next song or, once all are prepared, runs MergeSongsTask. MergeSongsTask
 * writes the output, inserts a MediaStore row and resets the shared songIndex, songList, mergeList
 * and totalDuration.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Preferenc;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.AudioArtLoader;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.AudioConverter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.ErrorWatcher;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.HashUtils;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.MergeEntry;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.Mp3Writer;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.WmaConverter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.view.CircularSeekBar;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_SETTINGS;

/**
 * The activity is its own click listener for the add, merge, clear, save and cancel controls. It
 * is registered with SongLibrary only between onResume and onPause.
 */
public class MergeMp3Activity extends AppCompatActivity implements View.OnClickListener ,SongLibrary.Listener {

    private Toolbar toolbar;
    String appName;
    private TextView addAudioButton;
    private TextView mergeAudioButton;
    private TextView clearButton;

    /**
     * PrepareSongTask fills this list one entry per song, in songList order, usually with the path
     * rewritten to a temp copy. MergeSongsTask reads it, and it is cleared after every merge
     * attempt, whether the merge succeeds or fails.
     */
    private List<MergeEntry> mergeList = new ArrayList<>();

    /**
     * Set from the save dialog after trimming and used as the output file name. PrepareSongTask
     * starts the merge only when this is non-null.
     */
    private String trackName;
    /**
     * Both are rebuilt in startProcessing for each song, so entryList only ever holds the entry of
     * the song being prepared.
     */
    MergeEntry currentEntry;
    ArrayList<MergeEntry> entryList;
    /**
     * Preferences named "userPref". The "theme" key chooses the style and the "theme_selection"
     * key chooses light or dark colours. An absent key reads as an empty string, which falls
     * through to the default branches.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String theme, themeSelection;
    private Dialog saveDialog, progressDialog;
    private EditText fileNameEdit;

    private Button saveButton, cancelButton;

    private TextView errorText;
    ArrayList<Song> songList;
    Spinner typeSpinner;
    RelativeLayout rootLayout;

    /**
     * Counts presses of the add button since the list was last empty. It decides whether a random
     * value from choices is passed to the search screen.
     */
    int addCount = 0;
    /**
     * Index into songList of the song now being prepared. PrepareSongTask.onPostExecute advances
     * it, and MergeSongsTask.onPostExecute resets it to 0.
     */
    int songIndex = 0;
    CircularSeekBar circularProgress;
    /**
     * pickRandomChoice draws uniformly from these four values, so each one has a 1 in 4 chance.
     */
    private int[] choices = {3, 4, 5, 6};
    private Random random = new Random();
    int randomIndex;
    /**
     * Value sent to SearchActivity as the "Random" extra. It is 0 unless the press count selects a
     * draw from choices.
     */
    int randomSeed;
    /**
     * A bufferSize-byte array allocated once in onCreate.
     */
    public byte[] buffer;
    public static int bufferSize = 1024;
    ProgressBar progressBar;
    LinearLayout contentLayout;
    Song selectedSong;
    Drawable closeIcon;
    TextView percentageText, loadingText;
    /**
     * Set by the spinner listener to one of four strings. MergeSongsTask.onPostExecute compares it
     * with those same literals to pick the media flag.
     */
    String ringtoneType;

    /**
     * Sum of entry durations built up by mergeFiles and written as the media row's DURATION. It is
     * reset to 0 after each merge so the next merge does not add to an old total.
     */
    long totalDuration;
    /**
     * Assigned only after Mp3Writer has written the final file without throwing. It is then stored
     * in the media row and passed to the preview screen.
     */
    String mergedPath;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon is tinted black for the light theme and white otherwise, which includes the
        // case where no selection was ever stored.
        closeIcon = getResources().getDrawable(R.drawable.ic_close);
        prefs = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        theme = prefs.getString("theme", "");
        themeSelection = prefs.getString("theme_selection", "");
        if (themeSelection.equals("light_theme")) {
            closeIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN));
        } else {
            closeIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
        }
        // setTheme must run before setContentView so the layout is inflated with the chosen style.
        // An empty or unknown theme value falls back to the black-golden theme.
        if (theme.equals("Black_pink"))
            setTheme(R.style.Theme_black_pink);
        else if (theme.equals("Blue"))
            setTheme(R.style.Theme_blue);
        else if (theme.equals("Orange"))
            setTheme(R.style.Theme_orange);
        else if (theme.equals("Black_Red"))
            setTheme(R.style.Theme_Black_red);
        else if (theme.equals("Black_Purple"))
            setTheme(R.style.Theme_black_purple);
        else if (theme.equals("Cyan"))
            setTheme(R.style.Theme_cyan);
        else if (theme.equals("Black_Yellow"))
            setTheme(R.style.Theme_black_yellow);
        else if (theme.equals("Sky"))
            setTheme(R.style.Theme_sky);
        else if (theme.equals("Parrot"))
            setTheme(R.style.Theme_parrot);
        else
            setTheme(R.style.Theme_black_golden);

        setContentView(R.layout.activity_merge_mp3);

        // Draws one value from choices at start-up.
        randomIndex = pickRandomChoice();
        rootLayout = (RelativeLayout) findViewById(R.id.activity_merge_mp3);

        if (themeSelection.equals("light_theme")) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black_theme));
        }
        appName = getResources().getString(R.string.app_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Merge Mp3");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().show();
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            }
        }
        // Asks SongLibrary to load songs as soon as the screen is created. The library is loaded
        // again after temp files are deleted and the media scan runs.
        SongLibrary.loadSongs(this);
        buffer = new byte[bufferSize];
        contentLayout = (LinearLayout) findViewById(R.id.Mp3ContentLayout);
        addAudioButton = (TextView) findViewById(R.id.AddAudiolayout);
        mergeAudioButton = (TextView) findViewById(R.id.MergeAudioLayout);
        clearButton = (TextView) findViewById(R.id.clearlayout);
        songList = new ArrayList<Song>();

        // The progress dialog cannot be closed with back or by touching outside it, so it stays up
        // while the tasks run. Only MergeSongsTask.onPostExecute dismisses it.
        progressDialog = new Dialog(MergeMp3Activity.this, R.style.PlayerDialog);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        loadingText = (TextView) progressDialog.findViewById(R.id.loadingtext);
        circularProgress = (CircularSeekBar) progressDialog.findViewById(R.id.donut_progress);
        circularProgress.setMax(100);
        AdView mAdView = (AdView) progressDialog.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        percentageText = (TextView) progressDialog.findViewById(R.id.percentage);
        progressDialog.setCancelable(false);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.avi);
        progressDialog.setCanceledOnTouchOutside(false);

        // The save dialog collects the track name and the media type. Its save and cancel buttons
        // are routed to this activity's onClick.
        saveDialog = new Dialog(MergeMp3Activity.this, R.style.PlayerDialog);
        saveDialog.setContentView(R.layout.file_savedialog);
        fileNameEdit = (EditText) saveDialog.findViewById(R.id.filename);
        typeSpinner = (Spinner) saveDialog.findViewById(R.id.ringtone_type);
        errorText = (TextView) saveDialog.findViewById(R.id.mp3CutnameError);
        saveButton = (Button) saveDialog.findViewById(R.id.save);
        cancelButton = (Button) saveDialog.findViewById(R.id.cancel);

        fileNameEdit.addTextChangedListener(new ErrorWatcher(errorText));
        // The order of these four entries matters. Positions 0 to 3 are mapped by the spinner
        // listener below to Music, alarm, notification and ringtone.
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add(getResources().getString(R.string.type_music));
        typeList.add(getResources().getString(R.string.type_alarm));
        typeList.add(getResources().getString(R.string.type_notification));
        typeList.add(getResources().getString(R.string.type_ringtone));

        // Both overrides just return the superclass view, so rows show the plain text of each
        // entry.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(MergeMp3Activity.this, R.layout.spinner_default_view, typeList) {
            @Override
            public final View getView(int position, final View primaryView, ViewGroup viewGroup) {
                View layout = super.getView(position, primaryView, viewGroup);
                return layout;
            }

            @Override
            public final View getDropDownView(int position, final View primaryView, ViewGroup viewGroup) {
                View layout = super.getDropDownView(position, primaryView, viewGroup);
                return layout;
            }
        };
        typeAdapter.setDropDownViewResource(R.layout.spinner_layout);
        typeSpinner.setAdapter(typeAdapter);
        // Maps the selected position to the type string that MergeSongsTask.onPostExecute compares
        // exactly, including the spelling "Alram". A position outside 0 to 3 leaves ringtoneType
        // unchanged.
        typeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int itemIndex,
                                                     final long l) {
                        if (typeSpinner.getSelectedItemPosition() == 0) {
                            ringtoneType = "Music";
                        }
                        if (typeSpinner.getSelectedItemPosition() == 1) {
                            ringtoneType = "Alram";
                        }
                        if (typeSpinner.getSelectedItemPosition() == 2) {
                            ringtoneType = "Notification";
                        }
                        if (typeSpinner.getSelectedItemPosition() == 3) {
                            ringtoneType = "Ringtone";
                        }
                    }

                    @Override
                    public final void onNothingSelected(final AdapterView<?> adapterView) {
                    }
                });

        addAudioButton.setOnClickListener(this);
        mergeAudioButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        AppState.register(this);
    }

    /**
     * nextInt(4) returns 0 to 3, so the result is always 3, 4, 5 or 6.
     */
    private int pickRandomChoice() {
        return choices[random.nextInt(choices.length)];
    }

    /**
     * Request code 111 is used by both the add button and openSearch, so songs from either picker
     * take the same path. Code 200 returns from the app settings screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 111) && (resultCode == RESULT_OK) && (data != null)) {
            try {
                // Any exception while building the row is caught and ignored. Because addView and
                // songList.add run last, a failure before them leaves no row and no song. For
                // example, a path with no dot makes substring(-1, …) throw.
                selectedSong = data.getParcelableExtra("Song");
                final Song song = selectedSong;
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
                final View InflatedView = inflater.inflate(R.layout.merge_song_item_layout, null);
                TextView songName = (TextView) InflatedView.findViewById(R.id.mergesongName);
                TextView songAlbum = (TextView) InflatedView.findViewById(R.id.mergesongalbumname);
                TextView songDuration = (TextView) InflatedView.findViewById(R.id.mergesongduration);
                TextView songFormat = (TextView) InflatedView.findViewById(R.id.mergeSongType);
                ImageView imageView = (ImageView) InflatedView.findViewById(R.id.mergesongImage);
                ImageView crossimageView = (ImageView) InflatedView.findViewById(R.id.crossimage);
                if (themeSelection.equals("light_theme")) {
                    songName.setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    songName.setTextColor(getResources().getColor(R.color.white));
                }
                // When no art is found, the image from the row layout stays as it is.
                Bitmap bitmap = AudioArtLoader.loadArt(song);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                songName.setText(song.title);
                songAlbum.setText(song.album);
                // Takes the extension including its dot, so "/music/a/b.mp3" shows ".mp3".
                String format = song.path.substring(song.path.lastIndexOf("."), song.path.length());
                songFormat.setText(format);
                Long dur = song.duration;
                // Worked example for 3725000 ms: 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1
                // hour, which shows "01:02:05". 185000 ms has 0 hours and shows "03:05". Hours
                // wrap at 24, so 25 hours would show as 01.
                int seconds = (int) (dur / 1000) % 60;
                int minutes = (int) ((dur / (1000 * 60)) % 60);
                int hours = (int) ((dur / (1000 * 60 * 60)) % 24);
                String duration_selected;
                if (hours == 0) {
                    duration_selected = String.format("%02d:%02d", minutes, seconds);
                } else if (hours == 0) {
                    duration_selected = "";
                } else {
                    duration_selected = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                }
                songDuration.setText(duration_selected);
                // The row and the song list stay in step: a row is added only together with its
                // song.
                contentLayout.addView(InflatedView);
                songList.add(song);
                // The remove button drops this row and removes the captured song object from
                // songList, so it is no longer merged.
                crossimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        contentLayout.removeView(InflatedView);
                        contentLayout.removeView(view);
                        songList.remove(song);
                    }
                });
            } catch (Exception e) {
            }
        }
        // On return from app settings, search opens whether or not the permissions were granted
        // there. It then relies on the picker's own behaviour.
        if (requestCode == 200) {
            openSearch();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the song's fields into a new MergeEntry, makes sure the MergedSong and temp folders
     * exist, and then runs PrepareSongTask for it. This runs once per song because each task's
     * onPostExecute calls it for the next index.
     */
    private void startProcessing(Song song) {
        System.out.println("========song=======" + song.title);
        loadingText.setText(song.title);
        // Shows the per-song progress that PrepareSongTask.onPostExecute hides again when the song
        // is done.
        circularProgress.setVisibility(View.VISIBLE);
        percentageText.setVisibility(View.VISIBLE);
        entryList = new ArrayList<>();
        currentEntry = new MergeEntry();
        currentEntry.id = song.id;
        currentEntry.duration = song.duration;
        currentEntry.albumId = song.albumId;
        currentEntry.mimeType = getMimeType(song);
        currentEntry.title = song.title;
        currentEntry.path = song.path;
        entryList.add(currentEntry);

        String appName = getResources().getString(R.string.app_name);
        // Creating the temp folder with mkdirs also creates MergedSong. The second check is then
        // normally a no-op. The return values of mkdirs are not checked.
        File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + appName + "/MyCreation/MergedSong/temp");
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + appName + "/MyCreation/MergedSong");
        if (!file.exists()) {
            file.mkdirs();
        }
        new PrepareSongTask(currentEntry).execute();
    }

    /**
     * Queries MediaStore for the MIME type of the row with this song's id. If several rows match,
     * the last one wins. If none match, it returns "", which sends PrepareSongTask down its
     * converter branch because "" does not contain "x-ms-wma".
     */
    private String getMimeType(Song song) {
        String selection = MediaStore.Audio.Media._ID + " == '" + song.id + "'";
        Cursor c = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.AudioColumns.MIME_TYPE
                },
                selection, null, null);
        String mimeType = "";
        while (c.moveToNext()) {
            mimeType = c.getString(0);
        }
        c.close();
        return mimeType;
    }

    /**
     * Empties the temp folder and forgets the picked songs before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        deleteTempFiles();
        songList.clear();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only while in the foreground keeps SongLibrary from calling back into a paused
        // activity.
        SongLibrary.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SongLibrary.removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.AddAudiolayout:
                // An empty list, whether from the first visit or after clear, restarts the count
                // so it reflects only the current selection.
                if (songList.size() == 0) {
                    addCount = 0;
                }
                // Trace: presses one and two (addCount 0 and 1) send 0, presses three to five
                // (addCount 2 to 4) each send a fresh draw from choices, and later presses send 0
                // again. The count grows even if the user leaves the search screen without
                // picking.
                if (addCount == 2) {
                    randomSeed = pickRandomChoice();
                } else if (addCount == 3) {
                    randomSeed = pickRandomChoice();
                } else if (addCount == 4) {
                    randomSeed = pickRandomChoice();
                } else {
                    randomSeed = 0;
                }
                Intent intent = new Intent(MergeMp3Activity.this, SearchActivity.class);
                intent.putExtra("Random", randomSeed);
                intent.putExtra("Extra", "Tageditor");
                // The picked song comes back in onActivityResult under request code 111.
                startActivityForResult(intent, 111);
                addCount++;
                break;
            case R.id.MergeAudioLayout:
                // A merge needs at least two songs in the list.
                if (songList.size() >= 2) {
                    saveDialog.show();
                } else {
                    Toast.makeText(MergeMp3Activity.this, "Minimum 2 Song required", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.clearlayout:
                // addCount is not reset here. The next add press sees the empty list and resets it
                // then.
                songList.clear();
                contentLayout.removeAllViews();
                break;

            // The name must be non-empty after trimming and may contain only letters, digits,
            // underscore, space and hyphen. For example, "my song-1" is accepted and "a.b" is
            // rejected. The regex alone would accept an empty name, which is why the length check
            // comes first.
            case R.id.save:
                trackName = fileNameEdit.getText().toString().trim();
                if (trackName.length() == 0) {
                    errorText.setText("* please enter track name.");
                    fileNameEdit.requestFocus();
                } else {
                    if (trackName.matches("^[a-zA-Z0-9_ -]*$")) {
                        saveDialog.dismiss();
                        AppState.isMerging = true;
                        progressDialog.show();
                        // Starts the chain at songIndex, which is 0 after any finished merge. From
                        // here on, every song is prepared by its own PrepareSongTask in turn.
                        startProcessing(songList.get(songIndex));
                    } else {
                        errorText.setText(" * Special character not allowed.");
                        fileNameEdit.requestFocus();
                    }
                }
                break;
            case R.id.cancel:
                saveDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes each direct entry of Preferenc.tempFolderPath. listFiles returns null when the
     * folder is missing, so nothing happens then. File.delete fails without throwing on a
     * non-empty subfolder. The media rescan runs only if there was something to delete.
     */
    final void deleteTempFiles() {
        System.out.println("delete file...");
        String path = Preferenc.tempFolderPath;
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            if (files.length != 0) {
                for (File file : files)
                    file.delete();
                scanMedia();
            }
        }
    }

    /**
     * From API 14 on, asks the scanner to scan the storage root and reloads SongLibrary in the
     * completion callback. Older systems get an ACTION_MEDIA_MOUNTED broadcast and an immediate
     * reload.
     */
    public final void scanMedia() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MediaScannerConnection.scanFile(this,
                    new String[]{Environment.getExternalStorageDirectory()
                            .toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public final void onScanCompleted(String path, Uri uri) {
                            SongLibrary.loadSongs(MergeMp3Activity.this);
                        }
                    });
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
            SongLibrary.loadSongs(this);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_merger, menu);
        return true;
    }

    /**
     * Below Android M, permissions are granted at install, so search opens at once. On M and
     * later, all three permissions must already be granted, otherwise request 101 is sent and
     * onRequestPermissionsResult takes over.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.search) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                openSearch();
            } else {
                if ((checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (checkSelfPermission(WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED)) {
                    openSearch();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, WRITE_SETTINGS}, 101);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same request code 111 as the add button, so a song picked here is handled by the
     * same branch of onActivityResult.
     */
    private void openSearch() {
        Intent search = new Intent(getApplicationContext(), SearchMergeActivity.class);
        search.putExtra("Extra", "Tageditor");
        startActivityForResult(search, 111);
    }

    /**
     * Only grantResults[0] is checked, which belongs to WRITE_EXTERNAL_STORAGE because it comes
     * first in the requested array. On denial, an indefinite snackbar offers the app settings
     * screen under request 200, and onActivityResult opens search on return.
     */
    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        openSearch();
                    } catch (SecurityException e) {
                        System.out.println("SecurityException:\n" + e.toString());
                    }
                } else {
                    System.out.println("permission denied");
                    Snackbar snackbar = Snackbar.make(contentLayout, "Go to settings and enable permissions", Snackbar.LENGTH_INDEFINITE);
                    View view = snackbar.getView();
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                    TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.edittext));
                    snackbar.setAction("Settings", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(i, 200);
                        }
                    });
                    snackbar.setActionTextColor(getResources().getColor(R.color.black));
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Makes a temp file for one song, named by HashUtils.hash of its source path. It points the
     * entry at that file where it can and appends the entry to mergeList. Each task is started
     * from the previous task's onPostExecute, so only one runs at a time and mergeList follows
     * songList order.
     */
    public final class PrepareSongTask extends AsyncTask<Object, Double, Boolean> {
        MergeEntry entry;

        PrepareSongTask(MergeEntry entry) {
            this.entry = entry;
        }

        private Boolean prepareSong() {
            FileOutputStream outputStream = null;
            String appName = getResources().getString(R.string.app_name);
            String path = Environment.getExternalStorageDirectory() + File.separator + appName + "/MyCreation/MergedSong/temp/" + HashUtils.hash(entry.path);
            File outputFile = new File(path);

            // A temp file already present for the same source path is reused, and the task reports
            // 100% without copying.
            if (outputFile.exists()) {
                publishProgress(1.0);
                entry.path = path;
                mergeList.add(entry);
            } else {
                // Entries whose MIME type contains "x-ms-wma" are copied raw in 1024-byte chunks
                // after the first 44 bytes. Progress is bytes done divided by file length. For a
                // 2092-byte file the totals are 1068 and then 2092, which reports about 0.51 and
                // then 1.0.
                if (entry.mimeType.contains("x-ms-wma")) {
                    FileInputStream fis = null;
                    try {
                        File file = new File(entry.path);
                        long totalSize = file.length();
                        fis = new FileInputStream(file);
                        try {
                            outputStream = new FileOutputStream(outputFile);
                            long total = 0;
                            fis.read(new byte[44]); // skip the first 44 bytes
                            total += 44;
                            byte[] buf = new byte[1024];
                            int count;
                            while ((count = fis.read(buf)) != -1) {
                                outputStream.write(buf, 0, count);
                                total += count;
                                publishProgress((double) total / (double) totalSize);
                                System.out.println("===while===" + ((double) total / (double) totalSize));
                            }
                            publishProgress(1.0);
                            entry.path = path;
                            mergeList.add(entry);
                            // Returning inside the try still runs the finally block, so both
                            // streams are closed before the entry is used.
                            return true;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached after a copy error. The entry is still added, but with its
                        // original path, because entry.path was not yet rewritten.
                        mergeList.add(entry);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mergeList.add(entry);
                    }
                } else {
                    // Every other MIME type is handed to WmaConverter, which writes to the temp
                    // path and reports its progress through the listener. entry.path is switched
                    // to the temp path before convert runs, so the entry points there even if
                    // conversion throws.
                    final AudioConverter converter = new WmaConverter(entry.path);
                    try {
                        entry.path = path;
                        converter.progressListener = new AudioConverter.ProgressListener() {

                            @Override
                            public final void onProgress(double progress) throws IOException {
                                publishProgress(progress);
                            }
                        };
                        converter.convert(path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mergeList.add(entry);
                }
            }
            // Every branch returns true, so onPostExecute always moves on to the next song.
            return true;
        }

        @Override
        protected final Boolean doInBackground(Object[] params) {
            return prepareSong();
        }

        /**
         * Hides the per-song progress, advances songIndex, and either prepares the next song or,
         * once every song is done, starts the merge. For example, with three songs, the third task
         * raises songIndex to 3, which equals the size, so MergeSongsTask starts.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            circularProgress.setVisibility(View.GONE);
            percentageText.setVisibility(View.GONE);
            songIndex = (songIndex + 1);
            if (songIndex < songList.size()) {
                startProcessing(songList.get(songIndex));
            }

            if (songIndex == songList.size()) {
                if (trackName != null) {
                    // The spinner-style progressBar takes over from the circular percentage for
                    // the merge step.
                    loadingText.setText("Please Wait, While We Are Merging Songs.");
                    progressBar.setVisibility(View.VISIBLE);
                    new MergeSongsTask(trackName).execute();
                }
            }
        }

        /**
         * Converts the 0 to 1 fraction to a whole percent by truncation, so 0.507 shows 50%.
         */
        @Override
        protected final void onProgressUpdate(Double... values) {
            Double[] progress = values;
            super.onProgressUpdate(progress);
            int val = (int) (progress[0] * 100);
            circularProgress.setProgress(val);
            int val1 = (int) (progress[0] * 100);
            percentageText.setText(val1 + "%");
        }
    }

    /**
     * Joins the prepared temp files into one merge file and writes it through Mp3Writer as
     * MergedSong/<name>.mp3 in the background. On the main thread it then registers the result and
     * resets the screen.
     */
    final class MergeSongsTask extends AsyncTask<Object, Double, Boolean> {
        String songName;
        private ArrayList<Long> durations = new ArrayList<Long>();

        public MergeSongsTask(String songName) {
            this.songName = songName;
        }

        @Override
        protected final Boolean doInBackground(Object[] params) {
            return mergeFiles();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // After a failure the prepared state is reset, but songList and its rows are kept so
            // the user can try again.
            if (!result) {
                Toast.makeText(MergeMp3Activity.this, "Merge failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                songIndex = 0;
                mergeList.clear();
                totalDuration = 0;
                return;
            }
            ContentValues values = new ContentValues();
            long current = System.currentTimeMillis();
            String mime = "audio/mpeg";
            values.put(MediaStore.Audio.Media.TITLE, songName);
            // DATE_ADDED is stored in seconds, so the millisecond clock is divided by 1000.
            values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
            values.put(MediaStore.Audio.Media.MIME_TYPE, mime);
            values.put(MediaStore.Audio.Media.DATA, mergedPath);

            // At most one IS_* flag is set, the one whose literal equals ringtoneType.
            if (ringtoneType.equals("Music")) {
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            }
            if (ringtoneType.equals("Alram")) {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
            }
            if (ringtoneType.equals("Notification")) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            }
            if (ringtoneType.equals("Ringtone")) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            }
            values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.DURATION, totalDuration);
            // insert returns the new row's URI, which is broadcast so the scanner picks up the
            // file.
            Uri uri_location = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri_location));
            // Temp files are deleted only after the final file exists at mergedPath. The preview
            // screen receives that path as "newsonguri".
            deleteTempFiles();
            scanMedia();
            Intent intent = new Intent(MergeMp3Activity.this, SongPreviewActivity.class);
            intent.putExtra("newsonguri", mergedPath);
            startActivity(intent);
            progressBar.setVisibility(View.GONE);
            progressDialog.dismiss();
            // Clears every piece of shared state so the next merge starts from an empty list,
            // index 0 and a zero duration.
            fileNameEdit.setText("");
            totalDuration = 0;
            songIndex=0;
            songList.clear();
            mergeList.clear();
            contentLayout.removeAllViews();
            super.onPostExecute(result);
        }

        @Override
        protected final void onProgressUpdate(Double... values) {
            super.onProgressUpdate(values);
        }

        /**
         * With one entry, that file is passed straight to Mp3Writer. Otherwise the temp file name
         * is the hash of the entry ids joined without separators (ids 12 and 345 give "12345"), so
         * the same songs in the same order map to the same temp name. Returns true only when
         * Mp3Writer finishes without an IOException.
         */
        private Boolean mergeFiles() {
            boolean validOutput = false;
            boolean eof = false;
            String tempmergePath = null;
            int i = mergeList.size();
            if (i == 1) {
                tempmergePath = mergeList.iterator().next().path;
                eof = true;
            }
            if (!eof) {
                FileOutputStream output = null;
                File[] files = new File[i];
                StringBuilder filestringBuilder = new StringBuilder();
                for (int j = 0; j < mergeList.size(); j++) {
                    MergeEntry me = mergeList.get(j);
                    files[j] = new File(me.path);
                    filestringBuilder.append(me.id);
                    // Adds each entry's duration to the shared total that onPostExecute writes
                    // into the media row.
                    totalDuration = totalDuration + me.duration;
                    durations.add(me.duration);
                }
                tempmergePath = Environment.getExternalStorageDirectory() + File.separator + appName + "/MyCreation/MergedSong" +
                        "/temp/" + HashUtils.hash(filestringBuilder.toString());

                try {
                    // If the output cannot be opened, output stays null and nothing is copied. The
                    // Mp3Writer step below still runs on tempmergePath.
                    output = new FileOutputStream(tempmergePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (output != null) {
                    FileInputStream input = null;
                    try {
                        input = new FileInputStream(tempmergePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // nothing can be copied without the input stream, so release the output
                        try {
                            output.flush();
                            output.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    if (input != null) {
                        try {
                            // Bytes are copied only from fis, so the temp file is the back-to-back
                            // concatenation of every existing file in mergeList order. For
                            // example, parts of 3 MB and 2 MB give 5 MB. Missing files are
                            // skipped.
                            for (File file : files) {
                                FileInputStream fis = null;
                                SequenceInputStream sis = null;
                                System.out.println();
                                if (file.exists()) {
                                    fis = new FileInputStream(file);
                                    sis = new SequenceInputStream(input, fis);
                                    byte[] buffer = new byte[1024];
                                    int len;
                                    while ((len = fis.read(buffer)) != -1) {
                                        output.write(buffer, 0, len);
                                    }
                                    fis.close();
                                    sis.close();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                input.close();
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            try {
                // The final name comes from the validated track name, so a later merge with the
                // same name writes to the same path.
                String finalOutpath = Environment.getExternalStorageDirectory() + File.separator + appName + "/MyCreation/MergedSong/" + songName + ".mp3";
                Mp3Writer.open(tempmergePath).write(finalOutpath);
                mergedPath = finalOutpath;
                validOutput = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return validOutput;
        }

    }
}
