/*
 * Robolectric tests that open MyRingtoneList from the home screen's list button and check it
 * against MediaStore audio rows that setUp inserts. setUp writes a small mp3 file for each row and
 * spaces the inserts a second apart, so date_added decides the list order. Context-menu entries
 * are fired in two ways: directly through onContextItemSelected with a built menuInfo (choose), or
 * through a real long press and the menu dialog it shows (menuOn, pick). The tests then check
 * started intents, files on disk, MediaStore rows, dialogs and toasts, and titles reads back what
 * the list shows.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.AppHost;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.VideoPlayActivity;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyRingtoneList opened from HomeActivityMNR: the listed rows, a tap, and each context menu entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRingtoneListTest {

    /**
     * The application's resolver, shared by setUp, addRow, row and the contact inserts, so every
     * query sees the rows the list reads.
     */
    private ContentResolver resolver;
    /**
     * The NameRingtone folder on external storage, which holds Al, Bob and Carol; the tests check
     * these files after delete and rename.
     */
    private File dir;
    /** Rows in the list's order: Carol (newest), Bob, Al (a music row, not a ringtone), each added in its own second. */
    private Uri carol, bob, al;
    private MyRingtoneList list;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        HomeActivityMNR home = Robolectric.buildActivity(HomeActivityMNR.class).setup().get();
        dir = new File(Environment.getExternalStorageDirectory(), "NameRingtone");
        // This row lies outside the NameRingtone folder, and titles() later reads only "Carol Bob
        // Al", so the list must leave it out.
        addRow(new File(Environment.getExternalStorageDirectory(), "Music/Song.mp3"), false);
        // Al is added in the same second as the Music song, and nextSecond gives Bob and then
        // Carol later date_added values, so they sort above it.
        al = addRow(new File(dir, "Al.mp3"), false);
        nextSecond();
        bob = addRow(new File(dir, "Bob.mp3"), true);
        nextSecond();
        carol = addRow(new File(dir, "Carol.mp3"), true);
        // The list screen is reached as a user would reach it: the click queues an intent, and the
        // activity is built from that intent so its extras come along.
        home.findViewById(R.id.btn_list).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyRingtoneList.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(MyRingtoneList.class, intent).setup().get();
        listView = list.findViewById(R.id.listview);
        // Runs the posted main-thread work, so the rows are laid out before any test reads
        // listView's children.
        idle();
    }

    /** Waits for the next second, so that MediaStore's date_added (seconds) tells rows made now from earlier ones. */
    private static void nextSecond() throws InterruptedException {
        // Sleeps up to the next whole second: at a clock reading of 12,345 ms, 12,345 % 1000 =
        // 345, so it sleeps 655 ms.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
    }

    private Uri addRow(File file, boolean ringtone) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Gives each row a real file on disk, because the delete and rename tests check
            // whether that file exists.
            out.write(AppHost.mp3Bytes(5, 0, false));
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("title", file.getName().replace(".mp3", ""));
        values.put("is_ringtone", ringtone);
        // is_music is the inverse of the ringtone flag, so Al is stored as a music row that is not
        // a ringtone.
        values.put("is_music", !ringtone);
        // The returned content URI ends in the row id; tests compare it with share streams, the
        // default ringtone and a contact's custom ringtone.
        return resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item as the row's context menu passes it, with the row's menuInfo. */
    private void choose(int position, int itemId) {
        // Builds the same menuInfo that ListView gives a context menu: the row view, its position
        // and the adapter id.
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(listView.getChildAt(position), position,
                listView.getAdapter().getItemId(position));
        // The anonymous item overrides getMenuInfo so the activity can tell which row was chosen;
        // a true result means the activity handled the item.
        assertTrue(list.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        }));
        idle();
    }

    /** The list binds its bottom row (Al) again, as scrolling or a redraw does. */
    private void bindAl() {
        listView.getAdapter().getItem(2);
    }

    /** Opens the row's context menu as holding the D-pad centre key on it does. */
    private AlertDialog menuOn(int position, Uri row) {
        // AbsListView.performLongPress is not public, so it is called by reflection; the row id
        // passed is parsed from the row's URI.
        ReflectionHelpers.callInstanceMethod(AbsListView.class, listView, "performLongPress",
                ClassParameter.from(View.class, listView.getChildAt(position)), ClassParameter.from(int.class, position),
                ClassParameter.from(long.class, ContentUris.parseId(row)));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void pick(AlertDialog menu, int itemId) {
        ListView items = menu.getListView();
        // Looks up the entry by item id rather than by position, so the helper keeps working if
        // the menu's order changes.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                shadowOf(items).performItemClick(i);
            }
        }
        idle();
    }

    private String titles() {
        StringBuilder text = new StringBuilder();
        // Reads only the children currently laid out; all three rows fit on screen, so this covers
        // the whole list.
        for (int i = 0; i < listView.getChildCount(); i++) {
            text.append(((TextView) listView.getChildAt(i).findViewById(R.id.row_title)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    private Cursor row(String path) {
        // The caller must close the cursor. Column 1 is the title and column 2 is is_ringtone,
        // which the rename test reads.
        return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "is_ringtone"},
                "_data=?", new String[]{path}, null);
    }

    @Test
    public void listsRingtonesNewestFirstAndTapPlays() {
        // Newest date_added comes first, and the Music song is missing.
        assertEquals("Carol Bob Al", titles());
        // Position 1 is Bob; the tap must start the player with Bob's file path in EXTRA_TEXT.
        listView.performItemClick(listView.getChildAt(1), 1, listView.getAdapter().getItemId(1));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(dir, "Bob.mp3").getPath(), play.getStringExtra(Intent.EXTRA_TEXT));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals("Bob.mp3", ((TextView) player.findViewById(R.id.video_play_name)).getText().toString());
    }

    @Test
    public void contextMenuPlaysSharesAndDeletes() {
        // Item 4 is play; on row 0 it starts the player for Carol's path.
        choose(0, 4);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(dir, "Carol.mp3").getPath(), play.getStringExtra(Intent.EXTRA_TEXT));

        // Item 8 wraps an ACTION_SEND in a chooser, and its stream is Bob's MediaStore content
        // URI.
        choose(1, 8);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(bob, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Item 5 only asks "Are you sure?"; nothing is removed until the positive button is
        // pressed.
        choose(1, 5);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(dir, "Bob.mp3").exists());
        try (Cursor gone = row(new File(dir, "Bob.mp3").getPath())) {
            assertEquals(0, gone.getCount());
        }
        assertTrue(new File(dir, "Carol.mp3").exists());
        // After the delete, Bob's file and row are gone, Carol's file is untouched, and the open
        // list has been refreshed.
        assertEquals("Carol Al", titles());
    }

    @Test
    public void menuActsOnTheRowItWasOpenedOn() {
        // Al is bound last before the menu opens, and again before an entry is picked. The menu
        // must still act on Bob, so the screen cannot rely on whichever row was bound most
        // recently.
        bindAl();
        AlertDialog menu = menuOn(1, bob);
        assertEquals("Bob", ((TextView) menu.findViewById(R.id.txt_display_title)).getText().toString());
        // Six entries, matching the item ids 4 to 9 used in these tests.
        assertEquals(6, menu.getListView().getCount());
        bindAl();
        pick(menu, 4);
        assertEquals(new File(dir, "Bob.mp3").getPath(), shadowOf(list).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // A rebind between the confirm prompt and the positive click must not move the delete onto
        // Al.
        pick(menuOn(1, bob), 5);
        bindAl();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(dir, "Bob.mp3").exists());
        assertTrue(new File(dir, "Al.mp3").exists());
        assertEquals("Carol Al", titles());
    }

    /** Opens Rename on the row, types the name and taps Save; returns the rename dialog. */
    private Dialog rename(int position, String name) {
        // Item 9 opens the rename dialog; its filename field takes the new name without the
        // extension.
        choose(position, 9);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        dialog.findViewById(R.id.save).performClick();
        idle();
        return dialog;
    }

    @Test
    public void renameRefusesBlankAndTakenNamesElseRenames() throws Exception {
        // A whitespace-only name shows an alert and closes the rename dialog.
        Dialog dialog = rename(1, "  ");
        assertEquals("Enter File name !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(dialog.isShowing());
        // A name that another file already uses is refused, and Bob.mp3 stays where it is.
        rename(1, "Carol");
        assertEquals(" File name Already Exists !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(new File(dir, "Bob.mp3").exists());

        // Waits a second so the renamed row's date_added is later than Carol's, which puts it
        // first.
        nextSecond();
        rename(1, "Dave");
        // Rename makes a new row, so the open list shows it first.
        assertEquals("Dave Carol Al", titles());
        File renamed = new File(dir, "Dave.mp3");
        assertTrue(renamed.exists());
        assertFalse(new File(dir, "Bob.mp3").exists());
        // The old path has no row, and the new row keeps the ringtone flag (1) with title "Dave".
        try (Cursor old = row(new File(dir, "Bob.mp3").getPath()); Cursor now = row(renamed.getPath())) {
            assertEquals(0, old.getCount());
            assertTrue(now.moveToFirst());
            assertEquals("Dave", now.getString(1));
            assertEquals(1, now.getInt(2));
        }
    }

    @Test
    public void renameKeepsTheRowWhenTheFileCannotBeMoved() {
        // Another app removed the file; its row is still listed.
        assertTrue(new File(dir, "Bob.mp3").delete());
        // With the file already gone, the move fails: the old row is kept, no row for Dave
        // appears, and an alert reports the failure.
        rename(1, "Dave");
        try (Cursor old = row(new File(dir, "Bob.mp3").getPath()); Cursor now = row(new File(dir, "Dave.mp3").getPath())) {
            assertEquals(1, old.getCount());
            assertEquals(0, now.getCount());
        }
        assertEquals("Unable to rename file", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void setsDefaultRingtoneAndAssignsToContact() {
        // A row not flagged as a ringtone leaves the default alone.
        choose(2, 6);
        // Item 6 is set-as-default; on Al it leaves the default ringtone unset (null).
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(list, RingtoneManager.TYPE_RINGTONE));
        choose(1, 6);
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
        // On Bob, the default becomes Bob's content URI and a toast confirms it.
        assertEquals(bob, RingtoneManager.getActualDefaultRingtoneUri(list, RingtoneManager.TYPE_RINGTONE));

        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Zed");
        // Zed is inserted before Ann, yet Ann is expected at position 0, so the contact list is
        // not in insertion order.
        resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        long ann = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));

        // Item 7 on Carol opens the contact picker for that ringtone.
        choose(0, 7);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateContactList.class.getName(), intent.getComponent().getClassName());
        CreateContactList contacts = Robolectric.buildActivity(CreateContactList.class, intent).setup().get();
        ListView contactList = contacts.findViewById(R.id.contact_list);
        idle();
        assertEquals("Ann", ((TextView) contactList.getChildAt(0)).getText().toString());
        contactList.performItemClick(contactList.getChildAt(0), 0, contactList.getAdapter().getItemId(0));
        try (Cursor row = resolver.query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ann),
                new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // Tapping Ann stores Carol's content URI as Ann's custom ringtone, shows a toast
            // naming her and finishes the picker.
            assertEquals(carol.toString(), row.getString(0));
        }
        assertEquals("Ringtone assigned to Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(contacts.isFinishing());
    }
}
