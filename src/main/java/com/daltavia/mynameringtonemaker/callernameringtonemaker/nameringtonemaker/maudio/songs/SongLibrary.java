/*
 * Loads the device's audio files from MediaStore into static, process-wide lists, and picks out
 * the app's own trimmed and merged creations from them by folder path. loadSongs is the entry
 * point. It checks storage permission, queries the external audio table and fills allSongs. It
 * then filters allSongs into trimmedSongs and mergedSongs, and finally sorts allSongs by the
 * "songsorting" preference. The getters return these same list objects, so a later reload changes
 * what earlier callers hold. Without permission, loadSongs only starts a permission request and
 * loads nothing.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.widget.Toast;

import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so every caller in the process shares one library and each loadSongs call
 * replaces it for everyone.
 */
public final class SongLibrary {
    private static final List<Song> cachedSongs = new ArrayList<>();
    /**
     * Holds the songs from allSongs whose path lies under the app's TrimmedSong folder. It is
     * rebuilt on each successful load.
     */
    private static final List<Song> trimmedSongs = new ArrayList<>();
    private static final List<Song> mergedSongs = new ArrayList<>();
    /**
     * Holds the full query result, which is then reordered in place by the chosen sort.
     * getAllSongs returns this exact list, not a copy.
     */
    private static final List<Song> allSongs = new ArrayList<>();
    private static final List<Object> unusedObjects = new ArrayList<>();
    private static final List<Object> sortedItems = new ArrayList<>();

    /**
     * The three lookup maps are keyed by MediaStore album or artist id. Their getters return 0 for
     * any id without an entry.
     */
    private static final Map<Long, Integer> albumSongCounts = new HashMap<>();
    private static final Map<Long, Integer> artistSongCounts = new HashMap<>();
    private static final Map<Long, Integer> albumYears = new HashMap<>();

    /**
     * A list rather than a set, but addListener keeps it free of duplicates.
     */
    private static final ArrayList<Listener> listeners = new ArrayList<>();

    public interface Listener {
    }

    // Song
    private static final String[] songColumns = {MediaStore.MediaColumns.TITLE, BaseColumns._ID,
            MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.YEAR, MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.TRACK};
    /**
     * Same fields as songColumns, except that the id comes from the playlist member AUDIO_ID
     * column. This suits a cursor over playlist members, where _ID is the membership row rather
     * than the song.
     */
    private static final String[] songFullColumns = {MediaStore.MediaColumns.TITLE, MediaStore.Audio.Playlists.Members.AUDIO_ID,
            MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.YEAR, MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.Audio.AudioColumns.TRACK};

    // Album
    private static final String[] albumColumns = {BaseColumns._ID, MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST_ID, MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.LAST_YEAR, MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS};

    // Artist
    private static final String[] artistColumns = {BaseColumns._ID, MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS};

    private static final String[] nameColumns = {BaseColumns._ID, MediaStore.Audio.PlaylistsColumns.NAME};
    private static final String[] playlistColumns = {BaseColumns._ID, MediaStore.Audio.PlaylistsColumns.NAME};

    public static void addListener(Listener l) {
        // Uses equals via contains, so adding the same listener twice leaves one entry.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void removeListener(Listener l) {
        listeners.remove(l);
    }

    private static void notifyListeners() {
        for (Listener l : listeners) {
        }
    }

    public static void loadSongs(final Activity activity) {
        // Below API 23 storage permissions are granted at install time, so the check passes
        // outright. From API 23 on, both read and write must be granted for loading to go ahead.
        final boolean hasReadPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (activity.checkSelfPermission(
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED);

        if (hasReadPermission) {
            // Clear out song data
            sortedItems.clear();
            // Everything is emptied first, so a failed or empty query leaves empty lists rather
            // than stale songs.
            allSongs.clear();
            cachedSongs.clear();
            mergedSongs.clear();
            trimmedSongs.clear();

            // Query the system for all the songs on the device.
            final Cursor songCursor = activity.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    songColumns, null, null,
                    MediaStore.Audio.AudioColumns.TITLE + " ASC"
            );

            // Take the cursor fetched from the query and load all the songs
            // from it into the songs array.
            final List<Song> deviceSongs;

            // A null cursor is treated as no songs rather than an error, and the cursor is closed
            // as soon as its rows are read.
            if (songCursor != null) {
                deviceSongs = Song.fromCursor(songCursor, activity);
                songCursor.close();
            } else {
                deviceSongs = new ArrayList<>();
            }
            allSongs.clear();
            allSongs.addAll(deviceSongs);

            // This must come after allSongs is filled, because loadTrimmedSongs and
            // loadMergedSongs filter allSongs rather than querying again.
            final List<Song> deviceTrimmedSongs = loadTrimmedSongs(activity);
            trimmedSongs.clear();
            trimmedSongs.addAll(deviceTrimmedSongs);


            final List<Song> deviceMergedSongs = loadMergedSongs(activity);
            mergedSongs.clear();
            mergedSongs.addAll(deviceMergedSongs);

            notifyListeners();

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Defaults to "sort_a_z" when the preference was never set. A value matching none of
            // the branches below leaves allSongs in the query's title-ascending order.
            String sorting = sharedPreferences.getString("songsorting","sort_a_z");


            if (sorting.contentEquals("sort_a_z")) {
                Collections.sort(allSongs, new Comparator<Song>() {
                    public int compare(Song first, Song second) {
                        // String.compareTo is case-sensitive and compares UTF-16 values, so
                        // "Zebra" sorts before "apple".
                        return first.title.compareTo(second.title);
                    }
                });
            }
            else if (sorting.contentEquals("sort_z_a")) {
                Collections.sort(allSongs, new Comparator<Song>() {
                    public int compare(Song first, Song second) {
                        return second.title.compareTo(first.title);
                    }
                });
            }
            else if (sorting.contentEquals("sort_album")) {
                Collections.sort(allSongs, new Comparator<Song>() {
                    public int compare(Song first, Song second) {
                        return first.album.compareTo(second.album);
                    }
                });
            }
            else if (sorting.contentEquals("sort_artist")) {
                Collections.sort(allSongs, new Comparator<Song>() {
                    public int compare(Song first, Song second) {
                        return first.artist.compareTo(second.artist);
                    }
                });
            }
            else if (sorting.contentEquals("sort_year")) {
                Collections.sort(allSongs, new Comparator<Song>() {
                    public int compare(Song first, Song second) {
                        // Arguments are swapped on purpose, giving newest year first; for example,
                        // 2020 sorts before 1998.
                        return Integer.valueOf(second.year).compareTo(first.year);
                    }
                });
            }
            else if (sorting.contentEquals("sort_duration")) {
                Collections.sort(allSongs, new Comparator<Song>() {
                    public int compare(Song first, Song second) {
                        // Also swapped, so the longest track comes first. A 240000 ms song
                        // precedes a 180000 ms one.
                        return Long.valueOf(second.duration).compareTo(first.duration);
                    }
                });
            }
            // The raw List cast lets Collections.sort use natural ordering on Object elements.
            // This needs every element to be Comparable with the others.
            Collections.sort((List) sortedItems);

            notifyListeners();

            // The logging pass runs only when the "prefAllowLogging" preference is true; it
            // defaults to false.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prefAllowLogging", false)) {
                for (Object item : sortedItems) {
                }
            }
        } else {
            // If we don't have the right permissions, show dialogs so that we can.
            final boolean requestExplanation = activity.shouldShowRequestPermissionRationale(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) || activity.shouldShowRequestPermissionRationale(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            );

            // When a rationale is due it is shown before the request. Request code 1 is what the
            // activity's permission result callback receives.
            if (requestExplanation) {
                Toast.makeText(activity, "Allow storage access to list your songs", Toast.LENGTH_LONG).show();
            }
            activity.requestPermissions(
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1
            );
        }
    }



    /**
     * Maps both null and MediaStore's "<unknown>" placeholder to the caller's fallback. For
     * example, replaceUnknown("<unknown>", "Unknown artist") returns "Unknown artist", and any
     * other value passes through unchanged.
     */
    protected static String replaceUnknown(String s, String replacement) {
        if (s == null) {
            return replacement;
        } else if (s.equals("<unknown>")) {
            return replacement;
        } else {
            return s;
        }
    }

    public static List<Song> getAllSongs() {
        return allSongs;
    }

    protected static int getAlbumYear(long albumId) {
        // containsKey guards the unboxing of get, which would throw on a missing key; a missing
        // album yields 0.
        return albumYears.containsKey(albumId) ? albumYears.get(albumId) : 0;
    }

    protected static int getAlbumSongCount(long albumId) {
        return albumSongCounts.containsKey(albumId) ? albumSongCounts.get(albumId) : 0;
    }

    protected static int getArtistSongCount(long artistId) {
        return artistSongCounts.containsKey(artistId) ? artistSongCounts.get(artistId) : 0;
    }

    private static List<Song> loadTrimmedSongs(final Activity activity) {
        // The folder marker is built from the app_name string resource, for example "<app
        // name>/MyCreation/TrimmedSong/". A change to that resource changes which files match.
        String myCreationPath = activity.getResources().getString(R.string.app_name) + "/MyCreation/";
        String trimmedFolderPath = myCreationPath + "TrimmedSong/";

        List<Song> songList = new ArrayList<>();

        for (int i = 0; i < allSongs.size(); i++) {
            // A substring match anywhere in the path, so the folder may sit under any storage
            // root. A path that merely contains the marker deeper down also matches.
            if (allSongs.get(i).path.contains(trimmedFolderPath)) {
                songList.add(allSongs.get(i));
            }
        }
        return songList;
    }

    public static List<Song> getTrimmedSongs() {
        return trimmedSongs;
    }

    public static List<Song> getMergedSongs() {
        return mergedSongs;
    }

    private static List<Song> loadMergedSongs(final Activity activity) {

        // Built the same way as the trimmed path but with "MergedSong/", so the two sets are
        // disjoint unless a path contains both markers.
        String myCreationPath = activity.getResources().getString(R.string.app_name) + "/MyCreation/";
        String mergedFolderPath = myCreationPath + "MergedSong/";

        List<Song> songList = new ArrayList<>();

        for (int i = 0; i < allSongs.size(); i++) {
            if (allSongs.get(i).path.contains(mergedFolderPath)) {
                songList.add(allSongs.get(i));
            }
        }

        return songList;
    }
}
