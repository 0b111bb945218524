/*
 * Lists the videos saved in the app's video folder and opens a tapped one in ResultActivity. It
 * reads the folder's file names, keeps those ending in mp4 or mpeg, shows them in a ListView, and
 * builds the full path on tap by joining the folder path with the chosen name. If AppState already
 * holds a loaded interstitial, it is shown as the screen opens.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.util.ArrayList;

public class MyWorkUp extends Activity {

    private static final Uri videoContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    protected Context appContext;
    int counter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_list);

        // The empty default makes the loop below run zero times when the folder is missing or is
        // not a directory.
        String[] list = {};
        File file = new File(AppState.videoFolderPath);
        if (file.isDirectory())
            list = file.list();
        final ArrayList<String> list2 = new ArrayList<String>();
        for (int i = 0; i < list.length; i++) {

            // The comparison is case-sensitive, so a file named clip.MP4 is left out.
            if (getFileExtension(list[i]).equals("mp4") || getFileExtension(list[i]).equals("mpeg")) {
                list2.add(list[i]);
            }

        }

        // jobs keeps list2's order, so a list position maps straight back to the same index in
        // list2 in the click handler.
        String[] jobs = new String[list2.size()];
        for (int k = 0; k < list2.size(); k++) {
            jobs[k] = list2.get(k);
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.video_listview, jobs);

        ListView listView = (ListView) findViewById(R.id.videolistview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path is plain concatenation, so videoFolderPath must end with a separator
                // for this to name the file; it reaches ResultActivity under the extra key
                // uriPath.
                String file_path = AppState.videoFolderPath + list2.get(position);
                Intent intent = new Intent(MyWorkUp.this, ResultActivity.class);
                intent.putExtra("uriPath", file_path);
                startActivity(intent);

            }
        });

        // Shown only if AppState holds an ad that has finished loading, so this screen never waits
        // on one.
        if (AppState.interstitialAd != null && AppState.interstitialAd.isAdLoaded()) {
            AppState.interstitialAd.show();
        }

        TextView tv_info = (TextView) findViewById(R.id.info);
        tv_info.setText("(Video Saved at: " + AppState.videoFolderPath + ")");
    }

    /**
     * Returns the text after the last dot: clip.mp4 gives mp4, while a name with no dot gives the
     * whole name, since lastIndexOf returns -1 and the substring starts at 0.
     */
    private static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }
}
