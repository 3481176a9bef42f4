/*
 * A horizontally scrolling tab strip that follows a ViewPager. Each title becomes an inflated tab
 * view inside one LinearLayout, and tapping a tab moves the pager. The pager's scroll callbacks
 * scroll the strip and move a rounded indicator bar drawn under the current tab. mCurrentPosition
 * and mCurrentPositionOffset are written by the page listener and read by onDraw and selectTab.
 * Tabs are built only once both a pager and titles are set, and every pager callback is passed on
 * to an optional delegate listener after the strip has handled it.
 */
package com.taobao.live.baby.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.live.baby.R;
import com.taobao.taolive.sdk.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class TaoliveShopPagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds one child per built tab, added at the tab's own index, so child i is tab i.
     */
    protected LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    /**
     * Taken from the title count in notifyDataSetChanged; when it is zero, scrollToChild and
     * onDraw do nothing.
     */
    protected int mTabCount;
    /**
     * Index of the tab the indicator starts from; set by page scrolling and by scrollToChild, and
     * restored from saved state.
     */
    private int mCurrentPosition = 0;
    /**
     * Fraction from 0 toward 1 of the way to the next tab, reported by onPageScrolled and used by
     * onDraw to slide the indicator.
     */
    private float mCurrentPositionOffset = 0f;

    /**
     * 分类tab
     */
    private List<String> mTitles;
    /**
     * Sized to the title count and filled with nulls first, so addTab can set slots by position.
     */
    private List<TabData> mTabDataList;

    /**
     * Nulled on detach and rebuilt on attach, so each use checks it for null.
     */
    protected Paint mPaint;
    protected int mTabTextColor;
    /**
     * 选中时文字的颜色
     */
    private int mSelectTextColor;

    /**
     * 下划线的高度
     */
    protected int mIndicatorHeight;
    /**
     * 下划线的宽度
     */
    protected int mIndicatorWidth;

    /**
     * 下划线距底部的间距
     */
    private int mIndicatorMarginBottom = 0;

    /** 滚动时选中 tab 距左侧保留的偏移 */
    private final int mScrollOffset = AndroidUtils.dip2px(getContext(), 85);
    /**
     * Last X passed to scrollTo, so repeated callbacks with the same target do not scroll again.
     */
    private int mLastScrollX = 0;

    /**
     * Color used when the paint is rebuilt on attach; setIndicatorColor changes only the paint, so
     * a rebuilt paint goes back to this value.
     */
    private int mPaintColor = Color.GRAY;

    /** tab的布局参数，两种 */
    private LinearLayout.LayoutParams mTabLayoutParams;

    /** 设置高度用 */
    protected int mTabItemHeight;

    /*****字号相关****/
    /**tab未选中时的字号*/
    private int textSize;
    /**选中时的字号*/
    private int selectTextSize;

    public TaoliveShopPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to the strip's width, which the weighted tab layout needs to
        // share space.
        setFillViewport(true);
        // Makes sure onDraw runs so the indicator bar gets painted.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mTabsContainer.setLayoutParams(params);
        addView(mTabsContainer);

        mTabDataList = new ArrayList<TabData>();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);

        mTabTextColor = Color.GRAY;
        mSelectTextColor = Color.WHITE;
        mPaintColor = Color.GRAY;
        mPaint.setColor(mPaintColor);
        // These dip defaults are replaced in the attribute branch below, where missing attributes
        // fall back to 12 px height and 0 margin; only the width default carries over.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context
                .getResources().getDisplayMetrics());
        mIndicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context
                .getResources().getDisplayMetrics());
        mIndicatorMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                                                 context.getResources()
                                                                        .getDisplayMetrics());

        mTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TaoliveShopTabStrip,
                defStyle, 0);

        if (a != null) {
            mTabTextColor = a.getColor(R.styleable.TaoliveShopTabStrip_textColor, Color.GRAY);
            mSelectTextColor = a.getColor(
                    R.styleable.TaoliveShopTabStrip_selectTextColor, Color.WHITE);
            mPaintColor = a.getColor(R.styleable.TaoliveShopTabStrip_indicatorColor, Color.GRAY);
            mPaint.setColor(a.getColor(R.styleable.TaoliveShopTabStrip_indicatorColor, Color.GRAY));
            mIndicatorHeight = a.getDimensionPixelSize(R.styleable.TaoliveShopTabStrip_indicatorHeight,
                                                    12);
            mIndicatorWidth = a.getDimensionPixelSize(R.styleable.TaoliveShopTabStrip_indicatorWidth,
                                                    mIndicatorWidth);
            mIndicatorMarginBottom = a.getDimensionPixelOffset(R.styleable.TaoliveShopTabStrip_indicatorMarginBottom,
                                                    0);
            // Raw pixel default; used only by the wrap-content layout type.
            mTabItemHeight = a.getDimensionPixelSize(R.styleable.TaoliveShopTabStrip_tabHeight, 32);
            //字号相关
            textSize = a.getDimensionPixelSize(R.styleable.TaoliveShopTabStrip_textSize, 12);
            selectTextSize = a.getDimensionPixelSize(R.styleable.TaoliveShopTabStrip_selectTextSize, 14);

            final int tabWrapType = a.getInt(R.styleable.TaoliveShopTabStrip_tabWrapType, 1);

            // Type 1, the default, gives each tab its content width at a fixed height; any other
            // value gives every tab zero width and weight 1, so for example 4 tabs in 400 px get
            // 100 px each.
            if (1 == tabWrapType) {
                mTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mTabItemHeight);
            } else {
                mTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            }

            mTabLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            a.recycle();
        }
    }

    public TaoliveShopPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public TaoliveShopPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // onDetachedFromWindow nulls the paint, so a view that is attached again needs a new one
        // in the stored color.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Style.FILL);
            mPaint.setColor(mPaintColor);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears click listeners and removes every tab; after reattaching, the strip stays empty
        // until setTitles or notifyDataSetChanged runs again.
        if (mTabsContainer != null) {
            for (int index = mTabsContainer.getChildCount() - 1; index >= 0; index--) {
                View childAt = mTabsContainer.getChildAt(index);
                childAt.setOnClickListener(null);
            }
            mTabsContainer.removeAllViews();
        }

        mOnClickListener = null;
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mInnerPageListener);
        }
        mViewPager = null;
        // Nulling the listener lets a later setViewPager create and register a fresh one.
        mInnerPageListener = null;
        mDelegatePageListener = null;
        mPaint = null;
        super.onDetachedFromWindow();
    }

    private PageListener mInnerPageListener;
    private ViewPager.OnPageChangeListener mDelegatePageListener;

    /**
     * 设置ViewPager
     */
    public void setViewPager(ViewPager pager, List<String> titles) {
        // The pager is stored before the adapter check, so it stays set even when the exception is
        // thrown.
        this.mViewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Only the first call registers the listener; a later call with a different pager stores
        // that pager but does not register on it.
        if (mInnerPageListener == null) {
            mInnerPageListener = new PageListener();
            pager.addOnPageChangeListener(mInnerPageListener);
        }

        // Replaces the titles and rebuilds every tab at once.
        this.mTitles = titles;

        notifyDataSetChanged();
    }

    /**
     * Does not build tabs; call setTitles afterwards.
     */
    public void setViewPager(ViewPager pager) {
        this.mViewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mInnerPageListener == null) {
            mInnerPageListener = new PageListener();
            pager.addOnPageChangeListener(mInnerPageListener);
        }
    }

    public void setTitles(List<String> titles) {
        this.mTitles = titles;
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mDelegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Every tab is rebuilt from scratch. If the pager or the titles are missing, the container
        // stays empty while mTabCount keeps its old value.
        mTabsContainer.removeAllViews();
        if (mViewPager != null && mTitles != null) {
            mTabCount = mTitles.size();
            mTabDataList = new ArrayList<TabData>(mTabCount);
            for (int i = 0; i < mTabCount; i++) {
                mTabDataList.add(null);
                addTextTab(i, mTitles.get(i));
            }
        }
        // Reapplies selected and unselected styling so the rebuilt tabs match mCurrentPosition.
        selectTab(mCurrentPosition);
    }

    protected void addTextTab(final int position, CharSequence title) {
        // A null entry in the title list throws here; an empty title returns without adding a view
        // and leaves its data slot null.
        String string = title.toString();
        if (TextUtils.isEmpty(string)) {
            return;
        }

        TabData tabData = new TabData();
        tabData.title = string;

        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_shop_strip_tab, mTabsContainer, false);
        TextView textView = (TextView) tabView.findViewById(R.id.strip_text);
        textView.setText(string);
        textView.setTextColor(mTabTextColor);
        textView.setVisibility(View.VISIBLE);
        // The number is applied as sp.
        textView.setTextSize(textSize);

        addTab(position, tabView, tabData);
    }

    protected void addTab(final int position, View tabView, TabData tabData) {
        // One listener is shared by every tab and created lazily; it reads the tab's index from
        // its tag, and the pager's onPageSelected then restyles the tabs.
        if (mOnClickListener == null) {
            mOnClickListener = new View.OnClickListener() {
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            };
        }
        mTabDataList.set(position, tabData);
        tabView.setFocusable(true);
        tabView.setOnClickListener(mOnClickListener);
        // The tag carries the position that the click listener reads back.
        tabView.setTag(position);

        // Positions must arrive in order from 0 with no gaps, since ViewGroup.addView rejects an
        // index beyond the current child count.
        mTabsContainer.addView(tabView, position, mTabLayoutParams);
    }

    private void scrollToChild(int position, float offset) {
        if (mTabCount == 0) {
            return;
        }
        mCurrentPosition = position;

        View child = mTabsContainer.getChildAt(position);
        // The target is the child's left edge plus the scrolled share of its width. For example,
        // left 300, width 120 and offset 0.5 give 360; minus an 85 dp offset of 255 px on a 3x
        // screen, that leaves 105.
        float newScrollX = child.getLeft() + (offset * child.getWidth());
        int x = (int) newScrollX;

        // Only the first tab at rest skips the offset, so the strip can sit at 0;
        // HorizontalScrollView.scrollTo clamps any negative or too-large X to its range.
        if (position > 0 || offset > 0) {
            x -= mScrollOffset;
        }

        if (x != mLastScrollX) {
            mLastScrollX = x;
            scrollTo(x, 0);
        }
    }

    /**
     * Keeps the strip in step with the pager, then hands each event to the delegate.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Saves the position and fraction for onDraw; invalidate redraws the sliding
            // indicator.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();

            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to the pager's current item with no partial
            // offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (mViewPager != null) {
                    int position = mViewPager.getCurrentItem();
                    scrollToChild(position, 0);
                } else {
                    scrollToChild(0, 0);
                }
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        public void onPageSelected(int position) {
            // Restyles the text so only the newly selected tab uses the selected color and size.
            selectTab(position);
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Nulled on detach and created again by the next addTab.
     */
    private OnClickListener mOnClickListener;

    private class TabData {
        String title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Edit mode and an empty strip draw only the default content.
        if (this.isInEditMode() || mTabCount == 0) {
            return;
        }

        final int height = getHeight();

        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        if (currentTab != null) {
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();

            // if there is an offset, start interpolating left and right coordinates between
            // current and next tab
            if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {

                View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
                final float nextTabLeft = nextTab.getLeft();
                final float nextTabRight = nextTab.getRight();

                lineLeft += (nextTabLeft - lineLeft) * mCurrentPositionOffset;
                lineRight += (nextTabRight - lineRight) * mCurrentPositionOffset;
            }

            // Centers a bar of fixed width inside the interpolated span. The cast comes before the
            // halving, so the span 25 to 140 with width 30 gives offset 42 and a bar from 67 to
            // 98. A span narrower than the width gives a negative offset, so the bar overhangs the
            // tab.
            int offset = (int) (lineRight - lineLeft - mIndicatorWidth) / 2;
            float radius = AndroidUtils.dip2px(getContext(), 1);
            if (mPaint != null) {
                // The float-coordinate drawRoundRect overload exists from Lollipop on; older
                // versions draw through a RectF.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(lineLeft
                            + offset, height - mIndicatorHeight
                            - mIndicatorMarginBottom, lineRight - offset, height
                            - mIndicatorMarginBottom, radius, radius, mPaint);
                } else {
                    RectF rectF = new RectF(lineLeft + offset, height - mIndicatorHeight
                            - mIndicatorMarginBottom, lineRight - offset,
                        height - mIndicatorMarginBottom);
                    canvas.drawRoundRect(rectF, radius, radius, mPaint);
                }
            }
        }
    }

    /**
     * Takes a color value rather than a resource id; after a detach the paint is null and the call
     * has no effect.
     */
    public void setIndicatorColor(int colorId) {
        if (mPaint != null) {
            mPaint.setColor(colorId);
        }
    }

    public void setTextColor(int color) {
        // Changes take effect at once by restyling all tabs.
        this.mTabTextColor = color;
        selectTab(mCurrentPosition);
    }

    public void setSelectedTextColor(int color) {
        this.mSelectTextColor = color;
        selectTab(mCurrentPosition);
    }

    /**
     * A position outside 0 to mTabCount-1 leaves every tab styled as unselected; invalidate moves
     * the indicator to the new styling.
     */
    public void selectTab(int position) {
        for (int i = 0; i < mTabCount; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            if (tabView != null) {
                if (i == position) {
                    tabView.setSelected(true);
                    TextView textView = (TextView) tabView.findViewById(R.id.strip_text);
                    if (textView != null) {
                        textView.setTextColor(mSelectTextColor);
                        textView.setTextSize(selectTextSize);
                    }
                } else {
                    tabView.setSelected(false);
                    TextView textView = (TextView) tabView.findViewById(R.id.strip_text);
                    if (textView != null) {
                        textView.setTextSize(textSize);
                        textView.setTextColor(mTabTextColor);
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Saves only the current tab index along with the parent's state.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel inParcel) {
            super(inParcel);
            // Reads must match writeToParcel's order: the parent's fields first, then the index.
            currentPosition = inParcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState; any other Parcelable type fails this
        // cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The restored index is used for the indicator; the tab text styling changes only when
        // selectTab next runs.
        mCurrentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = mCurrentPosition;
        return savedState;
    }
}
