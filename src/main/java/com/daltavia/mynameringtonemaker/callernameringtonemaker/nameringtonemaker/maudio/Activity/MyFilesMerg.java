/*
 * Lists the mp3 and 3gp files in the merged-song folder under external storage, and opens the
 * chosen one in VideoPlayActivity, passing its full path as the intent text. onCreate gets the
 * folder from getMusicFolder, filters the directory listing by extension with getFileExtension,
 * and keeps the matching names in one list. Both the ListView adapter and the click handler read
 * that list, so a row position maps straight to a file name. It then starts loading a Facebook
 * native ad, and the ad's listener inflates the ad layout into the page once the ad arrives. Each
 * getMusicFolder call also writes the folder path into AppState.musicFolderPath.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.AdError;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.VideoPlayActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.DefaultSettings;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFilesMerg extends AppCompatActivity {
    private static final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    protected Context context;

    /**
     * Assigned inside getMusicFolder rather than in onCreate, so it is set by the first
     * getMusicFolder call and reassigned on every later one.
     */
    private SharedPreferences preferences;
    NativeAd nativeAd;

    /**
     * Both this and adView are assigned only in onAdLoaded, so they stay null until an ad has
     * loaded.
     */
    LinearLayout adContainer;

    LinearLayout adView;

    int count = 0;

    private final String tag = Mainsplashscreen.class.getSimpleName();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getApplicationContext();
        setContentView(R.layout.activity_mergaudio_list);
        getMusicFolder();
        // Starts empty so the loop below does nothing when the folder path is not a directory.
        String[] fileNames = new String[0];
        File file = new File(getMusicFolder());
        if (file.isDirectory()) {
            fileNames = file.list();
        }
        final ArrayList<String> audioFiles = new ArrayList<>();
        for (int i = 0; i < fileNames.length; i++) {
            // Matching is exact and case-sensitive on the text after the last dot: "a.b.mp3"
            // passes, while "song.MP3" and a name with no dot do not.
            if (getFileExtension(fileNames[i]).equals("mp3") || getFileExtension(fileNames[i]).equals("3gp")) {
                audioFiles.add(fileNames[i]);
            }
        }
        // Same order as audioFiles, so a list position indexes audioFiles directly in the click
        // handler.
        String[] items = new String[audioFiles.size()];
        for (int i = 0; i < audioFiles.size(); i++) {
            items[i] = audioFiles.get(i);
        }
        ListView listView = (ListView) findViewById(R.id.videolistview);
        listView.setAdapter(new ArrayAdapter(this, R.layout.video_listview, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
                String fileName = audioFiles.get(position);
                // The folder path already ends in a slash, so the file name is appended directly.
                String filePath = getMusicFolder() + fileName;
                Intent intent = new Intent(MyFilesMerg.this, VideoPlayActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing VideoPlayActivity in the task has the
                // activities above it closed and receives the intent, instead of a second copy
                // being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Intent.EXTRA_TEXT, filePath);
                MyFilesMerg.this.startActivity(intent);
            }
        });
        // Ad setup runs after the list is built, so the file list is in place whether or not an ad
        // ever loads.
        AppState.initAds(this);

        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb_ad));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                    // Detaches any views tied to an earlier load before a fresh ad layout is
                    // inflated and registered below.
                    nativeAd.unregisterView();
                    adContainer = findViewById(R.id.native_ad_container);
                    // Inflated with attachToRoot false and then added explicitly, so each load
                    // appends one ad layout to the container.
                    adView   = (LinearLayout)LayoutInflater.from(MyFilesMerg.this).inflate(R.layout.native_ad_layout, adContainer, false);
                    adContainer.addView(adView);
                LinearLayout adChoicesContainer = (LinearLayout)findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MyFilesMerg.this, nativeAd);
                adChoicesContainer.addView(adChoicesView,0);


                AdIconView adIconView = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams();
                // The media height scales with screen width at 150/1280; for a width of 1080,
                // integer division gives 1080 * 150 / 1280 = 126.
                layoutParams.height = AppState.screenWidth * 150 / 1280;

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, adIconView, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    // Reads the saved folder preference, but always returns the merged-song folder.
    final String getMusicFolder() {
        this.preferences = getSharedPreferences("com.globalpixel.videoeditor.mp4tomp3", Context.MODE_PRIVATE);
        String musicFolder = this.preferences != null ? this.preferences.getString("com.globalpixel.videoeditor.mp4tomp3.DEFAULT_MUSIC_FOLDER", DefaultSettings.defaultMusicFolder) : DefaultSettings.defaultMusicFolder;
        // Built from the external storage root, the app_name string and MyCreation/MergedSong, and
        // stored in shared AppState so other code can read the same path.
        AppState.musicFolderPath = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/MyCreation/MergedSong/";
        return AppState.musicFolderPath + "/";
    }

    private static String getFileExtension(String fileName) {
        // lastIndexOf returns -1 when there is no dot, so substring starts at 0 and the whole name
        // comes back; "tone.mp3" gives "mp3".
        return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
    }
}
