/*
 * Horizontally scrolling tab strip bound to a ViewPager: setViewPager installs an inner
 * PageListener on the pager and builds one inflated tab per adapter page through
 * notifyDataSetChanged, addTextTab and addTab. Pager scroll callbacks record the current position
 * and offset, scroll the strip so the active tab stays in view, and invalidate, so onDraw slides
 * an indicator bar between neighbouring tabs. Tapping a tab moves the pager to the position stored
 * in the tab's tag, and selection changes go through selectTab, which subclasses may restyle. An
 * optional delegate listener receives each pager event after the strip handles it, and detaching
 * tears the strip down unless caching is enabled.
 */
package com.taobao.taolivegoodlist.view.ui.MultitabContainer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.StringUtil;

import java.util.regex.Pattern;

import me.ele.R;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * When AndroidInstantRuntime reports support for a method id, each method here hands its
     * arguments to ipc$dispatch and returns without running its own body; the same guard opens
     * every method below.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1686051010);
    }

    /**
     * Number of tabs built by the last notifyDataSetChanged; it keeps its value after destroy
     * empties the container.
     */
    protected int mTabCount;

    /**
     * Page index and fraction from 0 to 1 toward the next page, written by PageListener and read
     * by onDraw to place the indicator.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;

    private ViewPager mViewPager;

    private int mIndicatorMarginBottom = 0;

    /**
     * 每个Tab的ID
     */
    private int mTabLayoutResId;
    /**
     * Holds the params of the most recently built text tab, rebuilt by addTextTab and consumed by
     * the addTab call that follows.
     */
    private LinearLayout.LayoutParams mTabLayoutParams;
    /**
     * Field initialisers run after the superclass constructor, so getContext() is already set
     * here; 52dp is the gap kept to the left of the active tab when scrolling.
     */
    private final int mScrollOffset = AndroidUtils.dip2px(getContext(), 52);


    /**
     * When true, onDetachedFromWindow skips destroy, keeping tabs and the pager binding for a
     * later reattachment.
     */
    protected boolean mCacheDataEnable = false;

    private PageListener mInnerPageListener;
    /**
     * Caller's listener; it receives each pager event after the strip has updated itself.
     */
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private View.OnClickListener mOnClickListener;

    protected LinearLayout mTabsContainer;
    protected Paint mPaint;
    protected int mIndicatorHeight;
    protected int mIndicatorWidth;
    protected int mDividerWidth;
    protected int mDividerHeight;
    protected int mDividerColor;
    protected int fillType;
    private Context context;
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Width and height in dp parsed from the XML layout attributes in the constructor; 0 when
     * absent.
     */
    protected int h = 0;
    protected int w = 0;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        setFillViewport(true);
        // Needed for onDraw, which paints the indicator, to be called at all on this view group.
        setWillNotDraw(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);


        if (attrs != null) {

            for (int i = 0; i < attrs.getAttributeCount(); i++) {

                // Reads raw attribute strings; after removing "dip" the rest must parse as a
                // float, so "40.0dip" gives 40, while a value in another unit makes parseFloat
                // throw NumberFormatException.
                if ("layout_height".equals(attrs.getAttributeName(i))) {
                    String strHeight = attrs.getAttributeValue(i);
                    if (!StringUtil.isEmpty(strHeight)) {
                        h = (int) (Float.parseFloat(Pattern.compile("dip").matcher(strHeight).replaceAll("")));
                    }
                }

                if ("layout_width".equals(attrs.getAttributeName(i))) {
                    String strHeight = attrs.getAttributeValue(i);
                    if (!StringUtil.isEmpty(strHeight)) {
                        w = (int) (Float.parseFloat(Pattern.compile("dip").matcher(strHeight).replaceAll("")));
                    }
                }
            }
        }

        // Both sizes must be positive to set the container's size in pixels; otherwise, for
        // example with a negative value or a missing attribute, the container wraps its width and
        // fills the height.
        if (h > 0 && w > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AndroidUtils.dip2px(getContext(), w), AndroidUtils.dip2px(getContext(), h));
            mTabsContainer.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mTabsContainer.setLayoutParams(params);
        }
        addView(mTabsContainer);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Indicator defaults when attributes are absent: colour 0xFF888888, height 12px, width
        // 96px and no bottom margin; the divider values are set in dp and not read from
        // attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip, defStyle, 0);
        if (a != null) {
            mPaint.setColor(a.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, 0xFF888888));
            mIndicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorHeight, 12);
            mIndicatorWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorWidth, 96);
            mIndicatorMarginBottom = a.getDimensionPixelOffset(R.styleable.PagerSlidingTabStrip_indicatorMarginBottom, 0);

            mDividerWidth = AndroidUtils.dip2px(context, 0.5f);
            mDividerHeight = AndroidUtils.dip2px(context, 15f);
            mDividerColor = getResources().getColor(R.color.taolive_light_gray);

            fillType = a.getInt(R.styleable.PagerSlidingTabStrip_tabFillType, 1);
            a.recycle();
        }

        // Default tab layout; setTabLayout replaces it but only affects tabs inflated afterwards,
        // so it must come before setViewPager.
        mTabLayoutResId = R.layout.taolive_multi_dynamic_tab;
    }

    public void setCacheEnalbe(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "147333")) {
            $ipChange.ipc$dispatch("147333", new Object[]{this, enable});
            return;
        }
        this.mCacheDataEnable = enable;
    }

    public void setTabLayout(int resId) {
        if (AndroidInstantRuntime.support($ipChange, "147364")) {
            $ipChange.ipc$dispatch("147364", new Object[]{this, resId});
            return;
        }
        this.mTabLayoutResId = resId;
    }

    protected void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "147299")) {
            $ipChange.ipc$dispatch("147299", new Object[]{this});
            return;
        }

        // Listeners are cleared on each tab before removal so the removed views no longer
        // reference this strip.
        if (mTabsContainer != null) {
            for (int i = mTabsContainer.getChildCount() - 1; i >= 0; i--) {
                mTabsContainer.getChildAt(i).setOnClickListener(null);
            }
            mTabsContainer.removeAllViews();
        }
        mOnClickListener = null;
        // Passing null detaches the inner PageListener, so the pager stops driving this strip.
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }
        mInnerPageListener = null;
        mDelegatePageListener = null;
        // mPaint is nulled, which is why setIndicatorColor checks it; onDraw never reaches it
        // because the emptied container yields no current tab.
        mPaint = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "147305")) {
            $ipChange.ipc$dispatch("147305", new Object[]{this});
            return;
        }

        // Without caching the strip releases everything on each detach; reattaching then needs
        // setViewPager again to rebuild the tabs.
        if (!mCacheDataEnable) {
            destroy();
        }
        super.onDetachedFromWindow();
    }

    public void setViewPager(ViewPager pager) {
        if (AndroidInstantRuntime.support($ipChange, "147381")) {
            $ipChange.ipc$dispatch("147381", new Object[]{this, pager});
            return;
        }

        // The adapter must be set on the pager before this call.
        this.mViewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (mInnerPageListener == null) {
            mInnerPageListener = new PageListener();
        }
        // ViewPager.setOnPageChangeListener holds a single listener and replaces any earlier one,
        // so other code wanting pager events should register through this strip's
        // setOnPageChangeListener.
        pager.setOnPageChangeListener(mInnerPageListener);

        notifyDataSetChanged();
    }

    /**
     * Set the optional {@link ViewPager.OnPageChangeListener}
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "147340")) {
            $ipChange.ipc$dispatch("147340", new Object[]{this, listener});
            return;
        }

        this.mDelegatePageListener = listener;
    }

    /**
     * Requires setViewPager to have run, since it reads the pager's adapter; it rebuilds every tab
     * from the adapter's count and page titles and then selects tab 0 whatever the pager's current
     * item is.
     */
    public void notifyDataSetChanged() {
        if (AndroidInstantRuntime.support($ipChange, "147302")) {
            $ipChange.ipc$dispatch("147302", new Object[]{this});
            return;
        }

        mTabsContainer.removeAllViews();
        mTabCount = mViewPager.getAdapter().getCount();

        for (int i = 0; i < mTabCount; i++) {
            addTextTab(i, mViewPager.getAdapter().getPageTitle(i));
        }
        selectTab(0);
    }

    protected void addTextTab(final int position, CharSequence title) {

        if (AndroidInstantRuntime.support($ipChange, "147297")) {
            $ipChange.ipc$dispatch("147297", new Object[]{this, position, title});
            return;
        }

        // The adapter must return a non-null title; only the text before the first double space is
        // shown, so "Shoes  12" shows "Shoes".
        String titleString = title.toString();
        String tabStr = titleString.split("  ")[0];
        // Inflated without attaching so addTab can add it with the layout params built below.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(mTabLayoutResId, mTabsContainer, false);
        TextView tv = (TextView) rl.findViewById(R.id.taolive_strip_text);
        tv.setText(tabStr);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setGravity(Gravity.CENTER);
        rl.setGravity(Gravity.CENTER);
        // Measuring with UNSPECIFIED specs gives the text's natural width, which becomes the tab's
        // width; the height fills the strip and 30px margins sit on each side.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(w, h);
        int width = tv.getMeasuredWidth();
        mTabLayoutParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        mTabLayoutParams.setMargins(30,0,30,0);
        addTab(position, rl);
    }

    protected void addTab(final int position, View tabView) {

        if (AndroidInstantRuntime.support($ipChange, "147292")) {
            $ipChange.ipc$dispatch("147292", new Object[]{this, position, tabView});
            return;
        }

        // One click listener, created lazily, is shared by all tabs; it finds the target page in
        // the Integer tag each tab receives below.
        if (mOnClickListener == null) {
            mOnClickListener = new OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1092351183);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {

                    if (AndroidInstantRuntime.support($ipChange, "147238")) {
                        $ipChange.ipc$dispatch("147238", new Object[]{this, v});
                        return;
                    }

                    int pos = (Integer) v.getTag();
                    mViewPager.setCurrentItem(pos);
                }
            };
        }

        tabView.setFocusable(true);
        tabView.setOnClickListener(mOnClickListener);
        tabView.setTag(position);

        // The divider view inside the tab layout is shown from the second tab on, so no divider
        // precedes the first tab.
        if (position > 0) {//当大于0的时候显示分割线
            View dividerView = tabView.findViewById(R.id.taolive_divider_view);
            if (dividerView != null) {
                dividerView.setVisibility(VISIBLE);
            }
        }
        // Inserting at index position keeps child order equal to page order, which scrollToChild,
        // onDraw and selectTab rely on when they look tabs up by index.
        mTabsContainer.addView(tabView, position, mTabLayoutParams);
    }


    private void scrollToChild(int position, float positionOffset) {

        if (AndroidInstantRuntime.support($ipChange, "147321")) {
            $ipChange.ipc$dispatch("147321", new Object[]{this, position, positionOffset});
            return;
        }

        if (mTabCount == 0) {
            return;
        }
        mCurrentPosition = position;

        View selectedChild = mTabsContainer.getChildAt(position);
        // Target scroll is the tab's left edge plus the scrolled fraction of its width; a tab at
        // left 300px, width 100px and offset 0.5 gives 350px, less the 52dp offset.
        int newScrollX = (int) (selectedChild.getLeft() + selectedChild.getWidth() * positionOffset);

        // Only the first position at offset 0 scrolls flush to 0; every other case leaves
        // mScrollOffset of room to the left of the active tab.
        if (position > 0 || positionOffset > 0) {
            newScrollX -= mScrollOffset;
        }

        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Last x passed to scrollTo by scrollToChild, so repeated scroll events with the same target
     * do not scroll again.
     */
    private int mLastScrollX = 0;

    @Override
    protected void onDraw(Canvas canvas) {

        if (AndroidInstantRuntime.support($ipChange, "147308")) {
            $ipChange.ipc$dispatch("147308", new Object[]{this, canvas});
            return;
        }

        super.onDraw(canvas);

        // Nothing to draw in the layout editor or before tabs exist.
        if (isInEditMode() || mTabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line
        View currentView = mTabsContainer.getChildAt(mCurrentPosition);
        // Null when destroy has emptied the container while mTabCount keeps its old value.
        if (currentView == null) {
            return;
        }
        float lineLeft = currentView.getLeft();
        float lineRight = currentView.getRight();

        // While dragging toward the next tab, each edge moves linearly toward that tab's edge:
        // current 0 to 100px, next 100 to 200px and offset 0.5 give 50 to 150px.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {

            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            lineLeft += (nextTabLeft - lineLeft) * mCurrentPositionOffset;
            lineRight += mCurrentPositionOffset * (nextTabRight - lineRight);
        }


        // Both ends move inward by half of mIndicatorWidth in integer division, so the bar is
        // mIndicatorWidth narrower than the span: 0 to 200px with width 96 gives 48 to 152px.
        lineLeft = lineLeft + mIndicatorWidth / 2;
        lineRight = lineRight - mIndicatorWidth / 2;
        // The bar is mIndicatorHeight tall and its bottom sits mIndicatorMarginBottom above the
        // strip's bottom edge.
        canvas.drawRect(lineLeft, height - mIndicatorHeight - mIndicatorMarginBottom, lineRight, height - mIndicatorMarginBottom, mPaint);

    }

    /**
     * Installed on the pager by setViewPager; its private constructor means only this strip
     * creates it.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1877574363);
            ReportUtil.addClassCallTime(-1619191764);
        }

        private PageListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (AndroidInstantRuntime.support($ipChange, "147438")) {
                $ipChange.ipc$dispatch("147438", new Object[]{this, position, positionOffset, positionOffsetPixels});
                return;
            }

            // Recording position and offset before invalidate lets the next onDraw place the
            // indicator mid-swipe.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;

            scrollToChild(position, positionOffset);
            invalidate();

            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if (AndroidInstantRuntime.support($ipChange, "147423")) {
                $ipChange.ipc$dispatch("147423", new Object[]{this, state});
                return;
            }

            // When scrolling settles, the strip snaps to the pager's current item with zero
            // offset, which also resets mCurrentPosition.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(mViewPager.getCurrentItem(), 0);
            }

            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {

            if (AndroidInstantRuntime.support($ipChange, "147450")) {
                $ipChange.ipc$dispatch("147450", new Object[]{this, position});
                return;
            }

            selectTab(position);

            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

    }


    public void setIndicatorColor(int color) {

        if (AndroidInstantRuntime.support($ipChange, "147336")) {
            $ipChange.ipc$dispatch("147336", new Object[]{this, color});
            return;
        }

        // destroy sets mPaint to null, after which the colour change is ignored.
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }

    /**
     * Marks only the tab at position as selected and sets its alpha to 1; other tabs are
     * unselected but their alpha is left as is, and missing children are skipped.
     */
    protected void selectTab(int position) {

        if (AndroidInstantRuntime.support($ipChange, "147325")) {
            $ipChange.ipc$dispatch("147325", new Object[]{this, position});
            return;
        }

        for (int i = 0; i < mTabCount; i++) {
            View localView = mTabsContainer.getChildAt(i);
            if (localView == null) {
                continue;
            }
            if (i == position) {
                localView.setSelected(true);
                localView.setAlpha(1);
            } else {
                localView.setSelected(false);
            }
        }
    }

    /**
     * Saved view state carrying the current tab position after the superclass state.
     */
    public static class SavedState extends BaseSavedState {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1681169292);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(695987481);
                ReportUtil.addClassCallTime(-1712646186);
            }

            @Override
            public SavedState createFromParcel(Parcel in) {

                if (AndroidInstantRuntime.support($ipChange, "147267")) {
                    return (SavedState) $ipChange.ipc$dispatch("147267", new Object[]{this, in});
                }

                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {

                if (AndroidInstantRuntime.support($ipChange, "147274")) {
                    return (SavedState[]) $ipChange.ipc$dispatch("147274", new Object[]{this, size});
                }

                return new SavedState[size];
            }
        };

        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: superclass state first, then the position.
         */
        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            if (AndroidInstantRuntime.support($ipChange, "147495")) {
                $ipChange.ipc$dispatch("147495", new Object[]{this, dest, flags});
                return;
            }
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if (AndroidInstantRuntime.support($ipChange, "147313")) {
            $ipChange.ipc$dispatch("147313", new Object[]{this, state});
            return;
        }

        // The cast requires the state to come from this view's onSaveInstanceState; only
        // mCurrentPosition is restored and a layout is requested, without scrolling the strip.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mCurrentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {

        if (AndroidInstantRuntime.support($ipChange, "147318")) {
            return (Parcelable) $ipChange.ipc$dispatch("147318", new Object[]{this});
        }

        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the tab position is saved; the scroll fraction is not.
        savedState.currentPosition = mCurrentPosition;
        return savedState;
    }

}
