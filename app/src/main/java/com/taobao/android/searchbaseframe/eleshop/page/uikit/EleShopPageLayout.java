/*
 * Stacks four children it creates itself (a fixed-height wrapper, a header wrapper, a tab-strip
 * wrapper and a ViewPager) and slides the last three vertically so the header collapses or expands
 * before the current page's content scrolls. onMeasure measures the header with unbounded height,
 * sizes the pager to the space left below the first and third wrappers, caches the measured
 * heights and, when any changed, recomputes the tab offset range and repositions everything for
 * the current pin state. Nested-scroll callbacks and the goto/fold methods all move the children
 * through offsetTab, offsetBottom and offsetTop, then updatePinState derives the pin state and
 * calls fireOffset, which notifies the callback only when a reported value changed. Scrollable
 * page content is registered per pager position, and setCurrent chooses which one is queried for
 * its scroll offset and receives leftover scroll.
 */
package com.taobao.android.searchbaseframe.eleshop.page.uikit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.eleshop.ShrinkNestedScrollView;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopScrollStateEvent;
import com.taobao.android.searchbaseframe.eleshop.page.rtl.RtlViewPager;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 子View（trans、top、tab、viewpager）直接在代码中新建，不通过xml布局
 */
@SuppressWarnings("ALL")
public class EleShopPageLayout extends FrameLayout implements NestedScrollingParent2 {
  /**
   * Derived by updatePinState from the tab offset: TOP when the tab sits at mTabMaxOffset (header
   * fully shown), BOTTOM at mTabMinOffset (header collapsed), DRAG in between.
   */
  public static final int PIN_STATE_TOP = 0;
  public static final int PIN_STATE_DRAG = 1;
  public static final int PIN_STATE_BOTTOM = 2;
  private static final String TAG = "XslPageLayout";
  private static final boolean VERBOSE = false;
  /**
   * Children that need a second measure pass; cleared at the start of each onMeasure, and the
   * pager is always added.
   */
  private final ArrayList<View> mMatchParentChildren = new ArrayList<>(1);
  private ShrinkNestedScrollView mTransWrapper;
  private ShrinkNestedScrollView mTopWrapper;
  private ShrinkNestedScrollView mTabWrapper;
  private RtlViewPager mViewPager;
  /**
   * Starts at 0, so the first wrapper takes no space until setTransHeight is called.
   */
  private int mTransHeight = 0;

  /**
   * Top edges of the header, tab and pager children in this layout's coordinates; layoutChildren
   * places the views here, and every offset or set method moves a view and its field together so
   * they stay in step.
   */
  private int mTopOffset;
  private int mTabOffset;
  private int mBottomOffset;

  /**
   * Measured heights from the last onMeasure; checkHeightChanged compares them with the new ones
   * and clears mValidOffset on any difference.
   */
  private int mTopHeightCache;
  private int mTabHeightCache;
  private int mBottomHeightCache;
  private int mTransHeightCache;

  private OnOffsetChangedCallback mCallback;
  private ViewPager.OnPageChangeListener mVPCallback;
  private int mTopPaddingTop;
  private int mTopPaddingBottom;

  /**
   * Range of the tab offset: the max puts the tab under the header (or under the trans area if
   * that is taller), the min puts it right under the trans area with the header collapsed. They
   * are equal when the header is no taller than the trans area.
   */
  private int mTabMinOffset;
  private int mTabMaxOffset;

  /**
   * Values last passed to the callback; fireOffset skips the call when the current values all
   * match these.
   */
  private int mLastFiredTransHeightCache;
  private int mLastFiredTopOffset;
  private int mLastFiredTopHeightCache;
  private int mLastFiredTabOffset;
  private int mLastFiredTabHeightCache;
  private int mLastFiredBottomOffset;
  private int mLastFiredBottomHeightCache;
  /**
   * The running snap animation, if any; cancelAnimator cancels it and drops the reference.
   */
  private ValueAnimator mAnimator;
  /**
   * False after any cached height changes; ensureOffsetValid then recomputes the range and offsets
   * once and sets it back to true.
   */
  private boolean mValidOffset = false;
  private int mPinState = PIN_STATE_TOP;
  private int mLastFiredPinState = PIN_STATE_TOP;
  private int mLastFiredRecyclerIncludeOffset;
  private int mLastFiredTabMinOffset;
  private int mLastFiredTabMaxOffset;
  /**
   * Scrollable page content keyed by pager position; mCurrentScrollChild is the entry chosen by
   * setCurrent, or null.
   */
  private final SparseArray<IEleScrollableChild> mScrollableChildren = new SparseArray<>();
  @Nullable
  private IEleScrollableChild mCurrentScrollChild = null;

  public EleShopPageLayout(Context context) {
    this(context, null);
  }

  public EleShopPageLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EleShopPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * With nothing to collapse, only the current child decides; otherwise the layout counts as at
   * top only when the tab is at its max offset, whatever the child's own scroll.
   */
  public boolean isReachTop() {

    if (mTabMinOffset == mTabMaxOffset) {
      return mCurrentScrollChild == null || !mCurrentScrollChild.canScrollVertically(-1);
    } else {
      return mTabOffset == mTabMaxOffset;
    }
  }

  /**
   * True when there is no current child or it cannot scroll further down; the header's position
   * plays no part.
   */
  public boolean isReachBottom() {

    return mCurrentScrollChild == null || !mCurrentScrollChild.canScrollVertically(1);
  }

  /**
   * Children are added in the order getOffsetByIndex relies on: 0 trans, 1 header, 2 tab, 3 pager.
   * Later children draw above earlier ones, so the tab strip and pager cover the header as they
   * slide up.
   */
  private void init() {
    Context ctx = getContext();
    mTransWrapper = new ShrinkNestedScrollView(ctx);
    mTopWrapper = new ShrinkNestedScrollView(ctx);
    mTabWrapper = new ShrinkNestedScrollView(ctx);

    mViewPager = new RtlViewPager(ctx);
    mViewPager.setBackgroundColor(0xFFF6F6F6);

    addView(mTransWrapper, ViewGroup.LayoutParams.MATCH_PARENT, mTransHeight);// 透明填充
    addView(mTopWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(mTabWrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(mViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Keeps a multi-finger gesture on a single child instead of splitting it across children.
    setMotionEventSplittingEnabled(false);
    mViewPager.setOffscreenPageLimit(1);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Only selection is forwarded; scroll progress and state changes never reach mVPCallback.
        if (mVPCallback != null) {
          mVPCallback.onPageSelected(position);
        }
      }

      // When a page swipe starts (any non-idle state) and the header is not fully collapsed, every
      // other attached page is scrolled to its top, so the page coming in lines up with the
      // visible header.
      @Override
      public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          return;
        }
        if (getPinState() != PIN_STATE_BOTTOM) {
          scrollRecyclerToTop();
        }
      }
    });

  }

  public void setVPCallback(ViewPager.OnPageChangeListener cb) {
    mVPCallback = cb;
  }

  public OnOffsetChangedCallback getCallback() {

    return mCallback;
  }

  public void setCallback(OnOffsetChangedCallback callback) {

    mCallback = callback;
  }

  public ShrinkNestedScrollView getTransWrapper() {

    return mTransWrapper;
  }

  public ShrinkNestedScrollView getTopWrapper() {

    return mTopWrapper;
  }

  public ShrinkNestedScrollView getTabWrapper() {

    return mTabWrapper;
  }

  public RtlViewPager getViewPager() {

    return mViewPager;
  }

  /**
   * Takes effect at the next measure, where checkHeightChanged notices the new height and the
   * offset range is recomputed.
   */
  public void setTransHeight(int height) {

    mTransHeight = height;
    mTransWrapper.getLayoutParams().height = mTransHeight;
    mTransWrapper.setLayoutParams(mTransWrapper.getLayoutParams());
  }

  public int getTransHeight() {

    return mTransHeight;
  }

  /**
   * Returns the laid-out height, which can lag behind the measured height cached in onMeasure
   * until the next layout pass.
   */
  public int getTopHeight() {

    return mTopWrapper.getHeight();
  }

  public int getTabHeight() {

    return mTabWrapper.getHeight();
  }

  public int getViewPagerHeight() {

    return mViewPager.getHeight();
  }

  /**
   * Follows FrameLayout's two-pass measuring with two changes: the header gets an unspecified
   * height so it may be taller than this layout, and the pager is always re-measured to an exact
   * height. It finishes by refreshing the cached heights and, if needed, the offsets.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int count = getChildCount();

    // As in FrameLayout, match-parent children need a second pass only when this layout's own size
    // is not exact, since their final size depends on it.
    final boolean measureMatchParentChildren = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
        MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
    mMatchParentChildren.clear();

    int maxWidth = 0;
    int maxHeight = 0;
    int childState = 0;

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (child == mTopWrapper) {
          //top view的高度不受限制，自由适应
          measureChildWithMargins(child, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec
                  .UNSPECIFIED),
              0);
        } else {
          measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        // The header's unconstrained height can dominate here, but resolveSizeAndState below still
        // caps it by an AT_MOST or EXACTLY spec.
        maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        childState = combineMeasuredStates(childState, child.getMeasuredState());

        if (child == mViewPager) {//这里特殊处理viewpager，其他child走默认逻辑
          mMatchParentChildren.add(child);
        } else if (measureMatchParentChildren) {
          if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
            mMatchParentChildren.add(child);
          }
        }
      }
    }

    maxWidth += getPaddingLeftWithForeground() + getPaddingRightWithForeground();
    maxHeight += getPaddingTopWithForeground() + getPaddingBottomWithForeground();

    maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
    maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

    final Drawable drawable = getForeground();
    if (drawable != null) {
      maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
      maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
    }

    // Child too-small flags are merged into the result, the height flags shifted into the height
    // field as View expects.
    setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
        resolveSizeAndState(maxHeight, heightMeasureSpec,
            childState << MEASURED_HEIGHT_STATE_SHIFT));

    count = mMatchParentChildren.size();
    if (count >= 1) {
      for (int i = 0; i < count; i++) {
        final View child = mMatchParentChildren.get(i);
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childWidthMeasureSpec;
        final int childHeightMeasureSpec;

        if (lp.width == LayoutParams.MATCH_PARENT) {
          childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0,
              getMeasuredWidth() -
                  getPaddingLeftWithForeground() -
                  getPaddingRightWithForeground() -
                  lp.leftMargin -
                  lp.rightMargin), MeasureSpec.EXACTLY);
        } else {
          childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
              getPaddingLeftWithForeground() + getPaddingRightWithForeground() +
                  lp.leftMargin + lp.rightMargin,
              lp.width);
        }
        // Example: a 2000px layout with a 100px trans wrapper and a 120px tab wrapper gives the
        // pager exactly 1780px, so with the tab pinned at offset 100 the pager starts at 220 and
        // ends at the bottom edge. Padding and margins are not subtracted here.
        if (child == mViewPager) {
          //specical处理viewpager
          childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
              getMeasuredHeight() - mTransWrapper.getMeasuredHeight() -
                  mTabWrapper.getMeasuredHeight(),
              MeasureSpec.EXACTLY);
        } else {
          if (lp.height == LayoutParams.MATCH_PARENT) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0,
                getMeasuredHeight() - getPaddingTopWithForeground() -
                    getPaddingBottomWithForeground() -
                    lp.topMargin - lp.bottomMargin),
                MeasureSpec.EXACTLY);
          } else {
            childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                getPaddingTopWithForeground() + getPaddingBottomWithForeground() +
                    lp.topMargin + lp.bottomMargin,
                lp.height);
          }
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      }
    }
    // Runs after the second pass so the pager's final measured height is the one cached.
    checkHeightChanged();
    ensureOffsetValid();
  }

  /**
   * Any height differing from its cache updates the cache and marks the offsets stale for
   * ensureOffsetValid.
   */
  private void checkHeightChanged() {
    if (mTransHeightCache != mTransWrapper.getMeasuredHeight()) {
      mTransHeightCache = mTransWrapper.getMeasuredHeight();
      mValidOffset = false;
    }

    if (mTopHeightCache != mTopWrapper.getMeasuredHeight()) {
      mTopHeightCache = mTopWrapper.getMeasuredHeight();
      mValidOffset = false;
    }

    if (mTabHeightCache != mTabWrapper.getMeasuredHeight()) {
      mTabHeightCache = mTabWrapper.getMeasuredHeight();
      mValidOffset = false;
    }

    if (mBottomHeightCache != mViewPager.getMeasuredHeight()) {
      mBottomHeightCache = mViewPager.getMeasuredHeight();
      mValidOffset = false;
    }
  }

  /**
   * In every pin state the header ends directly above the tab and the pager directly below it.
   * Only the fields change here; the views reach these positions in the layout pass that follows
   * measuring.
   */
  private void ensureOffsetValid() {
    if (mValidOffset) {
      return;
    }

    // Example: trans 100, header 400, tab 120 gives max 400 and min 100. TOP: tab 400, header 0,
    // pager 520. BOTTOM: tab 100, header −300, pager 220. DRAG keeps the current tab offset,
    // clamped into the new range.
    mTabMaxOffset = Math.max(mTransHeightCache, mTopHeightCache);
    mTabMinOffset = mTransHeightCache;

    mValidOffset = true;
    if (mPinState == PIN_STATE_TOP) {
      mTabOffset = mTabMaxOffset;
      mTopOffset = mTabOffset - mTopHeightCache;
      mBottomOffset = mTabOffset + mTabHeightCache;
    } else if (mPinState == PIN_STATE_DRAG) {
      mTabOffset = constrainTabOffset(mTabOffset);
      mTopOffset = mTabOffset - mTopHeightCache;
      mBottomOffset = mTabOffset + mTabHeightCache;
    } else {
      mTabOffset = mTabMinOffset;
      mTopOffset = mTabOffset - mTopHeightCache;
      mBottomOffset = mTabOffset + mTabHeightCache;
    }

    fireOffset();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    layoutChildren(l, t, r, b);
  }

  /**
   * Each child is centred horizontally, shifted by its left and right margins, and its top comes
   * from getOffsetByIndex, so vertical gravity and top margins have no effect.
   */
  void layoutChildren(int left, int top, int right, int bottom) {
    final int count = getChildCount();

    final int parentLeft = getPaddingLeftWithForeground();
    final int parentWidth = right - left;
    final int childRight = parentWidth - getPaddingRightWithForeground();

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();

        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();

        int childLeft = parentLeft + (childRight - parentLeft - width) / 2 + lp.leftMargin -
            lp.rightMargin;
        // The child's index, not its identity, picks the offset, so the order set up in init must
        // not change.
        int childTop = getOffsetByIndex(i);

        child.layout(childLeft, childTop, childLeft + width, childTop + height);
      }
    }
  }

  /**
   * The first wrapper always sits at 0; a child at index 4 or beyond throws, so a fifth child
   * makes layout fail.
   */
  private int getOffsetByIndex(int index) {
    switch (index) {
      case 0:
        return 0;
      case 1:
        return mTopOffset;
      case 2:
        return mTabOffset;
      case 3:
        return mBottomOffset;
    }
    throw new IllegalStateException("You can't add view to XslPageLayout");
  }

  /**
   * Unlike FrameLayout's helpers of the same name, these return plain padding with no foreground
   * padding added.
   */
  private int getPaddingRightWithForeground() {

    return getPaddingRight();
  }

  private int getPaddingBottomWithForeground() {

    return getPaddingBottom();
  }

  private int getPaddingTopWithForeground() {

    return getPaddingTop();
  }

  private int getPaddingLeftWithForeground() {

    return getPaddingLeft();
  }

  /**
   * The padding is inside the header, so it changes the header's measured height and thus the
   * offset range on the next measure.
   */
  public void setTopPaddings(int topPaddingTop, int topPaddingBottom) {
    mTopPaddingTop = topPaddingTop;
    mTopPaddingBottom = topPaddingBottom;
    mTopWrapper.setPadding(0, mTopPaddingTop, 0, mTopPaddingBottom);
  }

  public void setTopBackground(int color) {

    mTopWrapper.setBackgroundColor(color);
  }

  public void setTabBackground(int color) {

    mTabWrapper.setBackgroundColor(color);
  }

  /**
   * Never intercepts. On each touch-down it only stops a running snap animation and any non-touch
   * nested scroll, so a finger halts motion already in progress.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
      cancelAnimator();
      stopAllNestScroll();
    }
    return false;
  }

  protected void cancelAnimator() {

    if (mAnimator != null) {
      mAnimator.cancel();
      mAnimator = null;
    }
  }

  /**
   * Only TYPE_NON_TOUCH nested scrolls are stopped; a touch-driven scroll is left alone.
   */
  private void stopAllNestScroll() {
    mTopWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    mTabWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    mTransWrapper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    if (mCurrentScrollChild != null) {
      mCurrentScrollChild.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
    }
  }

  // 记录接受的纵向嵌套滚动的类型，用于判断滚动结束
  int scrollType = -1;

  /**
   * Accepts only purely vertical scrolls and records their type for onStopNestedScroll.
   * SCROLL_START is posted for every touch-type start, even one that is refused because it is not
   * vertical.
   */
  @Override
  public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
    boolean nestedScrollBool = nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    if (nestedScrollBool) {
      scrollType = type;
    }
    if (type == ViewCompat.TYPE_TOUCH) {
      EventBus.getDefault().post(new EleShopScrollStateEvent(EleShopScrollStateEvent.EleShopScrollState.SCROLL_START));
    }
    return nestedScrollBool;
  }

  @Override
  public void onStopNestedScroll(@NonNull View child, int type) {
    // Only a stop matching the most recently accepted type posts SCROLL_END, so if a non-touch
    // scroll was accepted before the touch scroll stops, the end is posted when the non-touch
    // scroll stops.
    if (scrollType == type) {
      EventBus.getDefault().post(new EleShopScrollStateEvent(EleShopScrollStateEvent.EleShopScrollState.SCROLL_END));
    }
  }

  /**
   * Runs before the target scrolls. Positive dy (content moving up) always goes to the layout
   * first and collapses the header until the tab hits its min. Negative dy also goes to the layout
   * first while the header is above its fully collapsed offset of trans − header height; after
   * that the target scrolls first.
   */
  @Override
  public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
    if (dy > 0) {
      consumed[1] = consumeScroll(dy);
    } else {
      // Example: trans 100, header 400: the collapsed header offset is −300, so at −300 a dy of
      // −50 is left for the target, while at −200 the layout takes it and expands the header.
      if (mTopOffset > -(mTopHeightCache - mTabMinOffset)) {
        consumed[1] = consumeScroll(dy);
      } else {
        if (mCurrentScrollChild != null && mCurrentScrollChild.canScrollVertically(-1)) {
          // Nothing moves in the layout here; fireOffset reports the current child's scroll
          // offset, and reaches the callback only if that offset changed since the last call.
          fireOffset();
        }
      }
    }
  }

  /**
   * Receives what the target left over. If the current child is another view that can still scroll
   * toward its top, the leftover goes to it instead of the header. Otherwise the layout consumes
   * it, and when neither the target nor the layout moved, the current child's scrolling is
   * stopped, ending a fling that has hit both limits.
   */
  @Override
  public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
      int type) {
    if (mCurrentScrollChild != null && !mCurrentScrollChild.isTarget(target) && mCurrentScrollChild.canScrollVertically(-1) && mCurrentScrollChild.isAttachedToWindow()) {
      //让没消耗完的滚动距离直接交给当前可以向上滚动的子View去消耗
      mCurrentScrollChild.scrollBy(0, dyUnconsumed);
      return;
    }
    int dyUnConsumedSelf = consumeScroll(dyUnconsumed);
    if (dyUnConsumedSelf == 0 && dyConsumed == 0 && mCurrentScrollChild != null) {
      mCurrentScrollChild.stopScroll();
    }
  }

  /**
   * Returns the part of dy the tab range allows and moves tab and pager by it; the header is
   * clamped separately by constrainTopOffset. Example: trans 100, header 400, tab at 400, dy 500
   * gives newTab 100, returns 300, tab and pager rise by 300, and the header goes from 0 to −300.
   */
  private int consumeScroll(int dy) {
    if (dy == 0) {
      return 0;
    }
    int newTab = constrainTabOffset(mTabOffset - dy);
    int dyConsumed = mTabOffset - newTab;

    offsetTab(-dyConsumed);
    offsetBottom(-dyConsumed);

    int newTop = constrainTopOffset(mTopOffset - dy);
    offsetTop(-(mTopOffset - newTop));
    updatePinState();
    return dyConsumed;
  }

  /**
   * The min is checked first, so when min equals max (nothing to collapse) the state reads BOTTOM.
   */
  private void updatePinState() {
    if (mTabOffset == mTabMinOffset) {
      mPinState = PIN_STATE_BOTTOM;
    } else if (mTabOffset == mTabMaxOffset) {
      mPinState = PIN_STATE_TOP;
    } else {
      mPinState = PIN_STATE_DRAG;
    }
    fireOffset();
  }


  // 这里的top、bottom、tab offset需要一起处理，一起滚动到位
  private void offsetToTop(boolean animate) {
    // Cancelling first means at most one animator moves the offsets at a time.
    cancelAnimator();
    if (animate) {
      // Each frame moves tab and pager by the difference between the animated value and the
      // current offset, landing them on that value, then places the header directly above the tab
      // within its clamp. Example: header 400, tab 100 to 400 moves the header from −300 to 0.
      mAnimator = ValueAnimator.ofInt(mTabOffset, mTabMaxOffset);
      mAnimator.setDuration(300);
      mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          int targetTab = (int) animation.getAnimatedValue();
          int addedTab = targetTab - mTabOffset;
          offsetTab(addedTab);
          offsetBottom(addedTab);
          int constrainedTop = constrainTopOffset(mTabOffset - mTopHeightCache);//滑动代表着讲top收上去
          int dyConsumed = mTopOffset - constrainedTop;
          offsetTop(-dyConsumed);
          updatePinState();
        }
      });
      mAnimator.start();
    } else {
      int addedTab = mTabMaxOffset - mTabOffset;
      offsetTab(addedTab);
      offsetBottom(addedTab);
      // The header goes straight to 0 here instead of through constrainTopOffset as in the
      // animated path.
      offsetTop(-mTopOffset);
      updatePinState();
    }
  }

  /**
   * Stops flings, scrolls every other page to its top, then the current child, then shows the
   * header fully. If the current child is detached it returns early and the header does not move.
   */
  public void gotoTop(boolean animate) {
    stopAllNestScroll();
    scrollRecyclerToTop();//NestScroll之后，被滚动recyclerview简单滚到顶部
    if (mCurrentScrollChild != null) {
      if (!mCurrentScrollChild.isAttachedToWindow()) {
        return;
      }
      mCurrentScrollChild.stopScroll();
      mCurrentScrollChild.scrollBy(0, -Integer.MAX_VALUE);
    }
    offsetToTop(animate);
  }

  /**
   * Same as gotoTop(false).
   */
  public void gotoTop() {
    gotoTop(false);
  }

  /**
   * Same scheme as offsetToTop with the tab heading to its min, collapsing the header.
   */
  private void offsetToFold(boolean animate) {
    cancelAnimator();
    if (animate) {
      mAnimator = ValueAnimator.ofInt(mTabOffset, mTabMinOffset);
      mAnimator.setDuration(300);
      mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          int targetTab = (int) animation.getAnimatedValue();
          int addedTab = targetTab - mTabOffset;
          offsetTab(addedTab);
          offsetBottom(addedTab);
          int constrainedTop = constrainTopOffset(mTabOffset - mTopHeightCache);//滑动代表着讲top收上去
          int dyConsumed = mTopOffset - constrainedTop;
          offsetTop(-dyConsumed);
          updatePinState();
        }
      });
      mAnimator.start();
    } else {
      int addedTab = mTabMinOffset - mTabOffset;
      offsetTab(addedTab);
      offsetBottom(addedTab);
      int constrainedTop = constrainTopOffset(-Integer.MAX_VALUE);//滑动代表着讲top收上去
      offsetTop(-(mTopOffset - constrainedTop));
      updatePinState();
    }
  }

  /**
   * Collapses at once without touching any page's scroll position, unlike gotoFold.
   */
  public void pinFold() {
    stopAllNestScroll();
    offsetToFold(false);
  }

  /**
   * Treats offset as a scroll distance: positive collapses, negative expands, both limited by the
   * tab range; the consumed amount is discarded.
   */
  public void offsetFold(int offset) {
    consumeScroll(offset);
  }

  /**
   * Mirrors gotoTop: pages go to their tops first, and a detached current child makes it return
   * without folding.
   */
  public void gotoFold(boolean animate) {
    stopAllNestScroll();
    scrollRecyclerToTop();//NestScroll之后，被滚动recyclerview简单滚到顶部
    if (mCurrentScrollChild != null) {
      if (!mCurrentScrollChild.isAttachedToWindow()) {
        return;
      }
      mCurrentScrollChild.stopScroll();
      mCurrentScrollChild.scrollBy(0, -Integer.MAX_VALUE);
    }
    offsetToFold(animate);
  }

  public void gotoFold() {
    gotoFold(false);
  }

  public int getPinState() {

    return mPinState;
  }

  /**
   * Keeps the header offset within [trans − header height, 0]. Example: trans 100, header 400
   * gives [−300, 0], so 50 becomes 0 and −500 becomes −300. When the trans area is taller, e.g.
   * trans 500 and header 400, the result is always 100, keeping the header's bottom on the trans
   * area's bottom.
   */
  private int constrainTopOffset(int offset) {
    final int newTop;
    int max = mTransHeightCache - mTopHeightCache;
    if (max > 0) { // we need to fix top view to trans bottom
      newTop = max;
    } else if (offset < max) {
      newTop = max;
    } else if (offset > 0) {
      newTop = 0;
    } else {
      newTop = offset;
    }
    return newTop;
  }

  /**
   * Clamps into [mTabMinOffset, mTabMaxOffset]; the range is never inverted, since the max is
   * computed as at least the min.
   */
  private int constrainTabOffset(int offset) {
    final int newTop;
    if (offset < mTabMinOffset) {
      newTop = mTabMinOffset;
    } else if (offset > mTabMaxOffset) {
      newTop = mTabMaxOffset;
    } else {
      newTop = offset;
    }
    return newTop;
  }

  /**
   * Absolute setters move the view by the difference and store the new value; unlike consumeScroll
   * they clamp nothing, leave the pin state as is and fire nothing.
   */
  public void setTabOffset(int offset) {
    int dy = offset - mTabOffset;
    if (dy == 0) {
      return;
    }
    ViewCompat.offsetTopAndBottom(mTabWrapper, dy);
    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    mTabOffset = offset;
  }

  /**
   * Relative form: callers reach a target by passing the negated difference, as in -(mTopOffset -
   * newTop).
   */
  public void offsetTop(int change) {
    if (change == 0) {
      return;
    }
    ViewCompat.offsetTopAndBottom(mTopWrapper, change);
    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    mTopOffset += change;
  }

  public void setTopOffset(int offset) {
    int dy = offset - mTopOffset;
    if (dy == 0) {
      return;
    }
    ViewCompat.offsetTopAndBottom(mTopWrapper, dy);
    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    mTopOffset = offset;
  }

  public void offsetTab(int change) {
    if (change == 0) {
      return;
    }
    ViewCompat.offsetTopAndBottom(mTabWrapper, change);
    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    mTabOffset += change;
  }

  /**
   * Moves only the pager; the tab and header stay where they are.
   */
  public void setBottomOffset(int offset) {
    int dy = offset - mBottomOffset;
    if (dy == 0) {
      return;
    }
    ViewCompat.offsetTopAndBottom(mViewPager, dy);
    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    mBottomOffset = offset;
  }

  /**
   * Relative form used together with offsetTab so the pager keeps its place directly below the
   * tab.
   */
  public void offsetBottom(int change) {
    if (change == 0) {
      return;
    }
    ViewCompat.offsetTopAndBottom(mViewPager, change);
    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    mBottomOffset += change;
  }

  /**
   * Reports the tab offset relative to its max (0 with the header fully shown, negative as it
   * collapses) and the current child's total scroll plus the collapsed distance. Example: max 400,
   * tab 100, child scrolled 250 gives −300 and 550. With no callback set, nothing is computed or
   * recorded.
   */
  public void fireOffset() {
    if (mCallback == null) {
      return;
    }
    int tabOffsetFromTop = mTabOffset - mTabMaxOffset;

    int recyclerIncludeOffset;
    if (mCurrentScrollChild != null) {
      recyclerIncludeOffset = mCurrentScrollChild.getTotalScrollOffset() - tabOffsetFromTop;
    } else {
      recyclerIncludeOffset = -tabOffsetFromTop;
    }
    // Skips the call when every reported value matches the last one sent, so steps that move
    // nothing do not reach the callback.
    if (mTransHeightCache == mLastFiredTransHeightCache &&
        mTopOffset == mLastFiredTopOffset &&
        mTopHeightCache == mLastFiredTopHeightCache &&
        mTabOffset == mLastFiredTabOffset &&
        mTabHeightCache == mLastFiredTabHeightCache &&
        mBottomOffset == mLastFiredBottomOffset &&
        mBottomHeightCache == mLastFiredBottomHeightCache &&
        mPinState == mLastFiredPinState &&
        mLastFiredRecyclerIncludeOffset == recyclerIncludeOffset) {
      return;
    }
    mLastFiredRecyclerIncludeOffset = recyclerIncludeOffset;
    // The assignments inside the argument list record each value as last fired while passing it,
    // in the interface's parameter order.
    mCallback.onOffsetChanged(tabOffsetFromTop, recyclerIncludeOffset,
        mLastFiredTransHeightCache = mTransHeightCache, mLastFiredTopOffset = mTopOffset,
        mLastFiredTopHeightCache = mTopHeightCache, mLastFiredTabOffset = mTabOffset,
        mLastFiredTabHeightCache = mTabHeightCache, mLastFiredBottomOffset = mBottomOffset,
        mLastFiredBottomHeightCache = mBottomHeightCache,
        mLastFiredPinState = mPinState);
  }

  /**
   * Replaces any earlier entry for the position; mCurrentScrollChild keeps pointing at the earlier
   * object until setCurrent runs.
   */
  public void attachRecyclerView(int position, IEleScrollableChild recycler) {
    mScrollableChildren.put(position, recycler);
  }

  /**
   * Clears the current child too when it is the removed one, so later scroll handling does not use
   * it.
   */
  public void removeRecyclerView(int position) {
    IEleScrollableChild rv = mScrollableChildren.get(position);
    if (rv != null) {
      mScrollableChildren.remove(position);
    }
    if (rv == mCurrentScrollChild) {
      mCurrentScrollChild = null;
    }
  }

  /**
   * Picks the registered child for the position, or null if none, and fires right away, since the
   * reported combined offset depends on which child is current.
   */
  public void setCurrent(int position) {

    mCurrentScrollChild = mScrollableChildren.get(position);
    fireOffset();
  }

  public IEleScrollableChild getRecycler(int position) {

    return mScrollableChildren.get(position);
  }

  /**
   * Every registered, attached child except the current one gets stopScroll first, so a running
   * fling does not carry it off again, then is scrolled up by the largest amount.
   */
  public void scrollRecyclerToTop() {

    for (int i = 0; i < mScrollableChildren.size(); i++) {
      IEleScrollableChild eleScrollChild = mScrollableChildren.valueAt(i);
      if (eleScrollChild != mCurrentScrollChild) {
        if (!eleScrollChild.isAttachedToWindow()) {
          continue;
        }
        eleScrollChild.stopScroll();
        eleScrollChild.scrollBy(0, -Integer.MAX_VALUE);
      }
    }
  }

  /**
   * Unless the header is fully collapsed, the target page is scrolled to its top before switching
   * so it lines up with the visible header; when collapsed, the page keeps its position.
   */
  public void setCurrentItem(int position, boolean smoothScroll) {
    if (getPinState() != PIN_STATE_BOTTOM) {
      IEleScrollableChild recyclerView = mScrollableChildren.get(position);
      if (recyclerView != null && recyclerView.isAttachedToWindow()) {
        recyclerView.scrollBy(0, -Integer.MAX_VALUE);
      }
    }
    mViewPager.setCurrentItem(position, smoothScroll);
  }

  public int getBottomOffset() {
    return mBottomOffset;
  }

  /**
   * Below API 21 flings are not taken; otherwise FrameLayout's handling is used, and a
   * NoSuchMethodError from it is logged and reported as not consumed.
   */
  @Override
  public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
    if (Build.VERSION.SDK_INT < 21) {
      return false;
    }
    try {
      return super.onNestedFling(target, velocityX, velocityY, consumed);
    } catch (NoSuchMethodError e) {
      Log.e(TAG, "ViewParent " + this + " does not implement interface " +
          "method onNestedFling", e);
      return false;
    }
  }

  /**
   * Same guard as onNestedFling, applied before the target flings.
   */
  @Override
  public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
    if (Build.VERSION.SDK_INT < 21) {
      return false;
    }
    try {
      return super.onNestedPreFling(target, velocityX, velocityY);
    } catch (NoSuchMethodError e) {
      Log.e(TAG, "ViewParent " + this + " does not implement interface " +
          "method onNestedPreFling", e);
      return false;
    }
  }

  /**
   * Nothing is set up on acceptance; the scroll type is recorded in onStartNestedScroll instead.
   */
  @Override
  public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

  }

  /**
   * Called from fireOffset only while set, and only when some argument differs from the previous
   * call.
   */
  public interface OnOffsetChangedCallback {

    /**
     * @param tabOffsetFromMax tab当前偏移与最大偏移的差值
     * @param recyclerIncludeOffset 当前滚动子View的总滚动偏移加上tab已收起的距离
     * @param transHeight trans height
     * @param topOffset   top offset
     * @param topHeight   top height
     * @param tabOffset   tab wrapper offset
     * @param bottomOffset bottom offset
     * @param tabHeight tab wrapper height
     * @param bottomHeight   bottom height
     * @param pinState    pin 0 top, 1 drag, 2 bottom
     */
    void onOffsetChanged(int tabOffsetFromMax, int recyclerIncludeOffset, int transHeight,
        int topOffset, int topHeight, int tabOffset, int tabHeight,
        int bottomOffset, int bottomHeight,
        int pinState);
  }

  /**
   * Source-only marker for ints that hold one of the three pin states.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({PIN_STATE_TOP, PIN_STATE_DRAG, PIN_STATE_BOTTOM})
  public @interface XSL_PIN_STATE {

  }
}
