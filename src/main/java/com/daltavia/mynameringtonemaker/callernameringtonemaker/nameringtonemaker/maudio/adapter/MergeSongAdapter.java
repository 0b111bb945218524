/*
 * Shows songs in a RecyclerView for a SearchMergeActivity, one song_list_item row per song with
 * title, artist, a clock-style duration and album art loaded through Glide. onCreateViewHolder
 * inflates a row and caches its views in a MergeSongViewHolder, and onBindViewHolder fills that
 * row from the song at its position and attaches a click handler. A row click clears the
 * activity's search box. When the activity's mode is "Tageditor", the click also hands the chosen
 * song back as the activity result and finishes.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity.SearchMergeActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row position maps to one entry of songs, and every row uses the same view type and holder.
 */
public final class MergeSongAdapter extends RecyclerView.Adapter {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    SearchMergeActivity activity;
    LayoutInflater inflater;
    SharedPreferences preferences;
    /**
     * The constructor stores the caller's list reference itself, so later changes to that list
     * show up here once the adapter is notified.
     */
    List<Song> songs;

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * each time.
     */
    public final class MergeSongViewHolder extends RecyclerView.ViewHolder {
        private TextView artistView;
        private TextView durationView;
        private ImageView imageView;
        private RelativeLayout mainLayout;
        private TextView nameView;
        private TextView typeView;

        public MergeSongViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.songName);
            this.artistView = (TextView) view.findViewById(R.id.songartist);
            this.durationView = (TextView) view.findViewById(R.id.songduration);
            this.typeView = (TextView) view.findViewById(R.id.songtypeformate);
            this.imageView = (ImageView) view.findViewById(R.id.songImage);
            this.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row index, so it names a position rather than a particular song.
        return position;
    }

    public MergeSongAdapter(SearchMergeActivity activity, ArrayList<Song> songs) {
        this.activity = activity;
        this.songs = songs;
        this.inflater = LayoutInflater.from(activity);
        this.preferences = activity.getSharedPreferences("userPref", Context.MODE_PRIVATE);
    }

    @Override
    public final int getItemCount() {
        return this.songs.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        return new MergeSongViewHolder(this.inflater.inflate(R.layout.song_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MergeSongViewHolder viewHolder = (MergeSongViewHolder) holder;
        // Title text here is always white, with no theme check.
        viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.white));
        viewHolder.nameView.setText(this.songs.get(position).title);
        viewHolder.artistView.setText(this.songs.get(position).artist);
        Long duration = Long.valueOf(this.songs.get(position).duration);
        // Duration is in milliseconds and is split into clock parts. For 185000 ms: seconds = 185
        // % 60 = 5, minutes = 3 and hours = 0.
        int seconds = (int) (duration.longValue() / 1000) % 60;
        int minutes = (int) ((duration.longValue() / 60000) % 60);
        int hours = (int) ((duration.longValue() / 3600000) % 24);
        // With zero hours the text is mm:ss, so the example above gives "03:05". Otherwise it is
        // hh:mm:ss, so 3725000 ms gives hours 1, minutes 2, seconds 5 and "01:02:05".
        String format = hours == 0 ? String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}) : hours == 0 ? "" : String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
        viewHolder.durationView.setText(format);

        RequestManager imageLoader = Glide.with(this.activity);
        Object songId = this.songs.get(position).id;
        Long albumId = Long.valueOf(this.songs.get(position).albumId);
        // A negative albumId falls back to a per-song art URI built from the song id. Otherwise
        // the album URI is used, and Glide loads the image into the row's ImageView with a
        // cross-fade.
        imageLoader.load(albumId.longValue() < 0 ? Uri.parse("content://media/external/audio/media/" + songId + "/albumart") : ContentUris.withAppendedId(ALBUM_ART_URI, albumId.longValue())).crossFade().into(viewHolder.imageView);
        // The listener captures the bound position and looks the song up in the list only when the
        // row is clicked.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SearchMergeActivity mergeActivity = MergeSongAdapter.this.activity;
                // The song at the captured position is fetched. Then the SearchView's inner text
                // field, reached through the appcompat search_src_text id, is emptied before the
                // choice is acted on.
                Song song = MergeSongAdapter.this.songs.get(position);
                ((EditText) mergeActivity.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("");
                // With no mode set, the click only clears the search text.
                if (mergeActivity.mode != null) {
                    // The tag editor gets the chosen song back as the result
                    if (mergeActivity.mode.contentEquals("Tageditor")) {
                        Intent intent = new Intent();
                        intent.putExtra("Song", song);
                        // The caller reads the song back under the "Song" extra, and finishing
                        // here returns control to it.
                        mergeActivity.setResult(Activity.RESULT_OK, intent);
                        mergeActivity.finish();
                    } else {
                        mergeActivity.mode.contentEquals("mp3Cutter");
                    }
                }
            }
        });
    }
}
