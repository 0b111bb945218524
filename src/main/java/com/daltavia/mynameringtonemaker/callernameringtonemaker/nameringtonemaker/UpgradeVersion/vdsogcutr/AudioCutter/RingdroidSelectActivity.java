/*
 * Lets the user cut part of an MP3 from the device's song list and save it as a new file.
 * showSongs loads SongLibrary and fills two lists in the same order: songs, and the titles shown
 * in the ListView. Because of that, a tapped position indexes straight into songs and sets
 * selectedSong. The Cut button runs cut, which checks the selection, the name and both times,
 * walks the song's Mp3Frames to find the frame range, writes that range out and then adds a
 * MediaStore row for the new file. A failed read or write shows a toast and skips the MediaStore
 * step.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.AudioCutter;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.Mp3Frames;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The audio cutter: the user picks a song, gives start and end in seconds and a name, and the
 * MPEG frames that start in that span are saved as MyCreation/TrimmedSong/&lt;name&gt;.mp3 and
 * registered in MediaStore.
 */
public class RingdroidSelectActivity extends Activity {
    /**
     * Kept in the same order as the adapter's titles, so a list position is also an index here.
     */
    private final List<Song> songs = new ArrayList<>();
    private ListView songList;
    private EditText startEdit, endEdit, nameEdit;
    /** The tapped song; null until one is picked. */
    private Song selectedSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringdroid_select);
        songList = (ListView) findViewById(R.id.cutter_song_list);
        startEdit = (EditText) findViewById(R.id.cutter_start);
        endEdit = (EditText) findViewById(R.id.cutter_end);
        nameEdit = (EditText) findViewById(R.id.cutter_name);
        songList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSong = songs.get(position);
                songList.setItemChecked(position, true);
            }
        });
        findViewById(R.id.cutter_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cut();
            }
        });
        showSongs();
    }

    private void showSongs() {
        SongLibrary.loadSongs(this);
        songs.clear();
        songs.addAll(SongLibrary.getAllSongs());
        // Cleared because the rebuilt list may put a different song at the old position.
        selectedSong = null;
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
    }

    private void cut() {
        if (selectedSong == null) {
            Toast.makeText(this, "Select a song", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimmed, so a name of only spaces counts as empty; the name becomes both the file name
        // and the MediaStore title.
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        double start, end;
        try {
            // A blank or non-numeric field throws here and is reported with the same message as a
            // bad range.
            start = Double.parseDouble(startEdit.getText().toString().trim());
            end = Double.parseDouble(endEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "End must be after start", Toast.LENGTH_SHORT).show();
            return;
        }
        // Written as a negated comparison so that NaN, which Double.parseDouble accepts, is
        // rejected along with end <= start (for example 5 to 5).
        if (!(end > start)) {
            Toast.makeText(this, "End must be after start", Toast.LENGTH_SHORT).show();
            return;
        }

        String appName = getResources().getString(R.string.app_name);
        File folder = new File(Environment.getExternalStorageDirectory(), appName + "/MyCreation/TrimmedSong");
        // mkdirs also creates missing parent folders; an existing folder is left as it is.
        folder.mkdirs();
        File outFile = new File(folder, name + ".mp3");
        double spanSeconds = 0;
        try {
            Mp3Frames frames = Mp3Frames.read(selectedSong.path);
            // Frames [from, to) are those whose start time lies in [start, end).
            int from = 0;
            // to == 0 also means "nothing found yet": after the first hit, to is at least 1, so
            // from is set only once. Example with 0.5 s frames, start 1.0 and end 2.0: the frames
            // start at 0, 0.5, 1.0, 1.5 and 2.0, so frames 2 and 3 qualify, giving from 2, to 4
            // and spanSeconds 1.0. If no frame starts inside the span, both stay 0.
            int to = 0;
            double time = 0;
            for (int i = 0; i < frames.frames.size(); i++) {
                if (time >= start && time < end) {
                    if (to == 0) {
                        from = i;
                    }
                    to = i + 1;
                    spanSeconds += frames.frames.get(i).seconds;
                }
                // time is advanced after the test, so during the test it holds the start time of
                // frame i.
                time += frames.frames.get(i).seconds;
            }
            // Writes the frames in [from, to) to the output path; spanSeconds is used only
            // afterwards, for the stored duration.
            frames.write(outFile.getPath(), from, to, null);
        } catch (IOException e) {
            Toast.makeText(this, "Could not cut: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, outFile.getPath());
        values.put(MediaStore.Audio.Media.TITLE, name);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, appName);
        // Stored in milliseconds and rounded: a span of 1.0 s gives 1000.
        values.put(MediaStore.Audio.Media.DURATION, Math.round(spanSeconds * 1000));
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000.
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Toast.makeText(this, "Saved: " + outFile.getPath(), Toast.LENGTH_SHORT).show();
    }
}
