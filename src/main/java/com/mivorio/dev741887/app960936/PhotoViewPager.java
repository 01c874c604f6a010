package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The detail screen's pager; activeView is the page view in use, cleared when another page is
 * selected.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The class never sets or clears this field itself.
     */
    public View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
