/*
 * Builds a spoken caller-name ringtone from three text pieces: an optional prefix, the typed name
 * and an optional message picked in CallerTextDialog. The preview button speaks the composed text
 * through the shared engine. The save and share buttons clear the shared speechText buffer and
 * start an AsyncTask that recomposes the text, synthesizes it to an mp3 under NameRingtone on
 * external storage, and blocks on the synthesized semaphore until the engine's listener reports
 * the end. The file is then registered with MediaStore and ringtoneUri is set. After a fixed delay
 * the file is either opened in VideoPlayActivity or offered through a share chooser.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.VideoPlayActivity;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Semaphore;

/**
 * Acts as its own TextToSpeech init listener, so onInit runs once the engine made in onCreate is
 * ready. It is also the click listener for the prefix button only; every other button gets its own
 * inner listener class.
 */
public class CreateRingtone extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {
	/**
	 * Static, so every instance shares one engine. Each onCreate replaces it, and onDestroy shuts
	 * down the engine that instance made.
	 */
	public static TextToSpeech tts;
	/**
	 * The engine this instance created, kept apart from the static tts so onDestroy shuts down its
	 * own engine even if another instance has since replaced tts.
	 */
	TextToSpeech engine;
	EditText nameInput;
	TextView phoneText;
	TextView prefixText;
	static String[] prefixArray = { "None", "Hey", "Hi", "Mister", "Miss",
			"Doctor", "Dear", "Excuse me", "Officer", "Detective",
			"Cornel", "Chief", "What’s up" };
	ImageButton prefixButton, saveButton, shareButton,
			setButton, playButton, enableButton;
	/**
	 * Shared composition buffer. The save and share listeners clear it on the main thread and
	 * their tasks append to it on a worker thread; the preview listener clears and fills it
	 * itself.
	 */
	StringBuilder speechText = new StringBuilder();
	/**
	 * Rebuilt by each task as the NameRingtone folder under the external storage root.
	 */
	File ringtoneDir;
	LinearLayout customLayout;

	/**
	 * 1 means the custom layout is shown with a filled checkbox and 2 means it is hidden;
	 * ToggleClickListener flips between them and does nothing for any other value.
	 */
	int enableState = 1;
	/**
	 * Set by addToMediaStore and again by each task's version-dependent step; read only when
	 * building the share chooser.
	 */
	Uri ringtoneUri;
	String phoneMessage;
	TextView volumeText;
	SeekBar volumeSeekBar;
	/**
	 * Released by the engine's listener each time a file synthesis ends.
	 */
	final Semaphore synthesized = new Semaphore(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_createringtone);
		// Both references point at the same new engine. onInit is called back later, so the
		// language is not yet set when this line returns.
		tts = engine = new TextToSpeech(this, this);
		// Either end of a synthesis releases one permit, so a waiting task resumes after success
		// and after failure alike.
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String utteranceId) {
			}

			public void onDone(String utteranceId) {
				synthesized.release();
			}

			public void onError(String utteranceId) {
				synthesized.release();
			}
		});

		enableState = 1;
		customLayout = (LinearLayout) findViewById(R.id.lnr_custom);
		saveButton = (ImageButton) findViewById(R.id.btn_save);

		shareButton = (ImageButton) findViewById(R.id.btn_share);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		nameInput = (EditText) findViewById(R.id.edit_txt);
		prefixButton = (ImageButton) findViewById(R.id.btn_prefix);
		prefixText = (TextView) findViewById(R.id.txt_refix);
		// The prefix label starts as "Hey" and the message label as the same default sentence that
		// DefaultRingingOption writes.
		prefixText.setText("Hey");
		phoneText = (TextView) findViewById(R.id.txt_phone);
		phoneText
				.setText("Your Phone is ringing , please answer the phone ");
		phoneMessage = "Your Phone is ringing , please answer the phone ";

		setButton = (ImageButton) findViewById(R.id.btn_set);
		setButton.setOnClickListener(new OpenDialogClickListener());
		enableButton = (ImageButton) findViewById(R.id.btn_enable);
		enableButton.setOnClickListener(new ToggleClickListener());

		volumeText = (TextView) findViewById(R.id.textViewVolume);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBarVolume);

		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int nAudioCurrentVolume;
		final float nMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		nAudioCurrentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The maximum is read from the device. Example: volume 9 of 15 gives 100 * 9 / 15 = 60%.
		float nAudioCurrentVolumePercentage = 100.0f * nAudioCurrentVolume
				/ nMaxVolume;
		volumeText.setText((int) nAudioCurrentVolumePercentage + "%");
		// The progress is set before the listener is attached, so this first value does not write
		// the volume back.
		volumeSeekBar.setProgress((int) nAudioCurrentVolumePercentage);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public final void onStopTrackingTouch(SeekBar seekBar) {
			}

			public final void onStartTrackingTouch(SeekBar seekBar) {
			}

			public final void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				volumeText.setText(progress + "%");
				// Points the hardware volume keys at the music stream while this activity is in
				// front.
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
				// Inverse of the mapping above, truncated by the int cast. Example with a maximum of
				// 15: 60% gives 9.0, so 9, while 50% gives 7.5, so 7. A round trip can therefore land
				// below the starting value.
				float desiredVolume = nMaxVolume * progress / 100;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) desiredVolume, 0);
			}
		});

		saveButton.setOnClickListener(new CreateClickListener());
		shareButton.setOnClickListener(new ShareClickListener());
		playButton.setOnClickListener(new PreviewClickListener());

		prefixButton.setOnClickListener(this);

		// Called on every creation. Building ShareClickListener above also calls it
		// unconditionally, and building OpenDialogClickListener calls it with a one-in-three
		// chance, so one creation can make several calls.
		AppState.showInterstitial(this);
	}

	public void onClick(View view) {
		if (view == prefixButton) {
			Random mRandom = new Random();
			// nextInt(3) yields 0, 1 or 2, so AppState.showInterstitial runs on about one prefix
			// click in three.
			int count = mRandom.nextInt(3);
			if (count == 0) {
				AppState.showInterstitial(this);
			}
			FragmentManager fm = getFragmentManager();
			PrefixDialogFragment f = new com.daltavia.mynameringtonemaker
					.callernameringtonemaker
					.nameringtonemaker
					.newringtone
					.PrefixDialogFragment();
			f.show(fm, "dialog");
		}
	}

	public void onInit(int status) {
		// Failure statuses are ignored, leaving the engine in its default language.
		if (status == TextToSpeech.SUCCESS) {
			// Only reached when tts has been cleared. The new engine reports back to this same
			// method, which then sets its language.
			if (tts == null) {
				tts = new TextToSpeech(this, this);
			}

			try{
				// Stored values use an underscore, while forLanguageTag expects hyphens: "en_US"
				// becomes "en-US". Any exception is printed and the current language stays.
				Locale loc = Locale.forLanguageTag(getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("lng","en_US").replace('_', '-'));
				tts.setLanguage(loc);
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onDestroy() {
		// Stops and shuts down the engine this instance made, not whatever the static tts holds
		// now.
		if (engine != null) {
			engine.stop();
			engine.shutdown();
		}
		// Adds a permit so that a task still blocked waiting for synthesis can return once the
		// engine is shut down.
		synthesized.release();
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	/**
	 * Registers the file at path as a ringtone-only audio entry in MediaStore and stores the
	 * returned content URI in ringtoneUri.
	 */
	public final void addToMediaStore(String path) {
		// The title is the file name without its last extension: ".../sam1000_namering.mp3" gives
		// "sam1000_namering". These substrings run outside the try, so a name without a dot throws
		// here.
		String name = path.substring(path.lastIndexOf("/") + 1);
		String title = name.substring(0, name.lastIndexOf("."));

		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		try {

			// Deleting rows with the same DATA path before inserting keeps one entry per file when
			// a path is registered again. Any exception from the lookup, delete or insert is
			// swallowed, and ringtoneUri keeps its previous value.
			Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);

			// Delete the old entry first
			getContentResolver().delete(contentUri,
					MediaStore.MediaColumns.DATA + "=?", new String[] { path });

			// Insert it into the database
			Uri uri = getApplicationContext().getContentResolver().insert(contentUri, values);
			ringtoneUri = uri;

		} catch (Exception e) {
		}
	}

	/**
	 * Backs the share button: it composes, synthesizes and registers the file on a worker thread,
	 * then on the main thread opens a share chooser after 3 s.
	 */
	final class ShareRingtoneTask extends AsyncTask {

		String filePath;
		Cursor cursor = null;
		ProgressDialog progressDialog = null;

		@Override
		protected final Object doInBackground(Object[] params) {

			// Runs on a worker thread; onPreExecute has already shown the non-cancelable progress
			// dialog.
			return synthesizeAndShare();	}

		@Override
		protected final void onPostExecute(Object result) {

			// The chooser is posted only while the dialog is showing, and the delayed runnable
			// dismisses the dialog first.
			if (progressDialog != null && progressDialog.isShowing()) {

				Handler mHndler = new Handler();
				mHndler.postDelayed(new ShareDismissRunnable(), 3000);		}	}

		@Override
		protected final void onPreExecute() {

			progressDialog = new ProgressDialog(CreateRingtone.this);
			progressDialog.setMessage("Please Wait , Creating Ringtone ...");
			progressDialog.setCancelable(false);
			progressDialog.show();		}

		/**
		 * Example: prefix "Hey", name "Sam" and message "Please receive your call" give "Hey Sam
		 * Please receive your call". With both pieces set to "None", only "Sam" remains. The
		 * listener must have cleared speechText before execute.
		 */
		private Boolean synthesizeAndShare() {

			// "None" in any letter case drops that piece. Pieces are joined with spaces.
			if (!(prefixText.getText().toString()).equalsIgnoreCase("None"))
				speechText.append(prefixText.getText().toString()).append(" ");

			speechText.append(nameInput.getText().toString());

			if (!(phoneText.getText().toString()).equalsIgnoreCase("None"))
				speechText.append(" ").append(phoneText.getText().toString());

			// Ringtone Directory
			ringtoneDir = new File(Environment
					.getExternalStorageDirectory()
					+ "/NameRingtone");
			ringtoneDir.mkdirs();
			HashMap<String, String> myHashAlarm = new HashMap<String, String>();

				// Ringtone File format
				filePath = ringtoneDir
						+ "/"
						+ nameInput.getText().toString().toLowerCase().replace('/', '_')
						+ System.currentTimeMillis() + "_namering.mp3";

			// The file name is the lowercased name with slashes turned into underscores, plus the
			// current time in milliseconds. For example, "Sam" at 1000 ms gives
			// sam1000_namering.mp3, so repeated saves make new files. The whole speech text
			// doubles as the utterance id.
			myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
					speechText.toString());
			// Synthesis is queued and finishes asynchronously, so the file is registered below only
			// once the engine's listener reports its end.
			if (tts.synthesizeToFile(speechText.toString(), myHashAlarm, filePath) == TextToSpeech.SUCCESS)
				synthesized.acquireUninterruptibly();

			// Registration runs on this worker thread, after the wait above.
			addToMediaStore(filePath);

			// On API 19 the file is registered a second time and ringtoneUri becomes the content
			// URI of that insert. On other versions ringtoneUri is replaced by a plain file URI
			// and a media-scan broadcast is sent.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {



				// Repeats addToMediaStore's values and its delete-then-insert, but outside a try
				// block.
				String name = filePath.substring(filePath.lastIndexOf("/") + 1);
				String title = name.substring(0,
						name.lastIndexOf("."));

				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, filePath);
				values.put(MediaStore.MediaColumns.TITLE, title);
				values.put(MediaStore.MediaColumns.SIZE, new File(filePath).length());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				values.put(MediaStore.Audio.Media.ARTIST, getResources()
						.getString(R.string.app_name));
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);

				Uri contentUri = MediaStore.Audio.Media
						.getContentUriForPath(filePath);

				// Delete the old entry first
				getContentResolver()
						.delete(contentUri,
								MediaStore.MediaColumns.DATA + "=?",
								new String[] { filePath });

				// Insert it into the database
				Uri uri = CreateRingtone.this
						.getApplicationContext()
						.getContentResolver()
						.insert(contentUri, values);
				ringtoneUri = uri;

			} else {

				Uri uri = Uri.fromFile(new File(filePath));

				ringtoneUri = uri;
				scanMedia(uri);
			}

			// The result is always true, and onPostExecute does not read it.
			return true;		}

		/**
		 * Asks the media scanner to index the file behind uri.
		 */
		private void scanMedia(Uri uri) {

			Intent scanFileIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			sendBroadcast(scanFileIntent);	}

		final class ShareDismissRunnable implements Runnable {

			public final void run() {
				progressDialog.dismiss();
				try {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("audio/*");
					share.putExtra(Intent.EXTRA_STREAM, ringtoneUri);
					startActivity(Intent.createChooser(share, "Share File"));
				} catch (Exception e) {
				}	}	}	}

	/**
	 * Synthesizes the file in the background. On the main thread it then registers the file and,
	 * after 4 s, opens VideoPlayActivity with the file path.
	 */
	final class PlayRingtoneTask extends AsyncTask {

		Cursor cursor = null;
		ProgressDialog progressDialog = null;
		String filePath;

		@Override
		protected final Object doInBackground(Object[] params) {


				// Same composition as in the share task; the save listener cleared speechText just
				// before execute.
				if (!(prefixText.getText().toString()).equalsIgnoreCase("None"))
					speechText.append(prefixText.getText().toString()).append(" ");

				speechText.append(nameInput.getText().toString());

				if (!(phoneText.getText().toString()).equalsIgnoreCase("None"))
					speechText.append(" ").append(phoneText.getText().toString());

				// Ringtone Directory
				ringtoneDir = new File(Environment
						.getExternalStorageDirectory()
						+ "/NameRingtone");
				ringtoneDir.mkdirs();
				HashMap<String, String> myHashAlarm = new HashMap<String, String>();

					// Ringtone File Format
					filePath = ringtoneDir
							+ "/"
							+ nameInput.getText().toString().toLowerCase().replace('/', '_')
							+ System.currentTimeMillis() + "_namering.mp3";

				myHashAlarm.put(
						TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
						speechText.toString());
				// Waits only if the request was queued; on any other return the task goes on right
				// away.
				if (tts.synthesizeToFile(speechText.toString(), myHashAlarm,
						filePath) == TextToSpeech.SUCCESS)
					synthesized.acquireUninterruptibly();

			// Always true; onPostExecute ignores it.
			return true;		}

		@Override
		protected final void onPostExecute(Object result) {

			// Unlike the share task, registration happens here on the main thread, after synthesis
			// ended.
			if (progressDialog != null && progressDialog.isShowing()) {

				// Registration, the API 19 re-insert and the file-URI branch below mirror the
				// share task, but run here on the main thread.
				addToMediaStore(filePath);
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

					String name = filePath.substring(filePath.lastIndexOf("/") + 1);
					String title = name.substring(0,
							name.lastIndexOf("."));

					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, filePath);
					values.put(MediaStore.MediaColumns.TITLE, title);
					values.put(MediaStore.MediaColumns.SIZE, new File(filePath).length());
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.Audio.Media.ARTIST, getResources()
							.getString(R.string.app_name));
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);


					Uri contentUri = MediaStore.Audio.Media
							.getContentUriForPath(filePath);




					// Delete the old entry first
					getContentResolver()
							.delete(contentUri,
									MediaStore.MediaColumns.DATA + "=?",
									new String[] { filePath });

					// Insert it into the database
					Uri uri = CreateRingtone.this
							.getApplicationContext()
							.getContentResolver()
							.insert(contentUri, values);
					ringtoneUri = uri;


				} else {


				Uri uri = Uri.fromFile(new File(filePath));



				ringtoneUri = uri;
				scanMedia(uri);
			}

				Handler mHndler = new Handler();
				// The player opens after a fixed delay.
				mHndler.postDelayed(new PlayDismissRunnable(), 4000);
			}

		}

		@Override
		protected final void onPreExecute() {

			progressDialog = new ProgressDialog(CreateRingtone.this);
			progressDialog.setMessage("Please Wait , Creating Ringtone ...");
			progressDialog.setCancelable(false);
			progressDialog.show();		}

		private void scanMedia(Uri uri) {

			Intent scanFileIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			sendBroadcast(scanFileIntent);	}

		/**
		 * Runs on the main thread 4 s after onPostExecute, so the progress dialog stays up until
		 * then.
		 */
		final class PlayDismissRunnable implements Runnable {

			public final void run() {
				progressDialog.dismiss();
				Intent i = new Intent(CreateRingtone.this, VideoPlayActivity.class);
				// VideoPlayActivity gets the plain file path, not ringtoneUri.
				i.putExtra(Intent.EXTRA_TEXT, filePath);
				startActivity(i);	}	}	}

	/**
	 * Picker for the message spoken after the name. Each of its nine rows, lnr_0 to lnr_8, gets a
	 * listener that writes one fixed sentence to phoneText and phoneMessage and closes the dialog.
	 */
	public final class CallerTextDialog extends Dialog {

		public CallerTextDialog(Context context) {

			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.file_text);

			LinearLayout layout1 = (LinearLayout) findViewById(R.id.lnr_0);
			LinearLayout layout2 = (LinearLayout) findViewById(R.id.lnr_1);
			LinearLayout layout3 = (LinearLayout) findViewById(R.id.lnr_2);
			LinearLayout layout4 = (LinearLayout) findViewById(R.id.lnr_3);
			LinearLayout layout5 = (LinearLayout) findViewById(R.id.lnr_4);
			LinearLayout layout6 = (LinearLayout) findViewById(R.id.lnr_5);
			LinearLayout layout7 = (LinearLayout) findViewById(R.id.lnr_6);
			LinearLayout layout8 = (LinearLayout) findViewById(R.id.lnr_7);
			LinearLayout layout9 = (LinearLayout) findViewById(R.id.lnr_8);

			// Row order: None, then the default sentence, then the other seven sentences.
			layout1.setOnClickListener(new NoneOption());
			layout2.setOnClickListener(new DefaultRingingOption());
			layout3.setOnClickListener(new AnswerPhoneOption());
			layout4.setOnClickListener(new RingingOption());
			layout5.setOnClickListener(new PickUpCallOption());
			layout6.setOnClickListener(new SomeoneCallingOption());
			layout7.setOnClickListener(new ReceiveCallOption());
			layout8.setOnClickListener(new CallReceivingOption());
			layout9.setOnClickListener(new TakeALookOption());	}

		/**
		 * Each option class implements both the dialog-button and the view click interface with
		 * the same body; only the view version is attached, in the constructor above.
		 */
		final class CallReceivingOption implements OnClickListener, android.view.View.OnClickListener {

			public final void onClick(DialogInterface dialog, int which) {

				phoneText.setText("Please check your phone, Call is receiving");
				phoneMessage = "Please check your phone, Call is receiving";
				dismiss();
			}
			public final void onClick(View view) {
				phoneText.setText("Please check your phone, Call is receiving");
				phoneMessage = "Please check your phone, Call is receiving";
				dismiss();		}	}

		final class TakeALookOption implements OnClickListener, android.view.View.OnClickListener {

			public final void onClick(DialogInterface dialog, int which) {

				phoneText.setText("Your phone is ringing please take a look");
				phoneMessage = "Your phone is ringing please take a look";
				dismiss();
			}
			public final void onClick(View view) {
				phoneText.setText("Your phone is ringing please take a look");
				phoneMessage = "Your phone is ringing please take a look";
				dismiss();		}	}

		final class ReceiveCallOption implements OnClickListener, android.view.View.OnClickListener {

			public final void onClick(DialogInterface dialog, int which) {
				phoneText.setText("Please receive your call");
				phoneMessage = "Please receive your call";
				dismiss();
			}
			public final void onClick(View view) {
				phoneText.setText("Please receive your call");
				phoneMessage = "Please receive your call";
				dismiss();		}	}

		final class SomeoneCallingOption implements OnClickListener, android.view.View.OnClickListener {

			public final void onClick(DialogInterface dialog, int which) {
				phoneText.setText("Someone is calling you, take your phone");
				phoneMessage = "Someone is calling you, take your phone";
				dismiss();
			}
			public final void onClick(View view) {
				phoneText.setText("Someone is calling you, take your phone");
				phoneMessage = "Someone is calling you, take your phone";
				dismiss();		}	}

		final class PickUpCallOption implements OnClickListener, android.view.View.OnClickListener {

			public final void onClick(DialogInterface dialog, int which) {
				phoneText.setText("Please pick up call");
				phoneMessage = "Please pick up call";
				dismiss();
			}
			public final void onClick(View view) {
				phoneText.setText("Please pick up call");
				phoneMessage = "Please pick up call";
				dismiss();		}	}

		final class RingingOption implements OnClickListener, android.view.View.OnClickListener {

			public final void onClick(DialogInterface dialog, int which) {
				phoneText.setText("your phone is ringing");
				phoneMessage = "your phone is ringing";
				dismiss();
			}
			public final void onClick(View view) {
				phoneText.setText("your phone is ringing");
				phoneMessage = "your phone is ringing";
				dismiss();		}	}

		final class AnswerPhoneOption implements OnClickListener, android.view.View.OnClickListener {

			public final void onClick(DialogInterface dialog, int which) {
				phoneText.setText("please answer the phone ");
				phoneMessage = "please answer the phone ";
				dismiss();
			}
			public final void onClick(View view) {
				phoneText.setText("please answer the phone ");
				phoneMessage = "please answer the phone ";
				dismiss();		}	}

		final class DefaultRingingOption implements OnClickListener, android.view.View.OnClickListener {

			public final void onClick(DialogInterface dialog, int which) {
				phoneText
						.setText("Your Phone is ringing , please answer the phone ");
				phoneMessage = "Your Phone is ringing , please answer the phone ";
				dismiss();
			}
			public final void onClick(View view) {
				phoneText
						.setText("Your Phone is ringing , please answer the phone ");
				phoneMessage = "Your Phone is ringing , please answer the phone ";
				dismiss();				}	}

		final class NoneOption implements View.OnClickListener, OnClickListener {

			public final void onClick(View view) {
				// Composition compares phoneText to "None" ignoring case and leaves the message
				// out, so the spoken text ends with the name.
				phoneText.setText("None");
				phoneMessage = "None";
				dismiss();
			}
			public final void onClick(DialogInterface dialog, int which) {
				phoneText.setText("None");
				phoneMessage = "None";
				dismiss();			}	}	}

	/**
	 * Speaks the composed text aloud without writing any file.
	 */
	final class PreviewClickListener implements View.OnClickListener {

		public final void onClick(
				View view) {
			Random mRandom = new Random();
			int count = mRandom.nextInt(3);
			if (count == 0) {
				AppState.showInterstitial(CreateRingtone.this);			}

			// Cleared before the empty-name check, so an empty name leaves the buffer empty.
			speechText.setLength(0);

			// trim makes a name of only spaces count as empty, while the untrimmed text is what
			// gets spoken.
			if ((nameInput.getText().toString().trim()).isEmpty()) {
				Toast.makeText(getApplicationContext(),
						"Please Enter the name !", Toast.LENGTH_LONG).show();
			} else {

				if (!(prefixText.getText().toString()).equalsIgnoreCase("None"))
					speechText.append(prefixText.getText().toString()).append(" ");

				speechText.append(nameInput.getText().toString());

				if (!(phoneText.getText().toString()).equalsIgnoreCase("None"))
					speechText.append(" ").append(phoneText.getText().toString());

				// QUEUE_FLUSH drops any speech still queued or playing, so repeated taps restart
				// the preview.
				if (tts != null)
					tts.speak(speechText.toString(), TextToSpeech.QUEUE_FLUSH, null);

			}	}	}

	final class ToggleClickListener implements View.OnClickListener {

		public final void onClick(View view) {

			// Only the custom layout's visibility and the checkbox image change; composition reads
			// phoneText whatever the state.
			if (enableState == 1) {

				customLayout.setVisibility(View.GONE);
				enableButton.setBackgroundResource(R.drawable.checkbox_unfill);
				enableState = 2;

			} else if (enableState == 2) {

				customLayout.setVisibility(View.VISIBLE);
				enableButton.setBackgroundResource(R.drawable.checkbox_fill);
				enableState = 1;

			}	}	}

	final class OpenDialogClickListener implements View.OnClickListener {

		/**
		 * This runs once, when onCreate builds the listener, not on each click.
		 */
		OpenDialogClickListener() {

			Random mRandom = new Random();
			int count = mRandom.nextInt(3);
			if (count == 0) {
				AppState.showInterstitial(CreateRingtone.this);			}	}

		public final void onClick(View arg0) {

			// Stopping the engine ends any preview speech before the dialog opens.
			if (tts != null)
				tts.stop();

			CallerTextDialog dialog = new CallerTextDialog(CreateRingtone.this);
			dialog.show();
			// Back closes the dialog without changing the message.
			dialog.setCancelable(true);	}	}

	final class ShareClickListener implements View.OnClickListener {

		/**
		 * Runs unconditionally at construction in onCreate, not on each share click.
		 */
		ShareClickListener() {

			AppState.showInterstitial(CreateRingtone.this);	}

		public final void onClick(View view) {

			if (tts != null)
				tts.stop();

			if ((nameInput.getText().toString().trim()).isEmpty()) {
				Toast.makeText(getApplicationContext(),
						"Please Enter the name !", Toast.LENGTH_LONG).show();
			} else {
				// Cleared here on the main thread before the task appends to it in doInBackground.
				speechText.setLength(0);
				new ShareRingtoneTask().execute();	}	}	}

	/**
	 * Backs the save button: it runs PlayRingtoneTask, which writes and registers the file and
	 * then opens it in VideoPlayActivity.
	 */
	final class CreateClickListener implements View.OnClickListener {

		public final void onClick(View view) {

			if (tts != null)
				tts.stop();

			if ((nameInput.getText().toString().trim()).isEmpty()) {
				Toast.makeText(getApplicationContext(),
						"Please Enter the name !", Toast.LENGTH_LONG).show();
			} else {
				speechText.setLength(0);
				new PlayRingtoneTask().execute();			}	}	}

}
