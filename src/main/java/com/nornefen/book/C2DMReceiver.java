/*
 * Receives legacy C2DM push broadcasts, both registration results and incoming messages. A new
 * registration ID is saved in the c2dmPref preferences and posted to the push server on a
 * background thread. A message becomes a system notification that opens NewsActivity with the
 * message's item id. A persisted counter gives each notification its own ID, and exceptions in
 * both handlers are caught and dropped, so a failing broadcast ends without any notice.
 */
package com.nornefen.book;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class C2DMReceiver extends BroadcastReceiver
{
	
   private Context context;
   private static SharedPreferences pref_notif;
   private static SharedPreferences prefs;
   private String message,item,type;
   /**
    * Loaded from the nm preferences on each message and raised by one before use.
    */
   private int notificationID=0;
   private static String KEY = "c2dmPref";
   private static String REGISTRATION_KEY = "registrationKey";
   
   
   @Override
   public void onReceive(Context context, Intent intent)
   {
       this.context = context;
       // Broadcasts with any other action are ignored.
       if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION"))
           handleRegistration(context, intent);
       else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE"))
           handleMessage(context, intent);
   }

   private void handleRegistration(final Context context, Intent intent)
   {
       try {
	       final String registration = intent.getStringExtra("registration_id");
	       // An error extra takes precedence, so it is checked before the unregistered and
	       // registration_id extras.
	       if (intent.getStringExtra("error") != null) 
	       {
	           // Registration failed
	           Log.d("c2dm", "registration failed");
	           String error = intent.getStringExtra("error");
	
	           if("SERVICE_NOT_AVAILABLE".equals(error)){
	               Log.d("c2dm", "SERVICE_NOT_AVAILABLE");
	           }else if("ACCOUNT_MISSING".equals(error)){
	               Log.d("c2dm", "ACCOUNT_MISSING");
	           }else if("AUTHENTICATION_FAILED".equals(error)){
	               Log.d("c2dm", "AUTHENTICATION_FAILED");
	           }else if("TOO_MANY_REGISTRATIONS".equals(error)){
	               Log.d("c2dm", "TOO_MANY_REGISTRATIONS");
	           }else if("INVALID_SENDER".equals(error)){
	               Log.d("c2dm", "INVALID_SENDER");
	           }else if("PHONE_REGISTRATION_ERROR".equals(error)){
	               Log.d("c2dm", "PHONE_REGISTRATION_ERROR");
	           }
	       } else if (intent.getStringExtra("unregistered") != null) 
	       {
	           // Unregistration done
	           Log.d("c2dm", "unregistered");
	       } else if (registration != null) 
	       {
	           // Store the registration ID and send it to the push server on a separate thread.
	           Log.d("c2dm", "registered");
	           
	           // commit writes the ID synchronously, so it is stored before the upload thread
	           // starts.
	           SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	           editor.putString(REGISTRATION_KEY, registration);
	           editor.commit();
	           // The HTTP post runs off the main thread, because Android does not allow network
	           // calls on it.
	           new Thread(new Runnable()
	           {
	               public void run()
	               {
	            	   saveRegistrationCodeToServer(registration);
	               }
	           }).start();
	       }
       } catch(Exception e) {
       }
   }
   
   private void handleMessage(Context context, Intent intent)
   {
       try {
	       message = intent.getStringExtra("message");
	       item = intent.getStringExtra("id");
	       type = intent.getStringExtra("type");
	           
	       Log.d("c2dm", message);
	       Log.d("c2dm type", type);
	       Log.d("c2dm item", item);
	       

			pref_notif = context.getSharedPreferences("nm", Context.MODE_PRIVATE);
	        prefs = context.getSharedPreferences("domain", Context.MODE_PRIVATE);
	
			String dom=prefs.getString("domain",null);
			// A default domain is written only when none is stored yet, so an existing value is
			// kept.
			if(dom==null)
			{
				SharedPreferences.Editor prefsEditor = context.getSharedPreferences("domain", Context.MODE_PRIVATE).edit();
				prefsEditor.putString("domain","http://domain.example");
				prefsEditor.commit();
	
			}
			// With 4 stored, 5 is saved and used as this notification's ID, so it does not replace
			// earlier notifications still on screen.
			notificationID = pref_notif.getInt("notifID", 0);

			SharedPreferences.Editor prefsEditor = context.getSharedPreferences("nm", Context.MODE_PRIVATE).edit();
			prefsEditor.putInt("notifID", notificationID + 1);
			prefsEditor.commit();
			notificationID = notificationID + 1;
			long when = System.currentTimeMillis();
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	
			CharSequence appname = context.getString(R.string.app_name);
			
			
			
			CharSequence contentTitle = appname;
			CharSequence contentText = message;
			
			prefs = context.getSharedPreferences("domain",Context.MODE_PRIVATE);
		
			// Tapping the notification opens NewsActivity, marked as coming from a push and given
			// the message's item id.
			Intent i = new Intent(context, NewsActivity.class);
	
			i.putExtra("activity", "push");
			i.putExtra("id", item);
			
			// With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
			// PendingIntent whose extras are replaced by the newest message's.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification noti = new Notification.Builder(context)
	        .setContentTitle(contentTitle)
	        .setContentText(contentText)
	        .setSmallIcon(R.drawable.ic_launcher)
	        .setAutoCancel(true)
	        .setContentIntent(contentIntent).build();
			mNotificationManager.notify(notificationID, noti);
	
       } catch(Exception e) {
       }
   }


   private static void generateNotification(Context context, String title, String message, String i) {
   	}
   
   /** Posts the registration ID to the push server. */
   private void saveRegistrationCodeToServer(String regid)
    {
    	 
          // Sends the ID both as a UTF-8 form field and in the query string, then logs the
          // response body; failures are printed and not retried.
          HttpClient httpClient = new DefaultHttpClient();
    	  List<NameValuePair> params = new ArrayList<NameValuePair>();
          params.add(new BasicNameValuePair("registration_id", regid));
          try {
    	      UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,HTTP.UTF_8);
    	      String url = "http://push.example/index.php?r=easyapns/apns/&task=registerandroid&appid=APP_ID&registrationid="+regid+"&status=production";
    	      HttpPost request = new HttpPost(url);
    	      request.setEntity(ent);
    	      HttpResponse responsePOST = httpClient.execute(request);        
    	      HttpEntity resEntity = responsePOST.getEntity();  
    	      Log.i("Response", EntityUtils.toString(resEntity));
          } catch (UnsupportedEncodingException e) {
    	      e.printStackTrace();
          } catch (ClientProtocolException e) {
    	      e.printStackTrace();
          } catch (IOException e) {
    	      e.printStackTrace();
          }
    }
}
