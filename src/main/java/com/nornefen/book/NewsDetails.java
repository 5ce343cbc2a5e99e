/*
 * Shows one news item passed in by Intent extras: title, description, date and a JSON array of
 * image objects whose "name" fields are image URLs. onCreate fills the text views, then builds one
 * swipe page per image and loads the first two pages at once. SwipeImageLoader fills the next or
 * previous page as the user swipes and empties the page that falls out of range. Tapping a page
 * opens Viewer with the raw JSON and the page index, and the share icon downloads the first image
 * through DownloadFile before sending it.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * Activity whose fields are shared between onCreate, the click listeners and SwipeImageLoader;
 * arry and mSwipeView must stay index-aligned, because page i of the swipe view shows arry.get(i).
 */
public class NewsDetails extends Activity{
	
	private TextView txttitle;
	private TextView txtHead;
	private TextView txtdate;
	private TextView txtcontent;
	private ImageView imgNews;
	private ProgressBar spinner;
	
	/**
	 * Copied from the Intent extras "title", "descrp" and "create_date"; title and content are
	 * reused as the share text.
	 */
	private String title,content,publish_date;
	private SharedPreferences prefs;
	/**
	 * URL of the first image, or the placeholder image when the array is empty; it is the only
	 * image the share button sends.
	 */
	private String news_image;
	/**
	 * Image URLs in the order they appear in the JSON array, so list position equals swipe page
	 * index.
	 */
	private ArrayList<String> arry; 
	private Global globalClass;
	private Intent in;
	
	private JSONArray imgArray;
	/**
	 * Raw JSON string from the "img" extra, passed unchanged to Viewer so it can rebuild the whole
	 * list itself.
	 */
	private String media;
	private ImageView imgShare;
	private PageControl mPageControl;
	private SwipeView mSwipeView;
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader; 
	private Typeface typeBold,typeRegular;
	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass=new Global(NewsDetails.this);
		FontsOverride.setDefaultFont(NewsDetails.this, "DEFAULT", globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),globalClass.fontNormal());
		setContentView(R.layout.single_news);
		
		imgShare=(ImageView)findViewById(R.id.imgShare);
		txtHead=(TextView)findViewById(R.id.textView1);
		txtdate=(TextView)findViewById(R.id.txtDetailNewsCreate_date);
		txtcontent=(TextView)findViewById(R.id.txtDetailNewsContent);
		txttitle=(TextView)findViewById(R.id.txtDetailNewsTitle);
		imgNews=(ImageView)findViewById(R.id.imgNews);
				
		mPageControl = (PageControl) findViewById(R.id.page_controlNews);
		mSwipeView = (SwipeView) findViewById(R.id.swipe_viewNews);
       
        spinner=(ProgressBar)findViewById(R.id.pdBar);
		
		imgShare.setVisibility(View.VISIBLE);
		txtHead.setTypeface(typeBold);
		txtdate.setTypeface(typeRegular);
		txtcontent.setTypeface(typeRegular);
		txttitle.setTypeface(typeRegular);
		
		in = getIntent();
		title=in.getStringExtra("title");
		content=in.getStringExtra("descrp");
		publish_date = in.getStringExtra("create_date");
	    media=in.getStringExtra("img");
	    System.out.println("Image Array:"+media);
	    System.out.println("date:"+content);
	    
	    Locale.getAvailableLocales();
	    Log.i("Language", Locale.getDefault().getDisplayLanguage());
	    
	    txtdate.setText(publish_date);
		System.out.println("date::"+publish_date);
		System.out.println("img::"+media);
		txtcontent.setText(content);
		txttitle.setText(title);
		
		
				try 
		        {
					// Created before parsing so that the size check after the catch block sees an
					// empty list, and adds no pages, when the JSON cannot be parsed.
					arry=new ArrayList<String>();
		            imgArray = new JSONArray(media);
		            
		            // An empty array hides the swipe view and page control and shows the
		            // placeholder in the single ImageView instead.
		            if (imgArray.length()==0) {
		            	news_image="http://www.news-portal.example/img/no-foto.png";
		            	imgNews.setVisibility(View.VISIBLE);
		            	mSwipeView.setVisibility(View.INVISIBLE);
						mPageControl.setVisibility(View.INVISIBLE);
						
						imageLoader = ImageLoader.getInstance();
				        imageLoader.displayImage(news_image, imgNews, options, new ImageLoadingListener() {
				               
				                @Override
				                public void onLoadingStarted(String imageUri, View view) {
				                	// One spinner is shared by every image load in this activity:
				                	// each start shows it and each completion or failure hides it.
				                	spinner.setVisibility(View.VISIBLE);
				                }
				                
				                @Override
				                public void onLoadingFailed(String imageUri, View view, FailReason arg1) {
				                	spinner.setVisibility(View.INVISIBLE);
								}
								@Override
				                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									
									spinner.setVisibility(View.INVISIBLE);
				                }
								
				                @Override
				                public void onLoadingCancelled(String imageUri, View view) {
				                }
				            });
						
             			
					}else if (imgArray.length()>0) {
		            	// Each entry adds one empty FrameLayout page and one URL, so for three
		            	// images the swipe view gets pages 0, 1 and 2 matching arry indices 0, 1
		            	// and 2.
		            	for (int i = 0; i < imgArray.length(); i++) {
		        			JSONObject jsonobject = imgArray.getJSONObject(i);
		        			if (i==0) {
		        				news_image = jsonobject.getString("name"); 
							}
		        			System.out.println("img: "+jsonobject.getString("name"));
		        			// With exactly one image there is nothing to page through, so the page
		        			// dots are removed from the layout with GONE rather than just hidden.
		        			if (imgArray.length()==1) {
								imgNews.setVisibility(View.VISIBLE);
		        				mPageControl.setVisibility(View.GONE);
		        				mSwipeView.setVisibility(View.VISIBLE);
							}
		        			
		        			mSwipeView.addView(new FrameLayout(NewsDetails.this));
		        			arry.add(jsonobject.getString("name"));
		        		}
		            }
		        	imgShare.setOnClickListener(new View.OnClickListener() 
					 {
						
						@Override
						public void onClick(View v)
						{
							// news_image was set in one of the two branches above, so this only
							// skips sharing when that string is empty.
							if (news_image.length()>0) {
								try {
									 String extr=Environment.getExternalStorageDirectory()+"/";
									 // Keeps the text after the last slash as the file name, e.g.
									 // a URL ending in "/photos/a.jpg" gives "a.jpg" stored
									 // directly in the external storage root.
									 String destPath=extr+news_image.substring(news_image.lastIndexOf('/')+1);
									 
									 String fileName=news_image.substring(news_image.lastIndexOf('/')+1);
									 
									 final Intent i=new Intent(android.content.Intent.ACTION_SEND);
									 
									 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
									 i.setType("image/*");
									 i.putExtra(Intent.EXTRA_TEXT, title + "\n" + content);
									 	// The stream URI points at the same path DownloadFile
									 	// writes to, since both join the external storage
									 	// directory with the same file name.
									 	i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+destPath));
									 // The share intent is sent once DownloadFile's thread has
									 // written the file.
									 DownloadFile(news_image,fileName,new Runnable() {
										@Override
										public void run() {
											// Runs on the main thread through the Handler posted
											// in DownloadFile, and only after the file has been
											// written; if the download fails nothing is shared.
											startActivity(i);
										}
									 });
									 } catch (Exception e) {
										e.printStackTrace();
									}
								}
							
						}
					 });        	
		        } catch (JSONException e) 
		        {	        
		            e.printStackTrace();
		        }
				
				
				// Only the first two pages are filled up front; every later page is filled lazily
				// by SwipeImageLoader.
				if(arry.size()>0){
					final ImageView first = new ImageView(NewsDetails.this);
					final ImageView second = new ImageView(NewsDetails.this);
						
					
					// Full-size layout, stretched scaling and 30 px right padding give a gap
					// between neighbouring pages; the same settings are repeated for every page
					// image below.
					first.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			        first.setScaleType(ImageView.ScaleType.FIT_XY);
			        first.setPadding(0, 0, 30, 0);
			   
			        second.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			        second.setScaleType(ImageView.ScaleType.FIT_XY);
			        second.setPadding(0, 0, 30, 0);
			        
			        
			        	imageLoader = ImageLoader.getInstance();
						// The loader is configured here before its first display call in this
						// branch, using the library's default configuration.
						imageLoader.init(ImageLoaderConfiguration.createDefault(NewsDetails.this));
				        imageLoader.displayImage(arry.get(0), first, options, new ImageLoadingListener() {
				               
				                @Override
				                public void onLoadingStarted(String imageUri, View view) {
				                	spinner.setVisibility(View.VISIBLE);
				                }
				                
				                @Override
				                public void onLoadingFailed(String imageUri, View view, FailReason arg1) {
				                	spinner.setVisibility(View.INVISIBLE);
								}
								@Override
				                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									
									spinner.setVisibility(View.INVISIBLE);
				                }
								
				                @Override
				                public void onLoadingCancelled(String imageUri, View view) {
				                }
				            });
			        	((FrameLayout) mSwipeView.getChildContainer().getChildAt(0)).addView(first);
			        	
			        	
			        	first.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i=new Intent(NewsDetails.this,Viewer.class);
			        			i.putExtra("images", media);
			        			// The page index is sent as a string; Viewer receives the whole
			        			// JSON list and this index together.
			        			i.putExtra("post", "0");
			        			Log.v("post", "0");
			        			Log.v("media image", media);
			        			startActivity(i);	
							}
						});
			        	
			        	
			        	// A second page exists only when the array had at least two images, so
			        	// page 1 is filled only then.
			        	if(arry.size()>1){
			        		imageLoader = ImageLoader.getInstance();
					        imageLoader.displayImage(arry.get(1), second, options, new ImageLoadingListener() {
					        			@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap arg2) {
											spinner.setVisibility(View.INVISIBLE);
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason arg1) {
											spinner.setVisibility(View.INVISIBLE);
										}

										@Override
										public void onLoadingStarted(String imageUri, View view) {
											spinner.setVisibility(View.VISIBLE);		
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {
										}
					                });
					        	((FrameLayout) mSwipeView.getChildContainer().getChildAt(1)).addView(second);
					        	
					        	
					        	second.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent i=new Intent(NewsDetails.this,Viewer.class);
					        			i.putExtra("images", media);
					        			i.putExtra("post", "1");
					        			Log.e("post", "1");
					        			Log.v("media image", media);
					        			startActivity(i);	
									}
								});
			        	}
			        	
			      

				
			    // Registered after pages 0 and 1 are filled, so the listener only has to handle
			    // pages from index 2 on and pages it cleared earlier.
			    SwipeImageLoader loader = new SwipeImageLoader();
				mSwipeView.setOnPageChangedListener(loader);
				// Links the dots to the swipe view so they follow the current page.
				mSwipeView.setPageControl(mPageControl);
			        	
		}
							
	}
	
	/**
	 * Starts a background thread that reads the whole response into memory, writes it to a file
	 * with the given name in external storage and then posts done to the main thread. Any failure is
	 * swallowed, and done does not run.
	 */
	public static void DownloadFile(final String fileURL, final String file, final Runnable done) throws IOException {
		 
		  (new Thread(new Runnable() {
		    @Override
		    public void run(){
		 
		   
		    try {
		      URL url = new URL(fileURL);
		      // The target file is created in the external storage root under the given name,
		      // overwriting any file that already has that name.
		      File file1 = new File(Environment.getExternalStorageDirectory(),file);
		      long startTime = System.currentTimeMillis();
		      Log.d("DownloadFile", "Begin Download URL: " + url + " Filename: " + file);
		 
		   
		      InputStream is = url.openConnection().getInputStream();
		      BufferedInputStream bis = new BufferedInputStream(is);
		 
		   
		      // Starts with room for 50 bytes and grows as bytes are appended, so the whole image
		      // is held in memory before anything is written.
		      ByteArrayBuffer baf = new ByteArrayBuffer(50);
		      int current = 0;
		      // Reads one byte at a time through the buffered stream until read returns -1 at end
		      // of stream.
		      while ((current = bis.read()) != -1) {
		         baf.append((byte) current);
		      }
		      bis.close();
		 
		  
		      // The file is opened only after the read finished, so a network failure leaves no
		      // partial file; the finally block closes the stream even when write throws.
		      FileOutputStream fos = new FileOutputStream(file1);
		      try {
		         fos.write(baf.toByteArray());
		      } finally {
		         fos.close();
		      }
		      // Elapsed time is reported in whole seconds by integer division, e.g. 1999 ms is
		      // logged as 1s.
		      Log.d("DownloadFile", "File was downloaded in: " + ((System.currentTimeMillis() - startTime) / 1000) + "s");
		      // Posting to the main looper makes done run on the UI thread, which is where the
		      // share activity is started.
		      new Handler(Looper.getMainLooper()).post(done);
		      
		     } catch (Exception e) {
		     
		      }
		   }
		  })).start();
		}
	
	
	// Loads the image next to the new page and clears the one that moved out of range
	private class SwipeImageLoader implements SwipeView.OnPageChangedListener {

		@Override
		public void onPageChanged(int oldPage, final int newPage) {
			// Moving forward, e.g. from page 1 to 2 of five pages, loads page 3 and clears page 0.
			if (newPage > oldPage) {
				// The last page has no next page, and arry.get(newPage+1) would be out of range
				// there.
				if (newPage != mSwipeView.getPageCount() - 1) {
	
					ImageView imageView = new ImageView(NewsDetails.this);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setPadding(0, 0, 30, 0);
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(arry.get(newPage+1), imageView, options, new ImageLoadingListener() {
			               
			                @Override
			                public void onLoadingStarted(String imageUri, View view) {
			                	spinner.setVisibility(View.VISIBLE);
			                }
			                
			                @Override
			                public void onLoadingFailed(String imageUri, View view, FailReason arg1) {
			                	spinner.setVisibility(View.INVISIBLE);
							}
							@Override
			                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								
								spinner.setVisibility(View.INVISIBLE);
			                }
							
			                @Override
			                public void onLoadingCancelled(String imageUri, View view) {
			                }
			            });
					
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage+1)).addView(imageView);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i=new Intent(NewsDetails.this,Viewer.class);
		        			i.putExtra("images", media);
		        			// newPage is final so this listener can capture it; the index sent is
		        			// that of the page the image sits on.
		        			i.putExtra("post", String.valueOf(newPage+1));
		        			Log.e("post", String.valueOf(newPage+1));
		        			Log.v("media image", media);
		        			startActivity(i);	
						}
					});
				}
				
				// Page 0 has no page before it to clear.
				if (oldPage != 0) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage-1)).removeAllViews();
				}
			} else {
				// Moving back, e.g. from page 3 to 2 of five pages, loads page 1 and clears page
				// 4; on page 0 there is nothing before it to load.
				if (newPage != 0) {
				
					ImageView imageView = new ImageView(NewsDetails.this);
				  
					imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			        imageView.setPadding(0, 0, 30, 0);
					
				
					imageLoader = ImageLoader.getInstance();
			        imageLoader.displayImage(arry.get(newPage-1), imageView, options, new ImageLoadingListener() {
			               
			                @Override
			                public void onLoadingStarted(String imageUri, View view) {
			                	spinner.setVisibility(View.VISIBLE);
			                }
			                
			                @Override
			                public void onLoadingFailed(String imageUri, View view, FailReason arg1) {
			                	spinner.setVisibility(View.INVISIBLE);
							}
							@Override
			                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								
								spinner.setVisibility(View.INVISIBLE);
			                }
							
			                @Override
			                public void onLoadingCancelled(String imageUri, View view) {
			                }
			            });
				
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(newPage-1)).addView(imageView);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
							Intent i=new Intent(NewsDetails.this,Viewer.class);
		        			i.putExtra("images", media);
		        			i.putExtra("post", String.valueOf(newPage-1));
		        			Log.e("post", String.valueOf(newPage-1));
		        			Log.v("media image", media);
		        			startActivity(i);	
						}
					});
				}
				
				// When the old page was the last one there is no page after it to clear.
				if (oldPage != mSwipeView.getPageCount() - 1) {
					((FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage+1)).removeAllViews();
				}
	}
}
}
}
