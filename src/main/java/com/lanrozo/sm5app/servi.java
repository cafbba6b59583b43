/*
 * Background service that polls a tag feed every 150 minutes and posts a notification when the
 * newest post's title differs from the one last stored. onStartCommand schedules a Timer whose
 * task calls show. show resets results, reads the stored title from the package-named preferences
 * and, when a network is available, runs MyTask. MyTask fetches the feed and checks only the first
 * post. On a new title it saves the title and calls generateNotificaton.
 */
package com.lanrozo.sm5app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.ivh.wstat.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class servi extends Service {
 
    String latestTitle;
    String[] allArrayImage;
    private Timer myTimer;
    DescriptionList results;
    SharedPreferences.Editor edit;
    private String storedTitle;
    boolean sameTitle;
	@Override
	public void onStart(final Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	void show()
	{
		
		results = new DescriptionList();

		SharedPreferences pref = getSharedPreferences(
				getApplicationContext().getPackageName(), MODE_PRIVATE);

		edit = pref.edit();
		// Null until a title has been saved, so the first successful check never matches and
		// always notifies.
		storedTitle = pref.getString("use", null);

		latestTitle = null;
		if(Utils.checkNetworkConnection(getApplicationContext())){
			String URLForNotification="http://www.statusposts.example/api/get_tag_posts/?slug=notify";
			
			new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,URLForNotification);
		}
		

	}
	
	@Override
	public void onCreate() {

		super.onCreate();
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 // one timer a service: a new start replaces the running one
		 if (myTimer != null)
			 myTimer.cancel();
		 myTimer = new Timer();

		 // Runs at once, then every 9,000,000 ms (150 minutes), checking the network each time
		 // before calling show.
		 myTimer.schedule(new TimerTask() {
		 @Override
		 public void run() {
			 if(Utils.checkNetworkConnection(getApplicationContext()))
			 show();
		 }
		 },0 , 9000000);
		// START_STICKY asks the system to recreate the service after it has been killed.
		return Service.START_STICKY;
		
	}
	@Override
	public void onDestroy() {
		if (myTimer != null)
			myTimer.cancel();
		// restart the service when it is destroyed
		Intent is = new Intent(getApplicationContext(), servi.class);
		startService(is);

		super.onDestroy();

		
	}

	private void generateNotificaton(Context context) {
		int icon = R.drawable.ic_launcher;

		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Bundle b = new Bundle();
		// The list holding only the newest post is passed, so FullSMS opens at position 0.
		b.putParcelable("itemDesc", results);
		b.putInt("position", 0);
		Intent notificationIntent = new Intent(context, FullSMS.class);
		notificationIntent.putExtras(b);
		// FullSMS reads its list only when it is created, so an open one is replaced, not reused
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Using the current time as request code gives each notification its own PendingIntent
		// instead of updating an earlier one.
		PendingIntent intent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), notificationIntent, 0);
		// Build notification
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(icon)
				.setLargeIcon(
						((BitmapDrawable) context.getResources().getDrawable(
								icon)).getBitmap()).setWhen(when)
				.setContentTitle("New Status")
				.setContentText(Html.fromHtml(latestTitle))
				.setStyle(
						new NotificationCompat.BigTextStyle().bigText(Html
								.fromHtml(results.get(0).getItemDesc())))
				.setContentIntent(intent).build();

		// Auto-cancel removes the notification when tapped. With the fixed id 0, each new
		// notification replaces the previous one.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(0, notification);
	}

	private class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.d("URLForNotification", "::" + params[0]);
			return SimpleHTTPConnection.sendByGET(params[0]);

		}
		
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			// An empty or null body shows a toast and leaves the stored title unchanged.
			if (result==null || result.length()==0) {
				Toast.makeText(getApplicationContext(), "Server Connection Error", Toast.LENGTH_LONG).show();
			} else {
				handlePostsResponse(result);
			}
		}
		private void handlePostsResponse(String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray jArray = new JSONArray(jsonObject.getString("posts"));

				// Only the first post is examined. An empty posts array makes getJSONObject throw,
				// and the exception is only printed.
				for(int i = 0; i<1;i++){
					JSONObject jobject = jArray.getJSONObject(i);

					String post_content = jobject.getString("content");
					String post_title = jobject.getString("title");
					String post_url = jobject.getString("url");
					results.add(new SMSItemGetterSetter(post_title, post_content, "",
							"", post_url));
					Log.d("ResulSize", "::" + results.size());
					latestTitle = jobject.getString("title");

					// notify only when the latest title differs from the stored one
					sameTitle = latestTitle.equals(storedTitle);
					Log.e("b", Boolean.toString(sameTitle));
	
					if (!sameTitle) {
						Log.e("as", "lll");
						// The new title is committed before notifying, so the next run does not
						// announce the same post again.
						edit.putString("use", latestTitle);
						edit.commit();
						generateNotificaton(getApplicationContext());

					} else {

						Log.e("win", "win");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	

}
