package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.facebook.ads.InterstitialAd;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

/**
 * State shared by every screen: screen sizes, a few flags, the app's folders and the interstitial
 * ad. The ad is shown only when the ad network reports it loaded.
 */
public class AppState {
    private static final AppState instance = new AppState();

    /**
     * Set by the launcher from its window's display metrics.
     */
    public static int screenWidth, screenHeight;
    /**
     * Set by init from the context's display metrics.
     */
    public static int displayWidth;
    public static int activeScreen;
    public static int adState;
    public static boolean needsReload;
    public static boolean isMerging;
    /**
     * 1 makes the launcher's next onResume run runPendingResumeAction.
     */
    public static int pendingResumeAction;
    /**
     * Ends with '/', since callers append file names. init puts it under the app's own folder.
     */
    public static String videoFolderPath = Environment.getExternalStorageDirectory() + "/MyVideos/";
    public static String musicFolderPath;
    public static InterstitialAd interstitialAd;

    public static AppState getInstance() {
        return instance;
    }

    /**
     * Reads the display width and puts the folders under "<external>/<app_name>/".
     */
    public static void init(Context context) {
        displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        String appFolder = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name);
        videoFolderPath = appFolder + "/MyVideos/";
        Preferenc.tempFolderPath = appFolder + "/MyCreation/MergedSong/temp";
    }

    public static void initialize(Context context) {
        init(context);
    }

    /**
     * Loads the interstitial unless one was already requested.
     */
    public static void initAds(Context context) {
        if (interstitialAd == null) {
            loadAds(context);
        }
    }

    public static void prepare(Context context) {
        initAds(context);
    }

    public static void setup(Context context) {
        initAds(context);
    }

    /**
     * The merge screen calls this: it needs the folders set from its context, and an ad.
     */
    public static void register(Context context) {
        init(context);
        initAds(context);
    }

    /**
     * Requests a new interstitial, replacing the old one.
     */
    public static void loadAds(Context context) {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.native_fb_ad));
        interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial only if it has loaded.
     */
    public static void showAds(Context context) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public static void onUserAction(Context context) {
        showAds(context);
    }

    public static void showInterstitial(Activity activity) {
        showAds(activity);
    }

    public static void runPendingResumeAction(Activity activity) {
        showAds(activity);
    }
}
