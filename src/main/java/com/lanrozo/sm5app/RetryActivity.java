/*
 * Lets the user try again after a screen found no network, reopening CategoryActivity or
 * MainActivity depending on the intent that opened it.
 */
package com.lanrozo.sm5app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ivh.wstat.R;

/**
 * Shown while there is no network; Retry reopens the screen that sent it once the network is back.
 */
public class RetryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retry);
    }

    /**
     * Called through the layout's onClick rather than a listener set in code, so it must stay
     * public and take exactly one View.
     */
    public void RetryOnClick(View v) {
        if (Utils.checkNetworkConnection(this)) {
            // When the extra is missing, the default false sends the user to MainActivity.
            boolean fromCategory = getIntent().getBooleanExtra("FromCategoryActivity", false);
            Utils.goToPage(this, fromCategory ? CategoryActivity.class : MainActivity.class, null);
            // Finishing removes the retry screen from the back stack, so Back from the reopened
            // screen does not land here again.
            finish();
        } else {
            Toast.makeText(this, "Still no network connection", Toast.LENGTH_SHORT).show();
        }
    }
}
