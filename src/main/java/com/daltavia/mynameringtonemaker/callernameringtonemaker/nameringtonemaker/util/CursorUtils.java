package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.util;

import android.database.Cursor;

/**
 * Reads common columns from a cursor's current row.
 */
public final class CursorUtils {

    public static String getId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("_id"));
    }
}
