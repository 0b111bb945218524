/*
 * Plays a chosen song with one of five voice effects. onCreate loads SongLibrary, lists the titles
 * and builds one radio button per effect, tagging each button with its index into the parallel
 * name, pitch and speed arrays. play reads the checked button's tag, builds a fresh MediaPlayer
 * and applies that effect's PlaybackParams. stop releases the current player, and both play and
 * onDestroy call it, so at most one player exists at a time.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.voicechgr;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Voice changer: plays the picked song with the pitch and speed of the picked effect.
 */
public class MainActivityVoice extends Activity {
    /**
     * The three arrays are parallel: index i is one effect. Example: Chipmunk is index 1, so pitch
     * 1.8 and speed 1.3; Slow is index 3, so pitch 0.8 and speed 0.7. Any new effect needs an
     * entry in all three arrays.
     */
    private static final String[] effectNames = {"Normal", "Chipmunk", "Robot", "Slow", "Fast"};
    private static final float[] effectPitches = {1.0f, 1.8f, 0.7f, 0.8f, 1.0f};
    private static final float[] effectSpeeds = {1.0f, 1.3f, 1.0f, 0.7f, 1.6f};

    List<Song> songs;
    Song selectedSong;
    RadioGroup effectGroup;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_voice);

        SongLibrary.loadSongs(this);
        // The same list object backs the list rows, so a row position is also an index into songs.
        songs = SongLibrary.getAllSongs();
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.title);
        }
        ListView songList = (ListView) findViewById(R.id.voice_song_list);
        songList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stays null until the first tap; play refuses to start without it.
                selectedSong = songs.get(position);
            }
        });

        effectGroup = (RadioGroup) findViewById(R.id.voice_effect_group);
        for (int i = 0; i < effectNames.length; i++) {
            RadioButton button = new RadioButton(this);
            // Buttons made in code have no id, and both check and getCheckedRadioButtonId work by
            // id, so one is generated here.
            button.setId(View.generateViewId());
            button.setText(effectNames[i]);
            // The tag holds the effect index that play reads back; it is unboxed from Integer
            // there.
            button.setTag(i);
            effectGroup.addView(button);
            // The first button (Normal) starts checked, so play always finds a checked button.
            if (i == 0) {
                effectGroup.check(button.getId());
            }
        }

        findViewById(R.id.voice_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        findViewById(R.id.voice_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
    }

    /**
     * Starts the picked song from the beginning with the picked effect.
     */
    private void play() {
        if (selectedSong == null) {
            Toast.makeText(this, "Select a song", Toast.LENGTH_SHORT).show();
            return;
        }
        // Releases any player already running before a new one is made, so two songs never play
        // together.
        stop();
        int effect = (Integer) effectGroup.findViewById(effectGroup.getCheckedRadioButtonId()).getTag();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(selectedSong.path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Toast.makeText(this, "Cannot play this song", Toast.LENGTH_SHORT).show();
            // Releases the half-built player and clears the field, so a later stop or onDestroy
            // has nothing stale to release.
            stop();
            return;
        }
        // Applied after prepare, using the pitch and speed at the checked effect's index.
        mediaPlayer.setPlaybackParams(new PlaybackParams().setPitch(effectPitches[effect]).setSpeed(effectSpeeds[effect]));
        mediaPlayer.start();
    }

    private void stop() {
        // Safe to call more than once; after the first call the field is null and the call does
        // nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }
}
