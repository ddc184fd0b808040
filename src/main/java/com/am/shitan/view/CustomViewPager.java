package com.am.shitan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search results' pager; setScanScroll(false) stops swiping between the result pages.
 */
public class CustomViewPager extends NoScrollViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        setNoScroll(!isCanScroll);
    }
}
