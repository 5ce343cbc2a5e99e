/*
 * Shows one entry's title and HTML body in a right-to-left WebView. The title and body come from
 * the launching intent's "name" and "description" extras. The user can share the body as plain
 * text by email, SMS or a messaging app. onCreate reads a stored font size and step count from the
 * "local_db" preferences, wires the size buttons and share icons, then starts AsynLoadHtml, which
 * builds the page behind a progress dialog. The size buttons and the page all read and write the
 * same text_size, count and description fields.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornefen.book.helpers.Global;

public class HistoryDetailActivity extends Activity {

	private Intent intent;
	private TextView txtHead;
	private WebView webview;
	private ImageView imgSms, imgWhatsapp, imgEmail;
	private String description, name, sound;
	/**
	 * Default only until onCreate replaces it with the subHeadSize dimension and then with any
	 * saved "textsize".
	 */
	private int text_size = 20;
	/**
	 * Number of enlarge steps taken from the base size. It stays between 0 and 5 and is saved next
	 * to textsize so both restore together.
	 */
	private int count = 0;
	private SharedPreferences pref_localdb;
	private ProgressDialog pd;
	private Global globalClass;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass = new Global(this);
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal());
		setContentView(R.layout.duadetailactivity);
		FontsOverride.setDefaultFont(this, "DEFAULT",
				"HelveticaNeue-Light.otf");
		FontsOverride.setDefaultFont(this, "MONOSPACE",
				"HelveticaNeue-Light.otf");
		FontsOverride.setDefaultFont(this, "SANS_SERIF",
				"HelveticaNeue-Light.otf");

		imgEmail = (ImageView) findViewById(R.id.imgEmail);
		imgSms = (ImageView) findViewById(R.id.imgSms);
		imgWhatsapp = (ImageView) findViewById(R.id.imgWhatsapp);

		Button positive = (Button) findViewById(R.id.positive);
		text_size = getResources().getDimensionPixelSize(R.dimen.subHeadSize);

		pref_localdb = getSharedPreferences("local_db", MODE_PRIVATE);
		text_size = pref_localdb.getInt("textsize", text_size);
		count = pref_localdb.getInt("count", 0);

		// Enlarges by 2 px per press for at most five presses. For example, a base of 20 at count
		// 0 reaches 30 at count 5, after which presses do nothing. webview is only assigned
		// further down, but clicks cannot arrive until onCreate has returned.
		positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (count < 5) {

							text_size = text_size + 2;
							webview.getSettings().setDefaultFontSize(text_size);
							count++;
							System.out.println("count: " + count + " textsize: "
									+ text_size);

							// Saves both values on every change so the next screen opens at the
							// same size; commit writes synchronously.
							SharedPreferences prefs = getSharedPreferences(
									"local_db", MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("textsize", text_size);
							editor.putInt("count", count);
							editor.commit();

						}
					}
				});

		Button negative = (Button) findViewById(R.id.negative);
		// Mirrors the enlarge button: it shrinks by 2 px per press only while count is above 0, so
		// the size never drops below the size it had at count 0.
		negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (count > 0) {
					text_size = text_size - 2;
					webview.getSettings().setDefaultFontSize(text_size);
					count--;
					System.out.println("count: " + count + " textsize: "
							+ text_size);

					SharedPreferences prefs = getSharedPreferences("local_db",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("textsize", text_size);
					editor.putInt("count", count);
					editor.commit();
				}
			}
		});

		txtHead = (TextView) findViewById(R.id.txtSerDetailHead);
		webview = (WebView) findViewById(R.id.webServiceDetail);
		webview.getSettings().setDefaultFontSize(text_size);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		intent = getIntent();

		description = intent.getStringExtra("description");

		name = intent.getStringExtra("name");
		sound = intent.getStringExtra("sound");

		txtHead.setText(name);

		// Wraps the body in black text. The wrapper is markup only, so Html.fromHtml drops it when
		// the body is shared as plain text.
		description = "<font color=\"#000000\">" + description + "</font>";

		AsynLoadHtml asynLoad = new AsynLoadHtml();
		asynLoad.execute();

		imgEmail.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				// Html.fromHtml turns the HTML body into styled text with the tags removed. If no
				// app can take the intent, the catch shows a toast instead of crashing.
				i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(description));
				i.setType("plain/text");
				try {
					startActivity(i);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(HistoryDetailActivity.this,
							"No email app installed", Toast.LENGTH_SHORT).show();
				}
			}
		});

		imgSms.setOnClickListener(new View.OnClickListener() {

			@SuppressLint({ "ShowToast", "NewApi" })
			@Override
			public void onClick(View v) {

				String smsBody = Html.fromHtml(description).toString();
				System.out.println(smsBody);

				// ACTION_VIEW with the MMS-SMS type and an "sms_body" extra opens a message
				// composer prefilled with the plain text.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", smsBody);
				sendIntent.setType("vnd.android-dir/mms-sms");
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(HistoryDetailActivity.this,
							"No SMS app installed", Toast.LENGTH_SHORT).show();
				}

			}
		});

		imgWhatsapp.setOnClickListener(new View.OnClickListener() {

			@SuppressLint({ "ShowToast", "NewApi" })
			@Override
			public void onClick(View v) {

				String msg = Html.fromHtml(description).toString();
				System.out.println(msg);

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");

				// Restricting the intent to one package makes startActivity throw
				// ActivityNotFoundException when that app is absent, and the catch turns that into
				// a toast.
				share.setPackage("com.whatsapp");

				// Add data to the intent, the receiving app will decide
				// what to do with it.
				share.putExtra(Intent.EXTRA_TEXT, msg);

				try {
					startActivity(share);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(HistoryDetailActivity.this,
							"WhatsApp not Installed", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	/**
	 * Shows a progress dialog, passes the prepared description through the background step
	 * unchanged, and renders it on the UI thread. onPostExecute reads the description field rather
	 * than its result argument.
	 */
	protected class AsynLoadHtml extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and cancelable; cancelling only closes it, since the
			// listener does nothing else.
			pd = ProgressDialog.show(HistoryDetailActivity.this, null,
					getResources().getString(R.string.loading), true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

						}
					});

		}

		@Override
		protected String doInBackground(Void... params) {
			return description;
		}

		@Override
		protected void onPostExecute(String result) {
			String mimeType = "text/html";
			String encoding = "utf8";

			// Loads with null base and history URLs. The inline style sets a 5% margin, justified
			// text and right-to-left direction.
			webview.loadDataWithBaseURL(
							null,
							"<html><head><meta name=viewport content=target-densitydpi=medium-dpi, width=device-width/><style>body {margin:5%;text-align:justify; direction:rtl}</style></head><body>"
									+ description + "</body></html>", mimeType,
							encoding, null);

			webview.setVisibility(View.VISIBLE);
			// The colour is parsed as ARGB, so alpha 0x01 makes the WebView almost fully
			// transparent and the layout's background shows through.
			webview.setBackgroundColor(Color.parseColor("#01000000"));

			pd.dismiss();
		}
	}

}
