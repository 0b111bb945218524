package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses;

import android.os.Environment;

/**
 * The paid "ads removed" flag and the folder the merge screen keeps its temp copies in.
 */
public class Preferenc {
    /**
     * Only a purchase would set it, and the app sells nothing, so it stays false.
     */
    private static boolean adsRemoved;
    /**
     * AppState.init puts it under "<external>/<app_name>/".
     */
    public static String tempFolderPath = Environment.getExternalStorageDirectory() + "/MyCreation/MergedSong/temp";

    public static boolean isAdsRemoved() {
        return adsRemoved;
    }
}
