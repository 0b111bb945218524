/*
 * Starts the launcher with no active network, then clicks its six buttons one after another. After
 * each click it checks that the started intent names the expected screen and that this screen can
 * be built from that same intent. Buttons and target screens are paired by index in two parallel
 * arrays.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.Context;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.CutterSplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.MyWorkUp;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.voicechgr.MainActivityVoice;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Setting;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity.HomeActivityMRG;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone.HomeActivityMNR;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        AppHost.setUp();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes connectivity lookups in the launcher and the opened
        // screens report no connection, for every test in this class.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void eachLauncherButtonOpensItsScreen() {
        Mainsplashscreen launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
        // buttons[i] must open screens[i]. Adding a launcher button means adding its screen at the
        // same index, or the class-name assertion fails.
        int[] buttons = {R.id.start, R.id.merge, R.id.Rateus, R.id.More, R.id.Setting, R.id.Work};
        Class<?>[] screens = {HomeActivityMNR.class, HomeActivityMRG.class, CutterSplashscreen.class,
                MainActivityVoice.class, Setting.class, MyWorkUp.class};
        for (int i = 0; i < buttons.length; i++) {
            launcher.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // exactly once before the next click.
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            assertEquals(screens[i], screen.getClass());
            // This fails only for a finishing screen other than CutterSplashscreen, so
            // CutterSplashscreen may finish itself during setup. For example, Setting reporting
            // isFinishing() true would fail, with its simple name as the message.
            assertFalse(screens[i].getSimpleName(), screen.isFinishing() && screens[i] != CutterSplashscreen.class);
        }
    }
}
