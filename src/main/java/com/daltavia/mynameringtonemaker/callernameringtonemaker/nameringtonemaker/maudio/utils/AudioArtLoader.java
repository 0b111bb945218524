package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;

/**
 * Reads the picture embedded in an audio file.
 */
public final class AudioArtLoader {

    private AudioArtLoader() {
    }

    public static Bitmap loadArt(Song song) {
        return getAlbumArt(song.path);
    }

    /**
     * The embedded picture decoded, or null when there is none or the file cannot be read.
     */
    public static Bitmap getAlbumArt(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture == null) {
                return null;
            }
            return BitmapFactory.decodeByteArray(picture, 0, picture.length);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }
}
