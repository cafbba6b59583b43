/*
 * Dialog showing the loading layout and its text view, built with or without a theme; only the
 * themed constructor, used by GetPosts, also stores itself in dialog.
 */
package com.lanrozo.sm5app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ivh.wstat.R;

public class SearchDialog extends Dialog {
    public Activity activity;
    public Dialog dialog;
    public TextView loadingText;
    public Button search_again;

    public boolean isBackPressed=false;
    public SearchDialog(Activity a) {
        super(a);
        this.activity = a;
    }
    public SearchDialog(Activity activity, int themeTranslucentNotitlebar) {
        super(activity, themeTranslucentNotitlebar);
        this.activity = activity;
        this.dialog=this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, loading the layout and capturing
        // loadingText.
        setContentView(R.layout.loading);
        loadingText=(TextView)findViewById(R.id.loading_text);
    }

}
