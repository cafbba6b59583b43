/*
 * Shows an interim screen holding a banner view and two buttons, and receives a parcelled item
 * list and a start position from the launching intent. The skip button forwards that same list and
 * position to FullSMS, while the go button closes this screen and returns to whatever launched it.
 */
package com.lanrozo.sm5app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdView;
import com.ivh.wstat.R;

public class AdIntermediateScreen extends SherlockActivity {
	static DescriptionList itemDesc;
	Intent intent;
	int startPos = 0; 
	AdView adview;
	LinearLayout linear1;
	TextView txt_wait;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adintermidatescreen);
		adview = (AdView)findViewById(R.id.ad);
		linear1 = (LinearLayout)findViewById(R.id.linear1);
		txt_wait = (TextView) findViewById(R.id.txt_wait);
		Bundle b = getIntent().getExtras();
		itemDesc = b.getParcelable("itemDesc");
		startPos = b.getInt("position");
	
		intent = new Intent(AdIntermediateScreen.this, FullSMS.class);

	}

	/**
	 * Bound to both buttons by view id. The skip case adds its extras to the single intent built
	 * in onCreate.
	 */
	public void ButtonOnClick(View v) {
		switch (v.getId()) {
		case R.id.bt_skip:
			Bundle b1 = new Bundle();

			b1.putParcelable("itemDesc", itemDesc);
			b1.putInt("position", startPos);
			intent.putExtras(b1);
			startActivity(intent);
			break;
			
		case R.id.bt_go:
			finish();
			break;
		default:
			break;
		}
	}
}
