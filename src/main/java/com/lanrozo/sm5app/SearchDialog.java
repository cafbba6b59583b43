package com.lanrozo.sm5app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ivh.wstat.R;

public class SearchDialog extends Dialog {
    public Activity c;
    public Dialog d;
    public TextView textView1;
    public Button search_again;

    public boolean isBackPressed=false;
    public SearchDialog(Activity a) {
        super(a);
        this.c = a;
    }
    public SearchDialog(Activity activity, int themeTranslucentNotitlebar) {
        super(activity, themeTranslucentNotitlebar);
        this.c = activity;
        this.d=this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        textView1=(TextView)findViewById(R.id.loading_text);
    }

}
