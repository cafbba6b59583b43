/*
 * Lists post categories fetched as JSON and opens MainActivity for the one the user taps. onCreate
 * checks connectivity first: with a network it runs GetCategory, whose background GET result is
 * parsed on the UI thread by handlePostsResponse into CategoryAdapter; without one it opens
 * RetryActivity with a boolean extra set. Each row carries a display name and a slug, and only the
 * slug travels to MainActivity in the intent. Back moves the whole task behind others instead of
 * finishing this screen.
 */
package com.lanrozo.sm5app;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ivh.wstat.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends ListActivity {
	CategoryAdapter adapter;
	RelativeLayout pbar10;
	Activity activity;
	AdRequest adRequest;
	private InterstitialAd mInterstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_activity_list);
		activity =this;
		adRequest = new AdRequest.Builder().build();
		pbar10 = (RelativeLayout)findViewById(R.id.pbar10);
		// The adapter starts empty and is attached to the list only after a response parses, so
		// the list stays blank until then.
		adapter = new CategoryAdapter(activity);
		if (Utils.checkNetworkConnection(this)) {
			new GetCategory().execute();
		} else {
			// On this path no fetch is started, so this screen stays behind RetryActivity with an
			// empty list.
			Intent i = new Intent(this, RetryActivity.class);
			i.putExtra("FromCategoryActivity", true);
			startActivity(i);
			System.out.println("NETWORK CONNECTION NOT AVAILABLE");
		}	}


	/**
	 * Expects an object whose "categories" field holds an array of objects with "slug" and
	 * "title". Any missing field or malformed text is caught and only printed, and then
	 * setListAdapter is never reached.
	 */
	private void handlePostsResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = new JSONArray(jsonObject.getString("categories"));
               // A fixed first row precedes the server categories, and its slug is the one
               // MainActivity loads by default. With two categories in the response, for example,
               // the list holds three rows.
               adapter.add(new CategoryItem("Recent Status","get_recent_posts"));
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jobject = jArray.getJSONObject(i);
				String slug = jobject.getString("slug");
				String post_title = jobject.getString("title");
				adapter.add(new CategoryItem(post_title,slug));
				 
			}
			setListAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	 
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// MainActivity reads the slug back under the "CategorynName" key to
		// choose the posts to load.
		CategoryItem cat_items = (CategoryItem) l.getItemAtPosition(position);
		String slug=cat_items.catSlug;
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("fromCategoryActivity", true);
		i.putExtra("CategorynName", slug );
		startActivity(i);
}
	
	
	
	private void displayInterstitialAd() {
		if (mInterstitial != null && mInterstitial.isLoaded()) {
			mInterstitial.show();
		} else {

			  Toast.makeText(activity, "Ad did not load", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// moveTaskToBack keeps this activity alive and hides the task, so Back never finishes this
		// screen.
		moveTaskToBack(true);
	}
	

	
	
	/**
	 * Runs the category fetch off the UI thread. onPreExecute shows a non-cancellable loading
	 * dialog and onPostExecute dismisses it before parsing, so the list cannot be touched while
	 * the request runs.
	 */
	private class GetCategory extends AsyncTask<Void, Integer, String> {

		private SearchDialog progressdialog;

		@Override
		protected String doInBackground(Void... params) {
			return SimpleHTTPConnection
					.sendByGET("http://quotes-site.example/api/get_category_index/");
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressdialog != null && progressdialog.isShowing())
				progressdialog.dismiss();

			handlePostsResponse(result);

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressdialog = new SearchDialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			progressdialog.setContentView(R.layout.loading);
			progressdialog.setCancelable(false);
			progressdialog.show();
			TextView text = (TextView) progressdialog
					.findViewById(R.id.loading_text);
			text.setText("Please Wait");

			progressdialog.findViewById(R.id.loading_icon).startAnimation(
					AnimationUtils.loadAnimation(activity, R.anim.rotate360));
			super.onPreExecute();
		}
	}

	private class CategoryItem {
		public String catName;
		public String catSlug;

		 
		public CategoryItem(String catName,String catSlug) {
			this.catName = catName;
			this.catSlug=catSlug;
		}

	 

	}

	public static class ViewHolder {
		public TextView cat_name;
		public TextView initialChar;

	}

	public class CategoryAdapter extends ArrayAdapter<CategoryItem> {

		public CategoryAdapter(Context context) {
			super(context, 0);
		}

		/**
		 * Inflates a fresh row on every call rather than recycling convertView, so row styling
		 * depends only on position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			LayoutInflater inflate = LayoutInflater.from(getContext());
			view = inflate.inflate(R.layout.listitem, null);

			final ViewHolder holder = new ViewHolder();
			holder.cat_name = (TextView) view.findViewById(R.id.cat_name);
			holder.initialChar = (TextView) view
					.findViewById(R.id.initialChar);
			view.setTag(holder);

			holder.cat_name.setText(Html.fromHtml(getItem(position).catName));
			// Takes the first character of the raw name before any HTML decoding, so a name
			// starting with markup shows that character, and an empty name throws
			// StringIndexOutOfBoundsException.
			holder.initialChar.setText(getItem(position).catName.substring(0, 1));
			
			// Rows cycle through four gradient backgrounds by position modulo 4; position 5, for
			// example, gives 1 and the red gradient. The text colour is the same in every branch.
			if (position % 4 == 0) {
				holder.cat_name.setTextColor(activity.getResources().getColor(
						R.color.text_dark));
				holder.initialChar.setBackgroundColor(activity.getResources().getColor(R.color.text_dark));
				view.setBackground(activity.getResources().getDrawable(R.drawable.purple_light_gradient));
				
			} else if (position % 4 ==1) {
				holder.cat_name.setTextColor(activity.getResources().getColor(
						R.color.text_dark));
				holder.initialChar.setBackgroundColor(activity.getResources().getColor(R.color.text_dark));
				view.setBackground(activity.getResources().getDrawable(R.drawable.red_light_gradient));
				
				
			}
			else if (position % 4 ==2) {
				holder.cat_name.setTextColor(activity.getResources().getColor(
						R.color.text_dark));
				holder.initialChar.setBackgroundColor(activity.getResources().getColor(R.color.text_dark));
				view.setBackground(activity.getResources().getDrawable(R.drawable.blue_light_gradient));
				
				
			}
			else if (position % 4 ==3) {
				holder.cat_name.setTextColor(activity.getResources().getColor(
						R.color.text_dark));
				holder.initialChar.setBackgroundColor(activity.getResources().getColor(R.color.text_dark));
				view.setBackground(activity.getResources().getDrawable(R.drawable.orange_light_gradient));
				
				
			}

			return view;

		}
	}

}
