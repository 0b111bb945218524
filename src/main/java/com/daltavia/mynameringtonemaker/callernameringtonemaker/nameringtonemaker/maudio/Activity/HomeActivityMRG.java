/*
 * Shows the home screen of the merge feature, where two buttons open either the saved-files list
 * or a new merge, and fills two placeholders with native ads. onCreate first makes sure the
 * NameRingtone folder exists on external storage and stores the "MyPrefs" preferences in a static
 * field. It then wires the buttons and starts two independent ad loads, each of which inflates its
 * own layout into its own container once its callback fires. onResume reloads ads through AppState
 * only when AppState.needsReload is set, and onClick routes by view id to the next activity.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdError;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Preferenc;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for both buttons itself, so onClick tells them apart by view id.
 */
public class HomeActivityMRG extends AppCompatActivity implements View.OnClickListener {
    Button myFilesButton,createMergeButton;
    File musicDir;
    private final String TAG = Mainsplashscreen.class.getSimpleName();
    /**
     * Static, so the preferences opened in onCreate can be read from other classes without an
     * instance; it stays null until the first onCreate runs.
     */
    public static SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_merg);
        // The path is built by string concatenation onto the external storage root, and mkdirs
        // creates any missing parent folders; the exists check skips the call when the folder is
        // already there.
        musicDir = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        myFilesButton = (Button) findViewById(R.id.myfiles);
        myFilesButton.setOnClickListener(this);
        createMergeButton = (Button) findViewById(R.id.createnewmerge);
        createMergeButton.setOnClickListener(this);
        AppState.loadAds(this);
        AppState.adState = 1;
        // The Google native loader is configured in steps (app-install callback, muted video
        // options, ad listener) and only then built and asked to load.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad));
        adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public final void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Runs when an app-install ad arrives; the ad view is inflated without a parent
                // and attached only after every asset is bound, replacing whatever the placeholder
                // held before.
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                VideoController videoController = ad.getVideoController();
                // Registering the headline, call-to-action and icon views tells the ad view which
                // children carry those assets before their text and image are set.
                adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
                ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
                // With video content the media view is registered and the still image hidden;
                // otherwise the first of the ad's images, when there is at least one, goes into
                // the image view.
                if (videoController.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    mediaView.setVisibility(View.GONE);
                    List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();
                    if (images.size() > 0) {
                        mainImageView.setImageDrawable(images.get(0).getDrawable());
                    }
                }
                // Whichever branch ran, both the media view and the image view end up hidden, so
                // the attached ad shows headline, icon and call to action.
                mediaView.setVisibility(View.GONE);
                mainImageView.setVisibility(View.GONE);
                // setNativeAd comes after all asset views are set, so the view is bound to a fully
                // populated layout.
                adView.setNativeAd(ad);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(videoOptions);
        adLoaderBuilder.withNativeAdOptions(nativeAdOptionsBuilder.build());
        // Load failures are ignored, leaving the placeholder as the layout defines it.
        AdListener adListener = new AdListener() {
            @Override
            public final void onAdFailedToLoad(int errorCode) {

            }
        };
        AdLoader adLoader = adLoaderBuilder.withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());

        // Declared final so the anonymous listener below can use this same instance when the ad
        // loads.
        final com.facebook.ads.NativeAd fbNativeAd = new com.facebook.ads.NativeAd(this, getResources().getString(R.string.native_fb_ad));
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public final void onError(Ad ad, AdError adError) {
            }

            @Override
            public final void onAdLoaded(Ad ad) {
                // Unregisters any view previously tied to this ad before a new layout is inflated
                // and registered for it.
                fbNativeAd.unregisterView();
                LinearLayout adView = (LinearLayout)findViewById(R.id.native_ad_container);
                // The container is passed only for layout parameters (attach is false), and the
                // inflated layout is added explicitly on the next line.
                LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(HomeActivityMRG.this).inflate(R.layout.native_ad_layout, adView, false);
                adView.addView(nativeAdLayout);

                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(HomeActivityMRG.this, fbNativeAd);
                // The AdChoices view is inserted at index 0 so it comes before any existing
                // children of its container.
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = (AdIconView) nativeAdLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) nativeAdLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdLayout.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdLayout.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams();
                // Media height scales with screen width: for a screenWidth of 1080, 1080 * 200 =
                // 216000, and integer division by 1280 gives 168 pixels; multiplying first keeps
                // the fraction from truncating to zero.
                layoutParams.height = AppState.screenWidth * 200 / 1280;
                nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                nativeAdBody.setText(fbNativeAd.getAdBodyText());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                // The button is made invisible rather than gone when there is no call to action,
                // so it keeps its space in the layout.
                nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button are handed to the SDK as click
                // targets; the other views in the layout are not in this list.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                fbNativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        });
        fbNativeAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a reload happens once for each time the flag is
        // set rather than on every resume.
        if (AppState.needsReload) {
            AppState.needsReload = false;
            AppState.loadAds(this);

            // Ads are shown only when Preferenc reports that they have not been removed.
            if (!Preferenc.isAdsRemoved()) {
                AppState.showAds(this);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Each button id maps to one activity; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.myfiles:
                startActivity(new Intent(HomeActivityMRG.this,MyFilesMerg.class));
                break;
            case R.id.createnewmerge:
                startActivity(new Intent(HomeActivityMRG.this,MergeMp3Activity.class));
                break;
        }
    }

}
