package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry to the audio cutter: opens HomeScreenAudioCutter and closes itself.
 */
public class CutterSplashscreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeScreenAudioCutter.class));
        finish();
    }
}
