package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.os.Environment;

/**
 * Defaults used when no setting is stored.
 */
public class DefaultSettings {
    public static String defaultMusicFolder = Environment.getExternalStorageDirectory() + "/Music/";
}
