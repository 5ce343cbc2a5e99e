/*
 * Shows one text entry in a WebView, with share buttons and, for entries of type "dua", a streamed
 * sound with play/pause, rewind, forward and a position seek bar. onCreate reads the entry from
 * the launching Intent and restores the saved font size and step count from "local_db"
 * preferences. It then starts AsynLoadHtml to render the text and wires every button. A tap on the
 * audio toggle runs Player1, which loads the sound once into the single shared MediaPlayer and
 * then switches between playing and paused. While playing, primarySeekBarProgressUpdater refreshes
 * the seek bar and time labels every second. onDestroy stops the refresh loop and releases the
 * player.
 */
package com.nornefen.book;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.Utilities;

import java.io.IOException;

public class OurDetail1Activity extends Activity implements OnTouchListener,
		OnBufferingUpdateListener, OnCompletionListener {

	private TextView txtHead, txtMaxTime, txtCurTime;
	private String description, name, sound, type;
	/**
	 * Replaced in onCreate, first by the NormalTextSize dimension passed through dp2px and then by
	 * any saved "textsize", so 10 is only the starting value of the field.
	 */
	private int text_size = 10;
	private WebView webview;
	private SharedPreferences pref_localdb;
	private ImageView imgEmail, imgFwd, imgRwd, imgSms, imgWhatsapp;
	private Intent intent;
	/**
	 * Net number of enlarge steps, kept between 0 and 5 by the two font buttons; with 2 per step,
	 * a base size of 16 can grow only to 26 and shrink back to 16.
	 */
	private int count = 0;
	/**
	 * Used only by Player, to schedule and cancel its 100 ms update task.
	 */
	private Handler mHandler = new Handler();
	private int totalDuration;
	private ToggleButton toggAudio;
	private RelativeLayout relAudio;
	private Global globalClass;
	private Typeface typeRegular, typeBold;
	private MediaPlayer mediaPlayer;
	private int mediaFileLengthInMilliseconds; // this value contains the song
												// duration in milliseconds.
	private final Handler handler = new Handler();
	/**
	 * Shared by AsynLoadHtml and Player1; each of them overwrites it, and each dismisses whichever
	 * dialog it holds at that moment.
	 */
	private ProgressDialog pd;
	private Utilities utils;
	private SeekBar volumeBar;
	/**
	 * Jump size in milliseconds for the rewind and forward buttons.
	 */
	private int seekTime = 5 * 1000;// 5 seconds by default
	private AudioManager audioMan;
	/**
	 * Written by Player when a seek-bar drag ends, and read by Player after it starts playback.
	 */
	private int currentPosition;
	/**
	 * Kept so that onDestroy can cancel a load still in progress.
	 */
	private Player1 player1;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass = new Global(this);
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal());
		setContentView(R.layout.duadetailactivity);

		txtHead = (TextView) findViewById(R.id.txtSerDetailHead);
		imgEmail = (ImageView) findViewById(R.id.imgEmail);
		imgSms = (ImageView) findViewById(R.id.imgSms);
		imgWhatsapp = (ImageView) findViewById(R.id.imgWhatsapp);

		toggAudio = (ToggleButton) findViewById(R.id.toggleAudio);
		relAudio = (RelativeLayout) findViewById(R.id.buttons);

		volumeBar = (SeekBar) findViewById(R.id.volumeBar);
		txtCurTime = (TextView) findViewById(R.id.txtCurDuration);
		txtMaxTime = (TextView) findViewById(R.id.txtMaxDuration);

		imgRwd = (ImageView) findViewById(R.id.imgRwd);
		imgFwd = (ImageView) findViewById(R.id.imgFwd);

		// Stays disabled until Player1 starts playback, so the bar cannot be dragged while nothing
		// is playing.
		volumeBar.setEnabled(false);
		Button positive = (Button) findViewById(R.id.positive);
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);

		// The only player for the lifetime of the activity; this activity receives its buffering
		// and completion callbacks.
		mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		utils = new Utilities();

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// The bar shows percentages; SeekBar clamps progress to its max, so a value of 100 is
		// drawn at 99.
		volumeBar.setMax(99);
		volumeBar.setOnTouchListener(this);

		text_size = globalClass.dp2px(this.getResources().getDimension(
				R.dimen.NormalTextSize));

		pref_localdb = getSharedPreferences("local_db", MODE_PRIVATE);
		text_size = pref_localdb.getInt("textsize", text_size);
		// The count is restored together with the size, so the limits of the font buttons match
		// the size that was saved.
		count = pref_localdb.getInt("count", 0);

		positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap adds 2 to the font size while fewer than 5 steps have been taken. Both
				// values are saved at once, so the next visit starts at the same size.
				if (count < 5) {
					text_size = text_size + 2;

					webview.getSettings().setDefaultFontSize(text_size);
					count++;
					System.out.println("count: " + count + " textsize: "
							+ text_size);
					SharedPreferences pref_localdb = getSharedPreferences(
							"local_db", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref_localdb.edit();
					editor.putInt("textsize", text_size);
					editor.putInt("count", count);
					editor.commit();
				}
			}
		});

		Button negative = (Button) findViewById(R.id.negative);
		negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shrinking stops at count 0, which is the size the page had before any enlarge
				// step.
				if (count > 0) {
					text_size = text_size - 2;
					webview.getSettings().setDefaultFontSize(text_size);
					count--;
					System.out.println("count: " + count + " textsize: "
							+ text_size);
					SharedPreferences pref_localdb = getSharedPreferences(
							"local_db", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref_localdb.edit();
					editor.putInt("textsize", text_size);
					editor.putInt("count", count);
					editor.commit();
				}
			}
		});

		// The font button listeners read webview only when clicked, which happens after onCreate
		// has assigned it here.
		webview = (WebView) findViewById(R.id.webServiceDetail);
		webview.getSettings().setDefaultFontSize(text_size);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		intent = getIntent();
		description = intent.getStringExtra("description");
		name = intent.getStringExtra("name");
		sound = intent.getStringExtra("sound");
		type = intent.getStringExtra("type");
		// Only "dua" entries show the audio toggle and the player controls; every other type hides
		// both.
		if (type.equals("dua")) {
			toggAudio.setVisibility(View.VISIBLE);
			relAudio.setVisibility(View.VISIBLE);
		} else {
			toggAudio.setVisibility(View.GONE);
			relAudio.setVisibility(View.GONE);
		}
		txtHead.setText(name);
		txtHead.setTypeface(typeBold);

		// The wrapped HTML is both rendered and shared. The share buttons pass it through
		// Html.fromHtml, so the tag does not appear in the shared text.
		description = "<" + "font color=\"#000000\">" + description + "</font>";
		new AsynLoadHtml().execute();
		toggAudio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pause icon is shown at once. Player1.onPostExecute then sets the icon that
				// matches the real player state. Each tap needs a new task because an AsyncTask
				// runs only once.
				toggAudio.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.player_pause_icon));

				try {

					player1 = new Player1();
					player1.execute(sound);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

		// Seeks back by seekTime, but never before 0. For example, from 3000 ms a 5000 ms jump
		// would be negative, so playback goes to 0.
		imgRwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// get current song position
				int currentPosition = mediaPlayer.getCurrentPosition();
				// check if seekBackward time is greater than 0 sec
				if (currentPosition - seekTime >= 0) {
					// backward song
					mediaPlayer.seekTo(currentPosition - seekTime);

				} else {
					// backward to starting position
					mediaPlayer.seekTo(0);

				}
			}
		});
		// Seeks ahead by seekTime, but never past the end. For example, with a 60000 ms track at
		// 58000 ms, 63000 is too far, so playback goes to 60000.
		imgFwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// get current song position
				int currentPosition = mediaPlayer.getCurrentPosition();
				// check if seekForward time is lesser than song duration
				if (currentPosition + seekTime <= mediaPlayer.getDuration()) {
					// forward song
					mediaPlayer.seekTo(currentPosition + seekTime);

				} else {
					// forward to end position
					mediaPlayer.seekTo(mediaPlayer.getDuration());

				}

			}
		});

		imgEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is sent as the styled result of Html.fromHtml. When no app accepts the
				// intent, startActivity throws and a toast is shown.
				final Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);

				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						Html.fromHtml(description));
				emailIntent.setType("plain/text");
				try {
					startActivity(emailIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(OurDetail1Activity.this,
							"No email app installed", Toast.LENGTH_SHORT).show();
				}

			}
		});

		imgSms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String smsBody = Html.fromHtml(description).toString();
				System.out.println(smsBody);
				// Opens the messaging app through ACTION_VIEW with the mms-sms type, passing the
				// plain text as "sms_body".
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", smsBody);
				sendIntent.setType("vnd.android-dir/mms-sms");
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(OurDetail1Activity.this,
							"No SMS app installed", Toast.LENGTH_SHORT).show();
				}

			}
		});

		imgWhatsapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String message = Html.fromHtml(description).toString();
				System.out.println(message);
				Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
				whatsappIntent.setType("text/plain");
				// Setting the package limits the chooser to that one app. If the app is absent,
				// startActivity throws ActivityNotFoundException, which is caught here.
				whatsappIntent.setPackage("com.whatsapp");
				whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
				try {
					startActivity(whatsappIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(OurDetail1Activity.this,
							"WhatsApp not Installed", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	/**
	 * The background step only returns the description. Rendering happens on the UI thread in
	 * onPostExecute, with a cancelable loading dialog shown meanwhile; cancelling only hides the
	 * dialog.
	 */
	protected class AsynLoadHtml extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(OurDetail1Activity.this, null,
					getResources().getString(R.string.loading), true, true,
					new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

						}
					});

		}

		@Override
		protected String doInBackground(Void... params) {
			return description;
		}

		protected void onPostExecute(String result) {
			// Wraps the text in a page with a viewport tag and a justified, right-to-left body
			// with a 5% margin. With a null base URL, no relative links are resolved against a
			// site.
			webview.loadDataWithBaseURL(
					null,
					"<html><head><meta name=viewport content=target-densitydpi=medium-dpi, width=device-width/><style>body {margin:5%;text-align:justify; direction:rtl}</style></head><body>"
							+ description + "</body></html>", "text/html",
					"utf8", null);

			webview.setVisibility(View.VISIBLE);
			// The page background is fully transparent, so the activity layout shows behind the
			// text.
			webview.setBackgroundColor(Color.parseColor("#00000000"));
			pd.dismiss();

		}
	}

	/**
	 * Prepares the shared player with the given URL, starts it, and then seeks to currentPosition.
	 * As a seek-bar listener, it stops its 100 ms update task while the thumb is dragged and
	 * restarts it after seeking to the drop point.
	 */
	class Player extends AsyncTask<String, Void, Boolean> implements
			OnSeekBarChangeListener {
		private ProgressDialog progress;

		public Player() {
			progress = new ProgressDialog(OurDetail1Activity.this);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage(getResources().getString(R.string.buffering));
			progress.show();
		}

		protected Boolean doInBackground(String... params) {
			Boolean prepared = false;
			try {
				System.out.println("sound url:" + params[0]);

				// prepare blocks until the stream is ready, which is why it runs in doInBackground
				// rather than on the UI thread.
				mediaPlayer.setDataSource(params[0]);
				mediaPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				Log.d("IllegarArgument", e.getMessage());
				prepared = false;
				e.printStackTrace();
			} catch (SecurityException e) {
				prepared = false;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				prepared = false;
				e.printStackTrace();
			} catch (IOException e) {
				prepared = false;
				e.printStackTrace();
			}
			return prepared;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (progress.isShowing()) {
				progress.cancel();
			}
			Log.d("Prepared", "//" + result);
			mediaPlayer.start();

			volumeBar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							audioMan.setStreamVolume(AudioManager.STREAM_MUSIC,
									progress, 0);
						}
					});

			mediaPlayer.seekTo(currentPosition);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(mUpdateTimeTask);

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(mUpdateTimeTask);
			// Converts the bar position into milliseconds of the current track before seeking.
			totalDuration = mediaPlayer.getDuration();
			currentPosition = utils.progressToTimer(seekBar.getProgress(),
					totalDuration);

			mediaPlayer.seekTo(currentPosition);

			// update timer progress again
			updateProgressBar();

		}

		/**
		 * Update timer on seekbar
		 * */
		private void updateProgressBar() {
			mHandler.postDelayed(mUpdateTimeTask, 100);
		}

		/**
		 * Reposts itself every 100 ms until removeCallbacks is called on mHandler.
		 */
		private Runnable mUpdateTimeTask = new Runnable() {
			public void run() {

				long totalDuration = mediaPlayer.getDuration();
				long currentDuration = mediaPlayer.getCurrentPosition();

				utils.getProgressPercentage(currentDuration, totalDuration);
				// Running this thread after 100 milliseconds
				mHandler.postDelayed(this, 100);
			}
		};

	}

	/**
	 * The first run loads the sound off the UI thread. Every later run skips loading and only
	 * toggles between play and pause.
	 */
	class Player1 extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog can be closed with back but not by touching outside it; closing it does
			// not stop the task.
			pd = ProgressDialog.show(OurDetail1Activity.this, null,
					getResources().getString(R.string.buffering), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);

		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean prepared = false;
			try {
				System.out.println("sound url:" + params[0]);

				// The sound is loaded on the first tap only; a length of 0 means it is not loaded
				// yet. The length is stored for the seek bar percentage and the time labels; those
				// use it as the divisor.
				if (mediaFileLengthInMilliseconds == 0) {
					mediaPlayer.setDataSource(params[0]);
					mediaPlayer.prepare();
					mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets
																				// the
																				// song
																				// length
																				// in
																				// milliseconds
				}
				// Also true when the sound was already loaded on an earlier tap, so the toggle
				// then runs straight away.
				prepared = true;
			} catch (IllegalArgumentException e) {
				Log.d("IllegarArgument", e.getMessage());
				prepared = false;
				e.printStackTrace();
			} catch (SecurityException e) {
				prepared = false;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				prepared = false;
				e.printStackTrace();
			} catch (IOException e) {
				prepared = false;
				e.printStackTrace();
			}
			return prepared;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pd.dismiss();
			// A sound that did not load is not played; the player goes back to idle so that the
			// next tap loads it again.
			if (!result) {
				mediaPlayer.reset();
				toggAudio.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.player_play_icon));
				return;
			}

			// toggles between playing and paused
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				volumeBar.setEnabled(true);
				toggAudio.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.player_pause_icon));

			} else {
				mediaPlayer.pause();
				volumeBar.setEnabled(false);
				toggAudio.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.player_play_icon));
			}
			// Also called after pausing, so the labels and bar show the paused position once
			// before the loop stops.
			primarySeekBarProgressUpdater();
		}

	}

	/**
	 * Tints the bar, sets its progress to the played percentage and fills both time labels. It
	 * schedules itself again after 1000 ms only while playing, so the loop ends on the first run
	 * after a pause or the end of the track.
	 */
	private void primarySeekBarProgressUpdater() {
		volumeBar.getProgressDrawable().setColorFilter(0xFF00FF00,
				PorterDuff.Mode.SRC_IN);
		// This runs only after a successful load, so the length is set. For example, 15000 ms of a
		// 60000 ms track gives 0.25 × 100 = 25.
		volumeBar.setProgress((int) (((float) mediaPlayer
				.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This
																				// math
																				// construction
																				// give
																				// a
																				// percentage
																				// of
																				// "progress"
																				// of
																				// primarySeekBarProgress
		if (mediaPlayer.isPlaying()) {
			Runnable notification = new Runnable() {
				public void run() {
					primarySeekBarProgressUpdater();
				}
			};
			handler.postDelayed(notification, 1000);
		}
		int total = mediaFileLengthInMilliseconds;
		int current = mediaPlayer.getCurrentPosition();

		// Splits milliseconds into fields. For example, 3725000 becomes 1 hour, 125000 / 60000 = 2
		// minutes and 5000 / 1000 = 5 seconds, shown as 01:02:05.
		int maxhours = total / 3600000;
		int maxminutes = total % 3600000 / 60000;
		int maxseconds = total % 60000 / 1000;
		int curhours = current / 3600000;
		int curminutes = current % 3600000 / 60000;
		int curseconds = current % 60000 / 1000;

		// Hours appear in both labels only when the whole track is at least one hour long; shorter
		// tracks use mm:ss, since the current position cannot exceed the total.
		if (maxhours > 0) {
			System.out.println(" 1 = "
					+ String.format("%02d:%02d:%02d/%02d:%02d:%02d", curhours,
							curminutes, curseconds, maxhours, maxminutes,
							maxseconds));

			String curmin = String.format("%02d:%02d:%02d", curhours,
					curminutes, curseconds);
			String maxmin = String.format("%02d:%02d:%02d", maxhours,
					maxminutes, maxseconds);
			txtCurTime.setText(curmin);
			txtMaxTime.setText(maxmin);
		} else {
			System.out.println(" 1 = "
					+ String.format("%02d:%02d/%02d:%02d", curminutes,
							curseconds, maxminutes, maxseconds));
			String curmin = String
					.format("%02d:%02d", curminutes, curseconds);
			String maxmin = String
					.format("%02d:%02d", maxminutes, maxseconds);
			txtCurTime.setText(curmin);
			txtMaxTime.setText(maxmin);

		}
	}

	@Override
	public void onBackPressed() {
		// Playback is stopped and the player reset only if it is playing; either way, the activity
		// finishes.
		super.onBackPressed();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			toggAudio.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.player_play_icon));
			Toast.makeText(OurDetail1Activity.this,
					getResources().getString(R.string.music_player_stopped),
					Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still running is cancelled, the refresh loop stops and the player is released.
		if (player1 != null) {
			player1.cancel(false);
		}
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position */
		if (v.getId() == R.id.volumeBar) {
			if (mediaPlayer.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				// The length is divided before multiplying. A 60000 ms track gives 600 ms per
				// percent, so progress 25 seeks to 15000. Seeking happens only while playing.
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
						* sb.getProgress();
				mediaPlayer.seekTo(playPositionInMillisecconds);
			}
		}
		// Returning false lets the SeekBar handle the touch itself, so the thumb still moves.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		/**
		 * MediaPlayer onCompletion event handler. Method which calls then song
		 * playing is complete*
		 */
		volumeBar.setEnabled(false);
		// The player stays loaded after completion, so the next tap skips loading, and start plays
		// the track again from the beginning.
		toggAudio.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.player_play_icon));
		Toast.makeText(OurDetail1Activity.this,
				getResources().getString(R.string.music_player_stopped),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffering is shown as the bar's secondary progress, on the same percentage scale as the
		// played position.
		volumeBar.setSecondaryProgress(percent);

	}
}
