/*
 * Builds the interactive overlay for a player: a parent DWInteractiveView with front and back
 * cover managers and, only when the context's interactive id is not -1, a mid-video controller.
 * Each part is registered as a lifecycle listener, and onLifecycleChanged passes every change on
 * to them in registration order. destroy clears that list before tearing the parts down.
 */
package com.taobao.avplayer;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.interactivelifecycle.backcover.DWBackCoverManager;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.avplayer.interactivelifecycle.display.DWMidVideoController;
import com.taobao.avplayer.interactivelifecycle.frontcover.DWFrontCoverManager;

import java.util.ArrayList;

public class DWInteractiveViewController implements IDWLifecycleListener {

    DWContext mDWContext;

    /**
     * 交互层的父布局
     */
    private DWInteractiveView mInteractiveParentView;

    /**
     * 视频控制
     */
    private DWMidVideoController mMidVideoController;

    /**
     * 生命周期回调
     */
    private ArrayList<IDWLifecycleListener> mDWLifecycleListeners;

    private DWFrontCoverManager mDWFrontCoverManager;
    private DWBackCoverManager mDWBackCoverManager;

    /**
     * initView must run before init, because init hands mInteractiveParentView to the mid
     * controller and adds the cover views to it.
     */
    DWInteractiveViewController(DWContext context) {
        mDWContext = context;
        mDWLifecycleListeners = new ArrayList<>();
        initView();
        init();

    }

    public View getView() {
        return mInteractiveParentView.getView();
    }

    /**
     * Does nothing when no interactive id was set, because the mid controller is then never
     * created.
     */
    public void showOrHideInteractive(boolean isShow) {
        if (mMidVideoController != null) {
            mMidVideoController.showOrHideInteractive(isShow);
        }
    }

    private void initView() {
        mInteractiveParentView = new DWInteractiveView(mDWContext);
    }

    private void init() {
        if (mDWContext.mInteractiveId != -1) {
            mMidVideoController = new DWMidVideoController(mDWContext, mInteractiveParentView);
            registerLifecycle(mMidVideoController);
        }

        mDWFrontCoverManager = new DWFrontCoverManager(mDWContext);
        registerLifecycle(mDWFrontCoverManager);
        // Each cover view is added at the parent's full width and height.
        mInteractiveParentView.addView2Outside(mDWFrontCoverManager.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mDWBackCoverManager = new DWBackCoverManager(mDWContext);
        registerLifecycle(mDWBackCoverManager);
        mInteractiveParentView.addView2Outside(mDWBackCoverManager.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Duplicates are skipped, so each listener receives every change exactly once.
     */
    private void registerLifecycle(IDWLifecycleListener listener) {
        if (!mDWLifecycleListeners.contains(listener)) {
            mDWLifecycleListeners.add(listener);
        }
    }

    void unregisterLifeccyle(IDWLifecycleListener listener){
        if (mDWLifecycleListeners.contains(listener)) {
            mDWLifecycleListeners.remove(listener);
        }
    }

    @Override
    public void onLifecycleChanged(DWLifecycleType lifecycle) {
        // Listeners must not register or unregister during this loop, since the ArrayList iterator
        // fails when the list is modified mid-iteration.
        for (IDWLifecycleListener listener : mDWLifecycleListeners) {
            listener.onLifecycleChanged(lifecycle);
        }
    }


    /**
     * After the list is cleared, later lifecycle changes reach no one. Only the mid controller
     * reference is nulled; the cover managers stay referenced after their destory calls.
     */
    public void destroy() {
        if (mDWLifecycleListeners != null) {
            mDWLifecycleListeners.clear();
        }
        if (mMidVideoController != null) {
            mMidVideoController.destroy();
            mMidVideoController = null;
        }
        if (mDWBackCoverManager != null) {
            mDWBackCoverManager.destory();
        }
        if (mDWFrontCoverManager != null) {
            mDWFrontCoverManager.destory();
        }
    }

    /**
     * Frame updates go only to the mid controller; the covers receive none, and nothing happens
     * without an interactive id.
     */
    public void updateFrame() {
        if (mMidVideoController != null) {
            mMidVideoController.updateFrame();
        }
    }
}
