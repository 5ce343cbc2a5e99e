/*
 * Binds BaseModel articles to news_item rows. Each row shows the article's title and posted date
 * in the regular font and its single image, which Universal Image Loader loads in the background.
 * The constructor creates the typeface once for all rows and also initializes the loader's global
 * singleton, which must happen before getView calls displayImage.
 */
package com.nornefen.book.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.book.R;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.BaseModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * One row per article: its first image, title and posted date
 */
public class NewsListAdapter extends ArrayAdapter<BaseModel> {

	/**
	 * Built once from the asset path in Global.fontNormal() and shared by every row.
	 */
	private Typeface typeRegular;

	public NewsListAdapter(Context context, ArrayList<BaseModel> objects) {
		super(context, R.layout.news_item, objects);
		typeRegular = Typeface.createFromAsset(context.getAssets(),
				new Global(context).fontNormal());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseModel item = getItem(position);
		// A recycled row is reused as is; only a new row is inflated, with attachToRoot false
		// because the list adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.txtNewsItemTitle);
		TextView date = (TextView) convertView.findViewById(R.id.txtNewsItemDate);
		// Typeface, texts and image are set on every call because a recycled row still holds the
		// previous article's values.
		title.setTypeface(typeRegular);
		date.setTypeface(typeRegular);
		title.setText(item.getTitle());
		date.setText(item.getPostedDate());
		ImageLoader.getInstance().displayImage(item.getSingleImage(),
				(ImageView) convertView.findViewById(R.id.imgNewsItem));
		return convertView;
	}
}
