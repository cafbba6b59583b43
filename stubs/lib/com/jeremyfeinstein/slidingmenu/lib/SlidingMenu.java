// Replacement for the SlidingMenu library (not served): the content above, the menu behind it,
// and a horizontal swipe across the content that shows or hides the menu in full-screen touch mode.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;

    private View mContent;
    private View mMenu;
    private int mTouchModeAbove;
    private float mDownX;
    private final int mTouchSlop;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContent(View content) {
        removeView(mContent);
        mContent = content;
        addView(content);
    }

    public void setMenu(View menu) {
        removeView(mMenu);
        mMenu = menu;
        menu.setVisibility(GONE);
        addView(menu, 0);
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public boolean isMenuShowing() {
        return mMenu != null && mMenu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        mMenu.setVisibility(VISIBLE);
        mContent.setTranslationX(getWidth() * 3 / 4);
    }

    public void showContent() {
        if (mMenu != null)
            mMenu.setVisibility(GONE);
        mContent.setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swiped(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swiped(ev);
        return mTouchModeAbove == TOUCHMODE_FULLSCREEN;
    }

    private boolean swiped(MotionEvent ev) {
        if (mTouchModeAbove != TOUCHMODE_FULLSCREEN || mMenu == null)
            return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            mDownX = ev.getX();
        float dx = ev.getX() - mDownX;
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || Math.abs(dx) < mTouchSlop)
            return false;
        if (dx > 0)
            showMenu();
        else
            showContent();
        return true;
    }
}
