/*
 * Pages through a parcelled item list one item per screen, starting at the position passed in the
 * launching intent, and lets the user share the visible page as plain text. The list, its size and
 * the selected page sit in static fields so the static pager adapter can read them. The share menu
 * builds a send intent from whichever page the pager currently shows.
 */
package com.lanrozo.sm5app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.ivh.wstat.R;

public class FullSMS extends SherlockFragmentActivity {

	ViewPager pager;
	int startPos = 0;
	public int checktouch = 0;

	 
	 static String itemName ;
	 static  DescriptionList itemDesc ;
	 static String itemUrl; 
	 static int count = 0; 
	 private static int currentposition =0;
	 
	 ShareActionProvider mShareActionProvider;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullsms);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 Bundle b = getIntent().getExtras();
		 itemDesc = b.getParcelable("itemDesc");
		 startPos = b.getInt("position"); 
		 // The adapter reports count as its page total, so count is set from the list before
		 // setAdapter is called.
		 count = itemDesc.size();
					
		 
		 pager = (ViewPager) findViewById(R.id.pager);
		 FragmentManager fm = getSupportFragmentManager();
		FullsmsFragmentPagerAdapter pagerAdapter = new FullsmsFragmentPagerAdapter(fm);
			 
			 pager.setAdapter(pagerAdapter);
			 // Set after the adapter is attached, because the pager has no pages to select before
			 // that.
			 pager.setCurrentItem(startPos);
				pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) { 
						Log.i("page", "page selected " + position);
						currentposition = position;
						
					}

					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
						
					}

					@Override
					public void onPageScrollStateChanged(int arg0) { 
						 
					}
				});
				 System.out.println("2222222222222222222");

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.share_menu, menu);
		  mShareActionProvider = (ShareActionProvider) menu.findItem(R.id.share).getActionProvider();
		// Set the share intent of the share action provider.
		Intent intent = getDefaultShareIntent();
		if (intent != null) { 
			mShareActionProvider.setShareIntent(intent);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.share:
				// When the menu item is selected we create an intent to share
				// the current item's text and set it to the share action provider.
				Intent intent = getDefaultShareIntent();
				mShareActionProvider = (ShareActionProvider) item.getActionProvider();
				if (intent != null) { 
					mShareActionProvider.setShareIntent(intent);
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Reads the pager's current page at call time, so each call reflects the page on screen then.
	 * Both callers check for null and leave the provider's intent unchanged in that case.
	 */
	private Intent getDefaultShareIntent() {
			
			System.out.println("getCurrentItem=="+pager.getCurrentItem());
		
		 int index =pager.getCurrentItem();
		System.out.println("index=="+index);
		// An empty list has no page to share.
		if (FullSMS.itemDesc.isEmpty())
			return null;
		
		 
		SMSItemGetterSetter item = FullSMS.itemDesc.get(index);
		
		
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain"); 
		System.out.println("sub="+Html.fromHtml(item.getItemName()).toString());
		System.out.println("desc="+Html.fromHtml(item.getItemDesc()).toString());
			// Subject and body are the item's name and description with HTML markup decoded to
			// plain text.
			intent.putExtra(Intent.EXTRA_SUBJECT,Html.fromHtml(item.getItemName()).toString());
			intent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(item.getItemDesc()).toString());
			
		return intent;
	}
	
	/**
	 * Static, so it reads the list and count through the outer class's static fields rather than
	 * an instance. FragmentStatePagerAdapter creates page fragments on demand and drops those far
	 * from the visible page.
	 */
	public static class FullsmsFragmentPagerAdapter extends FragmentStatePagerAdapter {

		
		
		public FullsmsFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Fragment getItem(int position) {
			// Overwrites currentposition with the page being built, which may be a neighbour the
			// pager preloads rather than the page on screen.
			currentposition = position;
			
			System.out.println("position=="+position+"==="+currentposition);
			return FullSMSFragment.newInstance(itemDesc.get(position).getItemName(),itemDesc.get(position).getItemDesc(),itemDesc.get(position).getLargeImage() );
		}
	}
    
}
