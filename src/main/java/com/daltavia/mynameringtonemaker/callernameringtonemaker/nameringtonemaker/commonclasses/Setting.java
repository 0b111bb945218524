package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.universaldream.musiceditor.mp3editor.songcutter.R;

/**
 * The settings screen: colour theme and light or dark background ("userPref"), and the song
 * sorting (default preferences). The stored values start checked, and a choice is saved at once.
 */
public class Setting extends Activity {
    private static final String[] themes = {"Black_Golden", "Black_pink", "Blue", "Orange",
            "Black_Red", "Black_Purple", "Cyan", "Black_Yellow", "Sky", "Parrot"};
    private static final String[] themeLabels = {"Black golden", "Black pink", "Blue", "Orange",
            "Black red", "Black purple", "Cyan", "Black yellow", "Sky", "Parrot"};
    private static final String[] backgrounds = {"light_theme", "dark_theme"};
    private static final String[] backgroundLabels = {"Light", "Dark"};
    private static final String[] sortings = {"sort_a_z", "sort_z_a", "sort_album", "sort_artist",
            "sort_year", "sort_duration"};
    private static final String[] sortingLabels = {"Title A to Z", "Title Z to A", "Album", "Artist",
            "Year", "Duration"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        SharedPreferences userPrefs = getSharedPreferences("userPref", Context.MODE_PRIVATE);
        // The fallbacks are what the readers do with a missing value: black golden, dark, A to Z.
        fillGroup(R.id.setting_theme_group, themes, themeLabels, userPrefs, "theme", "Black_Golden");
        fillGroup(R.id.setting_background_group, backgrounds, backgroundLabels, userPrefs, "theme_selection", "dark_theme");
        fillGroup(R.id.setting_sorting_group, sortings, sortingLabels,
                PreferenceManager.getDefaultSharedPreferences(this), "songsorting", "sort_a_z");
    }

    /**
     * Adds one button per value, checks the stored one, then saves each new check under key.
     */
    private void fillGroup(int groupId, String[] values, String[] labels, final SharedPreferences prefs,
                           final String key, String fallback) {
        RadioGroup group = (RadioGroup) findViewById(groupId);
        String current = prefs.getString(key, fallback);
        for (int i = 0; i < values.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(labels[i]);
            button.setTag(values[i]);
            group.addView(button);
            if (values[i].equals(current)) {
                group.check(button.getId());
            }
        }
        // Set after the initial check, so opening the screen saves nothing.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                String value = (String) radioGroup.findViewById(checkedId).getTag();
                prefs.edit().putString(key, value).apply();
            }
        });
    }
}
