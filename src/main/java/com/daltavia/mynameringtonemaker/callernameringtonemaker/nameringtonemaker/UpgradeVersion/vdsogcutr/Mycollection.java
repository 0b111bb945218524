/*
 * Shows the songs SongLibrary reports as trimmed and plays a tapped one in VideoPlayActivity.
 * showSongs reloads the library, refills songs and builds a title list in the same order, so a
 * tapped position maps straight to its Song. The file path goes to the player as
 * Intent.EXTRA_TEXT, which is the extra VideoPlayActivity reads.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.VideoPlayActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the songs the cutter saved (SongLibrary's trimmed songs) and plays the tapped one in
 * VideoPlayActivity.
 */
public class Mycollection extends Activity {
    /**
     * Same order as the adapter's titles; onItemClick indexes into it by position.
     */
    private final List<Song> songs = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        listView = (ListView) findViewById(R.id.collection_list);
        // The collection_empty view is shown in place of the list whenever the adapter has no
        // rows.
        listView.setEmptyView(findViewById(R.id.collection_empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Mycollection.this, VideoPlayActivity.class);
                // The player receives only the path, not the Song object.
                intent.putExtra(Intent.EXTRA_TEXT, songs.get(position).path);
                startActivity(intent);
            }
        });
        showSongs();
    }

    private void showSongs() {
        // Reloaded on each creation of the screen, so files saved since the last visit are
        // included.
        SongLibrary.loadSongs(this);
        songs.clear();
        songs.addAll(SongLibrary.getTrimmedSongs());
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }
}
