/*
 * Shows a horizontally scrolling row of tabs tied to a ViewPager, and draws an indicator bar under
 * the active tab. setViewPager installs an inner PageListener on the pager. It then rebuilds the
 * tabs from the adapter's count and page titles through notifyDataSetChanged, addTextTab and
 * addTab. During paging, the listener records the current position and fractional offset, scrolls
 * the strip toward the active tab, and invalidates so onDraw can slide the indicator between
 * neighbouring tabs. Pager callbacks are forwarded to an optional delegate. destroy drops views
 * and listeners, and runs on detach unless caching is enabled.
 */
package com.taobao.taolive.room.ui.weex.multitabweexcontainer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.weex.WXGoodsListFrame;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 物品列表顶部的tab标签栏，与ViewPager联动并绘制指示条。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    static {
        ReportUtil.addClassCallTime(-1638131860);
    }

    /**
     * External listener; each PageListener callback forwards to it after the strip has updated
     * itself.
     */
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    /**
     * Created once in setViewPager and reused for later pagers; cleared by destroy.
     */
    private PageListener mInnerPageListener;
    public LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    /**
     * Page count read in notifyDataSetChanged; zero makes scrollToChild and onDraw return early.
     */
    public int mTabCount;
    private View.OnClickListener mOnClickListener;
    /**
     * Tab index the indicator starts from; written by page scrolling, scrollToChild and state
     * restore.
     */
    private int mCurrentPosition = 0;
    /**
     * Fraction in [0, 1) of the way from mCurrentPosition toward the next tab, as reported by
     * onPageScrolled.
     */
    private float mCurrentPositionOffset = 0f;
    /**
     * Fills the indicator rectangle; its color comes from the styled attribute or
     * setIndicatorColor, and destroy sets it to null.
     */
    public Paint mPaint;
    /**
     * Divider sizes are in pixels, converted in the constructor from 0.5dp and 15dp.
     */
    public int mDividerWidth;
    public int mDividerHeight;
    public int mDividerColor;
    /**
     * Indicator thickness in pixels, drawn upward from mIndicatorMarginBottom above the bottom
     * edge.
     */
    public int mIndicatorHeight;
    private int mIndicatorMarginBottom = 0;
    /**
     * Half of this value is trimmed from each side of the tab span when drawing; a 240px tab with
     * width 96 leaves a 144px bar.
     */
    public int mIndicatorWidth;
    //scroll overlapped space
    private final int mScrollOffset = AndroidUtils.dip2px(getContext(), 52);
    /**
     * scrollToChild skips scrollTo when the new target equals this value; mScrollOffset (52dp) is
     * subtracted from the target for any position past the very start.
     */
    private int mLastScrollX = 0;//last scroll x
    /**
     * When false, onDetachedFromWindow calls destroy; set through setCacheEnalbe.
     */
    public boolean mCacheDataEnable = false;//关闭或开启缓存
    /**
     * One params object shared by every tab added in addTab, chosen in the constructor from the
     * layout type attribute and the current room info.
     */
    private LinearLayout.LayoutParams mTabLayoutParams;
    /**
     * Layout inflated per text tab; changing it affects only tabs built afterwards.
     */
    private int mTabLayoutResId;

    /**
     * Chains with no attributes, so the XML size parsing is skipped and the container wraps its
     * width.
     */
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCacheEnalbe(boolean enable) {
        mCacheDataEnable = enable;
    }

    /**
     * Call before setViewPager or notifyDataSetChanged, since only tabs inflated later use the new
     * layout.
     */
    public void setTabLayout(int layoutId) {
        mTabLayoutResId = layoutId;
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //FillViewport ,Indicates this HorizontalScrollView should stretch its fillable
        // area to match its viewport.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // 最外层mTabsContainer的layout_height  布局尺寸, mTabsContainer 的布局参数
        int layout_height = 0;
        int layout_width = 0;

        // Scans the raw XML attributes for layout_height and layout_width, strips "dip" and
        // truncates the number; e.g. "40.5dip" becomes 40. A zero or negative result leaves the
        // size at 0.
        if (null != attrs) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_height".equals(attrs.getAttributeName(i))) {
                    String height = attrs.getAttributeValue(i);
                    if (!StringUtil.isEmpty(height)) {
                        Pattern pattern = Pattern.compile("dip");
                        Matcher matcher = pattern.matcher(height);
                        height = matcher.replaceAll("");
                        layout_height = (int) Float.parseFloat(height);
                    }
                }

                if ("layout_width".equals(attrs.getAttributeName(i))) {
                    String width = attrs.getAttributeValue(i);
                    if (!StringUtil.isEmpty(width)) {
                        Pattern pattern = Pattern.compile("dip");
                        Matcher matcher = pattern.matcher(width);
                        width = matcher.replaceAll("");
                        layout_width = (int) Float.parseFloat(width);
                    }
                }
            }
        }
        // Only when both sizes are positive does the container get a fixed dp size; otherwise it
        // wraps its tabs in width and fills the height.
        if (layout_height > 0 && layout_width > 0) {
            mTabsContainer.setLayoutParams(new FrameLayout.LayoutParams(AndroidUtils.dip2px(getContext(), layout_width), AndroidUtils.dip2px(getContext(), layout_height)));
        } else {
            mTabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The tab container is the scroll view's single child, and every tab index maps to a child
        // index in it.
        addView(mTabsContainer);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        //draw style. FILL,FILL_AND_STROKE & STROKE
        mPaint.setStyle(Paint.Style.FILL);

        // Attributes are read by index into the styleable array: 0 color, 1 height, 2 bottom
        // margin, 3 width, 8 layout type. The fallbacks are opaque gray, 12px and 96px.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip, defStyle, 0);
        if (typedArray != null) {
            // indicatorColor
            mPaint.setColor(typedArray.getColor(0, 0xFF888888));
            // indicatorHeight 高度
            mIndicatorHeight = typedArray.getDimensionPixelSize(1, 12);
            // indicatorWidth 宽度
            mIndicatorWidth = typedArray.getDimensionPixelSize(3, 96);
            // indicatorMarginBottom
            mIndicatorMarginBottom = typedArray.getDimensionPixelOffset(2, 0);
            // divider param
            mDividerWidth = AndroidUtils.dip2px(context, 0.5f);
            mDividerHeight = AndroidUtils.dip2px(context, 15f);
            mDividerColor = getResources().getColor(2131100577);

            // Layout type defaults to 1, which gives each tab 168/750 of the screen width; on a
            // 1080px screen 1080*168/750 truncates to 241px.
            int layoutType = typedArray.getInt(8, 1);
            if (1 == layoutType) {
                int width = AndroidUtils.getScreenWidth() * 168 / 750;
                mTabLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (TBLiveGlobals.getVideoInfo() != null && WXGoodsListFrame.MULTI_TAB_STYPLE.equals(TBLiveGlobals.getVideoInfo().itemListType)
                    && TBLiveGlobals.getVideoInfo().extraWeexUrlList != null && layout_width > 0) {
                // 配置了宽度时，按照tab数量平分宽度
                int tabCount = TBLiveGlobals.getVideoInfo().extraWeexUrlList.size();
                // Keeps the division below from dividing by zero when the URL list is empty.
                if (tabCount <= 0) {
                    tabCount = 1;
                }
                // Splits the XML width in dp evenly and truncates; 300dp over 4 tabs gives 75dp,
                // then converted to pixels.
                int tabWidth = layout_width / tabCount;
                mTabLayoutParams = new LinearLayout.LayoutParams(AndroidUtils.dip2px(getContext(), tabWidth), ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (TBLiveGlobals.isFandomRoom()) {
                mTabLayoutParams = new LinearLayout.LayoutParams(AndroidUtils.dip2px(getContext(), 68.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Zero width with weight 1 makes tabs share the container width equally, which
                // setFillViewport stretches to the viewport.
                mTabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            }

            // The TypedArray must not be read after recycling, so every attribute is read above.
            typedArray.recycle();
        }

        mTabLayoutResId = 2131494740;
    }

    /**
     * destroy data
     */
    public void destroy() {
        // Click listeners are cleared before removal so detached tab views no longer hold the
        // shared listener.
        if (mTabsContainer != null) {
            for (int i = mTabsContainer.getChildCount() - 1; i >= 0; i--) {
                final View child = mTabsContainer.getChildAt(i);
                child.setOnClickListener(null);
            }

            // With the children gone, onDraw finds no current tab and returns before touching the
            // nulled paint.
            mTabsContainer.removeAllViews();
        }

        mOnClickListener = null;

        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        // notifyDataSetChanged reads the adapter through this field, so setViewPager must run
        // again before any rebuild.
        mViewPager = null;
        mInnerPageListener = null;
        mDelegatePageListener = null;
        mPaint = null;
    }

    /**
     * 未开启缓存时，从窗口移除后释放资源
     */
    @Override
    public void onDetachedFromWindow() {
        // With caching on, tabs and listeners survive detachment and the strip can be reattached
        // unchanged.
        if (!mCacheDataEnable) {
            destroy();
        }
        super.onDetachedFromWindow();
    }

    /**
     * viewpager that the tabs within are related to.
     *
     * @param pager
     */
    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        // A pager without an adapter is rejected with IllegalStateException, because the tab
        // rebuild below reads its count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (null == mInnerPageListener) {
            mInnerPageListener = new PageListener();
        }
        // Replaces any listener already on the pager; other code should listen through this
        // strip's setOnPageChangeListener instead.
        pager.setOnPageChangeListener(mInnerPageListener);

        notifyDataSetChanged();
    }

    /**
     * add PageChange listener
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Passing null stops forwarding; the strip's own updates still run.
        this.mDelegatePageListener = listener;
    }

    /**
     * notify the tabs to change when the data changed
     */
    public void notifyDataSetChanged() {
        //1. remove all views
        mTabsContainer.removeAllViews();
        // The count sets how many tabs are built and bounds the loops in selectTab and onDraw.
        mTabCount = mViewPager.getAdapter().getCount();

        //2. add new views
        for (int i = 0; i < mTabCount; i++) {
            addTextTab(i, mViewPager.getAdapter().getPageTitle(i));
        }

        // After every rebuild, the first tab is marked selected.
        selectTab(0);
    }

    /**
     * add tab with text.
     *
     * @param position
     * @param title
     */
    public void addTextTab(final int position, final CharSequence title) {
        // Only the text before the first double space is shown; "Goods  12" shows "Goods", and a
        // title without a double space is shown whole. The title must be non-null.
        String tmpStr = title.toString();
        String[] names = tmpStr.split("  ");

        // Inflated with the container as parent for layout params but not attached; addTab
        // attaches it. The layout needs a RelativeLayout root holding title_tab_view.
        final RelativeLayout rtLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(mTabLayoutResId, mTabsContainer, false);
        TextView viewTitle = (TextView) rtLayout.findViewById(R.id.title_tab_view);
        viewTitle.setText(names[0]);
        viewTitle.setGravity(Gravity.CENTER);
        rtLayout.setGravity(Gravity.CENTER);
        addTab(position, rtLayout);
    }

    /**
     * 向LinearLayout container中添加tab item
     *
     * @param position
     * @param tabView
     */
    public void addTab(final int position, final View tabView) {
        if (null == mOnClickListener) {
            // Created once and shared by every tab; each tab's tag holds its page index.
            mOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (Integer) v.getTag();
                    // When the page changes, the pager calls the inner listener's onPageSelected,
                    // which updates the tab selection.
                    mViewPager.setCurrentItem(position);
                }

            };
        }

        //设置每个title的内容
        tabView.setFocusable(true);
        tabView.setOnClickListener(mOnClickListener);
        tabView.setTag(position);
        //非第一个tab，显示分割线
        if (position > 0) {
            // Tabs after the first show their divider, so a line separates neighbours; the first
            // keeps the visibility its layout declares.
            View line = tabView.findViewById(R.id.view_line);
            if (line != null) {
                line.setVisibility(VISIBLE);
            }
        }
        // Inserted at its index, so tabs must be added in page order for children to line up with
        // pages.
        mTabsContainer.addView(tabView, position, mTabLayoutParams);
    }

    /**
     * scroll to given child view
     *
     * @param position
     * @param offset
     */
    private void scrollToChild(int position, float offset) {
        // no tabs, nothing to scroll
        if (mTabCount == 0) {
            return;
        }
        mCurrentPosition = position;
        View tab = mTabsContainer.getChildAt(position);
        // Target is the tab's left edge plus the scrolled fraction of its width; a tab at 400px,
        // 240px wide, at offset 0.5 gives 520, then 52dp is subtracted.
        int newScrollX = (int) (tab.getLeft() + offset * tab.getWidth());

        // At the first tab with no offset, the strip stays scrolled to its start.
        if (position > 0 || offset > 0) {
            // modify scroll x
            newScrollX -= mScrollOffset;
        }
        // Avoids a redundant scrollTo on every drag callback when the target has not moved.
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to draw in the layout preview or before tabs exist.
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        final int halfWidth = mIndicatorWidth / 2;
        //get the view's height
        final int height = getHeight();

        // draw indicator line
        final View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        if (null == currentTab) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates
        // between current and next tab
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            final View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            lineLeft += (nextTabLeft - lineLeft) * mCurrentPositionOffset;
            lineRight += (nextTabRight - lineRight) * mCurrentPositionOffset;
        }
        // The bar sits mIndicatorMarginBottom above the bottom edge, mIndicatorHeight tall; span
        // 60..300 with width 96 draws from 108 to 252.
        canvas.drawRect(lineLeft + halfWidth, height - mIndicatorHeight - mIndicatorMarginBottom, lineRight - halfWidth, height - mIndicatorMarginBottom, mPaint);
    }

    /**
     * setIndicatorColor of your choice
     *
     * @param indicatorColor
     */
    public void setIndicatorColor(int indicatorColor) {
        // Ignored after destroy, when the paint is null.
        if (null != mPaint) {
            mPaint.setColor(indicatorColor);
        }
    }

    /**
     * select clicked tab
     *
     * @param position
     */
    public void selectTab(final int position) {
        // Only the chosen tab is forced to full alpha; other tabs keep their alpha as it is.
        for (int i = 0; i < mTabCount; i++) {
            View tab = mTabsContainer.getChildAt(i);
            if (null == tab) {
                continue;
            }
            if (i == position) {
                tab.setSelected(true);
                tab.setAlpha(1f);
            } else {
                tab.setSelected(false);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the object built by onSaveInstanceState; any other Parcelable fails the cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mCurrentPosition = savedState.currentPosition;
        // Only the position is restored, with offset untouched, so the indicator rests on that tab
        // at the next draw.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = mCurrentPosition;
        return savedState;
    }

    /**
     * Parcels the superclass state plus the tab index; writeToParcel and the Parcel constructor
     * must handle fields in the same order.
     */
    public static class SavedState extends BaseSavedState {
        static {
            ReportUtil.addClassCallTime(115650210);
        }

        /**
         * Parcelable types need this static CREATOR so the framework can rebuild the state from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

    }

    /**
     * Inner class with a private constructor, so only the strip creates it; it reads and writes
     * the strip's fields directly.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {
        static {
            ReportUtil.addClassCallTime(1192108731);
        }

        private PageListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Updated on every drag frame so the strip follows the finger and onDraw interpolates
            // the bar.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;

            scrollToChild(position, positionOffset);
            invalidate();

            if (null != mDelegatePageListener) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, snaps the strip to the pager's settled page with no
                // offset.
                scrollToChild(mViewPager.getCurrentItem(), 0);
            }

            if (null != mDelegatePageListener) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection follows the pager, whether the change came from a swipe or a tab click.
            selectTab(position);

            if (null != mDelegatePageListener) {
                mDelegatePageListener.onPageSelected(position);
            }

        }

    }

}
