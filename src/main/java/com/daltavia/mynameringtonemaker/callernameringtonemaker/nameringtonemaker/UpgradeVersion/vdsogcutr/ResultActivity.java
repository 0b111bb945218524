/*
 * Plays one video file full-screen in a VideoView; the path comes in as the "uriPath" extra and
 * playback starts at once.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.universaldream.musiceditor.mp3editor.songcutter.R;

/**
 * Plays the video whose path comes in the "uriPath" extra.
 */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        VideoView videoView = (VideoView) findViewById(R.id.result_video);
        // getStringExtra returns null when the caller did not put "uriPath".
        videoView.setVideoPath(getIntent().getStringExtra("uriPath"));
        videoView.start();
    }
}
