/*
 * Shows the duas of one category, whose id and name arrive as the "category_id" and "name" intent
 * extras. onCreate reads the extras, sets the heading and calls DataFromDB. DataFromDB queries
 * Helper.getAllDua with that id, wraps the rows in a DuaListAdapter1 and sends taps to the dua
 * detail screen. AsynLoad downloads the category's prayers from the web service, inserts them
 * through Helper and rebuilds the list the same way.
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

import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.Helper;
import com.nornefen.book.models.DuaCategoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dua List Activity for the app; shows the prayers of one category
 * from the local database and can refresh them from the web service.
 */
public class DuaListActivity extends Activity {
	private ListView listDoc;
	private Intent intent;
	private ProgressDialog pd;
	private JSONParser jParser;
	private JSONObject jObject;
	private JSONArray jArray;
	private String url;
	private TextView txtHead;
	private Typeface typeBold, typeRegular;	
	private DuaCategoryModel[] categories;
	private DuaListAdapter1 adapter;
	private ImageView imgHome;
	/**
	 * Category id and display name from the launching intent; id keys both the database query and
	 * the download URL.
	 */
	private String id, name;
	/**
	 * Backing rows for the adapter: DataFromDB fills this list, and AsynLoad.onPostExecute
	 * replaces it with a new one.
	 */
	private ArrayList<DuaCategoryModel> arrCatogries;
	/** Global variable */
	private Global globalClass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass = new Global(DuaListActivity.this);
		FontsOverride.setDefaultFont(DuaListActivity.this, "DEFAULT",
				globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal());
		setContentView(R.layout.dua_list_layout);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		intent = getIntent();
		id = intent.getStringExtra("category_id");
		name = intent.getStringExtra("name");
		txtHead = (TextView) findViewById(R.id.abtHead1);
		txtHead.setText(name);
		txtHead.setTypeface(typeBold);
		arrCatogries = new ArrayList<DuaCategoryModel>();
		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DuaListActivity.this, HomeActivity.class);
				// CLEAR_TOP removes the activities above an existing HomeActivity in the task, and
				// finish then closes this screen as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		listDoc = (ListView) findViewById(R.id.listView1);

		listDoc.setDivider(null);
		
		DataFromDB();

	}
	/**
	 * No row is skipped here: each dua Helper returns for id becomes one row, so 3 stored duas
	 * give 3 rows. DuaListAdapter1 copies the list it receives, so later additions to arrCatogries
	 * do not reach it.
	 */
	protected void DataFromDB() {
		List<DuaCategoryModel> products = new Helper(getApplicationContext())
				.getAllDua(id);
		categories = new DuaCategoryModel[products.size()];
		for (int i = 0; i < products.size(); i++) {
			DuaCategoryModel category = new DuaCategoryModel();
			category.setId((products.get(i).getId()));
			category.setName(products.get(i).getName());
			category.setDescription(products.get(i).getDescription());
			category.setSound(products.get(i).getSound());
			categories[i] = category;
			arrCatogries.add(category);
		}
		adapter = new DuaListAdapter1(getApplicationContext(), arrCatogries);		
		listDoc.setAdapter(adapter);
		// A tap sends id, description, name, sound and type "dua", the same extras that the
		// category screen's search results send.
		listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				intent = new Intent(DuaListActivity.this,
						OurDetail1Activity.class);
				DuaCategoryModel category = (DuaCategoryModel) parent
						.getItemAtPosition(position);
				intent.putExtra("prayer_id", category.getId());
				intent.putExtra("description", category.getDescription());
				intent.putExtra("name", category.getName());
				intent.putExtra("sound", category.getSound());
				intent.putExtra("type", "dua");
				startActivity(intent);
			}
		});
		
	}
	public class AsynLoad extends AsyncTask<Void, Void, DuaCategoryModel[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not indeterminate. Back can cancel it but a touch outside cannot, and
			// with no cancel listener, cancelling only closes the dialog while the task keeps
			// running.
			pd = ProgressDialog.show(DuaListActivity.this, null, getResources()
					.getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}

		@Override
		protected DuaCategoryModel[] doInBackground(Void... params) {
			// The category id is appended as is to the query string.
			url = "http://prayers.example/index.php/ws/prayer?category_id="
					+ id;
			System.out.println(url);
			jParser = new JSONParser();
			jObject = jParser.getJSONFromUrl(url);
			Helper database_new = new Helper(
					DuaListActivity.this.getApplicationContext());
			try {
				// Unlike the category refresh, nothing is deleted first; each downloaded prayer is
				// passed to insertDua.
				database_new.open();
				jArray = jObject.getJSONArray("prayer");
				if (jArray != null) {
					categories = new DuaCategoryModel[jArray.length()];
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						// The numeric fields arrive as JSON strings and are parsed to int before
						// storing.
						database_new.insertDua(
								Integer.parseInt(jObj.getString("prayer_id")),
								jObj.getString("name"),
								jObj.getString("description"),
								jObj.getString("sound"),
								Integer.parseInt(jObj.getString("category_id")));
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// finally closes the helper whether parsing succeeds or a JSONException is thrown.
				database_new.close();
			}
			return categories;
		}

		@Override
		protected void onPostExecute(DuaCategoryModel[] result) {
			super.onPostExecute(result);			
			
			// The returned array is not used; the list is rebuilt from the database, so it shows
			// whatever the rows for id now are.
			List<DuaCategoryModel> products = new Helper(
					getApplicationContext()).getAllDua(id);
			// The reloaded rows go into a new list and a new adapter, so the list shows them.
			categories = new DuaCategoryModel[products.size()];
			arrCatogries = new ArrayList<DuaCategoryModel>();
			for (int i = 0; i < products.size(); i++) {
				DuaCategoryModel category = new DuaCategoryModel();
				category.setId((products.get(i).getId()));
				category.setName(products.get(i).getName());
				category.setDescription(products.get(i).getDescription());
				category.setSound(products.get(i).getSound());
				categories[i] = category;
				arrCatogries.add(category);
			}
			
			adapter = new DuaListAdapter1(getApplicationContext(), arrCatogries);
			listDoc.setAdapter(adapter);
			pd.dismiss();
			listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					intent = new Intent(DuaListActivity.this,
							OurDetail1Activity.class);
					DuaCategoryModel category = (DuaCategoryModel) parent
							.getItemAtPosition(position);
					intent.putExtra("prayer_id", category.getId());
					intent.putExtra("description", category.getDescription());
					intent.putExtra("name", category.getName());
					intent.putExtra("sound", category.getSound());
					intent.putExtra("type", "dua");
					startActivity(intent);
				}
			});
		}
	}
}
