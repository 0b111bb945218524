/*
 * Shows an exit screen holding a native ad slot and two buttons. Exit closes every activity in
 * this task and then ends the process; Cancel closes only this screen. The NativeAd is built with
 * the ad unit string from resources, and its listener is set before loadAd so the callbacks reach
 * it. On load, the ad layout is inflated into the container and filled; on error nothing is added.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Exit screen the launcher opens on Back when online: a native ad slot, Exit (ends the app) and
 * Cancel (back to the launcher).
 */
public class AdScreen extends Activity {
    LinearLayout adContainer;
    /**
     * Kept in a field because onAdLoaded reads the advertiser name and call-to-action from it.
     */
    NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_screen);
        adContainer = (LinearLayout) findViewById(R.id.ad_screen_container);

        findViewById(R.id.ad_screen_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones below it in the task first, so
                // the process is killed with no screen left to restore.
                finishAffinity();
                Process.killProcess(Process.myPid());
            }
        });
        findViewById(R.id.ad_screen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb_ad));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflated with attachToRoot false and added on the next line, so the view is
                // added to the container exactly once.
                View adView = LayoutInflater.from(AdScreen.this).inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(adView);
                TextView title = (TextView) adView.findViewById(R.id.native_ad_title);
                Button callToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                title.setText(nativeAd.getAdvertiserName());
                callToAction.setText(nativeAd.getAdCallToAction());

                // Only the title and the call-to-action button are passed as clickable; the media
                // and icon views go to registerViewForInteraction separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(title);
                clickableViews.add(callToAction);
                nativeAd.registerViewForInteraction(adView, (MediaView) adView.findViewById(R.id.native_ad_media),
                        (AdIconView) adView.findViewById(R.id.native_ad_icon), clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // No ad: the slot stays empty.
            }
        });
        nativeAd.loadAd();
    }
}
