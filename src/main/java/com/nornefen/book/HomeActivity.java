/*
 * Runs the app's home screen: a page of tiles that each open another screen, a share button, and a
 * news banner filled from a web service. onCreate builds the tile page inside swipeMain, wires the
 * click handlers, starts AsynTasksBanner when a connection is reported and asks for runtime
 * permissions. AsynTasksBanner parses the news feed into BaseModel objects on a worker thread.
 * Then, on the UI thread, it copies them into parallel string lists, gives mSwipeView one empty
 * page per article and fills the first two. After that, SwipeImageLoader fills and clears
 * neighbouring pages as the banner moves, while a background thread posts startScroll through a
 * Handler every six seconds to advance it.
 */
package com.nornefen.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.GPSTracker;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.BaseModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

public class HomeActivity extends Activity {
    private ImageView imgBook, imgDua, imgEvents, imgMosques, imgPrayer, imgQibla, imgTabi, imgCounter, imgNews,
            imgIstakara, imgDevelopers, imgContactUs;
    private ImageView imgShare, imgQuran;
    private TextView txtBook, txtDua, txtEvents, txtMosques, txtPrayer, txtQibla, txtTabi, txtCounter, txtNews,
            txtIstakara, txtDevelopers, txtContactUs, txtHead;
    /**
     * Reassigned in onCreate, onPostExecute and startScroll, each time from the application
     * context; SwipeImageLoader and SwipeImageLoader1 use whichever value was stored last.
     */
    private LayoutInflater inflater;
    /**
     * mSwipeView is the news banner and swipeMain the tile pager; mPageControl and pcMain are
     * their respective page indicators, attached once each pager has its listener.
     */
    private SwipeView mSwipeView, swipeMain;
    private PageControl mPageControl, pcMain;
    /**
     * Parallel per-article lists built in onPostExecute: index i in every list is the same news
     * item and also the banner page that shows it. arryImg holds the single banner image URL,
     * arryImages the raw media text passed on to the details screen.
     */
    private ArrayList<String> arryImg, arryTitle, arryDate, arryDescp, arryImages;
    /**
     * Pixel width of the banner container, read once when the news task finishes and copied into
     * each inflated item's layout width so one item fills one page; it is 0 until then.
     */
    private int newsWidth = 0;
    private File cacheDir;
    private Typeface typeBold, typeRegular;
    private LinearLayout layoutScreen, relSwipe;
    private boolean isChange = false;
    /**
     * Milliseconds between automatic banner moves; with the timer's 100 steps this gives 100 ×
     * 6000 ms = 600000 ms of turning.
     */
    private int time = 6000;
    private String[] arNum;
    private Global globalClass;
    private ConnectionDetector cd;
    private JSONParser jParser;
    private JSONObject jObject;
    private JSONArray jArray, jArrayMedia;
    private SharedPreferences prefs;
    ArrayList<BaseModel> modelArrylist;
    /**
     * Shared by all tile click handlers; each handler overwrites it just before starting its
     * screen, so it only ever holds the most recent launch.
     */
    private Intent intent;
    private BaseModel model;
    private String media;
    /**
     * Filled by the news task with one slot per element of the feed's news array; onPostExecute
     * reads this field rather than its result parameter, and both refer to the same array.
     */
    private BaseModel[] modelArry;
    private ProgressDialog pd;
    /**
     * Time in milliseconds of the previous back press; it starts at 0, so the first press of a
     * session only shows the toast.
     */
    private long back_pressed;
    /**
     * Banner timer thread, kept so onDestroy can interrupt it; it stays null when the feed gave no
     * article, because the thread is only created when at least one exists.
     */
    private Thread trd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalClass = new Global(HomeActivity.this);
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
        // Both typefaces come from asset paths supplied by Global and are applied by hand to the
        // header, the tile labels and every banner title.
        typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontMedium());
        typeRegular = Typeface.createFromAsset(getAssets(), globalClass.fontNormal());
        setContentView(R.layout.book_main);
        arNum = getResources().getStringArray(R.array.arabic_num);

        txtHead = (TextView) findViewById(R.id.textView1);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        mSwipeView = (SwipeView) findViewById(R.id.swipe_viewNews1);
        mPageControl = (PageControl) findViewById(R.id.page_controlNews1);
        // The banner's page indicator stays hidden, although it is still attached to mSwipeView
        // once the news arrives.
        mPageControl.setVisibility(View.GONE);
        imgQuran = (ImageView) findViewById(R.id.imgQuran);

        relSwipe = (LinearLayout) findViewById(R.id.RelativeLayout1);
        // INVISIBLE rather than GONE, so the banner area keeps its place in the layout while empty
        // and already has a width when the news task reads it.
        relSwipe.setVisibility(View.INVISIBLE);

        layoutScreen = (LinearLayout) findViewById(R.id.relMain);
        layoutScreen.setVisibility(View.VISIBLE);

        txtHead.setTypeface(typeBold);
        // Sends plain text with the app name as subject and the share_text string as body; the
        // system lets the user pick the receiving app.
        imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Make an intent to share.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
                startActivity(shareIntent);
            }
        });
        cd = new ConnectionDetector(getApplicationContext());
        // The banner is fetched only when ConnectionDetector reports a connection; otherwise a
        // toast is shown and the banner area stays invisible for the life of this screen.
        if (cd.isConnectingToInternet()) {
            AsynTasksBanner bannerTask = new AsynTasksBanner();
            bannerTask.execute();
        } else {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG)
                    .show();
        }
        swipeMain = (SwipeView) findViewById(R.id.swipe_viewMain);
        pcMain = (PageControl) findViewById(R.id.page_controlMain);
        // Adds exactly one empty page to the tile pager; the tile layout is put into it once its
        // click handlers are set.
        for (int i = 0; i < 1; i++) {
            FrameLayout vg = new FrameLayout(getApplicationContext());
            swipeMain.addView(vg);
        }
        inflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent, so its views can be looked up and wired first and the whole
        // layout attached to page 0 afterwards.
        View v = inflater.inflate(R.layout.swipe1, null);
        imgBook = (ImageView) v.findViewById(R.id.imgBook);
        imgDua = (ImageView) v.findViewById(R.id.imgDua);
        imgEvents = (ImageView) v.findViewById(R.id.imgEvents);
        imgMosques = (ImageView) v.findViewById(R.id.imgMosques);
        imgPrayer = (ImageView) v.findViewById(R.id.imgPrayer);
        imgQibla = (ImageView) v.findViewById(R.id.imgQibla);
        imgTabi = (ImageView) v.findViewById(R.id.imgTabi);
        imgCounter = (ImageView) v.findViewById(R.id.imgCounter);
        imgNews = (ImageView) v.findViewById(R.id.imgNews);
        imgIstakara = (ImageView) v.findViewById(R.id.imgIstakar);
        imgDevelopers = (ImageView) v.findViewById(R.id.imgDeveloper);
        imgContactUs = (ImageView) v.findViewById(R.id.imgContact);

        txtBook = (TextView) v.findViewById(R.id.txtBook);
        txtDua = (TextView) v.findViewById(R.id.txtDua);
        txtEvents = (TextView) v.findViewById(R.id.txtEvents);
        txtMosques = (TextView) v.findViewById(R.id.txtMosques);
        txtPrayer = (TextView) v.findViewById(R.id.txtPrayer);
        txtQibla = (TextView) v.findViewById(R.id.txtQibla);
        txtTabi = (TextView) v.findViewById(R.id.txtTabi);
        txtCounter = (TextView) v.findViewById(R.id.txtCounter);
        txtNews = (TextView) v.findViewById(R.id.txtNews);
        txtIstakara = (TextView) v.findViewById(R.id.txtIstakar);
        txtDevelopers = (TextView) v.findViewById(R.id.txtDeveloper);
        txtContactUs = (TextView) v.findViewById(R.id.txtContact);
        txtBook.setTypeface(typeRegular);
        txtDua.setTypeface(typeRegular);
        txtEvents.setTypeface(typeRegular);
        txtMosques.setTypeface(typeRegular);
        txtPrayer.setTypeface(typeRegular);
        txtQibla.setTypeface(typeRegular);
        txtTabi.setTypeface(typeRegular);
        txtCounter.setTypeface(typeRegular);
        txtNews.setTypeface(typeRegular);
        txtIstakara.setTypeface(typeRegular);
        txtDevelopers.setTypeface(typeRegular);
        txtContactUs.setTypeface(typeRegular);

        imgBook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, BooksActivity.class);
                startActivity(intent);
            }
        });
        imgTabi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, CounterActivity.class);
                startActivity(intent);
            }
        });
        // The compass screen opens only when GPSTracker reports it can get a location. Otherwise a
        // dialog offers the system location settings, and because it is not cancelable, back and
        // outside touches do nothing until Yes or No is chosen.
        imgQibla.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GPSTracker gpsTracker = new GPSTracker(HomeActivity.this);
                if (gpsTracker.canGetLocation()) {
                    intent = new Intent(HomeActivity.this, Compastic.class);
                    startActivity(intent);
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
        // PrayerTimesActivity and NewsActivity receive an "activity" extra; every other tile
        // starts its screen with no extras.
        imgPrayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, PrayerTimesActivity.class);
                intent.putExtra("activity", "activity");
                startActivity(intent);
            }
        });
        imgDua.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, DuaCategoryActivity.class);
                startActivity(intent);
            }
        });
        imgNews.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, NewsActivity.class);
                intent.putExtra("activity", "activity");
                startActivity(intent);
            }
        });
        imgEvents.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, EventCategoryActivity.class);
                startActivity(intent);
            }
        });
        imgMosques.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, MosquesActivity.class);
                startActivity(intent);
            }
        });
        imgCounter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, PrayerCounterActivity.class);
                startActivity(intent);
            }
        });
        imgIstakara.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, IstakaraActivity.class);
                startActivity(intent);
            }
        });
        imgDevelopers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, DeveloperActivity.class);
                startActivity(intent);
            }
        });
        // The tile labelled as contact opens HistoryActivity.
        imgContactUs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
        });
        imgQuran.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, QuranActivity.class);
                startActivity(intent);
            }
        });
        // Child 0 of the container is the FrameLayout added by the loop above, so the tile view
        // goes onto the pager's only page.
        FrameLayout parent = (FrameLayout) swipeMain.getChildContainer().getChildAt(0);
        parent.addView(v);

        SwipeImageLoader1 siloader = new SwipeImageLoader1();
        swipeMain.setOnPageChangedListener(siloader);
        swipeMain.setPageControl(pcMain);

        // Runs at the end of each onCreate, including after the screen is recreated.
        requestPermission();

    }

    private static final int RequestPermissionCode  = 1 ;


    private void requestPermission() {
        // Asks for camera, storage and both location permissions in one request, then calls
        // checkLoc at once; the request is answered asynchronously, so checkLoc sees the
        // permission state from before the user replies.
        ActivityCompat.requestPermissions(HomeActivity.this, new String[]
                {
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                }, RequestPermissionCode);

        checkLoc();
    }


    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    public void checkLoc() {
        // Tests the coarse location permission, and when it is not granted asks for the fine one
        // under request code 99.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }


    @Override
    public void onBackPressed() {
        // Exits only when two presses come within 2000 ms. Example: a press at time t shows the
        // toast and stores t; a second press at t + 1500 passes because t + 2000 > t + 1500, while
        // one at t + 2500 shows the toast again.
        if (back_pressed + 2000 > System.currentTimeMillis())
            super.onBackPressed();
        else
            Toast.makeText(getBaseContext(), getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
        // Stored after every press, including the one that exits, so each press starts a new
        // two-second window.
        back_pressed = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the banner timer, which otherwise keeps turning pages of this screen for ten minutes
        if (trd != null) {
            trd.interrupt();
        }
    }

    /**
     * Page listener for the tile pager. Moving forward inflates swipe1 into the container just
     * before the new page unless the new page is the last, and clears the one before the old page;
     * moving back inflates swipe2 before the new page and clears the one after the old page.
     * onCreate adds a single page, so the last page index is 0.
     */
    private class SwipeImageLoader1 implements SwipeView.OnPageChangedListener {

        @Override
        public void onPageChanged(int oldPage, int newPage) {

            if (newPage > oldPage) {
                if (newPage != swipeMain.getPageCount() - 1) {

                    View v = inflater.inflate(R.layout.swipe1, null);

                    FrameLayout parent = (FrameLayout) swipeMain.getChildContainer().getChildAt(newPage - 1);
                    parent.addView(v);

                }
                if (oldPage != 0) {
                    FrameLayout parent = (FrameLayout) swipeMain.getChildContainer().getChildAt(oldPage - 1);
                    parent.removeAllViews();

                }

            } else {
                if (newPage != 0) {
                    View v = inflater.inflate(R.layout.swipe2, null);
                    FrameLayout parent = (FrameLayout) swipeMain.getChildContainer().getChildAt(newPage - 1);
                    parent.addView(v);
                }
                if (oldPage != swipeMain.getPageCount() - 1) {

                    FrameLayout parent = (FrameLayout) swipeMain.getChildContainer().getChildAt(oldPage + 1);
                    parent.removeAllViews();


                }
            }


        }


    }

    /**
     * Loads the news feed once, started from onCreate. onPreExecute opens the dialog,
     * doInBackground builds modelArry off the UI thread, and onPostExecute fills the banner and
     * starts its timer. It stores its work in activity fields (pd, jParser, jObject, jArray,
     * model, modelArry) rather than in locals.
     */
    private class AsynTasksBanner extends AsyncTask<Void, Void, BaseModel[]> {

        @Override
        protected void onPreExecute() {
            // Back dismisses the dialog but an outside touch does not; no cancel listener is set,
            // so dismissing it leaves the task running.
            pd = ProgressDialog.show(HomeActivity.this, null, getResources().getString(R.string.loading), false);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
        }

        @Override
        protected BaseModel[] doInBackground(Void... params) {
            prefs = getSharedPreferences("domain", MODE_PRIVATE);
            String url = "http://app-host.example/index.php/ws/news";
            System.out.println("url:" + url);

            try {
                jParser = new JSONParser();
                jObject = jParser.getJSONFromUrl(url);
                modelArrylist = new ArrayList<BaseModel>();
                // Expects an object holding a news array whose elements each carry news_id, name,
                // description, posted_date and media; getString or getJSONArray throws on a
                // missing key and ends the loop at that element.
                jArray = jObject.getJSONArray("news");
                modelArry = new BaseModel[jArray.length()];
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jo = jArray.getJSONObject(i);
                    model = new BaseModel();
                    model.setId(jo.getString("news_id"));
                    model.setTitle(jo.getString("name"));
                    model.setContent(jo.getString("description"));
                    model.setPostedDate(jo.getString("posted_date"));
                    // The whole media value is kept as text for the details screen, while the
                    // lines below read the same key as an array to choose the banner image.
                    model.setImage(jo.getString("media"));
                    jArrayMedia = jo.getJSONArray("media");
                    // Only index 0 sets the single image, so with three media entries the loop
                    // runs three times but keeps the first name. An empty media array gets the
                    // fixed placeholder image URL instead.
                    if (jArrayMedia.length() > 0) {
                        for (int j = 0; j < jArrayMedia.length(); j++) {
                            JSONObject joMedia = jArrayMedia.getJSONObject(j);
                            if (j == 0) {
                                model.setSingleImage(joMedia.getString("name"));
                            }
                        }
                    } else {
                        model.setSingleImage("http://www.conlorca.com/img/no-foto.png");
                    }
                    modelArry[i] = model;

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return modelArry;
        }

        @Override
        protected void onPostExecute(final BaseModel[] result) {
            super.onPostExecute(result);
            layoutScreen.setVisibility(View.VISIBLE);
            try {
                arryImg = new ArrayList<String>();
                arryTitle = new ArrayList<String>();
                arryDate = new ArrayList<String>();
                arryDescp = new ArrayList<String>();
                arryImages = new ArrayList<String>();
                // If the task failed before creating modelArry, this line throws and the catch
                // below prints it. The lists already exist but stay empty, so the banner part
                // further down is skipped.
                System.out.println("myModel" + modelArry.toString());
                for (int i = 0; i < modelArry.length; i++) {
                    // A null slot throws at this first getter, before its page is added, so the
                    // page count and every list stop at the same article.
                    String img = modelArry[i].getSingleImage();
                    FrameLayout vg = new FrameLayout(HomeActivity.this);
                    // One empty FrameLayout page per article; page i is later filled with article
                    // i.
                    mSwipeView.addView(vg);
                    arryImg.add(img);
                    arryTitle.add(modelArry[i].getTitle());
                    arryDate.add(modelArry[i].getPostedDate());
                    arryDescp.add(modelArry[i].getContent());
                    arryImages.add(modelArry[i].getImage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Made visible before its width is read; the width is then used for every banner item.
            relSwipe.setVisibility(View.VISIBLE);
            newsWidth = relSwipe.getWidth();
            System.out.println("newsWidth: " + newsWidth);
            pd.dismiss();

            // With zero articles nothing below runs: no items, no page listener and no timer
            // thread, so trd stays null.
            if (arryImg.size() > 0) {
                inflater = LayoutInflater.from(getApplicationContext());
                View v = inflater.inflate(R.layout.swipe_news_item, null);
                final RelativeLayout relItem = (RelativeLayout) v.findViewById(R.id.relSwipe_News);
                final ImageView imgHeader = (ImageView) v.findViewById(R.id.imgSwip_newsitem);
                final TextView txt_title = (TextView) v.findViewById(R.id.txtSwipeNewsItem);
                // Each item takes the banner's width so that exactly one article fills one page.
                relItem.getLayoutParams().width = newsWidth;

                View v1 = inflater.inflate(R.layout.swipe_news_item, null);
                final RelativeLayout relItem1 = (RelativeLayout) v1.findViewById(R.id.relSwipe_News);
                final ImageView imgHeader1 = (ImageView) v1.findViewById(R.id.imgSwip_newsitem);
                final TextView txt_title1 = (TextView) v1.findViewById(R.id.txtSwipeNewsItem);
                relItem1.getLayoutParams().width = newsWidth;

                imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
                imgHeader1.setScaleType(ImageView.ScaleType.FIT_XY);
                txt_title.setTypeface(typeRegular);
                txt_title1.setTypeface(typeRegular);
                final RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                // Page 0 shows article 0 and, when a second exists, page 1 shows article 1; pages
                // beyond are filled by SwipeImageLoader as the banner moves.
                txt_title.setText(arryTitle.get(0));
                cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "GulfCup/Cache");
                final ImageLoader imgLoader = ImageLoader.getInstance();
                // ImageLoader is a process-wide singleton from the image library, and only its
                // first init takes effect; the repeated init calls in this class keep that first
                // configuration.
                imgLoader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));
                // The loading callbacks are empty, so the loader alone fills imgHeader; the title
                // is already set and stays whether or not the image arrives.
                imgLoader.displayImage(arryImg.get(0), imgHeader, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

                // Opens NewsDetails with article 0's title, description, date formatted by
                // convertingToArabicDate and raw media text.
                relItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, NewsDetails.class);
                        intent.putExtra("title", arryTitle.get(0));
                        intent.putExtra("descrp", arryDescp.get(0));
                        intent.putExtra("create_date", convertingToArabicDate(arryDate.get(0)));
                        intent.putExtra("img", arryImages.get(0));
                        startActivity(intent);
                    }
                });
                // The loop above added one page per article, so child 0 exists here and child 1
                // exists whenever a second article does.
                FrameLayout parent = (FrameLayout) mSwipeView.getChildContainer().getChildAt(0);
                parent.addView(v);
                if (arryImg.size() > 1) {

                    txt_title1.setText(arryTitle.get(1));
                    cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "GulfCup/Cache");
                    imgLoader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));
                    imgLoader.displayImage(arryImg.get(1), imgHeader1, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    relItem1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, NewsDetails.class);
                            intent.putExtra("title", arryTitle.get(1));
                            intent.putExtra("descrp", arryDescp.get(1));
                            intent.putExtra("create_date", convertingToArabicDate(arryDate.get(1)));
                            intent.putExtra("img", arryImages.get(1));
                            startActivity(intent);
                        }
                    });

                    FrameLayout parent1 = (FrameLayout) mSwipeView.getChildContainer().getChildAt(1);
                    parent1.addView(v1);
                }

                SwipeImageLoader loader = new SwipeImageLoader();
                // From here on, manual swipes and timer scrolls go through SwipeImageLoader to
                // fill and clear neighbouring pages.
                mSwipeView.setOnPageChangedListener(loader);
                mSwipeView.setPageControl(mPageControl);
                // Created on the UI thread, so Runnables posted to it from the timer thread run
                // there.
                final Handler handler = new Handler();
                // Advances the news banner on the UI thread at a fixed interval.
                Runnable runnable2 = new Runnable() {

                    public void run() {
                        // 100 bounds the number of automatic page turns. An interrupted sleep
                        // (the screen is destroyed) ends the timer.
                        for (int i = 0; i < 100; i++) {
                            try {
                                Thread.sleep(time);
                            } catch (InterruptedException e) {
                                return;
                            }
                            // startScroll changes views, which must happen on the UI thread, so
                            // each tick posts it through the handler instead of calling it from
                            // this thread.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    startScroll();
                                }
                            });
                        }
                    }
                };
                // The task runs once per activity instance, so at most one timer thread is started
                // for this screen.
                trd = new Thread(runnable2);
                trd.start();

            }

        }

        /**
         * Moves the banner one page forward and wraps to the start. Example with three articles:
         * from page 0 nextPg is 1, and the second branch scrolls and rebuilds page 1 with article
         * 1. From page 1 nextPg is 2 and the first branch only scrolls. From page 2 nextPg is 3,
         * not below 3, so the last branch returns to page 0. With one article, nextPg 1 is not
         * below 1, so each tick rebuilds page 0.
         */
        private void startScroll() {
            int nextPg = mSwipeView.getCurrentPage() + 1;
            // Covers every forward step except the one from page 0, as long as a next page exists.
            if (nextPg != 1 && nextPg < arryImg.size()) {
                isChange = true;
                mSwipeView.scrollToPage(nextPg);
            } else if (nextPg == 1 && nextPg < arryImg.size()) {
                mSwipeView.scrollToPage(1);
                isChange = true;

                inflater = LayoutInflater.from(getApplicationContext());
                View v = inflater.inflate(R.layout.swipe_news_item, null);
                final RelativeLayout relItem = (RelativeLayout) v.findViewById(R.id.relSwipe_News);
                final ImageView imgHeader = (ImageView) v.findViewById(R.id.imgSwip_newsitem);
                final TextView txt_title = (TextView) v.findViewById(R.id.txtSwipeNewsItem);
                // New items take the banner width like those built in onPostExecute.
                relItem.getLayoutParams().width = newsWidth;

                View v1 = inflater.inflate(R.layout.swipe_news_item, null);
                final RelativeLayout relItem1 = (RelativeLayout) v1.findViewById(R.id.relSwipe_News);
                final ImageView imgHeader1 = (ImageView) v1.findViewById(R.id.imgSwip_newsitem);
                final TextView txt_title1 = (TextView) v1.findViewById(R.id.txtSwipeNewsItem);
                relItem1.getLayoutParams().width = newsWidth;

                imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);

                final RelativeLayout.LayoutParams lpTitle1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpTitle1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                imgHeader1.setScaleType(ImageView.ScaleType.FIT_XY);
                txt_title.setTypeface(typeRegular);
                txt_title1.setTypeface(typeRegular);

                txt_title.setText(arryTitle.get(0));
                // Reads index 1. This branch only runs while a second article exists.
                txt_title1.setText(arryTitle.get(1));
                cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "GulfCup/Cache");
                final ImageLoader imgLoader = ImageLoader.getInstance();
                imgLoader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));
                // Page 1's image is loaded into the item that goes on page 1, matching the title
                // and click data set for article 1.
                imgLoader.displayImage(arryImg.get(1), imgHeader1, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // Opens NewsDetails for article 1, the same data as page 1's original item.
                relItem1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, NewsDetails.class);
                        intent.putExtra("title", arryTitle.get(1));
                        intent.putExtra("descrp", arryDescp.get(1));
                        intent.putExtra("create_date", convertingToArabicDate(arryDate.get(1)));
                        intent.putExtra("img", arryImages.get(1));
                        startActivity(intent);
                    }
                });
                // The container is emptied first so the new item replaces whatever an earlier
                // build left there instead of stacking on top of it.
                FrameLayout parent = (FrameLayout) mSwipeView.getChildContainer().getChildAt(1);
                parent.removeAllViews();
                parent.addView(v1);
            } else {
                mSwipeView.scrollToPage(0);
                isChange = true;

                inflater = LayoutInflater.from(getApplicationContext());
                View v = inflater.inflate(R.layout.swipe_news_item, null);
                final RelativeLayout relItem = (RelativeLayout) v.findViewById(R.id.relSwipe_News);
                final ImageView imgHeader = (ImageView) v.findViewById(R.id.imgSwip_newsitem);
                final TextView txt_title = (TextView) v.findViewById(R.id.txtSwipeNewsItem);
                relItem.getLayoutParams().width = newsWidth;

                View v1 = inflater.inflate(R.layout.swipe_news_item, null);
                final RelativeLayout relItem1 = (RelativeLayout) v1.findViewById(R.id.relSwipe_News);
                final ImageView imgHeader1 = (ImageView) v1.findViewById(R.id.imgSwip_newsitem);
                final TextView txt_title1 = (TextView) v1.findViewById(R.id.txtSwipeNewsItem);
                relItem1.getLayoutParams().width = newsWidth;

                final RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
                imgHeader1.setScaleType(ImageView.ScaleType.FIT_XY);
                txt_title.setTypeface(typeRegular);
                txt_title1.setTypeface(typeRegular);

                txt_title.setText(arryTitle.get(0));
                txt_title1.setText(arryTitle.get(0));
                cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "GulfCup/Cache");
                final ImageLoader imgLoader = ImageLoader.getInstance();
                imgLoader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));
                // Page 0's new item gets article 0's image, title and click data, the same as on
                // first load.
                imgLoader.displayImage(arryImg.get(0), imgHeader1, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                relItem1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, NewsDetails.class);
                        intent.putExtra("title", arryTitle.get(0));
                        intent.putExtra("descrp", arryDescp.get(0));
                        intent.putExtra("create_date", convertingToArabicDate(arryDate.get(0)));
                        intent.putExtra("img", arryImages.get(0));
                        startActivity(intent);
                    }
                });
                // Child 0 is emptied and refilled, so page 0 holds one item after each wrap.
                FrameLayout parent = (FrameLayout) mSwipeView.getChildContainer().getChildAt(0);
                parent.removeAllViews();
                parent.addView(v1);

            }
        }
    }

    /**
     * Keeps the banner's pages filled around the current one. On each move it builds the item for
     * the page beyond the new page and clears the page beyond the old one on the far side, so
     * after a one-page move the filled pages are the old page, the new page and the next page
     * ahead.
     */
    private class SwipeImageLoader implements SwipeView.OnPageChangedListener {

        @Override
        public void onPageChanged(int oldPage, final int newPage) {

            // Example with five articles moving from page 1 to 2: page 3 gets article 3 and page 0
            // is cleared. Arriving at the last page builds nothing, since no page lies beyond it.
            if (newPage > oldPage) {
                if (newPage != mSwipeView.getPageCount() - 1) {

                    View v = inflater.inflate(R.layout.swipe_news_item, null);
                    final RelativeLayout relItem = (RelativeLayout) v.findViewById(R.id.relSwipe_News);
                    final ImageView imgHeader = (ImageView) v.findViewById(R.id.imgSwip_newsitem);
                    final TextView txt_title = (TextView) v.findViewById(R.id.txtSwipeNewsItem);
                    relItem.getLayoutParams().width = newsWidth;

                    imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
                    txt_title.setTypeface(typeRegular);

                    // Used both as the article index and as the container index; because newPage
                    // is not the last page, it is below the page count.
                    final int nextPg = newPage + 1;

                    txt_title.setText(arryTitle.get(nextPg));
                    cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "GulfCup/Cache");
                    final ImageLoader imgLoader = ImageLoader.getInstance();
                    imgLoader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));
                    imgLoader.displayImage(arryImg.get(nextPg), imgHeader, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                    // newPage is final and captured, so at click time newPage + 1 is the same
                    // index as nextPg.
                    relItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, NewsDetails.class);
                            intent.putExtra("title", arryTitle.get(newPage + 1));
                            intent.putExtra("descrp", arryDescp.get(newPage + 1));
                            intent.putExtra("create_date", convertingToArabicDate(arryDate.get(newPage + 1)));
                            intent.putExtra("img", arryImages.get(newPage + 1));
                            startActivity(intent);
                        }
                    });
                    FrameLayout parent = (FrameLayout) mSwipeView.getChildContainer().getChildAt(nextPg);
                    // After the timer's wrap to page 0 the next page can still hold its old item
                    parent.removeAllViews();
                    parent.addView(v);

                }
                // Leaving page 0 clears nothing, because no page lies before it.
                if (oldPage != 0) {
                    FrameLayout parent = (FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage - 1);
                    parent.removeAllViews();

                }

            } else {
                // Example with five articles moving from page 3 to 2: page 1 gets article 1 and
                // page 4 is cleared. Arriving at page 0 builds nothing, since no page lies before
                // it.
                if (newPage != 0) {
                    View v = inflater.inflate(R.layout.swipe_news_item, null);
                    final RelativeLayout relItem = (RelativeLayout) v.findViewById(R.id.relSwipe_News);
                    final ImageView imgHeader = (ImageView) v.findViewById(R.id.imgSwip_newsitem);
                    final TextView txt_title = (TextView) v.findViewById(R.id.txtSwipeNewsItem);
                    relItem.getLayoutParams().width = newsWidth;

                    imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
                    txt_title.setTypeface(typeRegular);

                    // Points one page behind the new page, the direction of travel; newPage is not
                    // 0 here, so it is at least 0.
                    final int nextPg = newPage - 1;
                    txt_title.setText(arryTitle.get(nextPg));
                    cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "GulfCup/Cache");
                    final ImageLoader imgLoader = ImageLoader.getInstance();
                    imgLoader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));
                    imgLoader.displayImage(arryImg.get(nextPg), imgHeader, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                    relItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomeActivity.this, NewsDetails.class);
                            intent.putExtra("title", arryTitle.get(newPage - 1));
                            intent.putExtra("descrp", arryDescp.get(newPage - 1));
                            intent.putExtra("create_date", convertingToArabicDate(arryDate.get(newPage - 1)));
                            intent.putExtra("img", arryImages.get(newPage - 1));
                            startActivity(intent);
                        }
                    });
                    FrameLayout parent = (FrameLayout) mSwipeView.getChildContainer().getChildAt(nextPg);
                    parent.addView(v);

                }
                // Leaving the last page clears nothing, because no page lies after it.
                if (oldPage != mSwipeView.getPageCount() - 1) {

                    FrameLayout parent = (FrameLayout) mSwipeView.getChildContainer().getChildAt(oldPage + 1);
                    parent.removeAllViews();

                }
            }

        }

    }

    /**
     * Expects text that splits on "-" into at least three parts, year then month then day; fewer
     * parts throw ArrayIndexOutOfBoundsException when a banner item is clicked. Year and day pass
     * through Global.convert2arabic, the month text picks one of twelve month string resources,
     * and the result is year, month name and day joined by single spaces.
     */
    private String convertingToArabicDate(String date) {

        String arCreateData = "";

        String[] arryCrtDate = date.split("-");
        String arCrtYr = "", arCrtMont = "", arCrtDay = "", Month = "";
        arCrtYr = globalClass.convert2arabic(arryCrtDate[0]);
        arCrtMont = arryCrtDate[1];
        arCrtDay = globalClass.convert2arabic(arryCrtDate[2]);
        System.out.println(arCrtMont);
        // The month must be exactly "01" to "12"; a value such as "3" without its leading zero
        // matches no branch and leaves Month empty, so the result is the year, two spaces, then
        // the day.
        if (arCrtMont.equalsIgnoreCase("01")) {
            Month = getResources().getString(R.string.january);
        } else if (arCrtMont.equalsIgnoreCase("02")) {
            Month = getResources().getString(R.string.february);
        } else if (arCrtMont.equalsIgnoreCase("03")) {
            Month = getResources().getString(R.string.march);
        } else if (arCrtMont.equalsIgnoreCase("04")) {
            Month = getResources().getString(R.string.april);
        } else if (arCrtMont.equalsIgnoreCase("05")) {
            Month = getResources().getString(R.string.may);
        } else if (arCrtMont.equalsIgnoreCase("06")) {
            Month = getResources().getString(R.string.june);
        } else if (arCrtMont.equalsIgnoreCase("07")) {
            Month = getResources().getString(R.string.july);
        } else if (arCrtMont.equalsIgnoreCase("08")) {
            Month = getResources().getString(R.string.aug);
        } else if (arCrtMont.equalsIgnoreCase("09")) {
            Month = getResources().getString(R.string.sep);
        } else if (arCrtMont.equalsIgnoreCase("10")) {
            Month = getResources().getString(R.string.oct);
        } else if (arCrtMont.equalsIgnoreCase("11")) {
            Month = getResources().getString(R.string.nov);
        } else if (arCrtMont.equalsIgnoreCase("12")) {
            Month = getResources().getString(R.string.dec);
        }

        // Example: for a value of the form year-03-day, the result is the converted year, the
        // march string and the converted day, separated by single spaces.
        arCreateData = arCrtYr + " " + Month + " " + arCrtDay;
        return arCreateData;
    }

}
