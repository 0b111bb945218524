/*
 * Hosts the home screen. On creation it makes sure a NameRingtone folder exists on external
 * storage and opens the "MyPrefs" preferences into a static field. It then wires four buttons and
 * starts loading a native ad. The settings button goes through the activity's own onClick, while
 * the language, create and list buttons each use a small inner listener class that only starts the
 * matching screen. The ad is requested at the very end of onCreate and filled in later by the
 * listener's onAdLoaded, which inflates the ad layout, binds the ad's text and registers the
 * clickable views.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Setting;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivityMNR extends AppCompatActivity implements OnClickListener {
    private final String tag = Mainsplashscreen.class.getSimpleName();
    File ringtoneDir;

    public static SharedPreferences prefs;

    LinearLayout adContainer;
    LinearLayout adView;
    Button ringtoneListButton, languageButton, createButton, settingsButton;

    NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        // The path is built by joining the external storage root with "/NameRingtone"; mkdirs also
        // creates any missing parent folders, and onCreate carries on whatever it returns.
        ringtoneDir = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdirs();
        }

        // The field is static so LanguageActivity and its adapter can read HomeActivityMNR.prefs.
        // LanguageActivity sets it as well, for when it is restored without this screen.
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        languageButton = (Button) findViewById(R.id.btn_lng);

        // This button is the only one routed to the activity's own onClick; the other three get
        // dedicated listener objects below.
        settingsButton = (Button) findViewById(R.id.flashlight);
        settingsButton.setOnClickListener(this);

        createButton = (Button) findViewById(R.id.btn_create);
        languageButton.setOnClickListener(new LanguageClickListener());
        createButton.setOnClickListener(new CreateRingtoneClickListener());

        ringtoneListButton = (Button) findViewById(R.id.btn_list);
        ringtoneListButton.setOnClickListener(new MyRingtoneListClickListener());

        // AppState.init runs before loadAd further down, so it has already happened by the time
        // onAdLoaded reads AppState.screenHeight.
        AppState.init(this);
        AppState.activeScreen = 1;

        // The ad placement ID comes from the native_fb_ad string resource.
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb_ad));

        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public final void onError(Ad ad, AdError adError) {
            }

            @Override
            public final void onAdLoaded(Ad ad) {
                // Detaches any view previously tied to this ad before registerViewForInteraction
                // is called again at the end of this method.
                nativeAd.unregisterView();

                adContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(HomeActivityMNR.this);
                // Inflated with attachToRoot false so the container supplies the layout params,
                // then added to the container explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(adView);
                // Add the ad choices view
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(HomeActivityMNR.this, nativeAd);
                // Index 0 puts the AdChoices view first in its container.
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams();
                // Scales a 200-pixel height designed for a 1280-pixel-tall screen; multiplying
                // before dividing keeps integer precision, e.g. a screen height of 1920 gives 1920
                // * 200 / 1280 = 300.
                layoutParams.height = AppState.screenHeight * 200 / 1280;

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // You can use the following to specify the clickable areas.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button react to taps; the media and icon
                // views are passed so the SDK can render into them.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

        });


        // Load the native ad.
        nativeAd.loadAd();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view whose id is not the settings button falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.flashlight:
                startActivity(new Intent(this, Setting.class));
                break;
        }
    }

    /**
     * Each of these inner listeners only starts one activity, using the outer instance as the
     * context.
     */
    final class LanguageClickListener implements OnClickListener {

        @Override
        public final void onClick(View view) {
            startActivity(new Intent(HomeActivityMNR.this, LanguageActivity.class));
        }
    }

    final class CreateRingtoneClickListener implements OnClickListener {

        @Override
        public final void onClick(View view) {
            startActivity(new Intent(HomeActivityMNR.this, CreateRingtone.class));
        }
    }

    final class MyRingtoneListClickListener implements OnClickListener {

        @Override
        public final void onClick(View view) {
            startActivity(new Intent(HomeActivityMNR.this, MyRingtoneList.class));
        }
    }
}
