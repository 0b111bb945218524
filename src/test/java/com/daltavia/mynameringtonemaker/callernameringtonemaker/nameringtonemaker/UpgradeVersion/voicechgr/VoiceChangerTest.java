/*
 * Swaps in a MediaPlayer shadow that keeps playback params, adds two songs, and opens the voice
 * changer from the launcher's More button. The test first checks that play is refused with a toast
 * and no player while no song is picked. It then picks the second listed song, chooses Chipmunk
 * and plays, checking the player's data source, that it is playing, and the pitch and speed it was
 * given.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.voicechgr;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.AppHost;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's More opens the voice changer, which plays a song with an effect. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceChangerTest.ParamsMediaPlayer.class)
public class VoiceChangerTest {

    /** MediaPlayer's playback params are native; this keeps what was set, as the player would. */
    @Implements(MediaPlayer.class)
    public static class ParamsMediaPlayer extends ShadowMediaPlayer {
        /**
         * Null until setPlaybackParams is called, so getPlaybackParams returns null before any
         * effect is applied.
         */
        private PlaybackParams params;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }
    }

    @Test
    public void playsPickedSongWithEffectPitchAndSpeed() throws Exception {
        // This class has no @Before, so host setup, songs and network state are prepared inline.
        AppHost.setUp();
        File music = Environment.getExternalStorageDirectory();
        // Beta (b.mp3) is added before Alpha (a.mp3), yet Alpha is the list's first item, so the
        // list is not in insertion order.
        AppHost.addSong(new File(music, "b.mp3"), AppHost.mp3Bytes(20, 0, false), "Beta", "Ann", "One", 500);
        AppHost.addSong(new File(music, "a.mp3"), AppHost.mp3Bytes(20, 0, false), "Alpha", "Bob", "Two", 500);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Mainsplashscreen launcher = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
        launcher.findViewById(R.id.More).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivityVoice.class.getName(), intent.getComponent().getClassName());
        MainActivityVoice voice = Robolectric.buildActivity(MainActivityVoice.class, intent).setup().get();

        // Play before a song is picked is refused.
        voice.findViewById(R.id.voice_play).performClick();
        assertEquals("Select a song", ShadowToast.getTextOfLatestToast());
        // The refused play leaves the activity's mediaPlayer field unset.
        assertEquals(null, voice.mediaPlayer);

        ListView songs = voice.findViewById(R.id.voice_song_list);
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Alpha", songs.getAdapter().getItem(0));
        // Position 1 is Beta, which is why b.mp3 is the expected data source.
        shadowOf(songs).performItemClick(1);
        RadioGroup effects = voice.findViewById(R.id.voice_effect_group);
        RadioButton chipmunk = null;
        for (int i = 0; i < effects.getChildCount(); i++) {
            RadioButton button = (RadioButton) effects.getChildAt(i);
            if (button.getText().toString().equals("Chipmunk")) {
                chipmunk = button;
            }
        }
        // If no button were labelled Chipmunk this would throw a NullPointerException instead of
        // failing with a message.
        chipmunk.performClick();
        voice.findViewById(R.id.voice_play).performClick();
        // Runs anything posted to the main looper by play before the player is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowMediaPlayer player = shadowOf(voice.mediaPlayer);
        assertEquals(DataSource.toDataSource(new File(music, "b.mp3").getPath()), player.getDataSource());
        assertTrue(voice.mediaPlayer.isPlaying());
        PlaybackParams params = voice.mediaPlayer.getPlaybackParams();
        // Chipmunk must set pitch 1.8 and speed 1.3; the 0.001 tolerance absorbs float rounding.
        assertEquals(1.8f, params.getPitch(), 0.001f);
        assertEquals(1.3f, params.getSpeed(), 0.001f);
    }
}
