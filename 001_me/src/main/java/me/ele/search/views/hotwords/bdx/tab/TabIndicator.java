/*
 * Horizontal tab bar kept in sync with a ViewPager. initController registers a page listener that
 * restyles the tabs and, in scroll style, scrolls the selected tab toward screen center. updateUI
 * binds one tab per feed, and clicking a tab switches the pager page. Tab views are created on
 * demand and reused through the TabViewHolder stored in each child's tag; surplus children are
 * hidden rather than removed. initController must run before updateUI, which reads the pager's
 * current item, and both rely on onFinishInflate having found the indicator container.
 */
package me.ele.search.views.hotwords.bdx.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.DisplayUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.search.biz.model.BDXFeeds;

public class TabIndicator extends HorizontalScrollView {

    private LinearLayout mIndicatorContainer;
    private ViewPager mViewPager;
    /**
     * True with five or more feeds: tabs then keep their own width plus right padding and the bar
     * can scroll; otherwise tabs share the full width by weight.
     */
    private boolean mUseScrollStyle = false;

    public TabIndicator(Context context) {
        super(context);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIndicatorContainer = findViewById(R.id.indicator_container);
    }

    public void initController(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                final int count = mIndicatorContainer.getChildCount();
                // A page index past the existing tab children leaves styling and scroll position
                // unchanged.
                if (position >= count) {
                    return;
                }
                for (int i = 0; i < count; i++) {
                    TabViewHolder viewHolder = (TabViewHolder) mIndicatorContainer.getChildAt(i).getTag();
                    viewHolder.setSelected(i == position);
                }
                int width = DisplayUtil.dp2px(89f);
                // Treats every tab as 89 dp wide and centers the selected one, clamped at 0; for
                // example with 267 px tabs on a 1080 px screen, position 3 gives 801+133-540=394.
                int dx = Math.max(width * (position) + width / 2 - DisplayUtil.getScreenWidth() / 2, 0);
                // In fill style the bar always returns to its start.
                scrollTo(mUseScrollStyle ? dx : 0, 0);
            }
        });
    }

    private void onTabClicked(int index) {
        mViewPager.setCurrentItem(index);
    }

    public void updateUI(final List<BDXFeeds> feedsList) {
        int currentIndex = mViewPager.getCurrentItem();

        final int count = mIndicatorContainer.getChildCount();

        mUseScrollStyle = feedsList.size() >= 5;

        // One feed or none hides the whole bar, yet the tabs are still bound below.
        if (feedsList.size() <= 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // Every existing tab is hidden first so children beyond the new list size stay hidden.
        for (int i = 0; i < count; i++) {
            mIndicatorContainer.getChildAt(i).setVisibility(View.GONE);
        }

        for (int i = 0; i < feedsList.size(); i++) {
            TabViewHolder viewHolder;
            // Effectively final copy of i for the click listener.
            int index = i;

            if (i >= count) {
                viewHolder = new TabViewHolder(mIndicatorContainer);
                // Here i always equals the current child count, because each earlier iteration
                // past count added one view, so the new tab is appended.
                mIndicatorContainer.addView(viewHolder.getRootView(), i);
            } else {
                viewHolder = (TabViewHolder) mIndicatorContainer.getChildAt(i).getTag();
            }

            viewHolder.getRootView().setVisibility(View.VISIBLE);

            // The listener is replaced on every update, so clicks always use the latest feed list.
            viewHolder.getRootView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(index);
                    TabContainer.track("1", feedsList.get(index).trackParams);
                }
            });

            viewHolder.bind(feedsList.get(i), mUseScrollStyle);
            viewHolder.setSelected(i == currentIndex);
        }

        // Wrap content lets the container grow past the screen for scrolling; match parent lets
        // the weighted tabs split the row.
        mIndicatorContainer.getLayoutParams().width = mUseScrollStyle ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static class TabViewHolder {

        private View rootView;

        private TextView titleView;

        private View sublineView;

        public TabViewHolder(LinearLayout parent) {
            this.rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc_hotword_tabs_indicator, parent, false);

            this.titleView = rootView.findViewById(R.id.title);
            this.sublineView = rootView.findViewById(R.id.subline);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ResourceUtils.getColor(R.color.xsearch_tab_selected));
            drawable.setCornerRadius(DisplayUtil.toPixel(2f));
            sublineView.setBackground(drawable);

            rootView.setTag(this);
        }

        public View getRootView() {
            return rootView;
        }

        public void bind(BDXFeeds feeds, boolean useScrollStyle) {
            this.titleView.setText(feeds.meta.title);
            // Scroll style adds 30 dp right padding and drops the weight; fill style gives every
            // tab weight 1. The cast holds because the view was inflated against the LinearLayout
            // parent, which supplies LinearLayout params.
            this.rootView.setPadding(0, 0, useScrollStyle ? DisplayUtil.dp2px(30f) : 0, 0);
            ((LinearLayout.LayoutParams) this.rootView.getLayoutParams()).weight = useScrollStyle ? 0 : 1f;
        }

        public void setSelected(boolean isSelected) {
            // The text size is the same 15 dp in both states, so only the bold typeface and the
            // underline mark selection; INVISIBLE keeps the underline's space so tab height does
            // not change.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            titleView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            sublineView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
