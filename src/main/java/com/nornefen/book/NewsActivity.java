/*
 * Loads news items from a web service, shows them in a pull-to-refresh list, and opens NewsDetails
 * for a tapped item. Posted dates are rewritten as year, month name and day, with digits swapped
 * for the numerals in the arabic_num array. The "activity" extra decides whether Home and Back
 * simply finish or start HomeActivity first. When it is "push", the load itself opens details for
 * the item whose news_id equals the "id" extra. AsynLoadNewss fills the shared fields arrList and
 * newsList in the background, and onPostExecute binds them to the list.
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
import com.nornefen.book.adapters.NewsListAdapter;
import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.BaseModel;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends Activity { 
	private ListView actualListView;
	private NewsListAdapter adapter;
	/**
	 * jArrayMedia holds the current item's media array while parsing; it is overwritten for each
	 * item.
	 */
	private JSONArray newsArry = null, jArrayMedia = null;
	private ArrayList<BaseModel> arrList;
	private PullToRefreshListView mPullRefreshListView;
	private BaseModel[] newsList;
	private BaseModel newsItem;
	private ImageView imgHome;
	private ProgressDialog pd;
	private SharedPreferences prefs;
	private Global globalClass;
	private ConnectionDetector cd;
	/**
	 * Ten numerals indexed by digit value, used by convert2arabic.
	 */
	private String[] arNum;
	private int j;
	private Typeface typeBold;
	private Typeface typeRegular;
	/**
	 * Value of the "activity" extra, or empty when absent. "activity" and "push" are the values
	 * checked.
	 */
	private String strIntentType = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		globalClass = new Global(this);

		FontsOverride.setDefaultFont(NewsActivity.this, "DEFAULT",
				globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal());

		setContentView(R.layout.news_activity);

		TextView headr = (TextView) findViewById(R.id.txtHead);
		headr.setText(getResources().getString(R.string.news_head));
		headr.setTypeface(typeBold);

		prefs = getSharedPreferences("domain", MODE_PRIVATE);
		if(getIntent().hasExtra("activity"))
			strIntentType = getIntent().getStringExtra("activity");

		imgHome = (ImageView) findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opened with "activity": finishing returns to the caller. For any other value,
				// HomeActivity is started first, so leaving this screen lands on the home screen.
				if(strIntentType.equals("activity"))
					NewsActivity.this.finish();
				else{
					Intent intent = new Intent(NewsActivity.this,HomeActivity.class);
					startActivity(intent);
					NewsActivity.this.finish();
				}
			}
		});
		
		// Must be loaded before any AsynLoadNewss runs, since convert2arabic indexes this array
		// while parsing.
		this.arNum = this.getResources().getStringArray(R.array.arabic_num);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lsComposer);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull reloads the whole list from the service.
						new AsynLoadNewss().execute();
					}
				});

		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDivider(null);

		Intent intent = getIntent();
		String action = intent.getAction();

		// A VIEW launch only logs the URI path; the list loaded afterwards is the same full news
		// list.
		if (Intent.ACTION_VIEW.equals(action)) {
			System.out.println("Intent Action:" + action);
			Uri data = intent.getData();
			String value = data.getPath();
			System.out.println("Intent Data:" + value);
		}

		cd = new ConnectionDetector(getApplicationContext());

		if (!cd.isConnectingToInternet()) {
			Toast.makeText(
					NewsActivity.this,
					getResources().getString(R.string.No_Internet),
					Toast.LENGTH_LONG).show();
		} else {
			new AsynLoadNewss().execute();
		}
	}
	
	 @Override
	  public void onBackPressed() {
		 // Back follows the same rule as the Home icon.
		 if(strIntentType.equals("activity"))
				NewsActivity.this.finish();
			else{
				Intent intent = new Intent(NewsActivity.this,HomeActivity.class);
				startActivity(intent);
				NewsActivity.this.finish();
			}
	 }

	protected class AsynLoadNewss extends AsyncTask<Void, Void, BaseModel[]> {

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(NewsActivity.this, null, getResources()
					.getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}

		@Override
		protected BaseModel[] doInBackground(Void... arg0) {
			try {
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 10000);
				HttpClient client = new DefaultHttpClient();

				String strURL = "http://prayer-api.example/index.php/ws/news";
				System.out.println(strURL);
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObj = jsonParser.getJSONFromUrl(strURL);

				// A new list on each load, so a refresh replaces the rows instead of appending.
				arrList = new ArrayList<BaseModel>();

				newsArry = jsonObj.getJSONArray("news");
				newsList = new BaseModel[newsArry.length()];
				for (int i = 0; i < newsArry.length(); i++) {
					JSONObject jsonPart = newsArry.getJSONObject(i);
					newsItem = new BaseModel();
					newsItem.setId(jsonPart.getString("news_id"));
					newsItem.setTitle(jsonPart.getString("name"));
					newsItem.setContent(jsonPart.getString("description"));
					// getString on the media array stores that array's JSON text as the image. The
					// loop below takes the first entry's name as the single image.
					newsItem.setImage(jsonPart.getString("media"));

					jArrayMedia = jsonPart.getJSONArray("media");

					// Only index 0 sets the single image. An empty media array gets a fixed
					// placeholder image instead.
					if (jArrayMedia.length() > 0) {
						for (int j = 0; j < jArrayMedia.length(); j++) {
							JSONObject jsonImage = jArrayMedia.getJSONObject(j);
							if (j == 0) {
								newsItem.setSingleImage(jsonImage
										.getString("name"));
							}
						}
					} else {
						newsItem.setSingleImage("http://www.conlorca.com/img/no-foto.png");
					}

					// posted_date is split on '-' as year-month-day; see convertingToArabicDate.
					String strDate = convertingToArabicDate(jsonPart.getString("posted_date"));
					newsItem.setPostedDate(strDate);
					// For a push launch, the details screen is opened during parsing for the item
					// with the matching id. Here the position is the raw array index i, while the
					// tap handler subtracts one for the list header.
					if(strIntentType.equals("push")){
						String strNId = getIntent().getStringExtra("id");
						if(strNId.equals(jsonPart.getString("news_id"))){
							Intent intent = new Intent(NewsActivity.this,NewsDetails.class);
							intent.putExtra("position", String.valueOf(i));
							intent.putExtra("id", strNId);
							intent.putExtra("title",newsItem.getTitle());
							intent.putExtra("descrp",newsItem.getContent());
							intent.putExtra("create_date", newsItem.getPostedDate());
							intent.putExtra("img",newsItem.getImage());
							startActivity(intent);
						}
					}
					// newsList and arrList hold the same items in server order; the tap handler
					// reads result, which is newsList.
					newsList[i] = newsItem;
					arrList.add(newsItem);
				}

			} catch (JSONException e) {
				// On a parse error the array is returned as it stands. It may be partly filled or
				// still hold the previous load.
				e.printStackTrace();
			}
			return newsList;
		}
		
		/**
		 * Needs at least three '-'-separated parts: parts[0] is the year and parts[2] the day,
		 * both converted digit by digit, and parts[1] picks a month name. For example, month "03"
		 * gives the march string. A month outside "01" to "12" leaves the name empty, giving year,
		 * two spaces and day.
		 */
		private String convertingToArabicDate(String date){
		    String [] parts = date.split("-");
		    
		    String strYear = this.convert2arabic(parts[0]);
		    String strMonth = parts[1];
		    String strDay = this.convert2arabic(parts[2]);

		    String strMonthVal = "";
		    System.out.println(strMonth);
		    if(strMonth.equalsIgnoreCase("01")){
		    	strMonthVal = getResources().getString(R.string.january);
		    }
		    else if(strMonth.equalsIgnoreCase("02")){
		    	strMonthVal = getResources().getString(R.string.february);
		    }
		    else if(strMonth.equalsIgnoreCase("03")){
		    	strMonthVal = getResources().getString(R.string.march);
		    }
		    else if(strMonth.equalsIgnoreCase("04")){
		    	strMonthVal = getResources().getString(R.string.april);
		    }
		    else if(strMonth.equalsIgnoreCase("05")){
		    	strMonthVal = getResources().getString(R.string.may);
		    }
		    else if(strMonth.equalsIgnoreCase("06")){
		    	strMonthVal = getResources().getString(R.string.june);
		    }
		    else if(strMonth.equalsIgnoreCase("07")){
		    	strMonthVal = getResources().getString(R.string.july);
		    }
		    else if(strMonth.equalsIgnoreCase("08")){
		    	strMonthVal = getResources().getString(R.string.aug);
		    }
		    else if(strMonth.equalsIgnoreCase("09")){
		    	strMonthVal = getResources().getString(R.string.sep);
		    }
		    else if(strMonth.equalsIgnoreCase("10")){
		    	strMonthVal = getResources().getString(R.string.oct);
		    }
		    else if(strMonth.equalsIgnoreCase("11")){
		    	strMonthVal = getResources().getString(R.string.nov);
		    }
		    else if(strMonth.equalsIgnoreCase("12")){
		    	strMonthVal = getResources().getString(R.string.dec);
		    }

		    return strYear+" "+strMonthVal+" "+strDay;
		}
		
		// Replaces each ASCII digit with the matching numeral from arNum
		private String convert2arabic(String number) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < number.length(); i++) {
               if (Character.isDigit(number.charAt(i))) {
                           // Subtracting 48 (the code of '0') maps '0'..'9' to 0..9; for example
                           // '7' (code 55) becomes arNum[7].
                           result.append(NewsActivity.this.arNum[number.charAt(i) - 48]);
                   } else {
                           result.append(number.charAt(i));
                   }
           }
           System.out.println("Number in English : " + number );
           System.out.println("Number In Arabic : " + result.toString());

           return result.toString();
       }

		protected void onPostExecute(BaseModel[] result) {
			super.onPostExecute(result);
			// The adapter gets arrList, while the click handler below reads the result array; both
			// come from the same load.
			adapter = new NewsListAdapter(
					NewsActivity.this, arrList);
			actualListView.setAdapter(adapter);
			pd.dismiss();
			mPullRefreshListView.onRefreshComplete();

			actualListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(NewsActivity.this,
							NewsDetails.class);
					Bundle b = new Bundle();
					// The whole array goes along with the chosen item's own fields.
					b.putSerializable("model", result);
					intent.putExtras(b);
					// list position 0 is the pull-to-refresh header
					intent.putExtra("position", String.valueOf(arg2-1));

					// Row 3 in the list maps to result[2], because row 0 is the header.
					intent.putExtra("id", result[arg2-1].getId());
					intent.putExtra("title", result[arg2-1].getTitle());
					intent.putExtra("descrp", result[arg2-1].getContent());
					intent.putExtra("create_date", result[arg2-1].getPostedDate());
					intent.putExtra("img", result[arg2-1].getImage());
					startActivity(intent);

				}
			});
		}

	}

}
