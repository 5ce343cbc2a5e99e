/*
 * Renders each event as a title and a date, using ArrayAdapter's own list. The stored "day-month"
 * string is shown with its day digits replaced by entries of the arabic_num string array. Its
 * month number is replaced by a localized Hijri month name. getView reloads arNum from resources
 * before calling convert2arabic, and the helper depends on that order. Any exception or error
 * while filling a row is printed, and the row is returned as far as it got.
 */
package com.nornefen.book.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import astroLib.HijriCalendar;

import com.nornefen.book.R;
import com.nornefen.book.models.EventsModel;

import java.util.ArrayList;

/**
 * 
 * This extension of ArrayAdapter provides the layout to render each of the items
 * in the container
 * 
 */
public class EventsAdapter extends ArrayAdapter<EventsModel> {
	protected ArrayList<EventsModel> mList = new ArrayList<EventsModel>();
	protected Context mContext;
	/**
	 * This field is shared across rows. getView reloads it on every call and convert2arabic
	 * indexes into it.
	 */
	String[] arNum;
	/**
	 * Holds the localized month name. If the calendar's name matches none of the twelve cases, it
	 * keeps the value from an earlier row, or null before any.
	 */
	String hijriMonth;
	String hijriMonthName ;

	public EventsAdapter(final Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.mContext = context;
	}

	public EventsAdapter(Context mContext, EventsModel[] objects) {
		super(mContext, android.R.layout.simple_list_item_1, objects);
		this.mContext = mContext;

	}

	public EventsAdapter(final Context context, ArrayList<EventsModel> obj) {
		// Passing the items as an array lets ArrayAdapter's getItem and getCount serve them; mList
		// keeps the list itself.
		this(context, obj.toArray(new EventsModel[obj.size()]));

		this.mList = obj;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EventsModel eventsModel = getItem(position);

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.events_item, null);
		}

		/*
		 * We retrieve each of the views stored in the view and populate them
		 * with their respective data.
		 */

		try {

			arNum = mContext.getResources().getStringArray(R.array.arabic_num);
			TextView txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			TextView txtDate = (TextView) convertView
					.findViewById(R.id.txtDate);
			txtTitle.setText(eventsModel.getName());
			// The date is "day-month"; the month number is turned into a Hijri month name
			String date =  eventsModel.getDate();
			// For "15-9", dataArray is ["15", "9"], so day becomes the converted "15" and monthId
			// is 9. A date without "-" throws at dataArray[1] and lands in the catch, which leaves
			// txtDate unset.
			String[] dataArray = date.split("-");
			String day = dataArray[0];
			day = convert2arabic(day);
			int monthId = Integer.parseInt(dataArray[1]);
			// Built from the fixed year 2014, monthId and day 1; only the month name is read back
			// from it.
			HijriCalendar calendar = new HijriCalendar(2014, monthId, 1);
			
			hijriMonthName = calendar.getHijriMonthName();
			
			System.out.println("HijriMonth ="+calendar.getHijriMonth());
			
			// The comparison ignores case, and each branch maps one English month name to its
			// string resource.
			if(hijriMonthName.equalsIgnoreCase("Muharram")) {	                
	        	hijriMonth = mContext.getResources().getString(R.string.muharram);
			}else if(hijriMonthName.equalsIgnoreCase("Safar")) {	                
				hijriMonth = mContext.getResources().getString(R.string.safar);
			}   	                
			
			else if(hijriMonthName.equalsIgnoreCase("Rebi al-Awwal")) {	                
				hijriMonth = mContext.getResources().getString(R.string.rebi_al_awwal);
			}
			else if(hijriMonthName.equalsIgnoreCase("Rebi al-Akhir")) {	                
				hijriMonth = mContext.getResources().getString(R.string.rebi_al_akhir);
			}else if(hijriMonthName.equalsIgnoreCase("Jumada al-Ula")) {	                
				hijriMonth = mContext.getResources().getString(R.string.jumada_al_ula);
			}else if(hijriMonthName.equalsIgnoreCase("Jumada al-Akhira")) {	                
				hijriMonth = mContext.getResources().getString(R.string.jumada_al_akhira);
			}   	                
			
			else if(hijriMonthName.equalsIgnoreCase("Rajab")) {	                
				hijriMonth = mContext.getResources().getString(R.string.rajab);
			}
			else if(hijriMonthName.equalsIgnoreCase("Sha'ban")) {	                
				hijriMonth = mContext.getResources().getString(R.string.sha_ban);
			}else if(hijriMonthName.equalsIgnoreCase("Ramadan")) {	                
				hijriMonth = mContext.getResources().getString(R.string.ramadan);
			}else if(hijriMonthName.equalsIgnoreCase("Shawwal")) {	                
				hijriMonth = mContext.getResources().getString(R.string.shawwal);
			}else if(hijriMonthName.equalsIgnoreCase("Dhu al-Qi'dah")) {	                
				hijriMonth = mContext.getResources().getString(R.string.dhu_al_qi_dah);
			}   	                
			
			else if(hijriMonthName.equalsIgnoreCase("Dhu al-Hijjah")) {	                
				hijriMonth = mContext.getResources().getString(R.string.dhu_al_hijjah);
			}
	        
			// The shown date is the converted day, a hyphen, and the localized month name.
			date = day + "-" + hijriMonth ;
			
			txtDate.setText(date);

		} catch (final Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Builds a new string one character at a time. Each digit d is replaced by arNum[d] and other
	 * characters pass through, so "1-2" becomes arNum[1] + "-" + arNum[2]. arNum must already be
	 * loaded, as getView ensures.
	 */
	private String convert2arabic(String num)
	{

	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < num.length(); i++) 
	{
	char input = num.charAt(i);
	if (Character.isDigit(input))
	{
	 int k = input - '0';
	 sb.append(arNum[k]);
	}
	else
	{
	sb.append(num.charAt(i));
	}
	}
	System.out.println("Number in English : "+num);
	System.out.println("Number In Arabic : "+sb.toString());
	return sb.toString();
	}
		

}
