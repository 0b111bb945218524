/*
 * Lists the merged songs from SongLibrary and labels each one as ringtone, alarm or notification
 * by matching titles against the media store. onCreate applies a saved colour theme before
 * inflating the layout and sets a light or dark background. It then either loads songs straight
 * away or asks for storage and settings permissions first. loadSongs fetches the merged list, runs
 * three media store queries to collect flagged titles, tags the matching Song objects and hands
 * the list to a MergedSongAdapter. A denied permission shows a snackbar leading to the app's
 * settings screen, and returning from it with request code 200 calls loadSongs again.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter.MergedSongAdapter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.view.LoadingDialog;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;
import java.util.List;

public class MergedSongAcitvity extends AppCompatActivity implements SongLibrary.Listener {
    public RecyclerView recyclerView;
    public MergedSongAdapter songAdapter;
    public List<Song> songs;
    public TextView noDataText;
    Toolbar toolbar;
    RelativeLayout rootLayout;
    LoadingDialog loadingDialog;
    String theme, themeSelection;
    Drawable moreIcon;
    private SharedPreferences userPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Title lists filled by loadSongs; allTitles is appended in the order of songs, so the tagging
     * loops use index i to reach the same song in both.
     */
    ArrayList<String> ringtoneTitles = new ArrayList<>();
    ArrayList<String> alarmTitles = new ArrayList<>();
    ArrayList<String> notificationTitles= new ArrayList<>();
    ArrayList<String> allTitles= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The icon is loaded here and tinted further down to contrast with whichever background
        // the saved theme selection gives.
        moreIcon = getResources().getDrawable(R.drawable.ic_more);
        userPrefs = this.getSharedPreferences("userPref", Context.MODE_PRIVATE);
        prefsEditor= userPrefs.edit();

        // An empty string is the default when no theme is saved, which falls through to the final
        // else.
        theme = userPrefs.getString("theme","");

        // setTheme has to run before setContentView so the inflated views pick up the chosen
        // style; an unrecognised or missing name gets Theme_black_golden, the same as
        // "Black_Golden".
        if (theme.equals("Black_pink")) {
            this.setTheme(R.style.Theme_black_pink);
        } else if(theme.equals("Blue")){
            this.setTheme(R.style.Theme_blue);
        }
        else if(theme.equals("Orange")){
            this.setTheme(R.style.Theme_orange);
        }
        else if(theme.equals("Black_Red")){
            this.setTheme(R.style.Theme_Black_red);
        }
        else if(theme.equals("Black_Purple")) {
            this.setTheme(R.style.Theme_black_purple);
        }
        else if(theme.equals("Cyan")){
            this.setTheme(R.style.Theme_cyan);
        }
        else if(theme.equals("Black_Yellow")){
            this.setTheme(R.style.Theme_black_yellow);
        }
        else if(theme.equals("Sky")){
            this.setTheme(R.style.Theme_sky);
        }
        else if(theme.equals("Parrot")){
            this.setTheme(R.style.Theme_parrot);
        }
        else if(theme.equals("Black_Golden")){
            this.setTheme(R.style.Theme_black_golden);
        }
        else {
            this.setTheme(R.style.Theme_black_golden);
        }

        setContentView(R.layout.activity_merged_song_acitvity);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_merged_song);
        themeSelection =  userPrefs.getString("theme_selection","");
        // Only the value "light_theme" gives a white background with a black icon tint; anything
        // else, including no saved value, gives the dark background with a white tint.
        if(themeSelection.equals("light_theme")){
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            moreIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black_theme));
            moreIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
        }
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout there is no action bar title or up button.
        if (toolbar != null) {
            toolbar.setTitle("Merged Songs");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().show();
            }
        }
        // Below Android M permissions are granted at install, so songs load at once; from M on,
        // all three permissions must already be granted, otherwise they are requested with code
        // 103 and loading waits for the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadSongs();

        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_SETTINGS) ==
                PackageManager.PERMISSION_GRANTED) {
            loadSongs();

        } else {
            ActivityCompat.requestPermissions(MergedSongAcitvity.this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS},
                    103);
        }
    }

    private void loadSongs() {

        // SongLibrary is asked to load before its merged songs are read; the loading dialog is
        // shown and dismissed within this same call.
        SongLibrary.loadSongs(this);
        loadingDialog = LoadingDialog.show(MergedSongAcitvity.this, "");
        userPrefs = this.getSharedPreferences("userPref", Context.MODE_PRIVATE);
        songs = SongLibrary.getMergedSongs();
        // Selects every external audio entry whose IS_RINGTONE flag is non-zero, ordered by title;
        // a null cursor is skipped and an empty one is closed without reading.
        Cursor c = getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_RINGTONE + "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        if (c != null) {
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    String songName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    ringtoneTitles.add(songName);
                }
            }
            c.close();
        }

        // Same query shape with IS_ALARM, filling alarmTitles.
        c = getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_ALARM + "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        if (c != null) {
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    String songName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    alarmTitles.add(songName);
                }
            }
            c.close();
        }

        // Same query shape with IS_NOTIFICATION, filling notificationTitles.
        c = getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.AudioColumns.IS_NOTIFICATION + "!= 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        if (c != null) {
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    String songName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    notificationTitles.add(songName);
                }
            }
            c.close();
        }

        // Copies each song's title so the tagging loops below can compare titles by position.
        for (int i=0;i<songs.size();i++){
            allTitles.add(songs.get(i).title);
        }

        // Matching is by exact title, so every merged song whose title equals a ringtone title is
        // tagged, duplicate titles included.
        for (int i=0;i<allTitles.size();i++){

            for (int j=0;j<ringtoneTitles.size();j++){

                if (allTitles.get(i).equals(ringtoneTitles.get(j))){

                    songs.get(i).type="Ringtone";
                }
            }
        }

        // Tagging runs ringtone, then alarm, then notification, and each pass overwrites the last:
        // a title flagged as both ringtone and notification ends as "Notification", and one
        // flagged as ringtone and alarm ends as "Alram".
        for (int i=0;i<allTitles.size();i++){

            for (int j=0;j<alarmTitles.size();j++){

                if (allTitles.get(i).equals(alarmTitles.get(j))){

                    songs.get(i).type="Alram";
                }
            }
        }

        for (int i=0;i<allTitles.size();i++){

            for (int j=0;j<notificationTitles.size();j++){

                if (allTitles.get(i).equals(notificationTitles.get(j))){

                    songs.get(i).type="Notification";
                }
            }
        }

        // The adapter receives the same list that was just tagged, so its rows carry the types set
        // above.
        songAdapter = new MergedSongAdapter(this, songs);
        loadingDialog.dismiss();
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(songAdapter);
        noDataText= (TextView) findViewById(R.id.nodatatext);
        // The empty-state text is made visible when the list is empty; nothing in this class hides
        // it again.
        if (songs.size()==0) {
            noDataText.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 103: {

                // Only the first result, the write-external-storage grant, decides whether loading
                // proceeds; the other two results are not checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // A SecurityException during loading is printed and shown as the empty
                        // state with a message instead of crashing the activity.
                        loadSongs();
                    } catch (SecurityException e) {

                        System.out.println("SecurityException:\n" + e.toString());
                        if (loadingDialog != null) loadingDialog.dismiss();
                        findViewById(R.id.nodatatext).setVisibility(View.VISIBLE);
                        Toast.makeText(this, "Unable to load songs", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    System.out.println("permission denied");

                    // On denial an indefinite snackbar offers a Settings action that opens this
                    // app's details page with request code 200, which onActivityResult picks up.
                    Snackbar snackbar = Snackbar
                            .make(rootLayout, "Go to settings and enable permissions", Snackbar.LENGTH_INDEFINITE).setAction("Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 200);

                                }
                            });

                    // Style the snackbar background and message text
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(getResources().getColor(R.color.white));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getResources().getColor(R.color.edittext));
                    snackbar.setActionTextColor(getResources().getColor(R.color.black));
                    snackbar.show();

                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen reloads songs, whatever the result code, without
        // checking the permissions again.
        if (requestCode == 200) {

            loadSongs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adding the listener in onResume and removing it in onPause keeps this activity
        // registered with SongLibrary only while it is in the foreground.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes this activity and returns to the one below it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
