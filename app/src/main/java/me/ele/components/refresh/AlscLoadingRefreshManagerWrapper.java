/*
 * Adapts an AlscLoadingRefreshManager so it can serve as an EMSwipeRefreshLayout.RefreshManager.
 * Lifecycle, swipe, scroll, color and text callbacks from the layout are forwarded into the inner
 * manager. The inner manager is an anonymous subclass whose state and geometry methods call back
 * into this wrapper, so the refreshing flag, offsets, distances and animations are read and
 * written through the wrapper. Refresh texts build up in one shared object that is re-sent on each
 * change. Attaching a page context also subscribes to its destroy message, which detaches the
 * stage view.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;

public class AlscLoadingRefreshManagerWrapper extends EMSwipeRefreshLayout.RefreshManager {

    /**
     * Inner manager that builds and drives the stage view; assigned once in the constructor and
     * used by every forwarding method below.
     */
    private final AlscLoadingRefreshManager refreshManager;

    /**
     * One mutable text set shared by the three text setters; each setter changes one field and
     * passes the whole object again, so texts set earlier are kept.
     */
    private final AlscLoadingRefreshManager.RefreshTexts texts = new AlscLoadingRefreshManager.RefreshTexts();

    public AlscLoadingRefreshManagerWrapper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Each override sends the call back to the wrapper's own implementation, so when the inner
        // manager sets refreshing or moves the target, the layout-side state changes instead of a
        // separate copy inside the inner manager.
        refreshManager = new AlscLoadingRefreshManager(context){
            @Override
            public void setRefreshing(boolean refresh) {
                AlscLoadingRefreshManagerWrapper.this.setRefreshing(refresh);;
            }

            @Override
            public void setRefreshing(boolean refreshing, boolean notify) {
                AlscLoadingRefreshManagerWrapper.this.setRefreshing(refreshing, notify);
            }

            @Override
            public boolean isRefreshing() {
                return AlscLoadingRefreshManagerWrapper.this.isRefreshing();
            }

            @Override
            public void setDistanceToTriggerRefresh(int distance) {
                AlscLoadingRefreshManagerWrapper.this.setDistanceToTriggerRefresh(distance);
            }

            @Override
            public void setSlingshotDistance(int distance) {
                AlscLoadingRefreshManagerWrapper.this.setSlingshotDistance(distance);
            }

            @Override
            public void setOverscrollRate(float rate) {
                AlscLoadingRefreshManagerWrapper.this.setOverscrollRate(rate);
            }

            @Override
            public int getDistanceToTriggerRefresh() {
                return AlscLoadingRefreshManagerWrapper.this.getDistanceToTriggerRefresh();
            }

            @Override
            public void setTargetFinalOffset(int distance) {
                AlscLoadingRefreshManagerWrapper.this.setTargetFinalOffset(distance);
            }

            @Override
            public int getTargetFinalOffset() {
                return AlscLoadingRefreshManagerWrapper.this.getTargetFinalOffset();
            }

            @Override
            public void setAnimateDipsPerSecondInDips(int aniDips) {
                AlscLoadingRefreshManagerWrapper.this.setAnimateDipsPerSecondInDips(aniDips);
            }

            @Override
            public int getAnimateDipsPerSecond() {
                return AlscLoadingRefreshManagerWrapper.this.getAnimateDipsPerSecond();
            }

            @Override
            protected int getCurrentOverscrollTop() {
                return AlscLoadingRefreshManagerWrapper.this.getCurrentOverscrollTop();
            }

            @Override
            public void currentSwipe(float percent) {
                AlscLoadingRefreshManagerWrapper.this.currentSwipe(percent);
            }

            @Override
            public void finishSwipe(float velocity) {
                AlscLoadingRefreshManagerWrapper.this.finishSwipe(velocity);
            }

            @Override
            protected void offsetTargetTopAndBottom(int offset) {
                AlscLoadingRefreshManagerWrapper.this.offsetTargetTopAndBottom(offset);
            }

            @Override
            protected void offsetStageTopAndBottom(int offset) {
                AlscLoadingRefreshManagerWrapper.this.offsetStageTopAndBottom(offset);
            }

            @Override
            protected void onTargetOffsetTopAndBottomChanged(int offset) {
                AlscLoadingRefreshManagerWrapper.this.onTargetOffsetTopAndBottomChanged(offset);
            }

            @Override
            public int getCurrentTargetOffsetTopAndBottom() {
                return AlscLoadingRefreshManagerWrapper.this.getCurrentTargetOffsetTopAndBottom();
            }

            @Override
            public int getCurrentStageOffsetTopAndBottom() {
                return AlscLoadingRefreshManagerWrapper.this.getCurrentStageOffsetTopAndBottom();
            }

            @Override
            protected void animateToCorrectPosition() {
                AlscLoadingRefreshManagerWrapper.this.animateToCorrectPosition();
            }

            @Override
            protected void animateToStartPosition() {
                AlscLoadingRefreshManagerWrapper.this.animateToStartPosition();
            }
        };
    }

    /**
     * Passes a null AttributeSet to the two-argument constructor, so the inner manager is created
     * the same way.
     */
    public AlscLoadingRefreshManagerWrapper(Context context) {
        this(context, null);
    }

    /**
     * The cast assumes the given parent is an EMSwipeRefreshLayout; any other ViewGroup throws
     * ClassCastException before the stage is built.
     */
    @Override
    protected View createStage(ViewGroup swipe) {
        // 设置非自定义绘制顺序模式
        ((EMSwipeRefreshLayout)swipe).setUseCustomChildDrawingOrder(false);

        // The stage view itself comes from the inner manager, so its content and look are defined
        // there.
        return refreshManager.createStage(swipe);
    }

    @Override
    protected void onStart() {
        // The base class handles onStart first, and only then does the inner manager react.
        super.onStart();
        refreshManager.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        refreshManager.onStop();
    }

    /**
     * onEnter and onReset go only to the inner manager; the base class versions are not called.
     */
    @Override
    protected void onEnter() {
        refreshManager.onEnter();
    }

    @Override
    protected void onReset() {
        refreshManager.onReset();
    }

    @Override
    public void setBackgroundColor(int color) {
        refreshManager.setBackgroundColor(color);
    }

    /**
     * Titles are ignored; only the pull, release and refreshing texts reach the inner manager.
     */
    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setPullRefreshText(String text) {
        // A null text leaves the stored value unchanged rather than clearing it, and skips the
        // re-send.
        if (text == null) return;
        texts.setPullRefreshText(text);
        refreshManager.setTexts(texts);
    }

    @Override
    public void setLoosenRefreshText(String text) {
        if (text == null) return;
        // The layout's "loosen" text is stored as the release-to-refresh text.
        texts.setReleaseToRefreshText(text);
        refreshManager.setTexts(texts);
    }

    @Override
    public void setRefreshingText(String text) {
        if (text == null) return;
        texts.setRefreshingText(text);
        refreshManager.setTexts(texts);
    }

    @Override
    public void setTitleColor(int color) {
        // The title color is handed to the inner manager as its single color.
        refreshManager.setColor(color);
    }

    @Override
    protected void onSwiping(float dx, float dy, int left, int top) {
        refreshManager.onSwiping(dx, dy, left, top);
    }

    @Override
    protected void onEndSwipe(float dx) {
        refreshManager.onEndSwipe(dx);
    }

    @Override
    protected void onScroll(int dy) {
        refreshManager.onScroll(dy);
    }

    @Override
    public EMSwipeRefreshLayout.RefreshManager setlMagexContext(PageContext2 context) {

        // The listener unsubscribes itself before acting, so it runs at most once per
        // subscription.
        context.getDataLoader().subscribe("onLMagexContextDestroy", new MessageListener() {

            @Override
            public void onMessage(PageContext2 pageContext2, Message2 message2) {
                pageContext2.getDataLoader().unsubscribe("onLMagexContextDestroy", this);
                // detach the refresh stage from its parent
                ViewGroup p = ((ViewGroup) mStage.getParent());
                // A null parent means the stage is already detached, so there is nothing to
                // remove.
                if (p != null) {
                    p.removeView(mStage);
                }
            }
        });

        // Returns the base class result so the context setter can still be chained.
        return super.setlMagexContext(context);
    }
}
