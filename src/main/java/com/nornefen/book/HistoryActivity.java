/*
 * Shows history entries from a web service in a pull-to-refresh list and opens a detail screen for
 * the tapped entry. onCreate loads once if a connection exists, and each pull repeats the check
 * and the load. Every load runs AsynLoad, which shows the progress dialog pd and parses the
 * "history" array into DuaCategoryModel items on a worker thread. Back on the UI thread it swaps
 * in a new adapter, ends the refresh animation and dismisses pd. The dialog field is shared with
 * onDestroy, which dismisses it if the screen closes mid-load.
 */
package com.nornefen.book;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornefen.book.adapters.DuaListAdapter;
import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.DuaCategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends Activity {

	private PullToRefreshListView mPullRefreshListView;
	private ConnectionDetector cd;
	private JSONArray jArray;
	private JSONParser jParser;
	private ListView listDoc;
	private DuaCategoryModel[] categories;
	private JSONObject jObject;
	private ListView list;
	private Intent intent;
	private Global globalClass;
	private Typeface typeBold, typeRegular;
	private TextView txtHead;
	private String url;
	private ImageView imgHome;
	private ProgressDialog pd;
	private ArrayList<DuaCategoryModel> arrCatogries;
	private DuaListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass = new Global(this);
		FontsOverride.setDefaultFont(HistoryActivity.this,
				"DEFAULT", globalClass.fontNormal());
		typeBold  = Typeface.createFromAsset(getAssets(),
														globalClass.fontMedium()
														);
		typeRegular = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal()
				);
		setContentView(R.layout.dua_list_layout);
		list = (ListView) findViewById(R.id.listView1);
		txtHead = (TextView) findViewById(R.id.abtHead1);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		txtHead.setText(getResources().getString(R.string.history));
		
		// The plain list view from the layout stays hidden; entries go into the pull-to-refresh
		// view's inner list instead.
		list.setVisibility(View.GONE);
		txtHead.setTypeface(typeBold);
		imgHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Starting with an empty list means a first load that fails before building a new one
		// still gives the adapter a list to show, just with no rows.
		arrCatogries = new ArrayList<DuaCategoryModel>();

		/** Check for Network connection **/
		cd = new ConnectionDetector(this.getApplicationContext());

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull without a connection only shows a toast and starts no task.
						if (!cd.isConnectingToInternet()) {
							Toast.makeText(HistoryActivity.this,
									getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG)
									.show();
						} else {
							new AsynLoad().execute();
						}
					}
				});
		listDoc = mPullRefreshListView.getRefreshableView();
		listDoc.setVisibility(View.VISIBLE);

		listDoc.setDivider(null);

		
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(HistoryActivity.this,
					getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG)
					.show();
		} else {
			new AsynLoad().execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load may still be running; its dialog goes with the screen.
		if (pd != null) {
			pd.dismiss();
		}
	}

	public class AsynLoad extends AsyncTask<Void, Void, DuaCategoryModel[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = ProgressDialog.show(HistoryActivity.this, null,
								getResources().getString(R.string.loading), false);
			// Touches outside the dialog are ignored, but the back key can dismiss it; the task
			// keeps running either way.
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}

		@Override
		protected DuaCategoryModel[] doInBackground(Void... params) {
			try {
				url = "http://app.example/index.php/ws/history";
				System.out.println(url);
				jParser = new JSONParser();
				jObject = jParser.getJSONFromUrl(url);

				// Each element needs history_id, name and description. A missing key throws
				// JSONException, which is printed, and the adapter then gets only the entries
				// added before the failure.
				jArray = jObject.getJSONArray("history");
				if (jArray != null) {

					categories = new DuaCategoryModel[jArray
							.length()];
					// A new list per load, so a refresh replaces the shown entries instead of
					// appending to them.
					arrCatogries = new ArrayList<DuaCategoryModel>();

					for (int i = 0; i < jArray.length(); i++) {

						JSONObject obj = jArray.getJSONObject(i);
						DuaCategoryModel category = new DuaCategoryModel();

						String id = obj.getString("history_id");
						String name = obj.getString("name");
						String desc = obj.getString("description");
						
						category.setId(id);
						category.setName(name);
						category.setDescription(desc);
						
						categories[i] = category;
						arrCatogries.add(category);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {

			}
			return categories;
		}

		@Override
		protected void onPostExecute(DuaCategoryModel[] categories) {
			super.onPostExecute(categories);
			// A new adapter over arrCatogries replaces the old one on every load, including a
			// pull-to-refresh.
			adapter = new DuaListAdapter(
					getApplicationContext(), arrCatogries);
			listDoc.setAdapter(adapter);
			mPullRefreshListView.onRefreshComplete();
				pd.dismiss();
				// The listener is set again after each load. It reads the tapped model from the
				// adapter and passes its id under the "prayer_id" key, together with the
				// description, the name and the type "history", to OurDetail1Activity.
				listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						intent = new Intent(HistoryActivity.this, OurDetail1Activity.class);
						DuaCategoryModel item = (DuaCategoryModel) parent
								.getItemAtPosition(position);
						intent.putExtra("prayer_id", item.getId());
						intent.putExtra("description", item.getDescription());
						intent.putExtra("name", item.getName());
						intent.putExtra("type", "history");
						startActivity(intent);
					}
				});

		}
	}
}
