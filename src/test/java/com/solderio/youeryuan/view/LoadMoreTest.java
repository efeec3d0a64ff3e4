/*
 * Tests the load-more rule of LoadMoreRecyclerView with a 30-row adapter in a 500 px tall view,
 * counting listener calls as the list is scrolled. It also tests RefreshListView: once the list is
 * at its end and loading more, a pull-down must still refresh, and it must do so again after
 * onRefreshComplete.
 */
package com.solderio.youeryuan.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lists' load-more rule: the next page is asked for at the end, and only while allowed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreTest {
    /**
     * A one-element array lets the lambda increment a count that the test can read.
     */
    private final int[] calls = new int[1];
    private LoadMoreRecyclerView rlv;

    @Before
    public void setUp() {
        stub.server.Backend.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rlv = new LoadMoreRecyclerView(activity);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        rlv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView tv = new TextView(parent.getContext());
                // 30 rows of 100 px make 3000 px of content, far taller than the 500 px view.
                tv.setLayoutParams(new RecyclerView.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(tv) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 30; }
        });
        rlv.setOnLoadMoreListener(() -> calls[0]++);
        activity.setContentView(rlv, new FrameLayout.LayoutParams(-1, 500));
        // Measure and layout are done by hand so the view has a size and scrollBy can move it
        // without a frame pass.
        rlv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        rlv.layout(0, 0, 400, 500);
    }

    @Test
    public void loadsMoreOnlyAtTheEndAndWhileAllowed() {
        // 300 px leaves the last rows off screen, so nothing is requested.
        rlv.scrollBy(0, 300);
        assertEquals(0, calls[0]);
        rlv.scrollBy(0, 10000);
        assertEquals(1, calls[0]);
        rlv.scrollBy(0, -500);
        rlv.scrollBy(0, 10000);
        assertEquals(1, calls[0]); // same page count: no second request
        // While loading is disabled, reaching the end does not call the listener.
        rlv.setCanLoadMore(false);
        rlv.scrollBy(0, -500);
        rlv.scrollBy(0, 10000);
        assertEquals(1, calls[0]);
        // Re-enabling allows one more request even though the item count is still 30, so
        // setCanLoadMore(true) is what re-arms the listener.
        rlv.setCanLoadMore(true);
        rlv.scrollBy(0, -500);
        rlv.scrollBy(0, 10000);
        assertEquals(2, calls[0]);
    }

    @Test
    public void aRefreshAfterReachingTheEndCanBePulledAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 2000 px view holds both items, so the list is already at its end.
        RefreshListView lv = new RefreshListView(activity);
        lv.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        int[] refreshes = new int[1];
        lv.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            public void onRefresh() { refreshes[0]++; }
            public void onLoadMore() { }
        });
        activity.setContentView(lv, new FrameLayout.LayoutParams(-1, 2000));
        lv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 400, 2000);
        lv.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the end: loading more
        for (int pull = 1; pull <= 2; pull++) {
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
                // Each pull goes down at y 0 and moves and releases at y 1000, far enough to pass
                // the refresh threshold.
                lv.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10, action == android.view.MotionEvent.ACTION_DOWN ? 0 : 1000, 0));
            }
            assertEquals(pull, refreshes[0]);
            // Completing the refresh resets the state, so the second pull raises the count to 2.
            lv.onRefreshComplete(true);
        }
    }
}
