/*
 * Shows saved songs in a RecyclerView and gives each row playback and management actions. The
 * adapter reads a theme string from the "userPref" preferences once, at construction, and uses it
 * to colour titles on every bind. Each bound row gets two listeners: a tap listener that drives
 * the shared PlayerController, and a more-button listener that opens a bottom sheet to share, set
 * as default ringtone, delete or play the song. Deletion goes through the static deleteSongFile.
 * Afterwards the hosting activity's adapter is notified, and its empty-state view is shown if its
 * song list is empty.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity.MergedSongAcitvity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.PlayerController;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.SongLibrary;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.util.List;

public final class MergedSongAdapter extends RecyclerView.Adapter {


    LayoutInflater inflater;

    /**
     * Overwritten on every bind with the last bound index, so it does not identify any particular
     * row.
     */
    int position;


    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");


    /**
     * Typed as the concrete activity because the listeners read its songs, songAdapter, noDataText
     * and recyclerView fields directly.
     */
    MergedSongAcitvity activity;


    /**
     * Backs getItemCount and the per-row text and images, all read by adapter index.
     */
    List<Song> songs;


    SharedPreferences prefs;
    /**
     * Read once in the constructor, so a later change to the preference does not reach this
     * adapter. Any value other than "light_theme", including the empty default, gives white
     * titles.
     */
    String theme;

    public MergedSongAdapter(MergedSongAcitvity activity, List<Song> songs) {


        this.activity = activity;
        this.songs = songs;


        inflater = LayoutInflater.from(activity);


        prefs = activity.getSharedPreferences("userPref", Context.MODE_PRIVATE);
        theme = prefs.getString("theme_selection", "");


    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the row itself.
        SongViewHolder holder = new SongViewHolder(
                inflater.inflate(R.layout.song_list_item_mrger_cutter, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index2) {
        SongViewHolder songHolder = (SongViewHolder) holder;

        position = index2;


        songHolder.titleText.setText(songs.get(index2).title);
        songHolder.artistText.setText(songs.get(index2).artist);
        TextView textView = songHolder.durationText;
        // The duration is in milliseconds and is unboxed by the division below, so it must not be
        // null.
        Long l = songs.get(index2).duration;
        // Splits milliseconds into parts. For example, 3,725,000 ms gives second 3725 % 60 = 5,
        // minute 62 % 60 = 2 and hour 1, shown as "01:02:05". 185,000 ms has hour 0 and shows
        // "03:05". Hours wrap at 24.
        int second = (int) (l / 1000) % 60;
        int minute = (int) ((l / (1000 * 60)) % 60);
        int hour = (int) ((l / (1000 * 60 * 60)) % 24);
        if (hour == 0) {
            textView.setText(String.format("%02d:%02d", minute, second));
        } else if (hour == 0) {
            textView.setText("");
        } else {
            textView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
        }


        if (theme.equals("light_theme")) {
            songHolder.titleText.setTextColor(activity.getResources().getColor(R.color.text_black));
        } else {
            songHolder.titleText.setTextColor(activity.getResources().getColor(R.color.white));
        }


        // The null check comes first because calling equals on a null type would throw. Matching
        // is exact and case-sensitive, and unmatched types get the default image.
        if (songs.get(index2).type != null) {
            if (songs.get(index2).type.equals("Ringtone")) {
                songHolder.songImage.setImageResource(R.drawable.ringtone);
            } else if (songs.get(index2).type.equals("Alram")) {
                songHolder.songImage.setImageResource(R.drawable.alarm);
            } else if (songs.get(index2).type.equals("Notification")) {
                songHolder.songImage.setImageResource(R.drawable.notification);
            } else {
                songHolder.songImage.setImageResource(R.drawable.defualt_image);
            }
        } else {
            songHolder.songImage.setImageResource(R.drawable.defualt_image);
        }


        songHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // With a null activity list the tap does nothing. The current song is read before
                // clearState. A title equal to the tapped row's toggles play, and any other case
                // calls refreshLogged, so two songs with the same title count as the same.
                if (activity.songs != null) {
                    if (PlayerController.getCurrentSong() != null) {

                        Song lastPlayedSong = PlayerController.getCurrentSong();
                        PlayerController.clearState();

                        if (lastPlayedSong.title.equals(activity.songs.get(index2).title)) {
                            PlayerController.togglePlay();
                        } else {
                            PlayerController.refreshLogged();

                        }

                    } else {
                        PlayerController.clearState();
                        PlayerController.refreshLogged();

                    }
                }

            }
        });




        songHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song is read when the button is clicked, using the index captured at bind
                // time.
                final Song song = songs.get(index2);
                final BottomSheetDialog sheet = new BottomSheetDialog(activity);
                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.bottomsheetforsave, null);
                sheet.setContentView(dialogView);

                // These lookups run after setContentView, so they find the views of the
                // bottomsheetforsave layout.
                TextView songNameTextView = (TextView) sheet.findViewById(R.id.SongNameTextView);
                TextView share = (TextView) sheet.findViewById(R.id.ShareTextView);
                TextView delete = (TextView) sheet.findViewById(R.id.DeleteTextView);
                TextView makeasdefault = (TextView) sheet.findViewById(R.id.makeasdefault);
                TextView play = (TextView) sheet.findViewById(R.id.play);


                sheet.show();
                songNameTextView.setText(song.title);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        sheet.dismiss();

                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("audio/*");
                        // Shares the raw file through a file URI built from the stored path, with
                        // a chooser titled "Share Sound File".
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + new File(song.path)));


                        activity.startActivity(Intent.createChooser(share, "Share Sound File"));


                    }
                });
                makeasdefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the ringtone URI from song.id under the external audio MediaStore
                        // table, so the song must have a MediaStore row with that id. The success
                        // toast is shown right after the call returns.
                        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id));
                        Toast.makeText(activity, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();

                        sheet.dismiss();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sheet.dismiss();


                        // The sheet is dismissed first, then a separate confirmation dialog using
                        // the recordingalert layout asks before deleting.
                        final Dialog dialog = new Dialog(activity, R.style.PlayerDialog);
                        dialog.setContentView(R.layout.recordingalert);
                        TextView msg = (TextView) dialog.findViewById(R.id.msg);
                        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                        TextView ok = (TextView) dialog.findViewById(R.id.save);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Nothing here removes the song from a list. The refresh and the
                                // size check below read the activity's adapter and its songs list
                                // after deleteSongFile returns.
                                deleteSongFile(song.path, activity);

                                activity.songAdapter.notifyDataSetChanged();

                                // With no songs left, the list is hidden and the empty-state text
                                // is shown in its place.
                                if (activity.songs.size() == 0) {
                                    activity.noDataText.setVisibility(View.VISIBLE);
                                    activity.recyclerView.setVisibility(View.GONE);
                                }


                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        });
                        dialog.show();

                    }
                });
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the file in any app that accepts audio through ACTION_VIEW. The
                        // chooser has no title.
                        intent.setDataAndType(Uri.fromFile(new File(song.path)), "audio/*");
                        activity.startActivity(Intent.createChooser(intent, null));
                        sheet.dismiss();
                    }
                });
                sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
        });


    }


    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so an item's id changes when rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds reuse them instead of
     * searching again.
     */
    public final class SongViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView durationText;
        private TextView artistText;
        private RelativeLayout mainLayout;
        private ImageView songImage;
        private ImageView moreButton;


        public SongViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.songName);
            artistText = (TextView) itemView.findViewById(R.id.songartist);
            durationText = (TextView) itemView.findViewById(R.id.songduration);
            songImage = (ImageView) itemView.findViewById(R.id.songImage);
            moreButton = (ImageView) itemView.findViewById(R.id.more);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);

        }

    }


    // Removes the file's MediaStore entry, rescans storage and deletes the file itself.
    public static void deleteSongFile(String deletePath, Context context) {
        String mediaStoreRequester = MediaStore.Audio.Media.DATA;
        String[] reqCols = {MediaStore.Audio.Media._ID};
        String[] selectionArgs = {deletePath};
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // Finds the MediaStore _ID whose DATA column matches the path exactly. The path is passed
        // as a selection argument rather than joined into the clause.
        Cursor cursor = contentResolver.query(
                audioUri,
                reqCols,
                mediaStoreRequester + " = ?",
                selectionArgs,
                null
        );
        // Only the first matching row is used. With no match, only a message is printed and
        // neither the row nor the file is deleted.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

            contentResolver.delete(deleteUri, null, null);

            // Asks for a rescan from the external storage root after the row is removed. API 14
            // and later use MediaScannerConnection with an empty callback, and older versions
            // broadcast ACTION_MEDIA_MOUNTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            // The file is deleted only after its MediaStore row. The song list is reloaded only
            // when the file existed, and that reload casts context to Activity, so callers must
            // pass an Activity.
            File deletingStoreFile = new File(deletePath);
            if (deletingStoreFile.exists()) {
                deletingStoreFile.delete();
                SongLibrary.loadSongs((Activity) context);
            }
        } else {
            System.out.println(" File Not Found In Media Store ");
        }
        // Closed after both branches of the match check.
        cursor.close();

    }


}
