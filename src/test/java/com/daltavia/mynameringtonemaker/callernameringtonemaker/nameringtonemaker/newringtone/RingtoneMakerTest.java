/*
 * Robolectric tests for the screens that HomeActivityMNR opens: CreateRingtone, LanguageActivity
 * and Setting. CreateRingtone keeps its TextToSpeech in the static CreateRingtone.tts, and the
 * tests drive it through Robolectric's ShadowTextToSpeech: they fire onInit by hand, read the last
 * spoken text, and make file synthesis report a result. Spoken text is the prefix, the name and
 * the caller phrase in that order, and a "None" choice drops its part. Save and share run a
 * background task, wait, and then start the player or a share chooser; runTask waits for that
 * start and checks the written file and its MediaStore row. The chosen language is kept in
 * HomeActivityMNR.prefs under "Key" and "lng".
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.AppHost;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.VideoPlayActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Setting;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The name ringtone screens run from HomeActivityMNR: preview, prefix, caller phrase, save, share,
 * language and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneMakerTest {

    /**
     * The default caller phrase, kept exactly, with its spaced comma and trailing space, because
     * the assertions compare whole strings.
     */
    private static final String PHRASE = "Your Phone is ringing , please answer the phone ";

    /**
     * Built fresh for each test; the screens under test are opened from its buttons.
     */
    private HomeActivityMNR home;

    @Before
    public void setUp() {
        AppHost.setUp();
        home = Robolectric.buildActivity(HomeActivityMNR.class).setup().get();
    }

    /** Taps a home button and builds the screen it starts. */
    private <T extends android.app.Activity> T open(int buttonId, Class<T> type) {
        // Tap, take the queued intent, check its target class, then build that activity from the
        // intent so its extras carry over.
        home.findViewById(buttonId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens CreateRingtone and lets its engine report that it is ready. */
    private CreateRingtone createScreen() {
        CreateRingtone screen = open(R.id.btn_create, CreateRingtone.class);
        // Calls the engine's init listener by hand with SUCCESS, so the screen treats the engine
        // as ready before any button is tapped.
        shadowOf(CreateRingtone.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return screen;
    }

    private static ShadowTextToSpeech engine() {
        return shadowOf(CreateRingtone.tts);
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(CreateRingtone screen, String name) {
        ((EditText) screen.findViewById(R.id.edit_txt)).setText(name);
    }

    @Test
    public void previewSpeaksPrefixNameAndPhrase() {
        CreateRingtone screen = createScreen();
        // Only spaces count as blank: a toast appears and nothing is spoken (null).
        type(screen, "   ");
        screen.findViewById(R.id.btn_play).performClick();
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        assertNull(engine().getLastSpokenText());

        type(screen, "Sam");
        screen.findViewById(R.id.btn_play).performClick();
        // The default prefix "Hey" comes before the name, and PHRASE follows it.
        assertEquals("Hey Sam " + PHRASE, engine().getLastSpokenText());

        // A caller phrase reading "None" is left out.
        screen.findViewById(R.id.btn_set).performClick();
        // The row lnr_0 sets the phrase to "None", so only "Hey Sam" is spoken, with no trailing
        // space.
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_0).performClick();
        screen.findViewById(R.id.btn_play).performClick();
        assertEquals("Hey Sam", engine().getLastSpokenText());
    }

    @Test
    public void prefixDialogSetsPrefix() {
        CreateRingtone screen = createScreen();
        TextView prefix = screen.findViewById(R.id.txt_refix);
        screen.findViewById(R.id.btn_prefix).performClick();
        idleMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prefix dialog lists every entry of prefixArray.
        assertEquals(CreateRingtone.prefixArray.length, dialog.getListView().getAdapter().getCount());
        // Entry 3 reads "Mister"; picking it updates the label and dismisses the dialog.
        shadowOf(dialog).clickOnItem(3);
        idleMain();
        assertEquals("Mister", prefix.getText().toString());
        assertFalse(dialog.isShowing());

        // The "None" prefix is left out of the spoken text.
        screen.findViewById(R.id.btn_prefix).performClick();
        idleMain();
        // Entry 0 is "None", which drops the prefix and leaves "Sam " followed by PHRASE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleMain();
        assertEquals("None", prefix.getText().toString());
        type(screen, "Sam");
        screen.findViewById(R.id.btn_play).performClick();
        assertEquals("Sam " + PHRASE, engine().getLastSpokenText());
    }

    @Test
    public void phraseDialogEnableButtonAndVolume() {
        CreateRingtone screen = createScreen();
        TextView phone = screen.findViewById(R.id.txt_phone);
        int[] rows = {R.id.lnr_0, R.id.lnr_1, R.id.lnr_2, R.id.lnr_3, R.id.lnr_4, R.id.lnr_5,
                R.id.lnr_6, R.id.lnr_7, R.id.lnr_8};
        for (int row : rows) {
            screen.findViewById(R.id.btn_set).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup rowView = dialog.findViewById(row);
            // Each row's label is its last child TextView. After the click, the phone label must
            // match it once both are trimmed, and the dialog must close.
            String label = ((TextView) rowView.getChildAt(rowView.getChildCount() - 1)).getText().toString();
            rowView.performClick();
            assertEquals(label.trim(), phone.getText().toString().trim());
            assertFalse(dialog.isShowing());
        }

        View custom = screen.findViewById(R.id.lnr_custom);
        // btn_enable switches the custom section between GONE and VISIBLE on each tap.
        screen.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.GONE, custom.getVisibility());
        screen.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.VISIBLE, custom.getVisibility());

        ((SeekBar) screen.findViewById(R.id.seekBarVolume)).setProgress(60);
        assertEquals("60%", ((TextView) screen.findViewById(R.id.textViewVolume)).getText().toString());
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Taps the button, waits for the task and its delay, and returns the file it wrote. */
    private File runTask(CreateRingtone screen, int buttonId) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "NameRingtone");
        // The engine reports the end of each synthesis, as a real one does.
        engine().simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        type(screen, "Sam");
        screen.findViewById(buttonId).performClick();
        // The task runs in the background, then the screen waits a few seconds before going on.
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        // Takes the first entry, so the folder must hold only the file this run wrote.
        File file = dir.listFiles()[0];
        // The file name is the lowercased name, 13 digits and "_namering.mp3", for example "sam"
        // followed by 13 digits.
        assertTrue(file.getName(), file.getName().matches("sam\\d{13}_namering\\.mp3"));
        // Both sides are trimmed because PHRASE ends with a space.
        assertEquals(("Hey Sam " + PHRASE).trim(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
        try (Cursor row = screen.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "is_ringtone"}, "_data=?", new String[]{file.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(file.getName().replace(".mp3", ""), row.getString(0));
            // The MediaStore row is found by path; its title is the file name without ".mp3", and
            // it is flagged as a ringtone (1).
            assertEquals(1, row.getInt(1));
        }
        return file;
    }

    @Test
    public void saveWritesRegistersAndPlaysTheRingtone() throws Exception {
        CreateRingtone screen = createScreen();
        File file = runTask(screen, R.id.btn_save);
        // This takes the intent that runTask only peeked at.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra(Intent.EXTRA_TEXT));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals(file.getName(), ((TextView) player.findViewById(R.id.video_play_name)).getText().toString());
        // The player shows the file name, and its button reads "Pause", so playback has started.
        assertEquals("Pause", ((Button) player.findViewById(R.id.video_play_button)).getText().toString());
    }

    @Test
    public void shareSendsTheRingtoneInAChooser() throws Exception {
        CreateRingtone screen = createScreen();
        File file = runTask(screen, R.id.btn_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // This share sends a file URI, not the content URI that the list screen's share sends.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveAndShareMakeAMissingFolder() throws Exception {
        CreateRingtone screen = createScreen();
        File dir = new File(Environment.getExternalStorageDirectory(), "NameRingtone");
        for (int button : new int[]{R.id.btn_save, R.id.btn_share}) {
            // The folder is emptied and deleted before each button's run, so a passing runTask
            // shows that the task creates the folder again.
            for (File file : dir.listFiles()) {
                assertTrue(file.delete());
            }
            assertTrue(dir.delete());
            runTask(screen, button);
            // Takes the queued start; otherwise the next run's peek would already see it and stop
            // waiting too early.
            shadowOf(screen).getNextStartedActivity();
        }
    }

    @Test
    public void saveAndShareWaitUntilTheEngineHasWrittenTheFile() throws Exception {
        CreateRingtone screen = createScreen();
        type(screen, "Sam");
        for (int button : new int[]{R.id.btn_save, R.id.btn_share}) {
            // Remembers the last synthesis target, so the wait below ends when the tap asks for a
            // new one.
            File before = engine().getLastSynthesizeToFile();
            screen.findViewById(button).performClick();
            AppHost.idleUntil(() -> engine().getLastSynthesizeToFile() != before);
            Thread.sleep(300);
            // No synthesis result was simulated here, so after 300 ms and five seconds of
            // main-looper time nothing may have started yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(shadowOf(screen).getNextStartedActivity());

            // Reports completion through the engine's progress listener; only after this does the
            // screen go on to start the next activity.
            engine().getUtteranceProgressListener().onDone(engine().getLastSynthesizeToFileText());
            AppHost.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return shadowOf(screen).getNextStartedActivity() != null;
            });
        }
    }

    @Test
    public void saveAndShareRefuseABlankName() {
        CreateRingtone screen = createScreen();
        File dir = new File(Environment.getExternalStorageDirectory(), "NameRingtone");
        for (int button : new int[]{R.id.btn_save, R.id.btn_share}) {
            // Clears earlier toasts so each button's refusal is checked on its own.
            ShadowToast.reset();
            type(screen, " ");
            screen.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        }
        // Neither refusal wrote a file or started a screen.
        assertEquals(0, dir.list().length);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void languageIsStoredAndSetOnTheEngine() {
        LanguageActivity languages = open(R.id.btn_lng, LanguageActivity.class);
        ViewGroup list = languages.findViewById(R.id.recycler_view1);
        // Eight languages; row 1 is CANADA_FRENCH.
        assertEquals(8, list.getChildCount());
        assertEquals("CANADA_FRENCH", ((TextView) list.getChildAt(1).findViewById(R.id.language_name)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping row 1 stores its index under "Key" and its locale tag under "lng", and leaves
        // only that row's radio button checked.
        assertEquals(1, HomeActivityMNR.prefs.getInt("Key", 0));
        assertEquals("fr_CA", HomeActivityMNR.prefs.getString("lng", null));
        for (int i = 0; i < 8; i++) {
            assertEquals(i == 1, ((RadioButton) list.getChildAt(i).findViewById(R.id.language_radio)).isChecked());
        }

        createScreen();
        // A CreateRingtone opened afterwards sets the engine to that locale once init succeeds.
        assertEquals(Locale.CANADA_FRENCH, engine().getCurrentLanguage());
    }

    @Test
    public void screensRestoredInANewProcessReadTheStoredLanguage() {
        // commit writes synchronously, so the values are stored before the static field is
        // cleared.
        HomeActivityMNR.prefs.edit().putInt("Key", 1).putString("lng", "fr_CA").commit();
        // A new process restores these screens without running the home screen.
        HomeActivityMNR.prefs = null;
        // The radio button is still checked, so LanguageActivity must load the preferences itself
        // when the static field is null.
        ViewGroup list = Robolectric.buildActivity(LanguageActivity.class).setup().get().findViewById(R.id.recycler_view1);
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.language_radio)).isChecked());

        // Cleared again because the LanguageActivity built just before could have filled it in.
        HomeActivityMNR.prefs = null;
        Robolectric.buildActivity(CreateRingtone.class).setup();
        engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.CANADA_FRENCH, engine().getCurrentLanguage());
    }

    @Test
    public void settingsButtonOpensSetting() {
        // The button with id flashlight opens the Setting screen.
        assertNotNull(open(R.id.flashlight, Setting.class));
    }
}
