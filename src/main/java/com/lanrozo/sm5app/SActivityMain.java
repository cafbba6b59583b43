/*
 * Base activity that sets its title from a string resource id given by the subclass constructor.
 */
package com.lanrozo.sm5app;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of MainActivity: a sliding-menu activity titled with the given string.
 */
public class SActivityMain extends SlidingFragmentActivity {

    private int mTitleRes;

    /**
     * The system creates activities through a no-argument constructor, so only subclasses that
     * supply one can be launched.
     */
    public SActivityMain(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitleRes);
    }
}
