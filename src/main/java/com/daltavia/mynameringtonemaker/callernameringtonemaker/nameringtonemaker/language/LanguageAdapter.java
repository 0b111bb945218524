/*
 * Drives the language list's RecyclerView. The constructor marks the row at the stored "Key" index
 * as selected, defaulting to row 0, and each bound row shows its item's name and selected flag. A
 * tap writes the row's index and locale code to HomeActivityMNR.prefs, moves the selected flag to
 * that row only, and rebinds every row so exactly one radio shows as checked.
 * HomeActivityMNR.prefs must be non-null before the adapter is built.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.language;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone.HomeActivityMNR;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone.LanguageActivity;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;

/**
 * One row per language. The row at the stored "Key" index starts selected; a tap stores that
 * row's index ("Key") and locale code ("lng") in HomeActivityMNR.prefs and selects only it.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private final LanguageActivity activity;
    private final ArrayList<LanguageItem> items;

    public LanguageAdapter(LanguageActivity activity, ArrayList<LanguageItem> items) {
        this.activity = activity;
        this.items = items;
        // If the stored index is beyond the list (for example Key 7 with 5 items), no row matches
        // and none starts selected.
        int key = HomeActivityMNR.prefs.getInt("Key", 0);
        // The flags are set on the caller's own items, so the list passed in is changed as well.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == key;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_language, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final LanguageItem item = items.get(position);
        holder.name.setText(item.name);
        holder.radio.setChecked(item.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when the row was bound; the list never changes
                // here, so it stays correct. Example: tapping row 2 stores Key 2 and that row's
                // code as "lng".
                HomeActivityMNR.prefs.edit().putInt("Key", position).putString("lng", item.code).apply();
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = i == position;
                }
                // A full rebind is needed because the previously checked row, not only the tapped
                // one, must update its radio.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton radio;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            radio = (RadioButton) itemView.findViewById(R.id.language_radio);
            name = (TextView) itemView.findViewById(R.id.language_name);
        }
    }
}
