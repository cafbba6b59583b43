/*
 * Hosts the main screen: a post list fragment in the content frame, the category list in a sliding
 * behind view, a banner web view, and a search box in the action bar. onCreate restores the saved
 * content fragment or picks one from the launching intent. switchContent and the search box later
 * replace it, and both update mContent so that onSaveInstanceState stores the fragment shown. The
 * menu offers a help dialog and a refresh that relaunches the activity.
 */
package com.lanrozo.sm5app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ivh.wstat.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends SActivityMain {

	private Fragment mContent;
	Bundle savedInsBundle;
	WebView wvNews;

	public MainActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedInsBundle = savedInstanceState;
		// A restored fragment takes precedence, and a new list is built from the intent only when
		// none was saved.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		if (mContent == null){

	        // CategoryActivity sets this flag together with the category slug. Without the flag,
	        // the list opens on the recent-posts slug.
	        if(getIntent().hasExtra("fromCategoryActivity")){
	        	mContent = new SMSListFragment(getIntent().getStringExtra("CategorynName"));
	        }
	        else{
	        	mContent = new SMSListFragment("get_recent_posts");
	        }
		}

		// set the Above View
		setContentView(R.layout.content_frame);
		
		wvNews = (WebView) findViewById(R.id.wvNews);
		wvNews.getSettings().setBuiltInZoomControls(false);
		wvNews.getSettings().setUseWideViewPort(false);
		wvNews.requestFocusFromTouch();
		wvNews.getSettings().setDisplayZoomControls(false);
		
		
		wvNews.loadUrl("http://banner-host.example/stad.php");
		
		// When offline, this opens RetryActivity but does not stop onCreate, so the fragments and
		// the service below are still set up.
		checkconnection();
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();	
	
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new CategoryListFragment()).commit();

		// full-screen touch mode
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		Intent i = new Intent(getApplicationContext(), servi.class);
		startService(i);
		
		
		 
	}
	private void checkconnection(){
	 
		if (Utils.checkNetworkConnection(this)) {
		
			System.out.println("NETWORK CONNECTION AVAILABLE");
		} else {
			Utils.goToPage(this, RetryActivity.class, null);
			System.out.println("NETWORK CONNECTION NOT AVAILABLE");
		}
		
	}

 
	LayoutInflater inflator = null;
	View searchView;
	EditText searchClientText;
	String searchString = "";
	boolean dialogFlag = true;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchView = inflator.inflate(R.layout.search, null);
		searchClientText = (EditText) searchView.findViewById(R.id.autocompletetext);
		searchClientText.requestFocus();

		

		searchClientText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView arg0, int actionId,
							KeyEvent arg2) {

						// Only the keyboard's search action runs a query. Other editor actions
						// return false and fall through to default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

								searchString = searchClientText.getText()
										.toString().trim();

								// The trimmed text, possibly empty, becomes a search-mode list
								// that replaces the content and is kept as mContent.
								mContent = new SMSListFragment(true,searchString);
								getSupportFragmentManager()
										.beginTransaction()
										.replace(R.id.content_frame, mContent)
										.commit();

								return true;
							 
						}
					 
							return false;

					}
				});

		// The item id is fixed at 1 so that findItem can locate it just below to attach the expand
		// listener.
		menu.add(Menu.NONE, 1, 1, "").setIcon(android.R.drawable.ic_menu_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		MenuItem menuItem = menu.findItem(1);
		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionCollapse(MenuItem arg0) {

				getSupportActionBar().setIcon(R.drawable.ic_launcher);
				searchClientText.setText("");
				searchClientText.clearFocus();
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem arg0) {
				getSupportActionBar().setIcon(android.R.drawable.ic_menu_search);	
				searchClientText.requestFocus();
				return true;
			}
		});

		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.add_m:
			
			showHelpDialog();
				
			break;
		case R.id.refresh:
		
			
			 
			// Refresh finishes this instance and starts a fresh one. The new intent carries no
			// category extra, so it opens on recent posts.
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
		 	finish(); 
			startActivity(i);
			
			
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	/**
	 * Called by CategoryListFragment after a category tap. Setting mContent first keeps the saved
	 * state pointing at the fragment now shown.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		// present the switch animation on mobile devices
		getSlidingMenu().showContent();
	}

	
 
	public void showHelpDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.app_name));
		dialog.setMessage("1.Single Click Status->To Copy Status\n2.Long Click Status>To Share Status\n quotes-site.example");
			 
		
		dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	 	
}
