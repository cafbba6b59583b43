/*
 * One ViewPager page of FullSMS. newInstance puts the title and text into the fragment's
 * arguments, and onCreateView reads them back and renders each as HTML into the fullsms_item
 * layout.
 */
package com.lanrozo.sm5app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ivh.wstat.R;

/**
 * One page of FullSMS: a status's title and text.
 */
public class FullSMSFragment extends Fragment {

    public static FullSMSFragment newInstance(String title, String text, String largeImage) {
        FullSMSFragment fragment = new FullSMSFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        // Arguments are kept when the system recreates the fragment, so onCreateView can read
        // title and text again after a rotation or process restart.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the page view itself. The texts are HTML,
        // so "<p>Two &amp; more</p>" is shown as "Two & more" plus paragraph spacing.
        View v = inflater.inflate(R.layout.fullsms_item, container, false);
        ((TextView) v.findViewById(R.id.tvTitle)).setText(Html.fromHtml(getArguments().getString("title")));
        ((TextView) v.findViewById(R.id.tvText)).setText(Html.fromHtml(getArguments().getString("text")));
        return v;
    }
}
