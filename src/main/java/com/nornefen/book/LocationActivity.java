/*
 * Shows the places passed in the "locations" extra as markers on a map. Each marker has an info
 * window, and tapping that window opens directions from the device's current position. onCreate
 * first checks that Play services are available; if not, it shows the library's error dialog and
 * binds nothing else. Otherwise it enables the my-location layer, wires three buttons that switch
 * the map type, and runs AsyncLoading, which hands the same array back to the UI thread to build
 * markers. Each marker's snippet holds its index into the mosque array, and the info window
 * adapter and click listener use that index to find the place.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nornefen.book.helpers.GPSTracker;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.MosquesModel;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class LocationActivity extends FragmentActivity {

	private GoogleMap mapView;
	private Button button04, button05, button06;
	private TextView txtHead;

	private Typeface typeBold, typeRegular;
	private Global globalClass;

	/**
	 * Each element is cast to MosquesModel, and its latitude and longitude strings are parsed as
	 * doubles.
	 */
	protected Object[] locations;

	private MosquesModel mosque_model;
	private File cacheDir;
	/**
	 * Scratch fields: latti and longi hold the current loop element's coordinates, and curLatti
	 * and curLongi hold the device position read on each info window click.
	 */
	private double curLatti, curLongi;
	private String latti, longi;

	private GPSTracker gps;
	private MosquesModel mosque[];

	@SuppressLint("NewApi")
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
		setContentView(R.layout.location_activity);
		locations = (Object[]) this.getIntent().getExtras()
				.getSerializable("locations");
		gps = new GPSTracker(LocationActivity.this);
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());

		// Showing status
		if (status != ConnectionResult.SUCCESS) {
			// Request code passed to the error dialog, which uses it when it starts the resolution
			// activity.
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
					status, this, requestCode);
			dialog.show();

		} else {
			SupportMapFragment sp = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			mapView = sp.getMap();
			// Turns on the map's my-location layer, which shows the device position.
			mapView.setMyLocationEnabled(true);

			AsyncLoading asyncLoading = new AsyncLoading();
			asyncLoading.execute();

			txtHead = (TextView) findViewById(R.id.txtWedHead);

			button04 = (Button) findViewById(R.id.button04);
			button05 = (Button) findViewById(R.id.button05);
			button06 = (Button) findViewById(R.id.button06);

			txtHead.setTypeface(typeBold);
			button04.setTypeface(typeRegular);
			button05.setTypeface(typeRegular);
			button06.setTypeface(typeRegular);

			// Each of the three buttons sets one map type, draws itself selected and draws the
			// other two unselected. After any click, exactly one button shows as selected.
			button04.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					button05.setBackgroundResource(R.drawable.map_unselected);
					button06.setBackgroundResource(R.drawable.map_unselected);
					button04.setBackgroundResource(R.drawable.map_selected);
				}
			});

			button05.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mapView.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					button04.setBackgroundResource(R.drawable.map_unselected);
					button06.setBackgroundResource(R.drawable.map_unselected);
					button05.setBackgroundResource(R.drawable.map_selected);
				}
			});

			button06.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mapView.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					button04.setBackgroundResource(R.drawable.map_unselected);
					button05.setBackgroundResource(R.drawable.map_unselected);
					button06.setBackgroundResource(R.drawable.map_selected);
				}
			});

		}
	}

	protected class AsyncLoading extends
			AsyncTask<Void, Void, Object[]> {

		@Override
		protected Object[] doInBackground(Void... params) {
			return locations;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(final Object doc[]) {
			try {
				try {
					// onPostExecute already runs on the UI thread, so runOnUiThread runs the
					// Runnable at once. Any exception inside it, such as a failed cast or an
					// unparsable coordinate, therefore reaches the catch below, and the markers
					// added so far stay on the map.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// Rebuilt from scratch on each run and sized to the array, so the
							// index stored in each snippet is a valid position.
							mosque = new MosquesModel[doc.length];
							for (int i = 0; i < doc.length; i++) {
								mosque_model = ((MosquesModel) (doc[i]));
								latti = mosque_model.getLatitude();
								longi = mosque_model.getLongitude();

								mosque[i] = mosque_model;

								Log.i("lattitude:", latti);
								Log.i("longitude:", longi);

								MarkerOptions options = new MarkerOptions();
								LatLng latlang = new LatLng(
										Double.parseDouble(latti),
										Double.parseDouble(longi));
								options.position(latlang);
								// Stores the index as text, so the third place gets "2", which the
								// listeners parse back into an index.
								options.snippet(String.valueOf(i));

								// add the marker to the map
								Marker marker = mapView.addMarker(options);
								// Runs once per place at zoom level 11, so the camera ends centred
								// on the last place.
								mapView.animateCamera(
										CameraUpdateFactory.newLatLngZoom(
												latlang,
												11.0F));

								// Set again on every pass; each adapter is equivalent, and the
								// last one set serves every marker.
								mapView.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

									@Override
									public View getInfoWindow(Marker marker) {
										// Returning null keeps the default window frame, and the
										// map then asks getInfoContents for the inner view.
										return null;
									}

                                    @Override
									public View getInfoContents(
											Marker marker) {

										android.view.View v = getLayoutInflater()
												.inflate(
														R.layout.info_window_layout,
														null);

										// the snippet holds the marker's index in mosque
										int j = Integer
												.parseInt(marker.getSnippet());

										TextView tv_name = (TextView) v
												.findViewById(R.id.tv_name);
										tv_name.setText(mosque[j].getName());
										TextView txtabout1 = (TextView) v
												.findViewById(R.id.txtabout1);
										txtabout1.setText(mosque[j].getDescription());
										tv_name.setTypeface(typeBold);
										txtabout1.setTypeface(typeRegular);
										ImageView pointer = (ImageView) v
												.findViewById(R.id.pointer);
										// Image cache directory under the app's own cache, used by
										// the disc cache configured below.
										cacheDir = StorageUtils
												.getOwnCacheDirectory(
														LocationActivity.this,
														"GulfCup/Cache");

										ImageLoader.getInstance();
										DisplayImageOptions options = new DisplayImageOptions.Builder()
												.cacheInMemory().cacheOnDisc()
												.build();

										// Limits in-memory images to 480 by 800 and stores disc
										// copies as JPEG at quality 75. It runs 3 loader threads
										// at NORM_PRIORITY - 1, which is 4.
										ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
												LocationActivity.this)
												.memoryCacheExtraOptions(480,
														800)
												.discCacheExtraOptions(
														480,
														800,
														Bitmap.CompressFormat.JPEG,
														75)
												.threadPoolSize(3)
												.threadPriority(Thread.NORM_PRIORITY - 1)
												.denyCacheImageMultipleSizesInMemory()
												.memoryCache(new WeakMemoryCache())
												.discCache(
														new UnlimitedDiscCache(
																cacheDir))
												.discCacheFileNameGenerator(
														new HashCodeFileNameGenerator())
												// connectTimeout (5 s), readTimeout (20 s)
												.imageDownloader(
														new BaseImageDownloader(
																LocationActivity.this,
																5 * 1000,
																20 * 1000))
												.defaultDisplayImageOptions(
														options)
												.enableLogging().build();

										ImageLoader.getInstance().init(
												config);

										// Loads the place's image into the pointer view
										// asynchronously, using the options built above.
										ImageLoader.getInstance()
												.displayImage(
														mosque[j].getImage(),
														pointer, options);

										// return the view
										return v;
									}
								});

								// The map shows one info window at a time, so after the loop the
								// last place's window stays open.
								marker.showInfoWindow();

								mapView.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

									@Override
									public void onInfoWindowClick(
											Marker marker) {

										// Needs a location from GPSTracker; without one it shows a
										// toast and launches nothing.
										if (gps.canGetLocation()) {
											int j = Integer
													.parseInt(marker
															.getSnippet());
											curLatti = gps.getLatitude();
											curLongi = gps.getLongitude();

											// Opens a maps directions view with the device as
											// start and the tapped place as destination. For
											// example, a device at 25.1,55.2 and a place stored as
											// "25.3" and "55.4" give start 25.1,55.2 and
											// destination 25.3,55.4.
											Intent intent = new Intent(
													android.content.Intent.ACTION_VIEW,
													Uri.parse("http://maps.google.com/maps?saddr="
															+ curLatti
															+ ","
															+ curLongi
															+ "&daddr="
															+ mosque[j]
																	.getLatitude()
															+ ","
															+ mosque[j]
																	.getLongitude()));
											startActivity(intent);
										} else {

											Toast.makeText(LocationActivity.this,
													"Couldn't locate a provider to find your location",
													Toast.LENGTH_LONG).show();

										}

									}
								});

							}

						}
					});

				} catch (Exception localException) {
					localException.printStackTrace();
				} catch (Error localError) {
					localError.printStackTrace();
				}
				return;
			} finally {
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}

}
