/*
 * Title-less start screen whose buttons, dispatched by view id in MoveForward, open the category
 * list, the app's store page, or the website in a browser.
 */
package com.lanrozo.sm5app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ivh.wstat.R;

public class StartScreen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startscreen);

    }

    public void MoveForward(View v) {

        // Clicks from any view without a matching case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.bt_start:
                Intent intent = new Intent(StartScreen.this, CategoryActivity.class);
                startActivity(intent);
                break;

            case R.id.bt_rate:

                // The market scheme targets this app's own package. If no app handles it,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Could not reach to the market.",   Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.bt_visit:

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://statusposts.example"));
                startActivity(browserIntent);
                break;

            default:

                break;

        }
    }
}
