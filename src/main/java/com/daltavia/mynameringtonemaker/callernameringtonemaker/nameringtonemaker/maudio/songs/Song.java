/*
 * Holds one audio row from MediaStore and carries it between screens as a Parcelable. fromCursor
 * builds the list by walking a cursor and copying its columns into plain public fields. The Parcel
 * constructor and writeToParcel must handle the fields in exactly the same order and with the same
 * types, since a Parcel has no field names. fromCursor leaves type null and viewType 0, so every
 * song it builds is a song row with no type set.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * One audio file from MediaStore. Parcelable, so screens pass it as the "Song" extra.
 */
public class Song implements Parcelable {
    public long id;
    public String title;
    public String artist;
    public String album;
    public String path;
    /** Length in milliseconds. */
    public long duration;
    public long albumId;
    public int year;
    /** "Ringtone", "Alram", "Notification" or null. */
    public String type;
    /** 0 is a song row, 1 a native ad row. */
    public int viewType;

    public Song() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. If a field is added, removed or
     * reordered in only one of the two methods, every later field is read from the wrong bytes.
     */
    protected Song(Parcel in) {
        id = in.readLong();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        path = in.readString();
        duration = in.readLong();
        albumId = in.readLong();
        year = in.readInt();
        type = in.readString();
        viewType = in.readInt();
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order in Song(Parcel): id, title, artist, album, path, duration,
        // albumId, year, type, viewType.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeLong(albumId);
        dest.writeInt(year);
        dest.writeString(type);
        dest.writeInt(viewType);
    }

    /**
     * Reads every row of a cursor over SongLibrary's song columns. A null or "<unknown>" artist
     * or album becomes "Unknown", so the sorts can compare them.
     */
    public static List<Song> fromCursor(Cursor cursor, Activity activity) {
        // An empty cursor gives an empty list, not null.
        List<Song> songs = new ArrayList<>();
        // Column indexes are looked up once, before the loop, and reused for every row.
        // getColumnIndex returns -1 for a column the cursor's projection does not include.
        int titleIndex = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
        int idIndex = cursor.getColumnIndex(BaseColumns._ID);
        int artistIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
        int albumIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
        int durationIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
        int dataIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
        int yearIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.YEAR);
        int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
        // moveToNext starts from wherever the cursor already is. A fresh cursor sits before the
        // first row, so all rows are read; rows the caller has already moved past are skipped.
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.title = cursor.getString(titleIndex);
            song.id = cursor.getLong(idIndex);
            song.artist = SongLibrary.replaceUnknown(cursor.getString(artistIndex), "Unknown");
            song.album = SongLibrary.replaceUnknown(cursor.getString(albumIndex), "Unknown");
            song.duration = cursor.getLong(durationIndex);
            song.path = cursor.getString(dataIndex);
            song.year = cursor.getInt(yearIndex);
            song.albumId = cursor.getLong(albumIdIndex);
            songs.add(song);
        }
        return songs;
    }
}
