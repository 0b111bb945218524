/*
 * Feeds a RecyclerView on a SearchActivity with a mixed list in which each Song's viewType picks a
 * song row (0) or a native-ad row (1). Song rows show title, artist, a clock-style duration and
 * Glide-loaded album art. The title colour comes from the "theme_selection" preference, read once
 * in the constructor. Clicking a song row clears the search box and, in "Tageditor" mode, opens a
 * bottom sheet whose actions are handled by listener classes nested in SearchActivity. The sheet's
 * expandable layout, play/pause image and seek bar are written into the activity's fields so those
 * listeners can reach them.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity.SearchActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.songs.Song;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchSongAdapter extends RecyclerView.Adapter {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    SearchActivity activity;
    /**
     * The caller's list reference itself. Ad rows are entries in this same list whose viewType is
     * 1.
     */
    List<Song> songs;
    /**
     * Read once at construction, so a later theme change is only picked up by a new adapter.
     */
    String themeSelection;
    LayoutInflater inflater;
    SharedPreferences preferences;

    /**
     * Ad rows need no view lookups, so this holder only wraps the inflated list_item_native view.
     */
    public static final class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdViewHolder(View view) {
            super(view);
        }
    }

    public final class SearchSongViewHolder extends RecyclerView.ViewHolder {
        private TextView artistView;
        private RelativeLayout mainLayout;
        private TextView durationView;
        private ImageView imageView;
        private TextView nameView;

        public SearchSongViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.songName);
            this.artistView = (TextView) view.findViewById(R.id.songartist);
            this.durationView = (TextView) view.findViewById(R.id.songduration);
            this.imageView = (ImageView) view.findViewById(R.id.songImage);
            this.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        }
    }

    public SearchSongAdapter(SearchActivity activity, ArrayList<Song> songs) {
        this.activity = activity;
        this.songs = songs;
        this.inflater = LayoutInflater.from(activity);
        this.preferences = activity.getSharedPreferences("userPref", Context.MODE_PRIVATE);
        this.themeSelection = this.preferences.getString("theme_selection", "");
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row index, so it names a position rather than a particular song.
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.songs.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The row type comes from the data, so ad rows appear wherever the list places entries
        // with viewType 1.
        return this.songs.get(position).viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only types 0 and 1 are handled. Any other viewType leaves viewHolder null, and that null
        // is returned.
        switch (viewType) {
            case 0:
                viewHolder = new SearchSongViewHolder(this.inflater.inflate(R.layout.song_list_item, parent, false));
                break;
            case 1:
                viewHolder = new NativeAdViewHolder(this.inflater.inflate(R.layout.list_item_native, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder's own type, which RecyclerView set from getItemViewType when
        // creating it. Ad rows fall to default and keep their inflated content.
        switch (holder.getItemViewType()) {
            case 0:
                SearchSongViewHolder viewHolder = (SearchSongViewHolder) holder;
                // The title uses dark text for "light_theme" and white for any other value,
                // including the empty default.
                if (this.themeSelection.equals("light_theme")) {
                    viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.text_black));
                } else {
                    viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.white));
                }
                viewHolder.nameView.setText(this.songs.get(position).title);
                viewHolder.artistView.setText(this.songs.get(position).artist);
                Long duration = Long.valueOf(this.songs.get(position).duration);
                // Duration is in milliseconds. For 185000 ms: seconds = 185 % 60 = 5, minutes = 3
                // and hours = 0.
                int seconds = (int) (duration.longValue() / 1000) % 60;
                int minutes = (int) ((duration.longValue() / 60000) % 60);
                int hours = (int) ((duration.longValue() / 3600000) % 24);
                // With zero hours the text is mm:ss, so the example above gives "03:05". Otherwise
                // it is hh:mm:ss, so 3725000 ms gives "01:02:05".
                String format = hours == 0 ? String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}) : hours == 0 ? "" : String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)});
                viewHolder.durationView.setText(format);

                RequestManager imageLoader = Glide.with(this.activity);
                Object songId = this.songs.get(position).id;
                Long albumId = Long.valueOf(this.songs.get(position).albumId);
                // A negative albumId switches to the per-song art URI built from the song id.
                // Otherwise the album URI is used, and Glide cross-fades the result into the row
                // image.
                imageLoader.load(albumId.longValue() < 0 ? Uri.parse("content://media/external/audio/media/" + songId + "/albumart") : ContentUris.withAppendedId(ALBUM_ART_URI, albumId.longValue())).crossFade().into(viewHolder.imageView);
                // The listener captures the bound position and looks the song up in the list only
                // when the row is clicked.
                viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        SearchActivity searchActivity = SearchSongAdapter.this.activity;
                        // The song at the captured position is fetched. Then the SearchView's
                        // inner text field, found through the appcompat search_src_text id, is
                        // emptied first in every mode.
                        Song song = SearchSongAdapter.this.songs.get(position);
                        ((EditText) searchActivity.searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("");
                        // From the tag editor, a bottom sheet offers the actions for the chosen song
                        if (searchActivity.mode != null && searchActivity.mode.contentEquals("Tageditor")) {
                            // A new sheet is built on every click, inflated from bottomsheetview
                            // with no parent view. Any mode other than "Tageditor", including
                            // none, leaves the click with only the cleared search.
                            BottomSheetDialog dialog = new BottomSheetDialog(searchActivity);
                            dialog.setContentView(searchActivity.getLayoutInflater().inflate(R.layout.bottomsheetview, null));
                            // These activity fields are overwritten by each new sheet, so the
                            // activity's listeners act on the views of the most recently opened
                            // sheet.
                            searchActivity.expandableLayout = (ExpandableRelativeLayout) dialog.findViewById(R.id.expandableLayout1);
                            TextView songNameView = (TextView) dialog.findViewById(R.id.SongNameTextView);
                            TextView addToListView = (TextView) dialog.findViewById(R.id.AddInListTextView);
                            TextView playPreviewView = (TextView) dialog.findViewById(R.id.PlayPreviewTextView);
                            TextView shareView = (TextView) dialog.findViewById(R.id.ShareTextView);
                            TextView detailInfoView = (TextView) dialog.findViewById(R.id.DetailInfoTextView);
                            TextView deleteView = (TextView) dialog.findViewById(R.id.DeleteTextView);
                            LinearLayout previewLayout = (LinearLayout) dialog.findViewById(R.id.PreViewLayout);
                            searchActivity.playPauseImageView = (ImageView) dialog.findViewById(R.id.PlayPauseImageview);
                            searchActivity.previewSeekBar = (SeekBar) dialog.findViewById(R.id.SeekBarPreview);
                            dialog.show();
                            songNameView.setText(song.title);
                            // The actions that can close the sheet receive the dialog along with
                            // the song. The preview action receives the preview layout instead.
                            addToListView.setOnClickListener(new SearchActivity.AddToListClickListener(searchActivity, dialog, song));
                            playPreviewView.setOnClickListener(new SearchActivity.PlayPreviewClickListener(searchActivity, previewLayout, song));
                            shareView.setOnClickListener(new SearchActivity.ShareClickListener(searchActivity, dialog, song));
                            detailInfoView.setOnClickListener(new SearchActivity.DetailInfoClickListener(searchActivity, dialog, song));
                            deleteView.setOnClickListener(new SearchActivity.DeleteClickListener(searchActivity, dialog, song));
                            // Play/pause is wired through the activity field set above, so it uses
                            // the image view of this sheet.
                            searchActivity.playPauseImageView.setOnClickListener(new SearchActivity.PlayPauseClickListener(searchActivity, song));
                            // Dismissal and seek-bar moves are reported to the activity, which
                            // owns the preview playback state these listeners act on.
                            dialog.setOnDismissListener(new SearchActivity.SheetDismissListener(searchActivity));
                            searchActivity.previewSeekBar.setOnSeekBarChangeListener(new SearchActivity.PreviewSeekBarListener(searchActivity));
                        }
                    }
                });
                // Song rows end binding here, and every other type goes to default and is left
                // unbound.
                return;
            default:
                return;
        }
    }
}
