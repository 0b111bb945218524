/*
 * Plays one audio file chosen elsewhere, here Mycollection's tapped song. The path comes in
 * Intent.EXTRA_TEXT; its file name is shown, and a single MediaPlayer is prepared and started at
 * once. The button toggles between pause and resume, and the completion listener sets its label
 * back to "Play". onDestroy releases the player.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.io.IOException;

/**
 * Plays the file whose path comes in Intent.EXTRA_TEXT, showing its name and a Play/Pause button.
 */
public class VideoPlayActivity extends Activity {
    MediaPlayer mediaPlayer;
    Button playPauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        String path = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        ((TextView) findViewById(R.id.video_play_name)).setText(new File(path).getName());
        playPauseButton = (Button) findViewById(R.id.video_play_button);

        // Created before the try block, so the field is non-null on every path, including the
        // failed-prepare one.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setText("Play");
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            Toast.makeText(this, "Cannot play this file", Toast.LENGTH_SHORT).show();
            // On a failed prepare the button is disabled and gets no click listener, so the
            // unprepared player is never started.
            playPauseButton.setEnabled(false);
            return;
        }
        mediaPlayer.start();
        playPauseButton.setText("Pause");
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying is false both when paused and after completion, so a tap in either
                // state calls start.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPauseButton.setText("Play");
                } else {
                    mediaPlayer.start();
                    playPauseButton.setText("Pause");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mediaPlayer is always set by onCreate, so it can be released here without a null check.
        mediaPlayer.release();
        super.onDestroy();
    }
}
