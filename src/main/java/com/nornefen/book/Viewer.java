/*
 * Shows a swipeable, zoomable gallery of images whose addresses arrive as a JSON array in the
 * "images" intent extra, opening at the index given in the "post" extra. onCreate wires the
 * header, the arrow buttons and the bottom bar, then starts AsyncLoading, which parses each
 * entry's "name" into arry in the background. Its onPostExecute creates the image loader, the
 * display options and the pager adapter, sets size and enables the arrows. After that the arrow
 * handlers, the image tap handler and the page listener all read and update the shared pager,
 * size, header text and arrow state. A separate static helper downloads a URL into a file on
 * external storage on its own thread.
 */
package com.nornefen.book;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to show view of images
 *
 */
public class Viewer extends Activity {
    private Global globalClass;
    private TextView header;
    private ViewPager pager;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Starting index as a string, zero-based, since the header shows it plus one.
     */
    private String post;
    private DetailOnPageChangeListener listener;
    private String images;
    /**
     * Parsed form of the images extra, set in doInBackground.
     */
    private JSONArray array = null;
    /**
     * Image URIs in pager order, filled in the background; the adapter's list and instantiateItem
     * both refer to this same list.
     */
    private ArrayList<String> arry;
    /**
     * Image count kept as a decimal string and parsed back with Integer.parseInt at every bound
     * check; null until onPostExecute runs.
     */
    private String size;
    private String img;
    private Button prev, next;
    private RelativeLayout relBottom, relHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting custom font
        globalClass = new Global(Viewer.this);
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());

        // Setting layout
        setContentView(R.layout.view_main);

        // Expected to be a JSON array of objects, each with a "name" string used as the image URI.
        images = getIntent().getStringExtra("images");
        post = getIntent().getStringExtra("post"); // Current position
        System.out.print(images);

        header = (TextView) findViewById(R.id.txtMainHead);
        prev = (Button) findViewById(R.id.prevAlbum);
        next = (Button) findViewById(R.id.nextAlbum);
        relHead = (RelativeLayout) findViewById(R.id.relSearchHead);
        relBottom = (RelativeLayout) findViewById(R.id.relBottomAlbum);

        // The pager, loader and size are only set once this task finishes, so the buttons stay
        // disabled until then.
        new AsyncLoading().execute();

        // The left arrow starts faded, and both arrows start disabled.
        prev.setBackgroundResource(R.drawable.arrow_left_trans_media);
        next.setEnabled(false);
        prev.setEnabled(false);

        /**
         * This method is used to increment the image using icon "next"
         */
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                relBottom.setVisibility(View.VISIBLE);
                next.setBackgroundResource(R.drawable.arrow_right_media);
                prev.setBackgroundResource(R.drawable.arrow_left_media);
                prev.setEnabled(true);
                // Example: with size "5" and the pager on item 3, a tap moves to item 4, the
                // header reads "5 of 5", and because 4 equals 5 - 1 the next arrow fades and is
                // disabled.
                int cr = pager.getCurrentItem();
                int current = cr + 1;
                pager.setCurrentItem(current);
                // size is set before the buttons are enabled, once the image list has been parsed.
                if (current < Integer.parseInt(size)) {
                    header.setText((current + 1) + " of " + size);
                }
                /**
                 * The below mentioned function is called when the image on last item
                 * is reached
                 */
                if (current == Integer.parseInt(size) - 1) {
                    next.setBackgroundResource(R.drawable.arrow_right_trans_media);
                    next.setEnabled(false);
                }
                // Shown again after setCurrentItem, because the page listener hides the bar
                // whenever the page changes.
                relBottom.setVisibility(View.VISIBLE);
            }
        });

        /**
         * This method is used to decrement the image using icon "prev"
         */
        prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                relBottom.setVisibility(View.VISIBLE);
                next.setBackgroundResource(R.drawable.arrow_right_media);
                next.setEnabled(true);
                prev.setBackgroundResource(R.drawable.arrow_left_media);
                // Example: from item 1 a tap moves to item 0, the header reads "1 of 5", and the
                // prev arrow fades and is disabled.
                int cr = pager.getCurrentItem();
                int current = cr - 1;
                pager.setCurrentItem(current);
                if (current > -1) {
                    header.setText((current + 1) + " of " + size);
                }
                /**
                 * The below mentioned function is called when the image on first item
                 * is reached
                 */
                if (current == 0) {
                    prev.setBackgroundResource(R.drawable.arrow_left_trans_media);
                    prev.setEnabled(false);
                }

                // Shown again for the same reason as in the next handler: the page change hides
                // it.
                relBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Async class for parsing the list of image names in the background
     *
     */
    protected class AsyncLoading extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // A fresh list is built on each run; if the JSON is malformed the exception is printed
            // and arry keeps only the names added before the failing entry, or stays empty.
            try {
                arry = new ArrayList<>();
                array = new JSONArray(images);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    arry.add(obj.getString("name"));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return img;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The count comes from the parsed list, so three names give "3".
                            size = String.valueOf(arry.size());
                            imageLoader = ImageLoader.getInstance();
                            options = new DisplayImageOptions.Builder()
                                    .showImageForEmptyUri(R.drawable.ic_launcher)
                                    .cacheOnDisc()
                                    .imageScaleType(ImageScaleType.EXACTLY)
                                    .build();
                            pager = (ViewPager) findViewById(R.id.pager);
                            pager.setAdapter(new ImagePagerAdapter(arry));
                            listener = new DetailOnPageChangeListener();
                            pager.setOnPageChangeListener(listener);
                            next.setEnabled(true);
                            prev.setEnabled(true);
                            // If post is null or not numeric, parseInt throws
                            // NumberFormatException, which is caught below; the header text and
                            // the single-image check are then skipped, although the pager and
                            // arrows are already set up.
                            pager.setCurrentItem(Integer.parseInt(post));
                            header.setText((Integer.parseInt(post)+1) + " of " + size);

                            // With a single image there is nothing to page to, so both the header
                            // bar and the arrow bar are hidden.
                            if (arry.size() == 1) {
                                relBottom.setVisibility(View.GONE);
                                relHead.setVisibility(View.GONE);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Halts the image loader's running display work when the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        // The loader is only created once the image list has been parsed
        if (imageLoader != null) {
            imageLoader.stop();
        }
        super.onStop();
    }

    /**
     * Inner class for loading images using imageLoader
     *
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * The same list object as arry, so getCount follows it.
         */
        private ArrayList<String> images;
        private LayoutInflater inflater;
        private String imString;

        ImagePagerAdapter(ArrayList<String> images2) {
            this.images = images2;
            inflater = getLayoutInflater();
        }

        /**
         * Removes the page view that instantiateItem added to the pager, matched by the returned
         * object.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(final View view, int position) {
            // Each page inflates its own layout holding a zoomable image and a spinner; no parent
            // is given because the view is added to the pager by hand below.
            View imageLayout = inflater.inflate(R.layout.view_img, null);
            final TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.snoop);

            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // Pinch zoom is capped at four times.
            imageView.setMaxZoom(4f);

            // The URI is taken from arry at this position; the options show the launcher icon for
            // an empty URI and cache images on disc.
            imageLoader.displayImage(arry.get(position).toString(), imageView, options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // The three listed failure types are mapped to short texts shown as a
                            // toast, after which the page shows the platform delete icon instead
                            // of the image.
                            String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                            Toast.makeText(Viewer.this, message, Toast.LENGTH_SHORT).show();

                            spinner.setVisibility(View.GONE);
                            imageView.setImageResource(android.R.drawable.ic_delete);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The spinner is hidden and the loaded image fades in.
                            spinner.setVisibility(View.GONE);
                            Animation anim = AnimationUtils.loadAnimation(Viewer.this, R.anim.fade_in);
                            imageView.setAnimation(anim);
                            anim.start();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

            // The tap handler is attached only when there are several images; with one image the
            // bars are already hidden.
            if (arry.size() > 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        relBottom.setVisibility(View.VISIBLE);
                        // cr becomes a one-based position: with 5 images on item 4, cr is 5, equal
                        // to size, so next fades; on item 0 cr is 1 and prev fades. The two
                        // setEnabled calls below then set both arrows from that same position
                        // whichever branch ran, so in the middle case both end up enabled.
                        int cr = pager.getCurrentItem();
                        cr = cr + 1;
                        Log.e("current", String.valueOf(cr));
                        Log.e("size", String.valueOf(Integer.parseInt(size)));
                        if (cr == 1) {
                            prev.setBackgroundResource(R.drawable.arrow_left_trans_media);
                            prev.setEnabled(false);
                        } else if (cr == Integer.parseInt(size)) {
                            next.setBackgroundResource(R.drawable.arrow_right_trans_media);
                            next.setEnabled(false);
                        } else {
                            next.setBackgroundResource(R.drawable.arrow_right_media);
                            prev.setBackgroundResource(R.drawable.arrow_left_media);
                        }
                        next.setEnabled(cr != Integer.parseInt(size));
                        prev.setEnabled(cr != 1);
                    }
                });
            }
            ((ViewPager) view).addView(imageLayout);
            return imageLayout;
        }

        /**
         * The page object is the inflated layout itself, so the view and the object are compared
         * directly.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No state is saved or restored; the pager rebuilds its pages from arry.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }

        @Override
        public void finishUpdate(View view) {
        }
    }

    /**
     * This class shows the current page number of the view seen
     *
     */
    public class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int currentPage;

        /**
         * Called both for swipes and for setCurrentItem; it updates the header and hides the
         * bottom bar, which arrow clicks and image taps show again.
         */
        @Override
        public void onPageSelected(int position) {
            Log.e("Position", "page selected " + position);
            currentPage = position;
            header.setText((currentPage+1) + " of " + size);
            relBottom.setVisibility(View.GONE);
        }

        /**
         * Last selected index, 0 before any page change.
         */
        public int getCurrentPage() {
            return currentPage;
        }
    }

    /**
     * This method Downloads a file from a URL
     *
     * @param imageURL
     * @param fileName
     * @throws IOException
     */
    public static void DownloadFile(final String imageURL, final String fileName) throws IOException {
        // The work runs on a new thread, so the method returns at once and the declared
        // IOException never reaches the caller; exceptions inside the thread are caught and
        // ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageURL);
                    // The file goes at the root of external storage under fileName, and the output
                    // stream replaces any file already there.
                    File file = new File(Environment.getExternalStorageDirectory(), fileName);

                    long startTime = System.currentTimeMillis();
                    Log.d("DownloadFile", "Begin Download URL: " + url
                            + " Filename: " + fileName);

                    URLConnection urlConnect = url.openConnection();

                    // DOWNLOAD THE FILE
                    InputStream inputStream = urlConnect.getInputStream();
                    BufferedInputStream bufferinstream = new BufferedInputStream(
                            inputStream);
                    // The buffer starts at 50 bytes and grows as bytes are appended one at a time,
                    // so the whole body is held in memory before anything is written.
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    // Read bytes to the Buffer until there is nothing
                    // more to read(-1).
                    int current = 0;
                    try {
                        while ((current = bufferinstream.read()) != -1) {
                            baf.append((byte) current);
                        }
                    } finally {
                        // Closed in finally so the stream is released even if a read fails.
                        bufferinstream.close();
                    }

                    // Write the downloaded bytes to the file
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(baf.toByteArray());
                    } finally {
                        fos.close();
                    }

                    // The duration is logged in whole seconds by integer division, so 2500 ms logs
                    // "0s" would not occur; 2500 ms gives 2500 / 1000 = 2 and logs "2s".
                    long endTime = System.currentTimeMillis();
                    Log.d("DownloadFile", "File was downloaded in: "
                            + ((endTime - startTime) / 1000) + "s");
                } catch (Exception e) {

                }

            }

        }).start();
    }
}
