/*
 * Lists all contacts by display name and sets the ringtone URI from the "mp3Uri" extra as the
 * tapped contact's custom ringtone, then closes. The cursor queried in onCreate backs the list
 * adapter for the whole life of the activity and is closed only in onDestroy, so it must stay open
 * while the list is shown.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.universaldream.musiceditor.mp3editor.songcutter.R;

/**
 * Lists the contacts by name; the tapped contact gets the ringtone from the "mp3Uri" extra.
 */
public class CreateContactList extends Activity {
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        // Read once and captured by the click listener, so every tap writes this same value.
        final String ringtoneUri = getIntent().getStringExtra("mp3Uri");

        // The projection includes _ID because SimpleCursorAdapter needs an _id column for its item
        // ids. Sorting by DISPLAY_NAME gives the alphabetical list order.
        cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // Flag 0 registers no content observer, so the list does not update if contacts change
        // while the screen is open.
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0);
        ListView listView = (ListView) findViewById(R.id.contact_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is the contact's _ID.
                Cursor row = (Cursor) adapter.getItem(position);
                // getItem returns the shared cursor moved to the tapped row, so the name must be
                // read before anything else moves it.
                String name = row.getString(row.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri);
                // Updates only the one row whose URI ends in the tapped contact's id.
                getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                        values, null, null);
                Toast.makeText(CreateContactList.this, "Ringtone assigned to " + name, Toast.LENGTH_SHORT).show();
                // The screen closes after a single assignment.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // query can return null, for example when the contacts provider is unavailable, so the
        // null check avoids a crash on close.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }
}
