/*
 * Adapts a media cursor to a list of video rows, each showing the item's display name and a
 * thumbnail loaded by Glide from the file path. It starts with no cursor, so the list is empty
 * until one is supplied through the CursorAdapter API; newView only inflates the row, and bindView
 * fills it from the cursor's current position.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

public final class VideoListAdapter extends CursorAdapter {

    private Cursor cursor;
    private Context context;

    public VideoListAdapter(Context context) {
        // Flags of 0 turn off automatic requery and content observation, so the cursor is not
        // refreshed by the adapter itself.
        super(context, null, 0);
        this.context=context;
        this.cursor = null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.video_item, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView textView = view.findViewById(R.id.video_display_name);
        ImageView imageView = view.findViewById(R.id.video_thumbnail);

        // getColumnIndexOrThrow throws IllegalArgumentException if the supplied cursor lacks the
        // DISPLAY_NAME or DATA column, so the query must project both.
        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

        textView.setText(name);
        imageView.setContentDescription(name);
        // Glide loads the thumbnail from the file path in the background and decodes it into the
        // recycled ImageView, so a reused row is refilled with this row's image.
        Glide.with(context)
                .from(String.class)
                .load(path)
                .into(imageView);
    }

}
