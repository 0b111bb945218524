// Stand-in for the phone's MediaStore and Contacts providers, which Robolectric does not have.
// The start and the tests register it (authorities "media" and "com.android.contacts");
// it keeps the rows the app reads and writes in one SQLite file, so every registration sees them.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Routes each URI through table(), which reads the media kind from the path and ignores the
 * volume, so internal and external URIs reach one shared table, unlike the real MediaStore, which
 * keeps the two volumes apart. A trailing numeric segment becomes an extra _id=? clause through
 * where() and whereArgs(), and every write then notifies both volume URIs. The helper's onCreate
 * makes the schema once, and its onUpgrade does nothing.
 */
public class HostProvider extends ContentProvider {

    private static final String MEDIA_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, artist TEXT, album TEXT, album_id INTEGER DEFAULT 0, artist_id INTEGER DEFAULT 0,"
            + " duration INTEGER DEFAULT 0, year INTEGER DEFAULT 0, track INTEGER DEFAULT 0, date_added INTEGER DEFAULT 0,"
            + " mime_type TEXT, _size INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
            + " is_notification INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0)";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "host.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"audio", "images", "video"}) {
                    db.execSQL("CREATE TABLE " + table + " " + MEDIA_COLUMNS);
                }
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, custom_ringtone TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/<volume>/<audio|images|video>/media[/id] or content://com.android.contacts/contacts[/id]. */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.get(0).equals("contacts")) {
            return "contacts";
        }
        if (segments.size() < 3 || !segments.get(2).equals("media")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(1);
    }

    private static String rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    private static String where(Uri uri, String selection) {
        return rowId(uri) == null ? selection : DatabaseUtils.concatenateWhere(selection, "_id=?");
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        String id = rowId(uri);
        return id == null ? selectionArgs : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{id});
    }

    /** Both volumes keep their rows in one table, so a change through either reaches observers of both. */
    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        String path = uri.toString();
        String other = path.contains("/internal/") ? path.replace("/internal/", "/external/") : path.replace("/external/", "/internal/");
        if (!other.equals(path)) {
            getContext().getContentResolver().notifyChange(Uri.parse(other), null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPathSegments().get(0).equals("contacts") && uri.getPathSegments().size() >= 3
                && uri.getPathSegments().get(2).equals("albumart")) {
            // Album-art URIs get a null cursor here rather than rows, so callers must cope with
            // null.
            return null;
        }
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        if (rowId(uri) == null) {
            return "vnd.android.cursor.dir/" + table(uri);
        }
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (!table.equals("contacts") && !values.containsKey("date_added")) {
            values = new ContentValues(values);
            values.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id < 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(uri, id);
        notifyChange(uri);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    /** Opens the file a media row points at (its _data). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (rowId(uri) == null || table(uri).equals("contacts")) {
            throw new FileNotFoundException(uri.toString());
        }
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
