/*
 * Shows a strip of pages in a ViewPager, with a title line and a row of dot indicators. On
 * construction it inflates its layout, finds the pager, title and dot row, adds one dot per image
 * and sets the adapter, then listens for page changes to update the title and dots. startLoop
 * schedules a runnable that moves forward one page every 2000 ms and reposts itself. Detaching
 * from the window removes the pending runnable.
 */
package net.branoza.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.branoza.mobile.R;

public class AutoLoopNews extends LinearLayout {

    protected static final String TAG = "AutoLoopNews";
    private ViewPager mViewPager;
    private TextView mTitle;
    private LinearLayout mDotConatainer;

    private HomePager mPagerAdapter;

    /**
     * Titles line up by index with pages and dots; there are four, as there are four images.
     */
    private String[] mTitles = {"魅力1", "魅力2", "魅力3", "魅力4"};
    private int mLastSelectedDotIndex = 0;

    public AutoLoopNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int[] mImages = {R.mipmap.s1, R.mipmap.s2, R.mipmap.s3, R.mipmap.s4};

    /**
     * 初始化View
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_loop_news, this);
        initView();
        initData();
        initEvent();

    }

    private void initEvent() {
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);

    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected " + position);
            // position indexes both mTitles and the dot row, so there must be no more pages than
            // the four titles and four dots.
            mTitle.setText(mTitles[position]);

            mDotConatainer.getChildAt(position).setSelected(true);
            // Clears the previously selected dot and records the new index, so only the current
            // page's dot stays highlighted.
            mDotConatainer.getChildAt(mLastSelectedDotIndex).setSelected(false);

            mLastSelectedDotIndex = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void initData() {
        mTitle.setText(mTitles[0]);
        //创建点
        for (int i = 0; i < mImages.length; i++) {
            View dot = new View(getContext());
            // Sizes here are in pixels: each dot is 5 by 5 with a 5-pixel right margin.
            LayoutParams layoutParams = new LayoutParams(5, 5);
            layoutParams.rightMargin = 5;
            dot.setLayoutParams(layoutParams);
            dot.setBackgroundResource(R.drawable.dot_selector);

            // Only the first dot starts selected, to match the title taken from mTitles[0].
            if (i == 0) {
                dot.setSelected(true);
            }

            mDotConatainer.addView(dot);

            //初始化数据
            mPagerAdapter = new HomePager(getContext());
            mViewPager.setAdapter(mPagerAdapter);

        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mTitle = (TextView) findViewById(R.id.title);
        mDotConatainer = (LinearLayout) findViewById(R.id.dots_container);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoop();
    }

    private Runnable mLoop = new Runnable() {
        @Override
        public void run() {

            int currentItem = mViewPager.getCurrentItem();
            currentItem++;
            // The modulo wraps past the last page: with a count of 4, item 3 becomes 4 and then 0.
            currentItem %= mPagerAdapter.getCount();
            mViewPager.setCurrentItem(currentItem);

            // Reposting from inside run keeps the cycle going until stopLoop removes the callback.
            startLoop();
        }
    };

    public void startLoop() {
        Log.d(TAG, "startLoop");

        postDelayed(mLoop, 2000);

    }

    private void stopLoop() {
        // Removes any pending run of mLoop, so the pager stops advancing once the view leaves the
        // window.
        removeCallbacks(mLoop);
    }
}
