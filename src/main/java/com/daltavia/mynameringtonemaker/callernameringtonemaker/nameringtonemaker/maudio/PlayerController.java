/*
 * Gives static access to a RemotePlayer, a set of PlayerListener callbacks and a cached album art
 * bitmap. The query methods forward to the remote player when one is held and return a fixed
 * fallback when it is absent or a RemoteException occurs, so the exception does not reach callers.
 * The refresh methods and the REFRESH broadcast clear the cached art and then notify every
 * registered listener.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;

import java.util.HashSet;
import java.util.Set;

public final class PlayerController {

    private static Bitmap albumArt;
    private static RemotePlayer remotePlayer;

    private static Context context;

    /**
     * HashSets, so adding the same listener twice keeps one entry, and the order in which
     * listeners are notified is not defined.
     */
    private static Set<Object> pendingObjects = new HashSet<>();
    private static Set<PlayerListener> listeners = new HashSet<>();

    public static void init(Context context) {
        // Only the first context passed in is kept; later calls leave it unchanged.
        if (PlayerController.context == null) PlayerController.context = context;
    }

    public static boolean isBound() {
        return remotePlayer != null;
    }

    public interface PlayerListener {
        void onPlayerChanged();
    }

    public static void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners() {
        for (PlayerListener listener : listeners) {
            listener.onPlayerChanged();
        }
    }

    public static void refresh() {
        // Nothing is cleared or notified when no remote player is held.
        if (remotePlayer != null) {
            albumArt = null;
            notifyListeners();
        }
    }

    public static void refreshLogged() {
        if (remotePlayer != null) {
            albumArt = null;
            notifyListeners();
        }
    }

    public static void togglePlay() {
        if (remotePlayer != null) {
            notifyListeners();
        }
    }

    public static void clearState() {
    }

    public static void release() {
    }

    public static boolean isPlaying() {
        if (remotePlayer != null) {
            try {
                return remotePlayer.isPlaying();
            } catch (RemoteException e) {
                return false;
            }
        }

        return false;
    }

    public static Song getCurrentSong() {
        if (remotePlayer != null) {
            try {
                return remotePlayer.getCurrentSong();
            } catch (RemoteException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Get the position
     *
     * @return Playback progress in current item, or 0 if the player doesn't exist
     */
    public static int getPosition() {
        if (remotePlayer != null) {
            try {
                return remotePlayer.getPosition();
            } catch (RemoteException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * @return Duration of current item, or {@link Integer#MAX_VALUE} if the player doesn't exist
     */
    public static int getDuration() {
        // With no player getPosition gives 0 and this gives Integer.MAX_VALUE, so a position over
        // duration ratio works out to 0 rather than dividing by zero.
        if (remotePlayer != null) {

            try {
                return remotePlayer.getDuration();
            } catch (RemoteException e) {
                return Integer.MAX_VALUE;
            }


        } else {
            return Integer.MAX_VALUE;
        }
    }

    public static class Listener extends BroadcastReceiver {
        @Override
        public void onReceive (Context context, Intent intent) {
            // The action is compared as a full string; REFRESH has the same effect as refresh():
            // cached art cleared, listeners notified.
            if (intent.getAction().equals("playerdev.jockey.player.REFRESH")) {
                albumArt = null;
                notifyListeners();
            } else if (intent.getAction().equals("playerdev.jockey.player.ERROR")) {
                intent.getExtras().getString("playerdev.jockey.player.ERROR:MSG");

                for (Object token : pendingObjects) {
                }
            }
        }
    }
}
