/*
 * A vertical ScrollView for Mist nodes that keeps its scroll position across view reuse, draws
 * clipped borders, shares touch handling with scrollable ancestors, and feeds scroll offsets to a
 * ScrollAppearanceDelegate. On each rebind, setMistItem decides whether to jump to the top. It
 * compares either the identity of the bound item or its external reuse id, together with the
 * pending flag. dispatchTouchEvent and onInterceptTouchEvent call
 * requestDisallowInterceptTouchEvent on the parent. They decide from forceDisallowParent,
 * needIntercept (computed on attach) and the gesture start point recorded on ACTION_DOWN.
 * onScrollChanged forwards every scroll change to the delegate, which reads getScrollDirection and
 * getScrollContent back from this view.
 */
package com.lorrezo.android.mist.flex.node.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.flex.node.paging.MistVerticalPager;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.WindowUtil;

import java.lang.ref.WeakReference;

public class MistScrollView extends ScrollView implements ITreeNodeViewReusable, IBorderProvider, IViewReusable, MistScrollInterface {

    /**
     * Owns the appear/disappear bookkeeping and the extra scroll listener; this view only forwards
     * calls to it.
     */
    private ScrollAppearanceDelegate mScrollAppearanceDelegate = new ScrollAppearanceDelegate();

    /**
     * Set in onAttachedToWindow; while false, every ACTION_MOVE asks the parent not to intercept,
     * unless forceDisallowParent takes the first branch.
     */
    private boolean needIntercept = false;
    /**
     * Both are weak references, so a pooled view does not keep nodes or items alive; a collected
     * item reads back as null.
     */
    private WeakReference<? extends TreeNode> mNode;
    private WeakReference<MistItem> mMistItem;

    private boolean scrollEnabled = true;

    /**
     * externalReuseCheck and pending only affect setMistItem; forceDisallowParent and
     * disallowParentOnIntercept only affect touch routing.
     */
    private boolean externalReuseCheck = false;
    private boolean pending = false;
    private boolean forceDisallowParent = false;
    private boolean disallowParentOnIntercept = true;
    /**
     * Gesture start point taken on ACTION_DOWN; it is reset to -1 on UP or CANCEL, or when the
     * gesture is handed back to the parent.
     */
    float startX = -1;
    float startY = -1;
    /**
     * Set once a forced vertical drag begins, and it keeps every dispatch result true until UP or
     * CANCEL.
     */
    boolean draging = false;

    public MistScrollView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void setMistItem(MistItem mistItem) {
        // Example: if the old item's id equals the new item's id, is non-null and nothing is
        // pending, the offset is kept. A different id, a null id or a collected old item scrolls
        // to (0,0). While pending, nothing scrolls.
        if (externalReuseCheck) {
            //扩展复用逻辑，比较mistItem的一个externalReuseId（业务侧可设置 默认为null）
            //如果新的externalReuseId和老的不同，则触发滑到顶部
            //		如果externalReuseId相同，或者列表正在数据请求（pending），那么这个逻辑就不做。
            boolean needScroll = true;
            //针对1对1的扩展复用规则
            if (!pending) {
                if (mMistItem != null) {
                    Object exId = mMistItem.get() != null ? mMistItem.get().getExternalReuseId() : null;
                    if (exId != null && exId.equals(mistItem.getExternalReuseId())) {
                        //逻辑复用，不处理
                        needScroll = false;
                    }
                }
            } else {
                //对于列表更新的情况 无论相同还是不同 都不需要滚动（针对list 尾部append多行之前的情况）
                needScroll = false;
            }
            // On this path the item and the AppX flag are stored every time, even when no scroll
            // happens.
            mScrollAppearanceDelegate.setAppX(mistItem.getMistContext().isAppX());
            mMistItem = new WeakReference<>(mistItem);
            if (needScroll) {
                scrollTo(0, 0);
            }
            return;
        }
        //默认复用逻辑
        if (mMistItem == null || mMistItem.get() != mistItem) {
            mScrollAppearanceDelegate.setAppX(mistItem.getMistContext().isAppX());
            mMistItem = new WeakReference<>(mistItem);
            scrollTo(0, 0);
        }
    }

    @Override
    public View getScrollContent() {
        // ScrollView holds at most one child, so index 0 is the whole content; this returns null
        // before content is added.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }

    @Override
    public void setExternalReuseCheck(boolean externalReuseCheck) {
        this.externalReuseCheck = externalReuseCheck;
    }

    @Override
    public void setScrollPending(boolean pending, int visibleRow, int totalRow) {
        this.pending = pending;
    }

    private BorderManager mBorderManager = new BorderManager();

    @Override
    public void setBorder(int[] borderWidth, int[] borderColor, boolean hasBorder, BorderStyle borderStyle,
            boolean useAllBorder) {
        mBorderManager.setBorder(borderWidth, borderColor, hasBorder, borderStyle, useAllBorder);
    }

    @Override
    public void setRoundedRadius(float[] cornersRadius) {
        mBorderManager.setRoundedRadius(cornersRadius);
    }

    @Override
    public void clearBorder() {
        mBorderManager.clearBorder();
    }

    /**
     * draw border
     */
    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // A null save count means no clip was pushed, so there is nothing to restore; the border
        // is drawn after the restore, on top of the children.
        Integer saveCount = mBorderManager.applyClip(canvas, this);
        super.draw(canvas);
        if (saveCount != null) {
            canvas.restoreToCount(saveCount);
        }
        mBorderManager.applyDraw(canvas);
    }

    //父容器可滚动时（needIntercept），在 onIntercept 时就请求父容器不要拦截，保证自身可以滚动；
    //自身无法继续滚动时再把事件交还给父容器
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (forceDisallowParent) {
                // A move counts as vertical unless horizontal travel exceeds vertical travel by
                // more than 10px. For dx=30, dy=15: 25<30, so it is horizontal and takes the
                // normal path. For dx=20, dy=15 it counts as vertical.
                if (!(Math.abs(ev.getY() - startY) + 10 < Math.abs(ev.getX() - startX))) {
                    //大致为纵向滑动时才通知parent停止拦截touch事件，横向滑动不处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                    draging = true;
                    // The event still reaches ScrollView so the content scrolls, but the result is
                    // forced to true.
                    super.dispatchTouchEvent(ev);
                    if (DisplayScrollNode.DEBUG_SCROLL_EVENT)
                        KbdLog.e("MistScroll >>> dispatch act=" + action + " ret=" + true + " view=" + DisplayScrollNode.toStringSimple(this)
                                + " event=" + Integer.toHexString(System.identityHashCode(ev)) + ev);
                    return true;
                }
            } else if (needIntercept) {
                // startY minus the current Y is positive when the finger moves up, so this asks
                // whether the content can scroll further down. For startY=500 and y=450 it checks
                // direction 50; at the bottom edge the parent takes over and false is returned.
                if (!canScrollVertically(Math.round(startY - ev.getY()))) {
                    //如果不需要继续滚动, 则让父容器接管
                    getParent().requestDisallowInterceptTouchEvent(false);
                    startX = -1;
                    startY = -1;
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                // No scrollable ancestor was detected, so the parent is kept from intercepting
                // every move.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // At the end of a gesture the parent may intercept again, and the start point and drag
        // flag are cleared for the next DOWN.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            startX = -1;
            startY = -1;
            draging = false;
        }
        boolean reply = super.dispatchTouchEvent(ev);
        // Once draging is set, moves that take the default path still report true.
        reply = reply || draging;
        if (DisplayScrollNode.DEBUG_SCROLL_EVENT)
            KbdLog.e("MistScroll >>> dispatch act=" + action + " ret=" + reply
                    + " view=" + DisplayScrollNode.toStringSimple(this)
                    + " event=" + Integer.toHexString(System.identityHashCode(ev))
                    + ev);
        return reply;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Recomputed on every attach; it is true when the lookup returns a non-null view for the
        // pager, ScrollView or RecyclerView types.
        needIntercept = null != WindowUtil.findInterceptRecursive(this, MistVerticalPager.class, ScrollView.class, RecyclerView.class);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The delegate first notifies any extra listener, then applies a 10px threshold along
        // getScrollDirection.
        mScrollAppearanceDelegate.onScrollChange(this, l, t, oldl, oldt);
    }

    @Override
    public void triggerChildrenAppeared(Rect r, boolean reset) {
        // When reset is true, the tracked children are reseeded from the current content before r
        // is evaluated.
        mScrollAppearanceDelegate.triggerChildrenAppeared(this, r, reset);
    }

    @Override
    public void setOnScrollListener(ScrollAppearanceDelegate.OnScrollListener listener) {
        mScrollAppearanceDelegate.setOnScrollChangeListener(listener);
    }

    @Override
    public void setMountedNode(DisplayNode node) {
        if (node == null) {
            mNode = null;
        } else {
            // setMountedNode and setMountedTreeNode share mNode, so the last call wins;
            // getMountedNode returns null when the stored node is not a DisplayNode.
            mNode = new WeakReference<TreeNode>(node);
        }
    }

    @Override
    public DisplayNode getMountedNode() {
        if (mNode != null && mNode.get() instanceof DisplayNode) {
            return (DisplayNode) mNode.get();
        }
        return null;
    }

    @Override
    public void setMountedTreeNode(TreeNode node) {
        if (node == null) {
            mNode = null;
        } else {
            mNode = new WeakReference<TreeNode>(node);
        }
    }

    @Override
    public <T extends TreeNode> T getMountedTreeNode(Class<T> clazz) {
        if (mNode != null && clazz.isInstance(mNode.get())) {
            return clazz.cast(mNode.get());
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int actionCode = ev.getActionMasked();
        // Requested on every intercept pass that reaches here, including ACTION_DOWN;
        // setDisallowParentOnIntercept(false) turns this off.
        if (disallowParentOnIntercept && getParent() != null && needIntercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean reply = super.onInterceptTouchEvent(ev);
        if (DisplayScrollNode.DEBUG_SCROLL_EVENT)
            KbdLog.e("MistScroll >>> onIntercept act=" + actionCode + " ret=" + reply
                    + " view=" + DisplayScrollNode.toStringSimple(this)
                    + " event=" + Integer.toHexString(System.identityHashCode(ev))
                    + ev);
        return reply;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling disabled the touch is declined here, but the dispatch and intercept logic
        // above still run.
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setForceDisallowParent(boolean forceDisallowParent) {
        this.forceDisallowParent = forceDisallowParent;
    }

    @Override
    public void setDisallowParentOnIntercept(boolean disallow) {
        this.disallowParentOnIntercept = disallow;
    }

    // 0 横向，1 纵向
    @Override
    public int getScrollDirection() {
        // Fixed as vertical; the delegate uses it to choose which offset delta is compared with
        // the 10px threshold.
        return 1;
    }
}
