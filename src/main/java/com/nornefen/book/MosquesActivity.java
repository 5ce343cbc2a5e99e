/*
 * Loads a list of mosques near the device and shows it in a pull-to-refresh list, with two header
 * tabs that switch the request type between "M" and "O". Every load runs AsynLoad. Its
 * onPreExecute shows a progress dialog. Its doInBackground reads the GPS position, requests JSON
 * with lat, lon and type, and fills the shared fields arrList, sortList and news_model. Its
 * onPostExecute then builds the adapter from those fields on the UI thread and makes tapped rows
 * open map directions. The map icon hands news_model to LocationActivity.
 */
package com.nornefen.book;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornefen.book.adapters.MosquesAdapter;
import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.GPSTracker;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.MosquesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MosquesActivity extends Activity {
	private ListView actualListView;
	private MosquesAdapter adapter;
	private JSONArray newsArry = null;
	private ArrayList<MosquesModel> arrList;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Array from the latest load, in server order; it stays null until a load reaches the parsing
	 * step, and it is what the map icon passes on.
	 */
	private MosquesModel[] news_model;
	private MosquesModel newsItem;
	private ImageView imgMap, imgHome;
	private ProgressDialog pd;
	private SharedPreferences prefs;
	private Global globalClass;
	private GPSTracker gps;
	private ConnectionDetector cd;
	/**
	 * Last known coordinates; they stay 0.0 until a location fix is read, so a request made
	 * without any fix sends lat=0.0&lon=0.0.
	 */
	private double curLatti = 0.0, curLongi = 0.0;
	/**
	 * Request type sent as the type parameter; the tab click handlers set it to "M" or "O" before
	 * reloading.
	 */
	private String strType = "";
	private Typeface typeBold;
	private Typeface typeRegular;
	/**
	 * Same items as arrList, but kept in the natural order of MosquesModel, which Collections.sort
	 * requires to be Comparable.
	 */
	private Vector<MosquesModel> sortList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		globalClass = new Global(this);

		FontsOverride.setDefaultFont(MosquesActivity.this, "DEFAULT",
				globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal());

		setContentView(R.layout.news_activity);

		imgMap = (ImageView) findViewById(R.id.imgMap);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		final TextView headr = (TextView) findViewById(R.id.txtHead);
		final TextView txtO = (TextView) findViewById(R.id.txtO);
		headr.setText(getResources().getString(R.string.mosques));

		prefs = getSharedPreferences("domain", MODE_PRIVATE);
		gps = new GPSTracker(this);
		cd = new ConnectionDetector(getApplicationContext());

		headr.setTypeface(typeRegular);
		txtO.setTypeface(typeRegular);
		headr.setBackground(getResources().getDrawable(R.drawable.rounded_white));
		txtO.setBackground(getResources().getDrawable(R.drawable.rounded_transaparent));
		txtO.setTextColor(getResources().getColor(R.color.white));
		headr.setTextColor(getResources().getColor(R.color.navcolor));
		// "M" matches the styling applied just above, where the first tab is shown as the selected
		// one.
		strType = "M";
		txtO.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps the highlight to the second tab and mirrors the text colours, then reloads
				// at once with type "O".
				txtO.setBackground(getResources().getDrawable(R.drawable.rounded_white_right));
				headr.setBackground(getResources().getDrawable(R.drawable.rounded_transaparent_left));
				headr.setTextColor(getResources().getColor(R.color.white));
				txtO.setTextColor(getResources().getColor(R.color.navcolor));
				strType = "O";
				new AsynLoad().execute();
			}
		});

		headr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				headr.setBackground(getResources().getDrawable(R.drawable.rounded_white));
				txtO.setBackground(getResources().getDrawable(R.drawable.rounded_transaparent));
				txtO.setTextColor(getResources().getColor(R.color.white));
				headr.setTextColor(getResources().getColor(R.color.navcolor));
				strType = "M";
				new AsynLoad().execute();
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						// Without a connection the refresh is ended right away, so the pull
						// indicator does not keep spinning.
						if (!cd.isConnectingToInternet()) {
							Toast.makeText(
									MosquesActivity.this,
									getResources().getString(
											R.string.No_Internet),
									Toast.LENGTH_LONG).show();
							mPullRefreshListView.onRefreshComplete();
						} else {
							new AsynLoad().execute();
						}
					}
				});

		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDivider(null);

		// The first load runs only when connected; otherwise the list stays empty until a
		// pull-to-refresh or a tab click starts a load.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(
					MosquesActivity.this,
					getResources().getString(R.string.No_Internet),
					Toast.LENGTH_LONG).show();
		} else {
			strType = "M";
			new AsynLoad().execute();
		}

		imgHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgMap.setVisibility(View.VISIBLE);
		imgMap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itent = new Intent(MosquesActivity.this,
						LocationActivity.class);
				Bundle b = new Bundle();
				// Carries whatever array the latest load left in news_model, which may be null if
				// no load has parsed yet.
				b.putSerializable("locations", news_model);
				itent.putExtras(b);
				startActivity(itent);
			}
		});
	}

	protected class AsynLoad extends
			AsyncTask<Void, Void, MosquesModel[]> {

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(MosquesActivity.this, null, getResources()
					.getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}

		@Override
		protected MosquesModel[] doInBackground(Void... arg0) {
			try {
				// The location is read on the background thread. If none is available, the
				// previous curLatti and curLongi are kept, and the toast is posted through
				// runOnUiThread because a Toast must be shown from the UI thread.
				if (gps.canGetLocation()) {

					curLatti = gps.getLatitude();
					curLongi = gps.getLongitude();

				} else {
					// can't get location
					// GPS or Network is not enabled
					// Ask user to enable GPS/network in settings
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(
									MosquesActivity.this,
									getResources().getString(
											R.string.please_enable_your_location_setting)
											, Toast.LENGTH_LONG).show();
						}
					});
				}
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 10000);
				HttpClient client = new DefaultHttpClient();

				// With type "O" and no fix ever read, this builds the query
				// ?lat=0.0&lon=0.0&type=O, because String.valueOf(0.0) yields "0.0".
				String strURL = "http://prayer-api.example/index.php/ws/Mosques?lat="
						+ String.valueOf(curLatti)
						+ "&lon="
						+ String.valueOf(curLongi) + "&type=" + strType;
				
				System.out.println(strURL);
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObj = jsonParser
						.getJSONFromUrl(strURL);

				
				// Fresh collections on every load, so a refresh replaces the old rows instead of
				// appending to them.
				arrList = new ArrayList<MosquesModel>();
				sortList = new Vector<MosquesModel>();
				newsArry = jsonObj.getJSONArray("data");
				if (newsArry != null) {
					news_model = new MosquesModel[newsArry
							.length()];
					for (int i = 0; i < newsArry.length(); i++) {
						JSONObject jsonPart = newsArry.getJSONObject(i);
						newsItem = new MosquesModel();
						// Values other than id are read with get().toString(), so numeric JSON
						// values such as lat or distance end up stored as their text form.
						newsItem.setId(jsonPart.getString("id"));
						newsItem.setName(jsonPart.get("name").toString());
						newsItem.setDescription(jsonPart.get("description").toString());
						newsItem.setLatitude(jsonPart.get("lat").toString());
						newsItem.setLongitude(jsonPart.get("lon").toString());
						newsItem.setDistance(jsonPart.get("distance").toString());
						newsItem.setImage(jsonPart.get("image").toString());
						
						news_model[i] = newsItem;
						arrList.add(newsItem);
						sortList.add(newsItem);
						// Sorting after each add keeps sortList ordered at every step. The adapter
						// receives both the server-ordered arrList and this sorted copy.
						Collections.sort(sortList);
					}
				}
			} catch (JSONException e) {
				// On a JSONException or any other exception, news_model is returned as it stands.
				// It may be partly filled, or still hold the previous load's array.
				e.printStackTrace();
			} catch (Exception e1) {
				
			}
			return news_model;

		}

		protected void onPostExecute(MosquesModel[] result) {
			super.onPostExecute(result);
			// The adapter is rebuilt from the shared fields rather than from result, so the list
			// shows whatever arrList and sortList now hold.
			adapter = new MosquesAdapter(
					MosquesActivity.this, arrList, sortList);
			actualListView.setAdapter(adapter);
			// Ends the pull indicator for every load, including those started by onCreate or a tab
			// click.
			mPullRefreshListView.onRefreshComplete();
			pd.dismiss();

			actualListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// The row is asked of the list itself, so the item is whatever the adapter
					// placed at that row, without array-index arithmetic.
					MosquesModel mms = (MosquesModel) arg0
							.getItemAtPosition(arg2);
					String strLati = mms.getLatitude();
					String strLongi = mms.getLongitude();

					// The position is read again at tap time, so saddr is the current location and
					// daddr is the mosque's stored lat and lon strings.
					if (gps.canGetLocation()) {

						curLatti = gps.getLatitude();
						curLongi = gps.getLongitude();
						Intent intent = new Intent(
								android.content.Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?saddr="
										+ curLatti + "," + curLongi + "&daddr="
										+ strLati + "," + strLongi));
						startActivity(intent);

					} else {
						// can't get location
						// GPS or Network is not enabled
						// Ask user to enable GPS/network in settings
						Toast.makeText(
								MosquesActivity.this,
								getResources().getString(
										R.string.please_enable_your_location_setting)
										,Toast.LENGTH_LONG).show();
					}
				}
			});
		}

	}

}
