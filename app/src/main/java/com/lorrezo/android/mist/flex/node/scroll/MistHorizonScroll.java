/*
 * A horizontal scroll view for mounted tree nodes that clips and draws a border around its
 * content. It resets or keeps its scroll offset when a new item is bound, and it decides with
 * scrollable ancestors which of them gets a drag. setMistItem decides whether to jump back to the
 * start, while setScrollPending stores an offset that onLayout reapplies when external reuse
 * checking is on. Touch handling records the down point in dispatchTouchEvent and compares later
 * moves against it to decide whether the parent may take over a mostly vertical drag. Scroll
 * changes and appearance queries are forwarded to one ScrollAppearanceDelegate.
 */
package com.lorrezo.android.mist.flex.node.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.lorrezo.android.mist.api.ITreeNodeViewReusable;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TreeNode;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.WindowUtil;

import java.lang.ref.WeakReference;

public class MistHorizonScroll extends HorizontalScrollView implements ITreeNodeViewReusable, IBorderProvider, IViewReusable, MistScrollInterface {
    /**
     * Weak reference, so this view does not keep the node alive; it may hold a DisplayNode or any
     * TreeNode, and both getters check the type when reading.
     */
    private WeakReference<? extends TreeNode> mNode;
    private WeakReference<MistItem> mMistItem;
    /**
     * Set only in onAttachedToWindow from the ancestor search, so it reflects the hierarchy at
     * attach time.
     */
    private boolean needIntercept = false;
    private ScrollAppearanceDelegate mScrollAppearanceDelegate = new ScrollAppearanceDelegate();
    private boolean scrollEnabled = true;

    /**
     * When true, setMistItem compares external reuse ids instead of item identity, and onLayout
     * may restore the pending offset.
     */
    private boolean externalReuseCheck = false;
    private boolean pending = false;
    private int pendingScrollX ;
    private int pendingScrollY = 0;

    private boolean forceDisallowParent = false;
    private boolean disallowParentOnIntercept = true;
    /**
     * Coordinates of the last down event; -1 marks no gesture in progress and is restored on up,
     * cancel, or when a vertical drag is handed to the parent.
     */
    float startX = -1, startY = -1;

    private BorderManager mBorderManager = new BorderManager();

    public MistHorizonScroll(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void setMistItem(MistItem mistItem) {
        // With external reuse checking, the offset is kept when a scroll is pending or when the
        // old and new items share a non-null external reuse id; otherwise it jumps to 0,0.
        if(externalReuseCheck){
            boolean sameExternalReuseId;
            if(pending){
                sameExternalReuseId = true;
            }else{

                // A missing or collected previous item counts as a different id, so the view
                // scrolls back to the start.
                if(mMistItem == null || mMistItem.get() == null){
                    sameExternalReuseId = false;
                }else{
                    // 外部复用，设置过，并且ExternalReuseId相同
                    sameExternalReuseId = mMistItem.get().getExternalReuseId() != null && mMistItem.get().getExternalReuseId().equals(mistItem.getExternalReuseId());
                }
            }
            mScrollAppearanceDelegate.setAppX(mistItem.getMistContext().isAppX());
            mMistItem = new WeakReference<>(mistItem);
            if(!sameExternalReuseId){
                scrollTo(0, 0);
            }
            // Returns early so the identity check of the other branch does not also run.
            return;
        }else if(mMistItem == null || mMistItem.get() != mistItem){
            mScrollAppearanceDelegate.setAppX(mistItem.getMistContext().isAppX());
            mMistItem = new WeakReference<>(mistItem);
            scrollTo(0, 0);
        }
    }

    @Override
    public View getScrollContent() {
        return this.getChildCount() > 0 ? this.getChildAt(0) : null;
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public void setExternalReuseCheck(boolean externalReuseCheck) {
        this.externalReuseCheck = externalReuseCheck;
    }

    @Override
    public void setScrollPending(boolean pending, int x, int y) {
        this.pending = pending;
        this.pendingScrollX = x;
        this.pendingScrollY =y;
    }

    @Override
    public void setBorder(int[] borders, int[] borderColors, boolean backFace, BorderStyle borderStyle, boolean pixelDpi) {
        mBorderManager.setBorder(borders, borderColors, backFace, borderStyle, pixelDpi);
    }

    @Override
    public void setRoundedRadius(float[] round) {
        mBorderManager.setRoundedRadius(round);
    }

    @Override
    public void clearBorder() {
        mBorderManager.clearBorder();
    }

    @Override
    public void draw(Canvas canvas) {
        if(canvas == null){
            return;
        }
        // Clip is applied before the content draws so the content is clipped to the border shape;
        // a null result is treated as nothing to restore, and the border is drawn after the
        // restore so it is not clipped itself.
        Integer snapshot = mBorderManager.applyClip(canvas, this);
        super.draw(canvas);
        if (snapshot != null) {
            canvas.restoreToCount(snapshot);
        }
        mBorderManager.applyDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 处理上下滚动中误将横向滚动作为事件分发的问题；
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (forceDisallowParent) {
                    // disallowParent模式下，总是拦截父View的事件，除非是斜向滑动
                    if (!(Math.abs(ev.getX() - startX) + 10 < Math.abs(ev.getY() - startY))) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (needIntercept) {
                    // Inside a scrollable ancestor, a drag whose vertical distance exceeds the
                    // horizontal by more than 10 px lets the parent intercept again and returns
                    // false without calling HorizontalScrollView, so this view stops handling the
                    // gesture.
                    if (Math.abs(ev.getX() - startX) + 10 < Math.abs(ev.getY() - startY)) {
                        // add 10 为调整判定纵向滑动的规则
                        getParent().requestDisallowInterceptTouchEvent(false);
                        startX = startY = -1;
                        if (MistCore.getInstance().isDebug()) {
                            KbdLog.d("MistHorizontal.dispatchTouchEvent >>> action=" + ev.getActionMasked() + " ret=false");
                        }
                        return false;
                    }
                }
                break;
        }

        boolean ret = super.dispatchTouchEvent(ev);
        if (DisplayScrollNode.DEBUG_SCROLL_EVENT) {
            KbdLog.e("MistScroll >>> dispatch act=" + ev.getActionMasked() + " ret=" + ret + " view=" + DisplayScrollNode.toStringSimple(this) + " event=" + Integer.toHexString(System.identityHashCode(ev)) + ev);
        }
        // Releases the parent at gesture end so it may intercept the next gesture again.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            startX = startY = -1;
        }
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("MistHorizontal.dispatchTouchEvent >>> action=" + ev.getActionMasked() + " ret=false event=" + ev);
        }
        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null result from the ancestor search enables the nested-scroll handling in
        // dispatchTouchEvent and onInterceptTouchEvent.
        needIntercept = WindowUtil.findInterceptRecursive(MistHorizonScroll.this, HorizontalScrollView.class, ScrollView.class, ViewPager.class) != null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mScrollAppearanceDelegate.onScrollChange(this, l, t, oldl, oldt);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the superclass layout because HorizontalScrollView clamps scrollTo to the
        // laid-out content width; it repeats on every layout while external reuse checking is on
        // and a scroll is pending or a positive offset is stored.
        if((pending || pendingScrollX>0 || pendingScrollY>0) && externalReuseCheck){
            scrollTo(pendingScrollX, pendingScrollY);
        }
    }

    @Override
    public int getScrollDirection() {
        return HORIZONTAL;
    }

    @Override
    public void triggerChildrenAppeared(Rect visibleRect, boolean force) {
        mScrollAppearanceDelegate.triggerChildrenAppeared(this, visibleRect, force);
    }

    @Override
    public void setOnScrollListener(ScrollAppearanceDelegate.OnScrollListener onScrollListener) {
        mScrollAppearanceDelegate.setOnScrollChangeListener(onScrollListener);
    }

    @Override
    public void setMountedNode(DisplayNode node) {
        if (node == null) {
            mNode = null;
        } else {
            mNode = new WeakReference(node);
        }
    }

    @Override
    public DisplayNode getMountedNode() {
        // Returns null when the referent was collected or is a TreeNode that is not a DisplayNode.
        return (mNode != null && mNode.get() instanceof DisplayNode) ? (DisplayNode) mNode.get(): null;
    }

    @Override
    public void setMountedTreeNode(TreeNode node) {
        if (node == null) {
            mNode = null;
        } else {
            mNode = new WeakReference(node);
        }
    }


    /**
     * 获取挂载的TreeNode
     */
    @Override
    public <T extends TreeNode> T getMountedTreeNode(Class<T> clazz) {
        // isInstance is false for null, so a collected node also yields null.
        return (mNode != null && clazz.isInstance(mNode.get())) ? clazz.cast(mNode.get())
                : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled this view never intercepts, so children receive the events
        // and no drag starts here.
        if (!scrollEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        // Asks the parent not to intercept on each event reaching this method, but only when a
        // scrollable ancestor was found.
        if (disallowParentOnIntercept) {
            if (getParent() != null && needIntercept) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean ret = super.onInterceptTouchEvent(ev);
        if (DisplayScrollNode.DEBUG_SCROLL_EVENT) {
            KbdLog.e("MistScroll >>> onIntercept act=" + action + " ret=" + ret + " view=" + DisplayScrollNode.toStringSimple(this) + " event=" + Integer.toHexString(System.identityHashCode(ev)) + ev);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event lets it go back up to the parent while scrolling is disabled.
        if (!scrollEnabled) {
            if (MistCore.getInstance().isDebug()) {
                KbdLog.d("MistHorizontal.onTouchEvent >>> action=" + ev.getActionMasked() + " ret=false");
            }
            return false;
        }
        boolean ret = super.onTouchEvent(ev);
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("MistHorizontal.onTouchEvent >>> action=" + ev.getActionMasked() + " ret=false");
        }
        return ret;
    }

    @Override
    public void setForceDisallowParent(boolean forceDisallowParent) {
        this.forceDisallowParent = forceDisallowParent;
    }

    @Override
    public void setDisallowParentOnIntercept(boolean disallowParentOnIntercept) {
        this.disallowParentOnIntercept = disallowParentOnIntercept;
    }
}
