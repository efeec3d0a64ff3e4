/*
 * Stand-in for Jake Wharton's ViewPagerIndicator (com.viewpagerindicator): the served builds take
 * the old support-library ViewPager; this one follows an androidx ViewPager.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /** Follow this pager (it must have its adapter). */
    void setViewPager(ViewPager view);

    /** Also hand the pager's page changes on to this listener. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
