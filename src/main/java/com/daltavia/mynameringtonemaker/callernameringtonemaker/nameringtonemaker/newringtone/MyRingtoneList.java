/*
 * Shows every MediaStore audio file whose path contains "NameRingtone", newest first, in a list
 * with alternating row backgrounds, a type icon and an options button per row, and loads a native
 * ad into a container above it. A long press or the options button opens a context menu that can
 * play, delete, share, rename, set as default ringtone or assign to a contact. Every menu action
 * reads the row at the current position of the one shared adapter cursor, so the cursor is first
 * moved to the row the menu belongs to.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.VideoPlayActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.util.CursorUtils;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyRingtoneList extends AppCompatActivity {
    private final String TAG = Mainsplashscreen.class.getSimpleName();
    Cursor cursor;
    SimpleCursorAdapter cursorAdapter;
    ListView listView;
    Uri shareUri;
    NativeAd nativeAd;
    LinearLayout adContainer;
    LinearLayout adView;

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }


    protected void onResume() {
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ringtonelist);
        this.listView = (ListView) findViewById(R.id.listview);
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"_id", "_data", "title", "artist", "album", "date_added", "is_ringtone", "is_alarm", "is_notification", "is_music"};
        // LIKE with % on both sides matches any path that contains NameRingtone anywhere, in a
        // folder or a file name; sorting by date_added DESC puts the newest files first.
        this.cursor = getContentResolver().query(audioUri, projection, "_data like ? ", new String[]{"%NameRingtone%"}, "date_added DESC");
        new StringBuilder("count ").append(this.cursor.getCount());
        // Hands the cursor to the activity, which then deactivates and requeries it along with the
        // activity lifecycle.
        startManagingCursor(this.cursor);
        // Three columns map to row_title; the binder returns false for that view, so default text
        // binding runs once per column in order and the title, bound last, is what shows. Both _id
        // entries only trigger the binder for the icon and options button; no id text is shown.
        String[] fromColumns = new String[]{"artist", "album", "title", "_id", "_id"};
        int[] toViews = new int[]{R.id.row_title, R.id.row_title, R.id.row_title, R.id.row_icon, R.id.row_options_button};
        this.cursorAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.row_select_audio, this.cursor, fromColumns, toViews) {
            public final View getView(int position, View convertView, ViewGroup parent) {
                View retval = super.getView(position, convertView, parent);
                // Even positions (0, 2, 4, and so on) get list_patti_1 and odd ones get
                // list_patti_2; this is reapplied on every getView because rows are recycled.
                if (position % 2 == 0) {
                    retval.setBackgroundResource(R.drawable.list_patti_1);
                } else {
                    retval.setBackgroundResource(R.drawable.list_patti_2);
                }
                return retval;
            }
        };
        this.listView.setDivider(null);
        this.listView.setAdapter(this.cursorAdapter);
        this.listView.setItemsCanFocus(true);
        this.listView.setOnItemClickListener(new ItemClickListener());
        this.cursorAdapter.setViewBinder(new RingtoneViewBinder());
        // Needed so that both a long press on a row and openContextMenu from a row's options
        // button reach onCreateContextMenu with that row's position.
        registerForContextMenu(this.listView);
        AppState.onUserAction(this);
        this.nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb_ad));
        this.nativeAd.setAdListener(new NativeAdListener() {
            public final void onAdLoaded(Ad ad) {
                // Clears any earlier view registration before this load's views are registered at
                // the end of the callback.
                MyRingtoneList.this.nativeAd.unregisterView();
                MyRingtoneList.this.adContainer = (LinearLayout) MyRingtoneList.this.findViewById(R.id.native_ad_container);
                // Inflated with attachToRoot false so the layout params come from the container,
                // then added explicitly on the next line.
                MyRingtoneList.this.adView = (LinearLayout) LayoutInflater.from(MyRingtoneList.this).inflate(R.layout.native_ad_layout, MyRingtoneList.this.adContainer, false);
                MyRingtoneList.this.adContainer.addView(MyRingtoneList.this.adView);
                ((LinearLayout) MyRingtoneList.this.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(MyRingtoneList.this, MyRingtoneList.this.nativeAd), 0);
                AdIconView adIconView = (AdIconView) MyRingtoneList.this.adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) MyRingtoneList.this.adView.findViewById(R.id.native_ad_title);
                MediaView mediaView = (MediaView) MyRingtoneList.this.adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) MyRingtoneList.this.adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) MyRingtoneList.this.adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) MyRingtoneList.this.adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) MyRingtoneList.this.adView.findViewById(R.id.native_ad_call_to_action);
                // Scale the media height relative to a 1280px reference screen height
                ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = (AppState.screenHeight * 250) / 1280;
                nativeAdTitle.setText(MyRingtoneList.this.nativeAd.getAdvertiserName());
                nativeAdBody.setText(MyRingtoneList.this.nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(MyRingtoneList.this.nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space in the layout.
                nativeAdCallToAction.setVisibility(MyRingtoneList.this.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(MyRingtoneList.this.nativeAd.getAdCallToAction());
                sponsoredLabel.setText(MyRingtoneList.this.nativeAd.getSponsoredTranslation());
                // Only the title and the call-to-action button respond to clicks; the media and
                // icon are passed in separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                MyRingtoneList.this.nativeAd.registerViewForInteraction(MyRingtoneList.this.adView, mediaView, adIconView, clickableViews);
            }

            // A failed load does nothing, so the ad container stays empty.
            public final void onError(Ad ad, AdError adError) {
            }
        });
        this.nativeAd.loadAd();
    }

    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(contextMenu, view, menuInfo);
        // The header title and entries come from the row the menu was opened on.
        Cursor cursor = this.cursorAdapter.getCursor();
        // Moves the shared adapter cursor, so any later code that reads the current row sees this
        // one until the cursor moves again.
        cursor.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        View headerView = getLayoutInflater().inflate(R.layout.popup_title, null);
        ((TextView) headerView.findViewById(R.id.txt_display_title)).setText(title);
        contextMenu.setHeaderView(headerView);
        // The item ids 4 to 9 are the cases handled in onContextItemSelected; the menu order here
        // does not follow the id order.
        contextMenu.add(0, 4, 0, "Play");
        contextMenu.add(0, 5, 0, "Delete");
        contextMenu.add(0, 8, 0, "Share");
        contextMenu.add(0, 9, 0, "Rename");
        // The default-ringtone and contact entries appear only for rows flagged is_ringtone.
        if (cursor.getInt(cursor.getColumnIndexOrThrow("is_ringtone")) != 0) {
            contextMenu.add(0, 6, 0, "Set as Default Ringtone");
            contextMenu.add(0, 7, 0, "Assign to Contact");
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        Cursor cursor;
        // Each case below, and getAudioUri, reads the current cursor row, so the cursor is moved
        // back to the menu's row first; list binding may have moved it since the menu opened.
        this.cursorAdapter.getCursor().moveToPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        switch (item.getItemId()) {
            case 4:
                cursor = this.cursorAdapter.getCursor();
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                Intent intent = new Intent(this, VideoPlayActivity.class);
                // NEW_TASK together with CLEAR_TOP starts the player with the file path in
                // EXTRA_TEXT, the same way a plain row tap does.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Intent.EXTRA_TEXT, path);
                startActivity(intent);
                break;
            case 5:
                cursor = this.cursorAdapter.getCursor();
                cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                cursor.getInt(cursor.getColumnIndexOrThrow("is_ringtone"));
                // DeleteClickListener is built here, so its position field records the row
                // selected above, before the dialog is shown.
                new AlertDialog.Builder(this).setTitle("Delete Ringtone").setMessage("Are you sure?").setPositiveButton("Delete", new DeleteClickListener()).setNegativeButton("Cancel", new NoOpClickListener()).setCancelable(true).show();
                break;
            case 6:
                AppState.onUserAction(this);
                cursor = this.cursorAdapter.getCursor();
                if (cursor.getInt(cursor.getColumnIndexOrThrow("is_ringtone")) != 0) {
                    // The row is checked again here, so rows not flagged is_ringtone leave the
                    // default unchanged.
                    RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, getAudioUri());
                    Toast.makeText(getApplicationContext(), "Changed default ringtone", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 7:
                assignToContact();
                break;
            case 8:
                cursor = this.cursorAdapter.getCursor();
                String sharePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                try {
                    // Sets shareUri as a side effect; if no media row matches, shareUri keeps its
                    // earlier value, null on first use. Any exception here skips the share without
                    // a message.
                    findUriByPath(sharePath);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
                    startActivity(Intent.createChooser(shareIntent, "Share File"));
                    break;
                } catch (Exception e) {
                    break;
                }
            case 9:
                cursor = this.cursorAdapter.getCursor();
                String oldPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String oldName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                new RenameDialog(this, oldName, oldPath).show();
                break;
            default:
                // Ids outside 4 to 9 return the superclass result; every handled id returns true,
                // marking the selection consumed.
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Always returns true, even when starting the contact list throws, because the exception is
     * swallowed. The URI is passed as a string under the key mp3Uri.
     */
    private boolean assignToContact() {
        try {
            Intent intent = new Intent(getApplicationContext(), CreateContactList.class);
            intent.putExtra("mp3Uri", getAudioUri().toString());
            startActivity(intent);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Builds the content URI from the _id at the cursor's current position, so callers must move
     * the cursor to the wanted row first.
     */
    private Uri getAudioUri() {
        Cursor cursor = this.cursorAdapter.getCursor();
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(cursor.getColumnIndex("_id")));
    }

    /**
     * Matches any media row whose _data contains path as a substring. The loop overwrites shareUri
     * for each row, so the result is the last row in _id DESC order, the lowest id; with matches
     * 12 and 7, shareUri ends on 7.
     */
    private void findUriByPath(String path) {
        Cursor mediaPaths = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "_data  like ?", new String[]{"%" + path + "%"}, " _id DESC");
        int recordCount = mediaPaths.getCount();
        if (recordCount > 0) {
            mediaPaths.moveToFirst();
            for (int i = 0; i < recordCount; i++) {
                this.shareUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, CursorUtils.getId(mediaPaths));
                mediaPaths.moveToNext();
            }
        }
    }

    final class DeleteClickListener implements DialogInterface.OnClickListener {
        /**
         * Field initializers run when the listener is constructed, which fixes the row as the one
         * the context menu was opened on.
         */
        final int position = MyRingtoneList.this.cursorAdapter.getCursor().getPosition();

        DeleteClickListener() {
            AppState.onUserAction(MyRingtoneList.this);
        }

        public final void onClick(DialogInterface dialog, int which) {
            Cursor cursor = MyRingtoneList.this.cursorAdapter.getCursor();
            // Moves back to the saved row because the shared cursor may have moved while the
            // confirmation dialog was open.
            cursor.moveToPosition(this.position);
            // File.delete returns false when nothing was removed; the error dialog's OK closes the
            // whole activity through ExitClickListener.
            if (!new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).delete()) {
                new AlertDialog.Builder(MyRingtoneList.this).setTitle("Error").setMessage("Unable to delete file").setPositiveButton("OK", new ExitClickListener()).setCancelable(false).show();
            }
            // The media row is removed whether or not the file was deleted; getAudioUri uses the
            // row restored above.
            MyRingtoneList.this.getContentResolver().delete(MyRingtoneList.this.getAudioUri(), null, null);
            // Requerying refreshes the shared cursor and the notify redraws the list without the
            // deleted row.
            MyRingtoneList.this.cursor.requery();
            MyRingtoneList.this.cursorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used as the OK action of the delete-failure dialog.
     */
    final class ExitClickListener implements DialogInterface.OnClickListener {
        ExitClickListener() {
        }

        public final void onClick(DialogInterface dialog, int whichButton) {
            MyRingtoneList.this.finish();
        }
    }

    final class ItemClickListener implements AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        /**
         * getItem returns the adapter cursor moved to the tapped position. Any failure, such as a
         * missing column or no player activity, is swallowed and the tap does nothing.
         */
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyRingtoneList listActivity = MyRingtoneList.this;
            try {
                Cursor item = (Cursor) listActivity.cursorAdapter.getItem(position);
                String path = item.getString(item.getColumnIndexOrThrow("_data"));
                Intent intent = new Intent(listActivity, VideoPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Intent.EXTRA_TEXT, path);
                listActivity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    final class NoOpClickListener implements DialogInterface.OnClickListener {
        NoOpClickListener() {
        }

        public final void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Returning true tells the adapter this binder handled the view, so default binding is
     * skipped; returning false for any other view, such as row_title, lets default text binding
     * run.
     */
    final class RingtoneViewBinder implements SimpleCursorAdapter.ViewBinder {

        final class OptionsClickListener implements View.OnClickListener {
            OptionsClickListener() {
            }

            public final void onClick(View v) {
                // The request passes up to the list view, which supplies the button's row position
                // as the menu info that onCreateContextMenu and onContextItemSelected read.
                MyRingtoneList.this.openContextMenu(v);
            }
        }

        RingtoneViewBinder() {
        }

        public final boolean setViewValue(View view, Cursor cursor, int columnIndex) {
            boolean found = true;
            if (view.getId() == R.id.row_options_button) {
                view.setOnClickListener(new OptionsClickListener());
            } else if (view.getId() != R.id.row_icon) {
                found = false;
            } else {
                ImageView iconView = (ImageView) view;
                // Rows flagged is_ringtone or is_music both get ringtone_icon; rows with neither
                // flag get no image set here.
                if (cursor.getInt(cursor.getColumnIndexOrThrow("is_ringtone")) != 0) {
                    iconView.setImageResource(R.drawable.ringtone_icon);
                } else if (cursor.getInt(cursor.getColumnIndexOrThrow("is_music")) != 0) {
                    iconView.setImageResource(R.drawable.ringtone_icon);
                }
            }
            return found;
        }
    }

    /**
     * Edits a file's name and, on save, moves the file into the NameRingtone folder under that
     * name and updates the media store to match.
     */
    public final class RenameDialog extends Dialog {
        EditText nameEditText;
        String oldPath;

        /**
         * Serves both as a dialog button listener and as a plain view listener; here it closes the
         * rename dialog from the cancel button.
         */
        final class DismissListener implements DialogInterface.OnClickListener, View.OnClickListener {
            DismissListener() {
            }

            public final void onClick(DialogInterface dialog, int which) {
                RenameDialog.this.dismiss();
            }

            public final void onClick(View v) {
                RenameDialog.this.dismiss();
            }
        }

        final class FocusListener implements View.OnFocusChangeListener {
            FocusListener() {
            }

            /**
             * Gaining focus turns on select-all-on-focus; selectAll then runs on both gain and
             * loss of focus.
             */
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setSelectAllOnFocus(true);
                }
                ((EditText) v).selectAll();
            }
        }

        public RenameDialog(Context context, String oldName, String oldFilePath) {
            super(context);
            this.oldPath = oldFilePath;
            // The feature has to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.file_rename);
            ((TextView) findViewById(R.id.txt_display_title)).setText("Rename :");
            this.nameEditText = (EditText) findViewById(R.id.filename);
            this.nameEditText.setText(oldName);
            this.nameEditText.setOnFocusChangeListener(new FocusListener());
            ((Button) findViewById(R.id.save)).setOnClickListener(new SaveListener());
            ((Button) findViewById(R.id.cancel)).setOnClickListener(new DismissListener());
        }

        /**
         * Built once per dialog when the save button's listener is attached; the view onClick
         * below does the rename.
         */
        final class SaveListener implements DialogInterface.OnClickListener, View.OnClickListener {

            final class EmptyDismissListener implements DialogInterface.OnClickListener {
                EmptyDismissListener() {
                }

                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }

            final class ExistsDismissListener implements DialogInterface.OnClickListener {
                ExistsDismissListener() {
                }

                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }

            /**
             * This dialog-button variant only dismisses; the save button uses the View variant
             * below.
             */
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            SaveListener() {
                AppState.onUserAction(MyRingtoneList.this);
            }

            public final void onClick(View v) {
                Context context = MyRingtoneList.this;
                // A name that is empty after trimming is rejected with an alert; the rename dialog
                // is still dismissed at the end of this method.
                if (RenameDialog.this.nameEditText.getText().toString().trim().isEmpty()) {
                    new AlertDialog.Builder(context).setMessage("Enter File name !").setPositiveButton("OK", new EmptyDismissListener()).setCancelable(false).show();
                } else {
                    // The extension is the text after the last dot of the old path; for
                    // /sdcard/NameRingtone/Bob.mp3 the split gives "mp3".
                    String[] ext = RenameDialog.this.oldPath.split("\\.");
                    // The new file always goes into NameRingtone under external storage, using the
                    // untrimmed name; entering Anna for that file gives
                    // <external>/NameRingtone/Anna.mp3.
                    String newPathname = new StringBuilder(String.valueOf(new File(Environment.getExternalStorageDirectory() + "/NameRingtone") + "/")).append(RenameDialog.this.nameEditText.getText().toString()).append(".").append(ext[ext.length - 1]).toString();
                    File oldFile = new File(RenameDialog.this.oldPath);
                    File newFile = new File(newPathname);
                    // Checking existence first stops the rename from replacing another file.
                    if (newFile.exists()) {
                        new AlertDialog.Builder(context).setMessage(" File name Already Exists !").setPositiveButton("OK", new ExistsDismissListener()).setCancelable(false).show();
                    } else if (!oldFile.renameTo(newFile)) {
                        new AlertDialog.Builder(context).setTitle("Error").setMessage("Unable to rename file").setPositiveButton("OK", null).setCancelable(false).show();
                    } else {
                        // Strips the folder and the extension to get the title, so .../Anna.mp3
                        // becomes Anna.
                        String name = newPathname.substring(newPathname.lastIndexOf("/") + 1);
                        name = name.substring(0, name.lastIndexOf("."));
                        ContentValues values = new ContentValues();
                        values.put("_data", newPathname);
                        values.put("title", name);
                        values.put("_size", Long.valueOf(newFile.length()));
                        // The MIME type and flags are fixed: every renamed file is stored as an
                        // audio/mp3 ringtone with the app name as artist, whatever its former
                        // values.
                        values.put("mime_type", "audio/mp3");
                        values.put("artist", context.getResources().getString(R.string.app_name));
                        values.put("is_ringtone", Boolean.valueOf(true));
                        values.put("is_notification", Boolean.valueOf(false));
                        values.put("is_alarm", Boolean.valueOf(false));
                        values.put("is_music", Boolean.valueOf(false));
                        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(newPathname);
                        // Removes any existing row for the new path before inserting, so the path
                        // does not end up with two rows.
                        context.getContentResolver().delete(contentUri, "_data=?", new String[]{newPathname});
                        context.getApplicationContext().getContentResolver().insert(contentUri, values);
                        // Asks the media scanner to read the renamed file so its metadata is
                        // refreshed.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(new File(newPathname)));
                        MyRingtoneList.this.sendBroadcast(scanIntent);
                        // The old path's row is removed last, after the new row exists.
                        MyRingtoneList.this.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(RenameDialog.this.oldPath), "_data=?", new String[]{RenameDialog.this.oldPath});
                    }
                }
                // Runs on every branch, so the rename dialog closes after an alert as well as
                // after a successful rename.
                RenameDialog.this.dismiss();
            }
        }
    }
}
