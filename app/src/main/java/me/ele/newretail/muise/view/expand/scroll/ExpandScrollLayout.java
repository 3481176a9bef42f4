/*
 * Scrolls content horizontally and, when distinct maxHeight and minHeight are set, maps scroll
 * progress to a new height for the bound node, shifting later siblings and resizing ancestors to
 * match. In page mode it drives drags itself, drops flings and, on release, animates to a
 * configured page left edge chosen by velocity or a 30% threshold. initNodeAttr sets this up, and
 * the registerListener flags gate the scrollchange, heightchange and pagechange events.
 */
package me.ele.newretail.muise.view.expand.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.ui.UINodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.base.StickyNodeGroup;

@SuppressLint("RestrictedApi")
public class ExpandScrollLayout extends HorizontalScrollView {

    public static final String TAG = "ExpandScrollLayout";

    /**
     * Only initNodeAttr sets it, and only to true, when both heights are present and differ.
     */
    private boolean enableChangeHeight = false;

    /**
     * Height bounds in pixels; both stay 0 unless distinct heights were given.
     */
    private int mMaxHeight = 0;

    private int mMinHeight = 0;

    /**
     * Page left edges in pixels, in attribute order; getPageWidth treats them as ascending.
     */
    private List<Integer> mPageLeftPosition = new ArrayList<>();

    private int mCurrentPageIndex = 0;

    /**
     * Milliseconds for a move of one full page width or more; shorter moves get a proportional
     * share.
     */
    private int mAnimationDuration = 500;

    /**
     * Running page animation, or null once it ends or is cancelled.
     */
    private ValueAnimator mMagnatePositionAnimator = null;

    private ExpandScrollNode.ScrollMode mScrollMode = ExpandScrollNode.ScrollMode.DEFAULT;

    /**
     * Fling bounds in pixels per second; the minimum decides in changePage whether a release is
     * slow.
     */
    private int mMaximumVelocity;

    private int mMinimumVelocity;

    private VelocityTracker mVelocityTracker;

    private float mLastX;

    private ExpandScrollNode mExpandComponent;

    private ExpandGroupNode mExpandGroup;

    private MUSRenderManager mNodeTree;

    private MUSDKInstance mInstance;

    private boolean enableScrollListener = false;

    private boolean enableHeightListener = false;

    private boolean enablePageListener = false;

    public ExpandScrollLayout(Context context) {
        this(context, null);
    }

    public ExpandScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
    }

    public void mount(MUSDKInstance instance, ExpandScrollNode node, MUSRenderManager nodeTree, ExpandGroupNode expandGroup) {
        mExpandComponent = node;
        mExpandGroup = expandGroup;
        mNodeTree = nodeTree;
        mInstance = instance;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        initNodeAttr(node);
    }

    /**
     * Equal or missing heights leave the height state as it was, and a scrollMode without a mode
     * key leaves the paging mode and positions unchanged.
     */
    public void initNodeAttr(ExpandScrollNode node) {

        if (null == node) {
            return;
        }

        String maxHeight = (String) node.getAttribute("maxHeight");
        String minHeight = (String) node.getAttribute("minHeight");

        if (!TextUtils.isEmpty(maxHeight) && !TextUtils.isEmpty(minHeight)
                && !Objects.requireNonNull(maxHeight).equalsIgnoreCase(minHeight)) {
            enableChangeHeight = true;
            mMaxHeight = PixelUtil.toPixels(getContext(), (Object) maxHeight);
            mMinHeight = PixelUtil.toPixels(getContext(), (Object) minHeight);
        }

        //解析分页属性
        JSONObject scrollModeEntity = (JSONObject) node.getAttribute("scrollMode");

        if (scrollModeEntity != null && scrollModeEntity.containsKey("mode")) {

            String mode = scrollModeEntity.getString("mode");

            JSONArray list = scrollModeEntity.getJSONArray("pageLeftPosition");

            generatePagePositionList(list);

            // Any other mode, even an empty one, falls back to DEFAULT, though page positions are
            // still rebuilt.
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase(ExpandScrollNode.ScrollMode.PAGE.mode)) {

                mScrollMode = ExpandScrollNode.ScrollMode.PAGE;

            } else {

                mScrollMode = ExpandScrollNode.ScrollMode.DEFAULT;

            }

        }

        me.ele.log.LogUtil2.log("newretail", ExpandScrollLayout.TAG, Log.DEBUG, "init  data  maxHeight: " + mMaxHeight + " mMinHeight: " + mMinHeight + "  mScrollMode: " + mScrollMode.mode + "  leftPositions: " + JSON.toJSONString(mPageLeftPosition) + "  use call  scroll: " + enableScrollListener + "  height: " + enableHeightListener);
    }

    public void registerListener(boolean enableScrollListener, boolean enableHeightListener, boolean enablePageListener) {
        this.enableScrollListener = enableScrollListener;
        this.enableHeightListener = enableHeightListener;
        this.enablePageListener = enablePageListener;
    }

    /**
     * Clears and refills the list in the given order, converting each entry to pixels.
     */
    private void generatePagePositionList(JSONArray jsonArray) {

        mPageLeftPosition.clear();

        for (int i = 0; i < jsonArray.size(); i++) {
            int pos = PixelUtil.toPixels(getContext(), jsonArray.get(i));
            mPageLeftPosition.add(pos);
        }

    }

    /**
     * 翻页动画进行时按下不拦截事件，否则记录按下的横坐标
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Saving x here matters because an intercepted gesture may not deliver its ACTION_DOWN to
        // onTouchEvent, whose first move would then start from a stale x.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (isPageChangeAnimRunning()) {
                return false;
            } else {
                mLastX = ev.getX();
            }

        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 分页模式下不需要惯性
     */
    @Override
    public void fling(int velocityX) {
        // This also drops the fling the superclass may start when a finger lifts, so changePage's
        // animation alone decides where the view stops.
        if (mScrollMode != ExpandScrollNode.ScrollMode.PAGE) {
            super.fling(velocityX);
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);

        //滚动变换高度
        if (oldl != l && enableChangeHeight && getChildCount() > 0) {

            //回调回去重新赋值
            if (enableScrollListener && mInstance != null && mInstance.getUIContext() != null) {

                JSONObject params = new JSONObject();

                JSONObject offset = new JSONObject();

                offset.put("x", (int) MUSSizeUtil.px2dipf(mInstance.getUIContext(), l));

                params.put("offset", offset);

                fireEvent("scrollchange", params);

            }

            // With a 400 px viewport, a 1200 px child, min 100 and max 300, the range is 800, so
            // scrollX 200 gives fraction 0.25 and height 100 + 0.25 * 200 = 150.
            int wholeWidth = getWidth();

            int scrollViewWidth = getChildAt(0).getWidth();

            int diffWidth = scrollViewWidth - wholeWidth;

            // This check also keeps the range from being zero.
            if (scrollViewWidth > wholeWidth) {
                double fraction = l / ((double) (diffWidth * 1.0));

                double changeHeight = fraction * (mMaxHeight - mMinHeight);

                changeItemHeight((int) (mMinHeight + changeHeight));
            }

        }

    }

    /**
     * Does nothing before mount; the event goes through the node's own instance.
     */
    private void fireEvent(String eventType, JSONObject params) {
        if (mExpandComponent != null) {
            mExpandComponent.getInstance().fireEventOnNode(mExpandComponent.getNodeId(),eventType, params);
        }
    }

    @SuppressLint("RestrictedApi")
    private void changeItemHeight(int offsetY) {

        // Only adapter instances are resized. The bottom becomes top plus the new height, and the
        // difference from the height read beforehand moves siblings and ancestors: growing from
        // 120 px to 150 shifts them by 30.
        if (mInstance != null && mInstance instanceof MUSDKAdapterInstance) {

            int oldTop = mExpandComponent.getTop() + offsetY;

            int originHeight = mExpandComponent.getNodeInfo().getHeight();

            if (enableHeightListener && mInstance.getUIContext() != null) {

                JSONObject params = new JSONObject();

                params.put("height", MUSSizeUtil.px2dipf(mInstance.getUIContext(), offsetY));

                fireEvent("heightchange", params);
            }

            changeNodeTopAndBottom(mExpandComponent, mExpandComponent.getTop(), oldTop);

            changeSiblingAndParentFrame(mExpandComponent, offsetY - originHeight);

        }

    }

    /**
     * Absolute-positioned nodes are skipped; others get the new frame both in the layout, through
     * updateLayout, and in the node info, through callApply.
     */
    private void changeNodeTopAndBottom(UINode node, int top, int bottom) {

        if (node == null || node.getNodeInfo() == null) {
            return;
        }

        //绝对定位的不改
        String position = node.getNodeInfo().getPosition();

        if (!TextUtils.isEmpty(position) && position.equalsIgnoreCase("absolute")) {
            return;
        }

        node.updateLayout(node.getLeft(), top, node.getRight(), bottom);

        //重新赋值
        UINodeInfo nodeInfo = node.getNodeInfo();

        Map<String, Object> direct = new HashMap<>();

        direct.put("bottom", bottom);

        direct.put("top", top);

        nodeInfo.callApply(direct);

    }

    /**
     * 改变父布局的bottom并递归向上浮，改变父布局的兄弟布局的top值重新排列一遍所有兄弟节点
     */
    private void changeSiblingAndParentFrame(UINode currentNode, int offsetY) {

        if (currentNode == null) {
            return;
        }

        try {

            //排除嵌套的吸顶组件,并不需要移动
            if (currentNode instanceof StickyNodeGroup) {
                changeSiblingAndParentFrame(currentNode.getParentNode(), offsetY);
                return;
            }

            UINode parentNode = currentNode.getParentNode();

            if (parentNode == null) {
                return;
            }

            if (parentNode instanceof UINodeGroup || parentNode.getMountContent() != null) {

                int countC = parentNode.getChildCount();

                if (countC > 0) {

                    // Going backwards from the last child, each sibling shifts by offsetY until
                    // the current node is met, so only those after it move; if it is absent, all
                    // of them shift.
                    int scaleFactor = countC - 1;

                    for (int i = scaleFactor; i >= 0; i--) {
                        //父节点哪怕移动了也有用child index 来做定位
                        UINode child = parentNode.getChildAt(i);
                        //如果是别人才改变，自己不用改了
                        if (child != currentNode) {
                            changeNodeTopAndBottom(child, child.getTop() + offsetY, child.getBottom() + offsetY);
                        } else {
                            break;
                        }

                    }

                }

                // The parent's bottom moves by the same offset, which its own parent must then
                // absorb.
                changeNodeTopAndBottom(parentNode, parentNode.getTop(), parentNode.getBottom() + offsetY);
                changeSiblingAndParentFrame(parentNode, offsetY);

            }

        } catch (Exception e) {

        }

    }

    /**
     * Outside page mode the stock scrolling applies; in page mode touches are refused during a
     * page animation and fed to a lazily obtained velocity tracker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (mScrollMode != ExpandScrollNode.ScrollMode.PAGE) {
            return super.onTouchEvent(ev);
        }

        if (isPageChangeAnimRunning()) {
            return false;
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: { //记录按下时的坐标点跟上次手指移动到的点
                mLastX = ev.getX();
                break;
            }
            // Consumes the event so the superclass does not scroll too: a finger moving from x 300
            // to 280 gives offsetX -20 and scrollBy(20).
            case MotionEvent.ACTION_MOVE: {
                int scrollX = getScrollX();
                float offsetX = ev.getX() - mLastX;
                int scrollTto = (int) -offsetX;
                scrollBy(scrollTto, 0);
                mLastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the maximum; the event then falls
                // through to the superclass.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                changePage(mVelocityTracker.getXVelocity());
                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mLastX = 0;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A slow release, at most 1.2 times the minimum fling velocity, compares scrollX with the
     * current page edge plus or minus its threshold; a faster one moves one page, back for
     * positive velocity and forward otherwise, clamped to the ends. The snap runs even when the
     * page stays the same, and pagechange fires only on a change.
     */
    private void changePage(float velocityX) {

        if (mPageLeftPosition == null || mPageLeftPosition.isEmpty()) {
            return;
        }

        int newPageIndex = mCurrentPageIndex;

        int scrollX = getScrollX();

        boolean thresholdDecide = Math.abs(velocityX) <= mMinimumVelocity * 1.2;

        if (thresholdDecide && newPageIndex >= 0) {

            // With pages at 0, 400 and 800 and a 1200 px child, thresholds are 120: from page 0 a
            // slow release at scrollX 130 snaps to 400, and from page 1 one at 280 or less returns
            // to 0.
            int thresholdValue = getPageThreshold(mCurrentPageIndex);

            if (scrollX >= mPageLeftPosition.get(newPageIndex) + thresholdValue) {
                if (newPageIndex + 1 < mPageLeftPosition.size()) {
                    ++newPageIndex;
                }
            } else if (newPageIndex - 1 >= 0 && scrollX <= mPageLeftPosition.get(newPageIndex) - thresholdValue) {
                --newPageIndex;
            }

            Integer targetX = mPageLeftPosition.get(newPageIndex);

            int pageWidth = getPageWidth(newPageIndex);

            customSmoothScrollTo(targetX, pageWidth);

        } else if (!thresholdDecide && newPageIndex >= 0) {

            if (velocityX > 0) {
                newPageIndex -= 1;
                newPageIndex = Math.max(0, newPageIndex);
            } else {
                int maxPage = mPageLeftPosition.size() - 1;
                newPageIndex += 1;
                newPageIndex = Math.min(maxPage, newPageIndex);
            }

            Integer targetX = mPageLeftPosition.get(newPageIndex);

            int pageWidth = getPageWidth(newPageIndex);

            customSmoothScrollTo(targetX, pageWidth);

        }

        if (mCurrentPageIndex != newPageIndex) {

            mCurrentPageIndex = newPageIndex;

            if (enablePageListener) {
                JSONObject params = new JSONObject();
                params.put("index", mCurrentPageIndex);
                fireEvent("pagechange", params);
            }

        }

    }

    /**
     * Animates a delta from the starting scrollX. Duration is the full time scaled by the share of
     * a page crossed, capped at 1: 200 px over a 400 px page takes 250 ms, and a page width of -1
     * makes the duration 0.
     */
    private void customSmoothScrollTo(int toX, int pageWidth) {

        int fromX = getScrollX();

        int offset = toX - fromX;

        ValueAnimator animator = ValueAnimator.ofInt(0, offset);

        animator.setDuration(Math.max(0, (long) (mAnimationDuration * Math.min((Math.abs(offset) * 1.0f) / pageWidth, 1.0f))));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newScrollX = fromX + (Integer) animation.getAnimatedValue();
                scrollTo(newScrollX, getScrollY());
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);

                // onAnimationEnd also follows a cancel, so expandend, carrying the node's height
                // in dp, is sent either way.
                mMagnatePositionAnimator = null;

                if (mExpandComponent != null && mInstance != null) {

                    int height = mExpandComponent.getNodeInfo().getHeight();

                    JSONObject params = new JSONObject();

                    params.put("height", PixelUtil.pxToDp(mInstance.getUIContext(), height));

                    mExpandComponent.fireEvent("expandend", params);

                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mMagnatePositionAnimator = null;
            }

        });

        // Cancelling before the assignment matters: the old animator's callbacks null the field,
        // and run afterwards they would clear the new one.
        if (mMagnatePositionAnimator != null) {
            mMagnatePositionAnimator.cancel();
        }

        mMagnatePositionAnimator = animator;

        mMagnatePositionAnimator.start();

    }

    private boolean isPageChangeAnimRunning() {
        return mMagnatePositionAnimator != null && mMagnatePositionAnimator.isRunning();
    }

    //目前写死,这里可以设计成自定义向前向后百分比，可配置
    private int getPageThreshold(int pageIndex) {

        // 100 px when the index is out of range or the page width is not positive, else 30% of
        // that width, truncated.
        int thresholdValue = 100;

        if (pageIndex >= 0 && pageIndex < mPageLeftPosition.size()) {

            int pageWidth = getPageWidth(pageIndex);

            if (pageWidth > 0) {
                thresholdValue = (int) (pageWidth * 0.3);
            }

        }

        return thresholdValue;
    }

    private int judgePageIndexWithScroll(int scrollX) {
        int targetIndex = 0;

        if (!mPageLeftPosition.isEmpty()) {
            targetIndex = mPageLeftPosition.size() - 1;
        }

        for (int i = 0; i < mPageLeftPosition.size(); i++) {
            if (scrollX <= mPageLeftPosition.get(i)) {
                targetIndex = i;
            }
        }

        if (targetIndex > 0) {
            targetIndex -= 1;
        }

        return targetIndex;
    }

    /**
     * A page runs to the next page's edge; the last ends at the child's width, or at the view's
     * own width with no child, so pages at 0, 400 and 800 with a 1200 px child are each 400 wide.
     * -1 means an out-of-range index or an end not past the start.
     */
    private int getPageWidth(int pageIndex) {

        if (pageIndex < 0 || pageIndex >= mPageLeftPosition.size()) {
            return -1;
        }

        int pageWidth = 0;

        if (getChildCount() > 0) {
            pageWidth = getChildAt(0).getWidth();
        } else {
            pageWidth = getWidth();
        }

        int startPosition = mPageLeftPosition.get(pageIndex);

        int toPosition = pageIndex + 1 >= mPageLeftPosition.size() ? pageWidth : mPageLeftPosition.get(pageIndex + 1);

        if (toPosition > startPosition) {
            return (toPosition - startPosition);
        }

        return -1;
    }

}
