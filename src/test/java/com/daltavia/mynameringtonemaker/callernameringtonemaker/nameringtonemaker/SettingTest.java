/*
 * Adds three songs to the media store, each with a different title, artist, album, year and
 * duration, then opens the launcher before each test. The tests drive the Setting screen's radio
 * groups. They check the defaults, the values saved to preferences, the choices shown when the
 * screen is reopened, and the order SongLibrary returns after loadSongs. Helpers open Setting from
 * a started intent, find the checked or labelled button in a group, and list the loaded titles.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.app.Activity;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Setting;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Setting screen keeps and shows the choices, and the song order follows them. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Rebuilt in setUp for each test, after the songs exist, so both tests start from a fresh
     * launcher.
     */
    private Mainsplashscreen launcher;

    @Before
    public void startLauncher() throws Exception {
        AppHost.setUp();
        File music = Environment.getExternalStorageDirectory();
        // Insertion order is Cello, Alto, Bass, and each sort key puts the songs in its own order.
        // By title that is Alto, Bass, Cello; by year (2001, 2005, 1999) it is Bass, Cello, Alto.
        addSong(new File(music, "c.mp3"), "Cello", "Bob", "Zeta", 2001, 3000);
        addSong(new File(music, "a.mp3"), "Alto", "Cid", "Mid", 2005, 2000);
        addSong(new File(music, "b.mp3"), "Bass", "Ann", "Alpha", 1999, 1000);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
    }

    @Test
    public void choicesAreKeptShownAgainAndOrderSongs() {
        launcher.findViewById(R.id.Setting).performClick();
        Setting setting = open(shadowOf(launcher).getNextStartedActivity());
        // These are the choices shown on a first open, before anything is saved.
        assertEquals("Black golden", checked(setting, R.id.setting_theme_group).getText().toString());
        assertEquals("Dark", checked(setting, R.id.setting_background_group).getText().toString());
        assertEquals("Title A to Z", checked(setting, R.id.setting_sorting_group).getText().toString());

        button(setting, R.id.setting_theme_group, "Blue").performClick();
        button(setting, R.id.setting_background_group, "Light").performClick();
        button(setting, R.id.setting_sorting_group, "Title Z to A").performClick();
        setting.finish();

        // Theme and background are read from the "userPref" file, while the sorting is read from
        // the default shared preferences, so the choices end up in two stores.
        SharedPreferences userPref = launcher.getSharedPreferences("userPref", Context.MODE_PRIVATE);
        assertEquals("Blue", userPref.getString("theme", null));
        assertEquals("light_theme", userPref.getString("theme_selection", null));
        assertEquals("sort_z_a", PreferenceManager.getDefaultSharedPreferences(launcher).getString("songsorting", null));

        // The settings icon opens the same screen, showing what was chosen.
        launcher.findViewById(R.id.frmsetting).performClick();
        Setting again = open(shadowOf(launcher).getNextStartedActivity());
        // The reopened screen is checked by tag rather than text; each tag equals the value saved
        // above.
        assertEquals("Blue", checked(again, R.id.setting_theme_group).getTag());
        assertEquals("light_theme", checked(again, R.id.setting_background_group).getTag());
        assertEquals("sort_z_a", checked(again, R.id.setting_sorting_group).getTag());

        SongLibrary.loadSongs(again);
        // Title Z to A gives Cello, Bass, Alto.
        assertEquals("[Cello, Bass, Alto]", titles());
    }

    @Test
    public void everySortingOrdersTheSongs() {
        launcher.findViewById(R.id.Setting).performClick();
        Setting setting = open(shadowOf(launcher).getNextStartedActivity());
        // Expected orders are matched to the radio buttons by child position. Reordering buttons
        // in the layout needs the same reorder here; the first entry is titles A to Z.
        String[] expected = {"[Alto, Bass, Cello]", "[Cello, Bass, Alto]", "[Bass, Alto, Cello]",
                "[Bass, Cello, Alto]", "[Alto, Cello, Bass]", "[Cello, Alto, Bass]"};
        RadioGroup sortings = setting.findViewById(R.id.setting_sorting_group);
        // Guards the pairing: a new sorting button without an expected order fails here instead of
        // going unchecked.
        assertEquals(expected.length, sortings.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            RadioButton button = (RadioButton) sortings.getChildAt(i);
            button.performClick();
            // Songs are reloaded after every click so getAllSongs reflects the sorting just
            // chosen.
            SongLibrary.loadSongs(setting);
            // The button's label is the failure message, naming which sorting gave the wrong
            // order.
            assertEquals(button.getText().toString(), expected[i], titles());
        }
    }

    private static Setting open(Intent intent) {
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Setting.class, intent).setup().get();
    }

    private static RadioButton checked(Activity activity, int groupId) {
        RadioGroup group = activity.findViewById(groupId);
        // When nothing is checked the id is -1 (View.NO_ID), for which findViewById returns null.
        return group.findViewById(group.getCheckedRadioButtonId());
    }

    private static RadioButton button(Activity activity, int groupId, String label) {
        RadioGroup group = activity.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(label)) {
                return button;
            }
        }
        // Fails the test naming the missing label instead of returning null.
        throw new AssertionError("no " + label);
    }

    private static String titles() {
        List<String> titles = new ArrayList<>();
        for (Song song : SongLibrary.getAllSongs()) {
            titles.add(song.title);
        }
        return titles.toString();
    }

    private static void addSong(File file, String title, String artist, String album, int year, long duration)
            throws Exception {
        // AppHost.addSong takes no year, so the year is written with a separate update on the
        // returned row.
        Uri uri = AppHost.addSong(file, AppHost.mp3Bytes(5, 0, false), title, artist, album, duration);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.YEAR, year);
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, null, null);
    }
}
