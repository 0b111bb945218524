/*
 * Shows a toolbar search screen that filters the songs loaded by SongLibrary and displays the
 * matches through a MergeSongAdapter. onCreate applies the saved colour theme, then either loads
 * songs at once or first asks for storage and settings permissions; in the second case, loading
 * waits for onRequestPermissionsResult. loadSongs binds the adapter to the activity's own songs
 * list, which filterSongs later clears and refills before notifying the adapter. Queries come from
 * the SearchView as text is typed or submitted, and from search or media-search intents handled in
 * loadSongs and onNewIntent. The last query is kept in a static field, so a new instance of the
 * screen can restore it into the search box.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.RelativeLayout;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter.MergeSongAdapter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Activity responsible for searching songs.</p>
 */
public class SearchMergeActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Static, so it outlives a single instance of the screen; it keeps the raw, untrimmed query
     * text and is reset to null only by back or up navigation.
     */
    private static String lastQuery = null;

    /**
     * Passed to the adapter by reference, so filterSongs changes what the list shows by editing
     * this list in place; it stays empty until a non-blank query matches.
     */
    private final List<Song> songs = new ArrayList<>();
    private MergeSongAdapter adapter;
    private Toolbar toolbar;
    public SearchView searchView;
    RecyclerView recyclerView;
    /**
     * Set in loadSongs from the launching intent's "Extra" string; it is null when that extra is
     * absent.
     */
    public String mode;
    RelativeLayout rootLayout;
    String theme,themeSelection;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        theme = prefs.getString("theme", "");
        // setTheme runs before setContentView so the inflated views pick up the chosen style; each
        // name is matched exactly and case-sensitively.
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

        rootLayout = findViewById(R.id.activity_search);
        themeSelection =     prefs.getString("theme_selection", "");
        // Any value other than "light_theme", including an unset preference, gives the black
        // background.
        if (themeSelection.equals("light_theme"))
        {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black_theme));
        }
        // Setup toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Song");

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().show();
            }
        }



        // Below Android 6.0, permissions are granted at install time, so songs load straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadSongs();
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission
                    (Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission
                    (Manifest.permission.WRITE_SETTINGS)
                    == PackageManager.PERMISSION_GRANTED) {

                loadSongs();

            } else {
                // Loading is deferred to onRequestPermissionsResult, which receives this request
                // code 101.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_SETTINGS
                }, 101);
            }
        }
    }

    private void loadSongs() {
        // Fills SongLibrary before any filtering, since filterSongs reads
        // SongLibrary.getAllSongs().
        SongLibrary.loadSongs(this);
        mode = getIntent().getStringExtra("Extra");
        recyclerView = (RecyclerView) findViewById(R.id.list);

        // Setup list
        adapter = new MergeSongAdapter(this, (ArrayList<Song>) songs);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Handle intent
        handleIntent(getIntent());

    }


    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 101:
                // Only the first result, for WRITE_EXTERNAL_STORAGE, is checked; an empty result
                // array from a cancelled request, or a denial, closes the screen.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                    return;
                }
                // A SecurityException while loading is printed, and the screen stays open,
                // possibly without an adapter bound.
                try {

                    loadSongs();
                } catch (SecurityException e) {
                    System.out.println("SecurityException:\n" + e.toString());
                    return;
                }
                return;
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
        EditText searchEditText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        ImageView search_hint = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_mag_icon);
        search_hint.setVisibility(View.GONE);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
        // Expands the search field at once instead of showing only the search icon.
        searchView.setIconified(false);

        // Hide the search hint icon
        try {
            Field fld;

            // Uses reflection on the support SearchView's private hint-icon field and shrinks the
            // drawable's bounds to 0 by 0 so it draws nothing; if the field is missing or
            // inaccessible, the exception is printed and the menu still builds.
            fld = SearchView.class.getDeclaredField("mSearchHintIcon");
            fld.setAccessible(true);
            Drawable img = (Drawable) fld.get(searchView);
            int h = 0;
            int w = 0;
            img.setBounds(0, 0, w, h);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A stored query is resubmitted, which runs filterSongs and brings back the earlier
        // results; otherwise focus goes to the empty search field.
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
                // Only on versions below Lollipop does a click also start the system search
                // request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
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

    /**
     * Filtering runs on every keystroke, so clearing the box empties the list immediately.
     */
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

    /**
     * <p>Handle intent.</p>
     *
     * @param intent the intent to handle
     */
    private void handleIntent(Intent intent) {
        // Perform search
        if (intent != null && (Intent.ACTION_SEARCH.equals(intent.getAction()) ||
                android.provider.MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(intent.getAction()))) {
            filterSongs(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    /**
     * <p>Find songs matching query.</p>
     *
     * @param query the query
     */
    private void filterSongs(CharSequence query) {
        // Remove leading and trailing whitespace
        String normalizedQuery = query.toString().trim().toLowerCase();
        // lastQuery keeps the text as typed, so " Ab " is restored with its spaces while matching
        // uses "ab".
        lastQuery = query.toString();
        // Find songs matching query
        songs.clear();
        // A blank or whitespace-only query leaves the list empty instead of listing every song.
        if (!normalizedQuery.isEmpty()) {
            for (Song song : SongLibrary.getAllSongs()) {
                // Case-insensitive substring match on title, album or artist; for the query
                // "Rock", a song whose album is "Soft Rock Hits" matches. Each song is added at
                // most once.
                if (song.title.toLowerCase().contains(normalizedQuery) ||
                        song.album.toLowerCase().contains(normalizedQuery) ||
                        song.artist.toLowerCase().contains(normalizedQuery)) {
                    songs.add(song);
                }
            }
        }
        // Notify adapter

        if (adapter != null) {
            // The adapter is null until loadSongs runs, for example when a stored query is
            // resubmitted while permissions are still pending.
            adapter.notifyDataSetChanged();
        }
    }

    SharedPreferences.Editor prefsEditor;
}
