/*
 * Shows details of one audio file whose path arrives in the "newsonguri" intent extra. It applies
 * the saved colour theme, then looks the path up in MediaStore to fill in the title, artist,
 * duration, path, format and album art, and wires two buttons that hand the file to other apps for
 * playing or sharing. It also requests a native app-install ad into a placeholder frame. While
 * resumed it listens to PlayerController and relabels the play button from the shared player
 * state. onResume registers that listener and onPause removes it, so updates only arrive between
 * the two.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.PlayerController;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils.AudioArtLoader;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.util.List;

@SuppressLint("Registered")
public class SongPreviewActivity extends AppCompatActivity implements PlayerController.PlayerListener {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LinearLayout mainLayout;
    /**
     * theme chooses the style resource, while themeSelection only chooses light or dark background
     * and text colours.
     */
    String themeSelection, theme;
    private String songUri;
    private Button playButton;
    private Toolbar toolbar;
    private String path;
    private String title;
    private String artist;
    /**
     * Starts at zero so the duration text formats as 00:00 when MediaStore has no row for the
     * file.
     */
    private Long duration = 0L;
    private ImageView songImageView;
    /**
     * Stays null when no MediaStore row matches the path, just as title and artist do.
     */
    private Long songId;
    private TextView nameView;
    private TextView durationView;
    private TextView artistView;
    private TextView pathView;
    private TextView formatView;
    private ImageView shareImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views pick up its
        // attributes. An empty or unrecognised value falls through to the black golden style.
        prefs = getSharedPreferences("userPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        theme = prefs.getString("theme", "");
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
            setTheme(R.style.Theme_black_golden);
        }

        setContentView(R.layout.activity_song_preview);
        SongLibrary.loadSongs(SongPreviewActivity.this);
        themeSelection = prefs.getString("theme_selection", "");

        mainLayout = findViewById(R.id.activity_merger);
        nameView = findViewById(R.id.songName);

        // "light_theme" gives a white background with dark name text. Any other value, including
        // an unset one, gives the dark background with white text.
        if (themeSelection.equals("light_theme")) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            nameView.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black_theme));
            nameView.setTextColor(getResources().getColor(R.color.white));
        }

        toolbar = findViewById(R.id.toolbar);
        // Skipped when the layout has no toolbar view. Otherwise the toolbar becomes the action
        // bar with up navigation enabled.
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().show();
            }
        }

        Bundle bundle = getIntent().getExtras();
        // The extra holds a file-system path. It serves as the MediaStore query argument and is
        // used again, unchanged, for the play and share URIs.
        songUri = bundle.getString("newsonguri");

        playButton = findViewById(R.id.PlayButton);
        artistView = findViewById(R.id.songartist);
        formatView = findViewById(R.id.songtypeformate);
        durationView = findViewById(R.id.songduration);
        pathView = findViewById(R.id.songpathTextView);
        shareImageView = findViewById(R.id.ShareImageView);
        songImageView = findViewById(R.id.songImage);

        // Matches only rows whose stored file path equals the extra exactly. The index constants
        // below follow the order of this projection.
        String selection = MediaStore.Audio.AudioColumns.DATA + " == ?";
        String[] projection = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA};
        Cursor c = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                new String[]{songUri},
                null);

        int _id = 0;
        int title_id = 1;
        int artist_id = 2;
        int duration_id = 3;
        int path_id = 4;

        // When several rows match, the last one wins. A file not yet in MediaStore keeps its own
        // path and a zero duration.
        path = songUri;
        while (c.moveToNext()) {
            songId = c.getLong(_id);
            title = c.getString(title_id);
            artist = c.getString(artist_id);
            duration = c.getLong(duration_id);
            path = c.getString(path_id);
        }
        c.close();

        pathView.setText(path);

        nameView.setText(title);
        // The cast applies to duration/1000 before the modulo. For example, 3725000 ms gives 3725
        // % 60 = 5 seconds, 62 % 60 = 2 minutes and 1 hour.
        int seconds = (int) (duration / 1000) % 60;
        int minutes = (int) ((duration / (1000 * 60)) % 60);
        int hours = (int) ((duration / (1000 * 60 * 60)) % 24);

        String time = "";

        // Under an hour shows mm:ss, for example 185000 ms as 03:05. Longer files show hh:mm:ss,
        // and hours wrap modulo 24, so a 25-hour file shows 01 hours.
        if (hours == 0) {
            time += String.format("%02d:%02d", minutes, seconds);
        } else if (hours == 0) {
            time = "";
        } else {
            time += String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        durationView.setText(time);
        artistView.setText(artist);

        // Takes the extension including its dot, so /sdcard/a.mp3 gives .mp3. It expects the path
        // to contain a dot.
        String s=path.substring(path.lastIndexOf("."),path.length());
        formatView.setText(s);

        // A null bitmap means no art was returned for the path, so the bundled default drawable is
        // shown instead.
        Bitmap bitmap = AudioArtLoader.getAlbumArt(path);
        if (bitmap == null) {
            songImageView.setImageDrawable(getResources().getDrawable(R.drawable.defualt_image));
        } else {

            songImageView.setImageBitmap(bitmap);
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the file to whichever app handles ACTION_VIEW for audio rather than to
                // PlayerController. It builds the URI from the raw extra, not from the MediaStore
                // path.
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);

                intent.setDataAndType(Uri.fromFile(new File(songUri)), "audio/*");
                SongPreviewActivity.this.startActivity(intent);
            }
        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("audio");
                intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file:///" + songUri));
                SongPreviewActivity.this.startActivity(Intent.createChooser(intent, "Share Sound File"));
            }
        });


        AppState.initialize(this);
        // The ad unit id comes from the native_ad string resource. The listener below fills the
        // placeholder only when an app-install ad arrives.
        AdLoader.Builder adLoader = new AdLoader.Builder(this, getResources().getString(R.string.native_ad));

        adLoader.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                // Inflated without a parent so that it can be placed into the placeholder frame
                // once its asset views are bound.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                VideoController videoController = ad.getVideoController();
                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());


                MediaView mediaView = adView.findViewById(R.id.appinstall_media);
                ImageView mainImageView = adView.findViewById(R.id.appinstall_image);
                // Video ads use the MediaView and hide the static image. Otherwise the MediaView
                // is hidden and the first image is shown, if the ad has any images.
                if (videoController.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    mediaView.setVisibility(View.GONE);
                    List<NativeAd.Image> images = ad.getImages();
                    if (images.size() > 0) {
                        mainImageView.setImageDrawable(images.get(0).getDrawable());
                    }
                }
                // setNativeAd comes after every asset view is registered so the ad view can bind
                // to them. removeAllViews then leaves only the newest ad in the frame.
                adView.setNativeAd(ad);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads start muted. These options are attached to the loader before build() is
        // called.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        adLoader.withNativeAdOptions(adOptions);
        // Load failures are ignored, which leaves the placeholder frame as the layout defines it.
        adLoader.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The request is sent once per onCreate. The ad shows up later, whenever the app-install
        // callback fires.
        adLoader.build().loadAd(adRequest);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and then calling onPlayerChanged straight away makes the label current
        // even if the player changed while the activity was paused.
        PlayerController.addListener(this);
        onPlayerChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, so no player callbacks reach the activity while it
        // is paused.
        PlayerController.removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs on PlayerController notifications and from onResume. It shows "Pause" only when the
     * controller is both bound and playing, so an unbound player always shows "Play".
     */
    @Override
    public void onPlayerChanged() {

        // update the button based on what player state we're in
        if (PlayerController.isBound() && PlayerController.isPlaying()) {
            playButton.setText("Pause");
        } else {
            playButton.setText("Play");
        }
    }
}
