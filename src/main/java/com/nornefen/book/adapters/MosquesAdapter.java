/*
 * Shows a filterable list of mosques, each row with a name, description, distance in km and a
 * remotely loaded image. mListOriginal keeps all items and mListFilter the shown ones; both start
 * as copies of the Vector passed in, and getCount, getItem and getView read mListFilter. getView
 * recycles rows through a ViewHolder kept as the view's tag and fills the texts. It then
 * configures and initializes the global ImageLoader before asking it to load the row's image, with
 * a spinner shown meanwhile. getFilter hands out one ResultFilter, which matches on names and
 * swaps the result into mListFilter.
 */
package com.nornefen.book.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornefen.book.R;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.MosquesModel;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 
 * This extension of ArrayAdapter provides the layout to render each of the items
 * in the container
 * 
 */
public class MosquesAdapter extends ArrayAdapter<MosquesModel> {

	private Global globalClass;
	private Context mContext = null;
	protected Vector<MosquesModel> mListFilter = null;
	protected Vector<MosquesModel> mListOriginal = null;
	private Filter filter;

	/**
	 * Caches a row's child views. The constructor stores itself as the view's tag, so getView
	 * fetches it from a recycled view instead of calling findViewById again.
	 */
	public class ViewHolder {
	    TextView name;
	    TextView date;
	    TextView content;
	    TextView distance;
	    ImageView logo_img;
	    ProgressBar spinner;

	    ViewHolder(final View v) {
	      name = (TextView) v.findViewById(R.id.txtCourtItemHead);
	      content = (TextView) v.findViewById(R.id.txtCourtItemAdd);
	      distance = (TextView) v.findViewById(R.id.txtDistance);
	      logo_img = (ImageView) v.findViewById(R.id.imgCourtItem);
	      spinner = (ProgressBar) v.findViewById(R.id.progressBar1);
	      v.setTag(this);
	    }
	    
	}
	
	private Typeface typeRegular;
	private File cacheDir;

	public MosquesAdapter(final Context context, final ArrayList<MosquesModel> objects,  final Vector<MosquesModel> obj) {
		// ArrayAdapter's own list stays empty; rows come only from the copies of obj made below.
		super(context, android.R.layout.simple_list_item_1);
		mContext = context;
		globalClass = new Global(mContext);
		typeRegular = Typeface.createFromAsset(mContext.getAssets(),
				globalClass.fontNormal());
		
		// Two separate copies, so filtering can replace mListFilter without touching mListOriginal
		// or the caller's Vector.
		mListOriginal = new Vector<MosquesModel>(obj);
		mListFilter = new Vector<MosquesModel>(obj);

		
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
	
		final MosquesModel mosque = mListFilter.get(position);
		// Check if an existing view is being reused, otherwise inflate the view
		
		ViewHolder holder;
		  if (convertView == null) {
		    // Inflating with parent but attachToRoot false applies the parent's layout params and
		    // leaves adding the row to the list view.
		    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mosques_item, parent, false);
			holder = new ViewHolder(convertView);
		  } else {
			  // A recycled view must have been inflated by this adapter, since its tag is cast to
			  // ViewHolder.
			  holder = (ViewHolder) convertView.getTag();
		  }

		 holder.name.setTypeface(typeRegular);
		 holder.content.setTypeface(typeRegular);
		 holder.distance.setTypeface(typeRegular);
		  
		 holder.name.setText(mosque.getName());
	     holder.content.setText(mosque.getDescription());
	     
	     Float value = Float.valueOf(mosque.getDistance());
	     // Two decimals and then the km string, so a distance of 1.2345 shows as 1.23 followed by
	     // that string. The decimal mark follows the default locale.
	     holder.distance.setText(String.format("%.2f", value) + mContext.getResources().getString(R.string.km));
	     
			 
		// The cache directory sits in the app's own cache storage and backs the unlimited disc
		// cache configured below.
		cacheDir = StorageUtils.getOwnCacheDirectory(mContext,
				"GulfCup/Cache");

		ImageLoader.getInstance();

		// Once loaded, images are kept both in memory and on disc.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().build();

		int jpegQuality = 75;

		// Memory bitmaps are capped at 480x800 and disc copies are saved as JPEG at quality 75.
		// Three loader threads run just below normal priority. Connect and read timeouts are 5 and
		// 20 seconds, and disc files are named by the hash code of the URI.
		ImageLoaderConfiguration _config = new ImageLoaderConfiguration.Builder(
				mContext)
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800,
						Bitmap.CompressFormat.JPEG, jpegQuality)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(
						new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 20 * 1000))
				.defaultDisplayImageOptions(defaultOptions)
				.enableLogging()
				.build();

		// Runs on every getView call with a freshly built configuration, and it must come before
		// displayImage.
		ImageLoader.getInstance().init(_config);
		
		// A final copy lets the anonymous listener reach this row's spinner.
		final ViewHolder eHolder = holder;
			 ImageLoader.getInstance().displayImage (
					 mosque.getImage(), holder.logo_img, defaultOptions,
                     
                     new ImageLoadingListener() {

                         @Override
                         public void onLoadingStarted(String imageUri, View view) {
                        	 // The spinner shows while loading and hides on success; failure and
                        	 // cancel leave it as it is.
                        	 eHolder.spinner.setVisibility(View.VISIBLE);
                         }

                         @Override
                         public void onLoadingComplete(String imageUri, View view, Bitmap arg0) {
                        	 eHolder.spinner.setVisibility(View.GONE);
                         }

                         @Override
                         public void onLoadingFailed(String imageUri, View view, FailReason arg0) {
                         }

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

                     });
			
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ResultFilter();

		}

		return filter;

	}
	
	@Override
	public int getCount() {
		return mListFilter.size();
	}

	@Override
	public MosquesModel getItem(int position) {
		return this.mListFilter.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Marks position 0 as type 0 and every other position as type 1.
		if(position == 0)
		return 0;
		else
		return 1;
	}
	

	private class ResultFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			String filterString = constraint.toString().toLowerCase();

			if (filterString == null || filterString.length() == 0) {
				synchronized (this) {
					// An empty query makes mListFilter the mListOriginal object itself, so every
					// item shows again.
					results.values = mListOriginal;
					results.count = mListOriginal.size();
				}
			} else {

				Vector<MosquesModel> filterList = new Vector<MosquesModel>();
				Vector<MosquesModel> allList = new Vector<MosquesModel>();
				
				synchronized (this) {
					allList.addAll(mListOriginal);
				}
				
				final int count = allList.size();

				for (int i = 0; i < count; i++) {
					final MosquesModel Obj = allList.get(i);

					// A case-insensitive substring test on the name only. For example, "al"
					// matches any name containing "Al" or "al".
					if (Obj.getName().toLowerCase().contains(filterString)) {

						filterList.add(Obj);
						continue;

					}

				}

				results.values = filterList;
				results.count = filterList.size();

			}

			return results;

		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// On the UI thread the new Vector replaces mListFilter, so getCount and getItem switch
			// to it at once. Zero matches invalidate the data set instead of signalling a change.
			mListFilter = (Vector<MosquesModel>) results.values;

			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}

		public Context getContext() {
			return mContext;
		}

	}

}
