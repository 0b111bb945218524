/*
 * Declares the four playback queries PlayerController forwards, each able to throw
 * RemoteException, which PlayerController turns into fallback values.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio;

import android.os.IInterface;
import android.os.RemoteException;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;

public interface RemotePlayer extends IInterface {
     Song getCurrentSong() throws RemoteException;
     int getPosition()     throws RemoteException;
     int getDuration() throws RemoteException;
     boolean isPlaying() throws RemoteException;

}
