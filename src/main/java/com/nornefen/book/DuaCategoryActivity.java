/*
 * Lists dua categories read from the local database, and lets a search box switch the same list to
 * matching individual duas. onCreate builds both adapters from Helper queries, first DataFromDB
 * and then getDuaFromDB. onResume attaches one of them depending on whether the search text is
 * empty; Android calls it after onCreate, and the text watcher calls it on each edit. A first-run
 * info overlay stays visible until it is closed, which records "state_dua" in the "selection"
 * preferences. AsynLoad downloads categories from the web service, stores them through Helper and
 * rebuilds the category list.
 */
package com.nornefen.book;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.adapters.DuaCategoryAdapter;
import com.nornefen.book.adapters.DuaListAdapter;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.Helper;
import com.nornefen.book.models.DuaCategoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dua category Activity for the app; shows the categories
 * stored in the local database and can refresh them from the web service.
 */
public class DuaCategoryActivity extends Activity {
	private ListView listDoc;
	private Intent intent;
	private ProgressDialog pd;
	private JSONParser jParser;
	private JSONObject jObject;
	private JSONArray jArray;
	private String url;
	/**
	 * Shared scratch array reassigned by DataFromDB, getDuaFromDB and AsynLoad, so it holds
	 * whichever array was built last.
	 */
	private DuaCategoryModel[] categories;
	private DuaCategoryAdapter adapter;
	private TextView txtHead;
	private Typeface typeBold, typeRegular;
	private ImageView imgHome;
	/** Global variable */
	private Global globalClass;
	private EditText edtSearch;
	private DuaListAdapter duaAdapter;
	/**
	 * Search-mode rows: every stored dua except the last one, handed to duaAdapter.
	 */
	private ArrayList<DuaCategoryModel> arrCatogries;
	private static final String TAG = "DuaCategoryActivity";
	private ImageView imgClose, ic_delete;
	private Button btnInfo, contactus;
	private RelativeLayout relInfo, relSearch;
	/** SharedPreferences */
	private SharedPreferences prefs_state;
	private Boolean state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass = new Global(DuaCategoryActivity.this);
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal());
		setContentView(R.layout.dua_layout_new);

		txtHead = (TextView) findViewById(R.id.txtHead);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		relSearch = (RelativeLayout) findViewById(R.id.relSearch);
		ic_delete = (ImageView) findViewById(R.id.ic_delete);
		relSearch.setVisibility(View.VISIBLE);

		txtHead.setTypeface(typeBold);

		ic_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged, which hides this icon and makes onResume
				// put the category adapter back.
				edtSearch.setText("");
				try {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus() is null when no view has focus; the exception from that is
					// caught and printed, and the keyboard stays as it is.
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listDoc = (ListView) findViewById(R.id.listView1);

		listDoc.setDivider(null);

		relInfo = (RelativeLayout) findViewById(R.id.relInfo);

		imgClose = (ImageView) findViewById(R.id.imgClose);

		btnInfo = (Button) findViewById(R.id.contactus);

		contactus = (Button) findViewById(R.id.contactus1);

		imgHome = (ImageView) findViewById(R.id.imgHome);

		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		prefs_state = getSharedPreferences("selection", MODE_PRIVATE);

		// A missing key reads as false, so on first run the overlay is visible until imgClose
		// stores true.
		state = prefs_state.getBoolean("state_dua", false);

		if (!state) {
			relInfo.setVisibility(View.VISIBLE);
		} else {
			relInfo.setVisibility(View.GONE);
		}

		// A null listener still marks the overlay clickable in Android, so taps on it are consumed
		// instead of reaching the list underneath.
		relInfo.setOnClickListener(null);

		btnInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				relInfo.setVisibility(View.VISIBLE);
			}
		});
		/*
		 * For About us screen
		 */
		contactus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DuaCategoryActivity.this,
						AboutusActivity.class);
				startActivity(intent);
			}
		});

		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor editor1 = getSharedPreferences("selection", MODE_PRIVATE).edit();
				editor1.putBoolean("state_dua", true);
				// commit writes synchronously, so the flag is stored before the overlay hides and
				// later visits skip the overlay.
				editor1.commit();
				relInfo.setVisibility(View.GONE);
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is lowercased before filtering, e.g. "Morning" becomes "morning".
				String s1 = s.toString().toLowerCase();
				if (s1.length() == 0) {
					ic_delete.setVisibility(View.GONE);
				} else {
					ic_delete.setVisibility(View.VISIBLE);
				}
				// The filter runs on duaAdapter, then onResume is called directly to choose the
				// adapter: any non-empty text attaches duaAdapter, and an empty string reattaches
				// the category adapter.
				duaAdapter.getFilter().filter(s1);
				onResume();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// Both adapters must exist before onResume, which runs right after onCreate and attaches
		// one of them. The order matters too: getDuaFromDB overwrites categories after DataFromDB
		// has already passed its array to adapter.
		DataFromDB();
		getDuaFromDB();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A non-empty search shows matching duas, otherwise the category list
		if(edtSearch.getText().toString().length() > 0){
			listDoc.setAdapter(duaAdapter);
			// Search rows are single duas, so a tap opens the detail screen with the dua's id,
			// description, name, sound and type "dua".
			listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					intent = new Intent(DuaCategoryActivity.this,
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
		}else{
			listDoc.setAdapter(adapter);
			// Category rows open DuaListActivity with the category id and name, the two extras
			// that screen reads in onCreate.
			listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					intent = new Intent(DuaCategoryActivity.this,
							DuaListActivity.class);
					DuaCategoryModel category = (DuaCategoryModel) parent
							.getItemAtPosition(position);
					intent.putExtra("category_id", category.getId());
					intent.putExtra("name", category.getName());
					startActivity(intent);
				}
			});
		}


	}

	protected void DataFromDB() {
		List<DuaCategoryModel> products = new Helper(getApplicationContext())
				.getAllCategories();
		// The last stored entry is left out
		categories = new DuaCategoryModel[products.size() - 1];
		// With 5 stored categories the array has 4 slots, which are filled from indices 0 to 3
		// while the loop skips index 4. Ids are turned into strings with String.valueOf.
		for (int i = 0; i < products.size(); i++) {			
			if (i != (products.size() - 1)) {
				DuaCategoryModel category = new DuaCategoryModel();
				category.setId(String.valueOf(products.get(i).getId()));
				category.setName(products.get(i).getName());
				categories[i] = category;
			}
		}
		adapter = new DuaCategoryAdapter(getApplicationContext(), categories);

	}

	/**
	 * Database for search box
	 */
	private void getDuaFromDB() {
		// Applies the same last-entry skip as DataFromDB to the full dua list: 10 stored duas give
		// 9 rows in both categories and arrCatogries, and only arrCatogries goes to duaAdapter.
		arrCatogries = new ArrayList<DuaCategoryModel>();
		List<DuaCategoryModel> products = new Helper(getApplicationContext())
				.getAllDuaList();
		categories = new DuaCategoryModel[products.size() - 1];
		for (int i = 0; i < products.size(); i++) {			
			if (i != (products.size() - 1)) {
				DuaCategoryModel category = new DuaCategoryModel();
				category.setId(products.get(i).getId());
				category.setName(products.get(i).getName());
				category.setDescription(products.get(i).getDescription());
				category.setSound(products.get(i).getSound());
				categories[i] = category;
				arrCatogries.add(category);
			}
		}
		duaAdapter = new DuaListAdapter(getApplicationContext(), arrCatogries);

	}

	/**
	 * Refreshes categories from the web service. The dialog appears first, the download and
	 * database writes run off the UI thread, and the list is rebuilt on the UI thread.
	 */
	public class AsynLoad extends AsyncTask<Void, Void, DuaCategoryModel[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is indeterminate and cancelable; cancelling it requests cancellation of
			// the task and closes the activity.
			pd = ProgressDialog.show(DuaCategoryActivity.this, null,
					getResources().getString(R.string.loading), true, true,
					new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					AsynLoad.this.cancel(true);
					finish();
				}
			});
		}

		@Override
		protected DuaCategoryModel[] doInBackground(Void... params) {
			url = "http://prayers.example/index.php/ws/category";
			jParser = new JSONParser();
			jObject = jParser.getJSONFromUrl(url);
			try {
				Helper database_new = new Helper(
						DuaCategoryActivity.this.getApplicationContext());
				database_new.open();
				// deleteQuery("Category") is called before the inserts, inside the same open
				// Helper session.
				database_new.deleteQuery("Category");
				jArray = jObject.getJSONArray("Category");
				if (jArray != null) {
					// Sized to the download, but the downloaded categories go only to the
					// database, not into this array.
					categories = new DuaCategoryModel[jArray.length()];
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						// category_id arrives as a JSON string and is parsed to an int before
						// storing.
						database_new.insertCategory(
								Integer.parseInt(jObj.getString("category_id")),
								jObj.getString("name"));
					}
				} 
				database_new.close();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return categories;
		}

		@Override
		protected void onPostExecute(DuaCategoryModel[] result) {
			super.onPostExecute(result);
			// The result argument is not read; rows are reloaded from the database, and unlike
			// DataFromDB no entry is left out, so 5 stored categories give 5 rows.
			List<DuaCategoryModel> products = new Helper(
					getApplicationContext()).getAllCategories();
			categories = new DuaCategoryModel[products.size()];
			for (int i = 0; i < products.size(); i++) {
				DuaCategoryModel category = new DuaCategoryModel();
				category.setId(String.valueOf(products.get(i).getId()));
				category.setName(products.get(i).getName());
				categories[i] = category;
			}
			
			adapter = new DuaCategoryAdapter(getApplicationContext(), categories);
			listDoc.setAdapter(adapter);
			pd.dismiss();
			// The new adapter needs the same tap behaviour as the category branch in onResume, so
			// the listener is set again here.
			listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					intent = new Intent(DuaCategoryActivity.this,
							DuaListActivity.class);
					DuaCategoryModel category = (DuaCategoryModel) parent
							.getItemAtPosition(position);
					intent.putExtra("category_id", category.getId());
					intent.putExtra("name", category.getName());
					startActivity(intent);
				}
			});
		}

	}
}
