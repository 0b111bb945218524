/*
 * Builds the home screen of the audio cutter: it sizes every button, icon and label in proportion
 * to the device display, then wires five tappable frames to actions through one shared onClick.
 * When a network is up and the splash screen's promo lists hold more than five entries, it fills a
 * top promo row from entry 5 and opens that entry's link when the row is tapped. It also requests
 * one native app-install ad and inflates it into a placeholder once it arrives. onActivityResult
 * records a chosen media Uri in a static field that other screens in this package can read.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.android.gms.ads.AdView;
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
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.AudioCutter.RingdroidSelectActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.ScreenSize;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Setting;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.List;
import java.util.Random;

public class HomeScreenAudioCutter extends Activity implements View.OnClickListener {
    /**
     * Static, so the Uri outlives this activity instance; written only by onActivityResult, from
     * the returned intent's data or from capturedUri.
     */
    protected static Uri selectedUri;
    FrameLayout shareLayout, cameraLayout, rateLayout, moreAppLayout, settingLayout;
    int screenWidth, screenHeight;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean isOnline;
    private AdView adView;
    /**
     * These two codes are what onActivityResult compares against to tell a pick result from a
     * capture result.
     */
    private static int PICK_REQUEST_CODE = 1;
    private static int CAPTURE_REQUEST_CODE = 2;
    private String permissionMessage = "Marshmallow Permission";
    Uri capturedUri;
    Random random = new Random();
    /**
     * Shared singleton whose width and height onCreate overwrites with the real display size
     * before any layout math runs.
     */
    ScreenSize screenSize = ScreenSize.getInstance();

    long timesOpened = 0;
    boolean isRated = false;
    AppState appState = AppState.getInstance();


    /**
     * Reports connectivity of the active network only; with no active network (airplane mode, no
     * SIM and no Wi-Fi) getActiveNetworkInfo returns null and the method returns false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen_audio_cutter);

        // Full-display pixel metrics feed every size below; both fields are cached so the scale
        // helper and later arithmetic read the same numbers.
        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
        screenSize.height = displayMetrics1.heightPixels;
        screenSize.width = displayMetrics1.widthPixels;
        screenWidth = screenSize.width;
        screenHeight = screenSize.height;


        LinearLayout llhome = (LinearLayout) findViewById(R.id.viewframe);
        RelativeLayout.LayoutParams lllphome = (RelativeLayout.LayoutParams) llhome.getLayoutParams();
        // The LayoutParams objects here are edited in place before the first layout pass, so no
        // setLayoutParams call is needed. On a 1080x1920 display this margin is 200 * 1920 / 1280
        // = 300 px.
        lllphome.topMargin = 200 * screenHeight / 1280;

        shareLayout = (FrameLayout) findViewById(R.id.frmShareWithFriends);
        shareLayout.setOnClickListener(this);

        moreAppLayout = (FrameLayout) findViewById(R.id.frmmoreapp);
        moreAppLayout.setOnClickListener(this);

        settingLayout = (FrameLayout) findViewById(R.id.frmsetting);
        settingLayout.setOnClickListener(this);


        cameraLayout = (FrameLayout) findViewById(R.id.frmOpenCamera);
        cameraLayout.setOnClickListener(this);

        rateLayout = (FrameLayout) findViewById(R.id.frmRateUs);
        rateLayout.setOnClickListener(this);


        // Sizes are scaled from a 720x1280 reference layout.
        int cameraLayoutWidth = 520 * screenWidth / 720;
        // Height is a quarter of the width: at 1080 px wide the frame is 780 px wide and 780 * 100
        // / 400 = 195 px tall.
        int cameraLayoutHeight = cameraLayoutWidth * 100 / 400;
        LinearLayout.LayoutParams lllpCameraLayout = (LinearLayout.LayoutParams) cameraLayout.getLayoutParams();
        lllpCameraLayout.width = cameraLayoutWidth;
        lllpCameraLayout.height = cameraLayoutHeight;

        int iconSize = 60 * screenWidth / 720;
        ImageView icCamera = (ImageView) findViewById(R.id.ivCamera);
        FrameLayout.LayoutParams lllpicCamera = (FrameLayout.LayoutParams) icCamera.getLayoutParams();
        lllpicCamera.height = iconSize;
        lllpicCamera.width = iconSize;
        // The left margin is always half the icon size, so at 1080 px wide a 90 px icon sits 45 px
        // in.
        lllpicCamera.leftMargin = 30 * iconSize / 60;


        TextView tvCamera = (TextView) findViewById(R.id.tvCamera);
        // Text size is given in raw pixels, so scale(50) gives 50 * 1080 / 720 = 75 px on a 1080
        // px wide screen.
        tvCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(50));

        FrameLayout.LayoutParams lllpCamera = (FrameLayout.LayoutParams) tvCamera.getLayoutParams();
        lllpCamera.leftMargin = 100 * screenWidth / 720;


        int rateSize = 520 * screenWidth / 720;
        // Aspect ratio 520:100, so the rate frame is 780 x 150 px at 1080 px wide.
        int rateUsheight = rateSize * 100 / 520;
        LinearLayout.LayoutParams lllpRateLayout = (LinearLayout.LayoutParams) rateLayout.getLayoutParams();
        lllpRateLayout.width = rateSize;
        lllpRateLayout.height = rateUsheight;
        lllpRateLayout.topMargin = 20 * screenHeight / 1280;

        int rateIconSize = 60 * screenWidth / 720;
        ImageView icRateUs = (ImageView) findViewById(R.id.ivRateUs);
        FrameLayout.LayoutParams lllpRateIcon = (FrameLayout.LayoutParams) icRateUs.getLayoutParams();
        lllpRateIcon.height = rateIconSize;
        lllpRateIcon.width = rateIconSize;
        lllpRateIcon.leftMargin = 30 * rateIconSize / 60;


        TextView tvRateUs = (TextView) findViewById(R.id.tvRateUs);
        tvRateUs.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(50));

        FrameLayout.LayoutParams lllpRateUstv = (FrameLayout.LayoutParams) tvRateUs.getLayoutParams();
        lllpRateUstv.leftMargin = 120 * screenWidth / 720;


        View vSeperator = (View) findViewById(R.id.vSeperator);
        LinearLayout.LayoutParams lllpSeperator = (LinearLayout.LayoutParams) vSeperator.getLayoutParams();
        // This height divides width by 1280 with integer division, so at 1080 px wide it is 4 *
        // 1080 / 1280 = 3 px, and below 320 px wide it drops to 0.
        lllpSeperator.height = 4 * screenWidth / 1280;

        lllpSeperator.bottomMargin = 10 * screenHeight / 1280;
        lllpSeperator.topMargin = 10 * screenHeight / 1280;
        lllpSeperator.rightMargin = 100 * screenWidth / 720;
        lllpSeperator.leftMargin = 100 * screenWidth / 720;


        int shareLayoutWidth = 520 * screenWidth / 720;
        // Height uses the full 520-based width while the width set below is cut to 60 percent: at
        // 1080 px wide the frame is 468 x 120 px.
        int shareLayoutHeight = shareLayoutWidth * 80 / 520;
        LinearLayout.LayoutParams lllpShareLayout = (LinearLayout.LayoutParams) shareLayout.getLayoutParams();
        lllpShareLayout.width = (int) (shareLayoutWidth * 0.6);
        lllpShareLayout.height = shareLayoutHeight;
        lllpShareLayout.topMargin = 8 * screenHeight / 1280;


        int shareIconSize = 60 * screenWidth / 720;
        ImageView icShare = (ImageView) findViewById(R.id.ivShare);
        FrameLayout.LayoutParams lllpicShare = (FrameLayout.LayoutParams) icShare.getLayoutParams();
        lllpicShare.height = shareIconSize;
        lllpicShare.width = shareIconSize;
        lllpicShare.leftMargin = 30 * shareIconSize / 60;


        TextView tvShareTxt = (TextView) findViewById(R.id.tvShare);
        tvShareTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35));

        FrameLayout.LayoutParams lllpShareText = (FrameLayout.LayoutParams) tvShareTxt.getLayoutParams();
        lllpShareText.leftMargin = 120 * screenWidth / 720;


        int moreAppLayoutWidth = 400 * screenWidth / 720;
        // A 400:80 ratio gives 600 x 120 px at 1080 px wide, so this frame is wider than the share
        // and settings frames.
        int moreAppLayoutHeight = moreAppLayoutWidth * 80 / 400;
        LinearLayout.LayoutParams lllpMoreappLayout = (LinearLayout.LayoutParams) moreAppLayout.getLayoutParams();
        lllpMoreappLayout.width = moreAppLayoutWidth;
        lllpMoreappLayout.height = moreAppLayoutHeight;
        lllpMoreappLayout.topMargin = 8 * screenHeight / 1280;


        int moreAppIconSize = 60 * screenWidth / 720;
        ImageView icMoreapp = (ImageView) findViewById(R.id.ivmoreapp);
        FrameLayout.LayoutParams lllpicMoreapp = (FrameLayout.LayoutParams) icMoreapp.getLayoutParams();
        lllpicMoreapp.height = moreAppIconSize;
        lllpicMoreapp.width = moreAppIconSize;
        lllpicMoreapp.leftMargin = 30 * moreAppIconSize / 60;


        TextView tvMoreappText = (TextView) findViewById(R.id.tvmoreapp);
        tvMoreappText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35));

        FrameLayout.LayoutParams lllpMoreAppText = (FrameLayout.LayoutParams) tvMoreappText.getLayoutParams();
        lllpMoreAppText.leftMargin = 120 * screenWidth / 720;


        int settingLayoutWidth = 520 * screenWidth / 720;
        int settingLayoutHeight = settingLayoutWidth * 80 / 520;
        LinearLayout.LayoutParams lllpsettingLayout = (LinearLayout.LayoutParams) settingLayout.getLayoutParams();
        lllpsettingLayout.width = (int) (settingLayoutWidth * 0.6);
        lllpsettingLayout.height = settingLayoutHeight;
        lllpsettingLayout.topMargin = 5 * screenHeight / 1280;


        int settingIconSize = 60 * screenWidth / 720;
        ImageView icsetting = (ImageView) findViewById(R.id.ivsetting);
        FrameLayout.LayoutParams lllpicsetting = (FrameLayout.LayoutParams) icsetting.getLayoutParams();
        lllpicsetting.height = settingIconSize;
        lllpicsetting.width = settingIconSize;
        lllpicsetting.leftMargin = 30 * settingIconSize / 60;


        TextView tvsettingText = (TextView) findViewById(R.id.tvsetting);
        tvsettingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35));

        FrameLayout.LayoutParams lllpsettingText = (FrameLayout.LayoutParams) tvsettingText.getLayoutParams();
        lllpsettingText.leftMargin = 120 * screenWidth / 720;
        // Private preferences file holding the open counter and the rated flag; commit writes
        // synchronously, so the value is on disk before the ad and promo setup below starts.
        prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        timesOpened = prefs.getLong("num_of_times_app_opened", 0);
        isRated = prefs.getBoolean("is_rated", false);
        prefsEditor.putLong("num_of_times_app_opened", timesOpened);
        prefsEditor.commit();
        // Stored once here; the promo block below queries the network again rather than reading
        // this field.
        isOnline = isNetworkConnected();


        AppState.init(this);
        if (isNetworkConnected()) {
            try {
                // Requiring more than five names guarantees index 5 exists in appNames; the outer
                // catch swallows any failure in this block so the promo row simply stays in its
                // layout state.
                if (Mainsplashscreen.appNames.size() > 5) {
                    final ImageView appicon = (ImageView) findViewById(R.id.topadicon);
                    LinearLayout linearLayoutdown = (LinearLayout) findViewById(R.id.lineartopAd);
                    linearLayoutdown.setVisibility(View.VISIBLE);
                    TextView appname = (TextView) findViewById(R.id.topadname);
                    appname.setVisibility(View.VISIBLE);
                    TextView appinstall = (TextView) findViewById(R.id.topadsinstall);
                    appinstall.setVisibility(View.VISIBLE);
                    // Pulses the install label forever between 60 and 100 percent opacity.
                    setAlphaAnimation(appinstall);

                    LinearLayout.LayoutParams lllponeicon = (LinearLayout.LayoutParams) appicon.getLayoutParams();
                    // The icon is a fifth of the display width and the install label a quarter
                    // wide by an eighth tall, taken from AppState rather than the local screen
                    // size.
                    lllponeicon.width = AppState.displayWidth / 5;
                    lllponeicon.height = AppState.displayWidth / 5;

                    LinearLayout.LayoutParams lllponeInstall = (LinearLayout.LayoutParams) appinstall.getLayoutParams();
                    lllponeInstall.width = AppState.displayWidth / 4;
                    lllponeInstall.height = AppState.displayWidth / 8;

                    String imageUrlUpper = Mainsplashscreen.adNames.get(5);
                    try {
                        // The image loads asynchronously; the icon is made visible only in
                        // onLoadingComplete, so a failed load leaves it with whatever visibility
                        // the layout gives it.
                        ImageLoader.getInstance().displayImage(Mainsplashscreen.imageBaseUrl + imageUrlUpper, appicon, Mainsplashscreen.imageOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                appicon.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }

                    appname.setText(Mainsplashscreen.appNames.get(5));


                    linearLayoutdown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String urlLowePackage = Mainsplashscreen.adUrls.get(5);

                            Uri marketUri = Uri.parse(urlLowePackage);
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            // NO_HISTORY keeps the store screen off the back stack, and
                            // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task each time.
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(marketIntent);
                            } catch (ActivityNotFoundException e) {
                                // If no activity handles the link directly, a chooser over a plain
                                // VIEW intent for the same Uri is shown instead.
                                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLowePackage)), null));
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The ad unit id comes from the string resource; the listener below runs only when an
        // app-install ad is delivered.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent because it is attached to the placeholder frame
                // manually at the end of the callback.
                NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                VideoController videoController = nativeAppInstallAd.getVideoController();
                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

                ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

                ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

                MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
                ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
                // Exactly one of the media view and the still image stays visible: the media view
                // for video ads, otherwise the first image.
                if (videoController.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    mediaView.setVisibility(View.GONE);
                    List<NativeAd.Image> images = nativeAppInstallAd.getImages();
                    // An ad with no images leaves the image view empty rather than failing on
                    // get(0).
                    if (images.size() > 0) {
                        mainImageView.setImageDrawable(images.get(0).getDrawable());
                    }
                }
                // Called after every asset view is registered so the ad object binds to the
                // headline, call-to-action, icon and media views set above.
                adView.setNativeAd(nativeAppInstallAd);


                // Clearing first means a later delivery replaces the previous ad instead of
                // stacking a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads start without sound.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();

        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();

        builder.withNativeAdOptions(adOptions);

        // Failures are ignored, so the placeholder keeps whatever content the layout gave it.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder()
                .build());
    }

    /**
     * One cycle runs 300 ms up and 300 ms back, so the view pulses every 600 ms until its
     * animation is cleared.
     */
    public void setAlphaAnimation(View view) {
        AlphaAnimation contextFadeInAnimation = new AlphaAnimation(0.6f, 1.0f);
        contextFadeInAnimation.setDuration(300);
        contextFadeInAnimation.setRepeatCount(Animation.INFINITE);
        contextFadeInAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(contextFadeInAnimation);
    }

    /**
     * Scales a size given for a 720 px wide reference: scale(35) on a 1440 px screen gives 70, and
     * on a 480 px screen integer division gives 23.
     */
    private int scale(int value) {
        return (value * screenWidth) / 720;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A pick result needs a non-null intent because the Uri comes from its data; a capture
            // result needs none and takes capturedUri instead.
            if (requestCode == PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
                selectedUri = data.getData();
            } else if (requestCode == CAPTURE_REQUEST_CODE && resultCode == RESULT_OK) {
                selectedUri = capturedUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app scheme first and, when no activity can handle it, opens the same package
     * page over https.
     */
    protected void rateUs() {
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Sends plain text naming this app's store page, and always shows a chooser so the user picks
     * the target app.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Make ringtone and Cut any sound file using Ringtone Maker https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    protected void onPause() {
        // Each lifecycle hook forwards to the banner only when one exists, so a null adView is
        // simply skipped.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Matches by reference against the five frames registered in onCreate; the share and more-apps
     * frames both run shareApp, and any other view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == shareLayout) {
            shareApp();
        } else if (view == cameraLayout) {
            startActivity(new Intent(this, RingdroidSelectActivity.class));

        } else if (view == rateLayout) {
            startActivity(new Intent(this, Mycollection.class));
        } else if (view == moreAppLayout) {
            shareApp();
        } else if (view == settingLayout) {
            startActivity(new Intent(this, Setting.class));
        }
    }
}
