/*
 * Shows the category list in MainActivity's sliding menu and swaps the main content when a
 * category is chosen. onActivityCreated builds an empty adapter and starts GetCategory, whose GET
 * result is parsed into the adapter and attached to the list. A tap creates an SMSListFragment for
 * the slug and hands it to MainActivity through switchContent. It then requests an interstitial
 * ad, which is shown once its listener reports that it loaded.
 */
package com.lanrozo.sm5app;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ivh.wstat.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends ListFragment {
	CategoryAdapter adapter;
	RelativeLayout pbar10;
	AdRequest adRequest;
	private InterstitialAd mInterstitial;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 // The request is built when the view is created, so it exists before any tap reaches
	 // onListItemClick.
	 adRequest = new AdRequest.Builder().build();
		return inflater.inflate(R.layout.category_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// pbar10 is looked up in the host activity's layout, not in this fragment's own view.
		pbar10 = (RelativeLayout) getActivity().findViewById(R.id.pbar10);
		adapter = new CategoryAdapter(getActivity());
		new GetCategory().execute();
	}

	private void handlePostsResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Unlike CategoryActivity, this adds no fixed recent-posts row, so the menu lists only
			// server categories.
			JSONArray jArray = new JSONArray(jsonObject.getString("categories"));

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
		// The slug selects the posts the new list fragment loads.
		CategoryItem cat_items = (CategoryItem) l.getItemAtPosition(position);
		String slug=cat_items.catSlug;
		 Fragment newContent = new SMSListFragment(slug);

	        if (newContent != null){
	            switchFragment(newContent);
		
	        }
	        // A new interstitial is created on each tap and replaces the previous reference.
	        // Because it is shown only from onAdLoaded, the ad appears after the new content has
	        // already been switched in.
	        mInterstitial = new InterstitialAd(getActivity());
			mInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_publisher_id));
			mInterstitial.loadAd(adRequest);
			mInterstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {
					displayInterstitialAd();
				}
			});
			
			
			
	}
 
	
	    /**
	     * Returns without doing anything when detached or when hosted by an activity other than
	     * MainActivity, and in that case the chosen list is not shown.
	     */
	    private void switchFragment(Fragment fragment) {
	        if (getActivity() == null)
	            return;
	        
	        if (getActivity() instanceof MainActivity) {
	            MainActivity mainActivity = (MainActivity) getActivity();
	            mainActivity.switchContent(fragment);
	        }
	        
	    }
	    
	    /**
	     * Shows the ad only if it has finished loading; otherwise a short toast reports that it
	     * did not load.
	     */
	    private void displayInterstitialAd() {
			if (mInterstitial != null && mInterstitial.isLoaded()) {
				mInterstitial.show();
			} else {

				  Toast.makeText(getActivity(), "Ad did not load", Toast.LENGTH_SHORT).show();
			}
		}
	
	
	/**
	 * Performs the same fetch as CategoryActivity, but the loading dialog is built on the host
	 * activity, so getActivity() must be non-null when the task starts.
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
			progressdialog = new SearchDialog(getActivity(),
					android.R.style.Theme_Translucent_NoTitleBar);
			progressdialog.setContentView(R.layout.loading);
			progressdialog.setCancelable(false);
			progressdialog.show();
			TextView text = (TextView) progressdialog
					.findViewById(R.id.loading_text);
			text.setText("Please Wait");

			progressdialog.findViewById(R.id.loading_icon).startAnimation(
					AnimationUtils.loadAnimation(getActivity(), R.anim.rotate360));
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
		public TextView cat_slug;

	}

	public class CategoryAdapter extends ArrayAdapter<CategoryItem> {

		public CategoryAdapter(Context context) {
			super(context, 0);
		}

		/**
		 * Inflates a fresh row on each call, ignoring convertView. Unlike CategoryActivity, it
		 * sets the name as plain text without HTML decoding.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			LayoutInflater inflate = LayoutInflater.from(getContext());
			view = inflate.inflate(R.layout.catgory_row, null);

			final ViewHolder holder = new ViewHolder();
			holder.cat_name = (TextView) view.findViewById(R.id.cat_name);
			holder.cat_slug = (TextView) view
					.findViewById(R.id.catogery_count);
			view.setTag(holder);

			holder.cat_name.setText(getItem(position).catName);
			// The count view shows the slug.
			holder.cat_slug.setText(getItem(position).catSlug);
			return view;

		}
	}

}
