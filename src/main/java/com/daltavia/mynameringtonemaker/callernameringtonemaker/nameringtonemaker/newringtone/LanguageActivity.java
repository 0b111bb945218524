/*
 * Shows eight languages in a RecyclerView, each paired with a locale code and starting unselected.
 * onCreate refills three static, index-aligned lists (names, locale codes and selection flags),
 * combines them into LanguageItem objects and hands those to a LanguageAdapter. The item list and
 * the adapter are also kept in static fields, where other code can reach them.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.language.LanguageAdapter;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.language.LanguageItem;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;

public class LanguageActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    public static ArrayList<LanguageItem> languageItems;
    static LanguageAdapter languageAdapter;
    /**
     * These lists are static, so they outlive this activity instance; onCreate clears each one
     * before refilling it, which keeps a recreated screen from adding duplicate entries.
     */
    public static ArrayList<String> languageNames = new ArrayList<>();
    public static ArrayList<String> localeCodes = new ArrayList<>();
    public static ArrayList<Boolean> selectedStates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_language);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        languageNames.clear();
        languageNames.add("US");
        languageNames.add("CANADA_FRENCH");
        languageNames.add("Germany");
        languageNames.add("Japanese");
        languageNames.add("Korean ");
        languageNames.add("Polish");
        languageNames.add("Spanish ");
        languageNames.add("Swedish");

        // Entries must stay in the same order as languageNames, because item i pairs
        // languageNames.get(i) with localeCodes.get(i).
        localeCodes.clear();
        localeCodes.add("en_US");
        localeCodes.add("fr_CA");
        localeCodes.add("de_DE");
        localeCodes.add("ja_JP");
        localeCodes.add("ko_KR");
        localeCodes.add("pl_PL");
        localeCodes.add("es_ES");
        localeCodes.add("sv_SE");

        // Set here too, since this screen can be restored in a new process before the home screen
        // ever ran.
        HomeActivityMNR.prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Adds one false flag per name, so no language starts selected; the loop below is bounded
        // by languageNames, so a shorter localeCodes list would make it throw
        // IndexOutOfBoundsException.
        selectedStates.clear();
        for (int i = 0; i < languageNames.size(); i++) {
            selectedStates.add(false);
        }
        // A new list is created on each onCreate, unlike the name, code and flag lists, which are
        // reused and cleared.
        languageItems = new ArrayList<>();
        for (int i = 0; i < languageNames.size(); i++) {
            languageItems.add(new LanguageItem(languageNames.get(i), selectedStates.get(i), localeCodes.get(i)));
        }
        languageAdapter = new LanguageAdapter(this, languageItems);
        recyclerView.setAdapter(languageAdapter);

        AppState.init(this);
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
