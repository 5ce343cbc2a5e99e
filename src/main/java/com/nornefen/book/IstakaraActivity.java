/*
 * Downloads one HTML fragment with an HTTP GET and shows it under a fixed title in a WebView. The
 * share icons and size buttons of the shared layout are hidden, leaving only a home icon, which
 * closes the screen. onCreate starts AsynLoad only when ConnectionDetector reports a connection;
 * otherwise it just shows a toast. AsynLoad fetches on a background thread through fetchContent
 * and readStream, then renders on the UI thread. The progress dialog in pd is shared with
 * onDestroy, which dismisses it if the screen goes away first.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.Global;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IstakaraActivity extends Activity {

	private WebView mWebView;
	private ImageView imgEmail, imgSms, imgWhatsapp, imgHome;
	private TextView tv;
	private Button positive, negative;
	private RelativeLayout buttons;
	private ConnectionDetector connectionDetector;
	private String serviceUrl;
	private ProgressDialog pd;
	private Typeface typeBold, typeRegular;
	private Global globalClass;
	private SharedPreferences prefs;
	private int textsize;

	@SuppressLint({ "ShowToast", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		globalClass = new Global(this);
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal());
		setContentView(R.layout.duadetailactivity);

		mWebView = (WebView) findViewById(R.id.webServiceDetail);

		imgHome = (ImageView) findViewById(R.id.imgHome);
		imgEmail = (ImageView) findViewById(R.id.imgEmail);
		imgSms = (ImageView) findViewById(R.id.imgSms);
		imgWhatsapp = (ImageView) findViewById(R.id.imgWhatsapp);

		positive = (Button) findViewById(R.id.positive);
		negative = (Button) findViewById(R.id.negative);

		buttons = (RelativeLayout) findViewById(R.id.buttons);
		// The layout is reused from the detail screen, so every control this screen has no use for
		// is hidden here.
		buttons.setVisibility(View.GONE);

		imgHome.setVisibility(View.VISIBLE);
		imgEmail.setVisibility(View.GONE);
		imgSms.setVisibility(View.GONE);
		imgWhatsapp.setVisibility(View.GONE);
		positive.setVisibility(View.GONE);
		negative.setVisibility(View.GONE);
		positive.setVisibility(View.GONE);

		imgHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String title = getResources().getString(R.string.istakara);

		prefs = getSharedPreferences("domain", MODE_PRIVATE);

		tv = (TextView) findViewById(R.id.txtSerDetailHead);
		tv.setText(title);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTypeface(typeBold);
		// Computed once through globalClass.dp2px and applied to the WebView only after the
		// content has loaded.
		textsize = globalClass.dp2px(getResources().getDimension(R.dimen.NormalTextSize));

		connectionDetector = new ConnectionDetector(getApplicationContext());
		if (!connectionDetector.isConnectingToInternet()) {
			Toast.makeText(
					this,
					getResources().getString(R.string.No_Internet),
					Toast.LENGTH_LONG).show();
		} else {
			new AsynLoad().execute("");
		}
	}

    /**
     * Holds one string set in the constructor and returned unchanged by getCms.
     */
    class Cms {

		String cms;

		public Cms(String cms) {
			this.cms = cms;
		}

		public String getCms() {
			return cms;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The download may still be running; its dialog goes with the screen.
		if (pd != null) {
			pd.dismiss();
		}
	}

	protected class AsynLoad extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Touching outside does not cancel the dialog, but back still does. Cancelling closes
			// only the dialog, not the download.
			pd = ProgressDialog.show(IstakaraActivity.this, null, getResources()
					.getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			return fetchContent();
		}

		@Override
		protected void onPostExecute(String doc) {
			super.onPostExecute(doc);
			// A failed download shows the no-connection toast instead of the page.
			if (doc == null) {
				pd.dismiss();
				Toast.makeText(IstakaraActivity.this,
						getResources().getString(R.string.No_Internet),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Wraps the fragment with black body text and a style block that sets the font family,
			// then loads it.
			String datatext ="<html><body text=\"#000000\">"+ doc + "</body></html><head><style>* {font-family:Helvetica Neue}</style></head></body></html>";
			
			mWebView.loadDataWithBaseURL(null, datatext, "text/html", "UTF-8",	null);

			mWebView.setVisibility(View.VISIBLE);

			mWebView.getSettings().setDefaultFontSize(textsize);
			mWebView.setBackgroundColor(Color.parseColor("#01000000"));
			pd.dismiss();
		}

		/**
		 * Returns null when building or executing the request fails. It also returns null when
		 * reading the response body fails, because str then stays null. onPostExecute treats both
		 * cases as no connection.
		 */
		public String fetchContent() {

			InputStream st = null;
			HttpResponse response = null;
			String str = null;
			try {

				serviceUrl = "http://content.example/index.php/ws/istikara";
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet get = new HttpGet(serviceUrl);
				Log.i("ServiceUrl", serviceUrl);
				Log.i("RequestSent", httpClient.getParams().toString());
				System.out.println(get);
				response = httpClient.execute(get);
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				return null;
			}

			try {

				// response is non-null here because every failure in the first block returns
				// early.
				st = response.getEntity().getContent();
				str = readStream(st);

			} catch (IllegalStateException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (Exception e) {

			}

			return str;
		}

		/**
		 * Joins the lines with no separator, so "a\nb" becomes "ab". Returns null if reading
		 * throws, and any text read before the failure is dropped.
		 */
		protected String readStream(InputStream is) {
			String html = null;
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				html = sb.toString();
				reader.close();
			} catch (IOException e) {
				Log.i("RequestException", e.getStackTrace().toString());
			}
			return html;

		}

	}

}
