package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import host.HostProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets up what a phone gives and Robolectric lacks, the way the start does: runtime permissions, the
 * MediaStore and Contacts stand-ins, media info for MediaPlayer; and makes real MP3 data for tests.
 */
public final class AppHost {

    /** One MPEG-1 Layer III frame header: 128 kbit/s, 44.1 kHz, no padding, so 417 bytes a frame. */
    static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x00};
    static final int FRAME_LENGTH = 417;
    static final double FRAME_SECONDS = 1152.0 / 44100;

    private AppHost() {
    }

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        for (String authority : new String[]{"media", "com.android.contacts"}) {
            Robolectric.setupContentProvider(HostProvider.class, authority);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Runs the main looper until the condition holds, letting background threads work (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Frames whose payload bytes all carry the frame's number, after an optional ID3v2 tag. */
    public static byte[] mp3Bytes(int frames, int firstNumber, boolean id3) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (id3) {
            out.writeBytes(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 10});
            out.writeBytes(new byte[10]);
        }
        for (int i = 0; i < frames; i++) {
            out.writeBytes(FRAME_HEADER);
            byte[] payload = new byte[FRAME_LENGTH - 4];
            java.util.Arrays.fill(payload, (byte) (firstNumber + i));
            out.writeBytes(payload);
        }
        return out.toByteArray();
    }

    /** Writes an MP3 file and registers it in MediaStore as the device's song scanner would. */
    public static Uri addSong(File file, byte[] data, String title, String artist, String album, long durationMs)
            throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }
}
