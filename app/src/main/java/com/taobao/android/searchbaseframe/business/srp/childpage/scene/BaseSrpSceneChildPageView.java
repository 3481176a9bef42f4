/*
 * Builds the view tree for a scene-style child page: a full-size root FrameLayout holds a scene
 * layer and, above it, a swipe-refresh area. That area holds a crop layer wrapping the list
 * container and, added after it, a vertical sticky container that draws over the list. Every field
 * is assigned only in createView, so each getter returns null before it runs, and
 * addStickyContainerOnLayoutChangeListener throws then on a non-null listener. The static CREATOR
 * gives callers a way to get instances without calling the constructor.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageView;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpSceneChildPageView extends AbsView<FrameLayout, IBaseSrpNormalChildPagePresenter> implements
        IBaseSrpNormalChildPageView {
    /**
     * Factory hook for this view; the Void argument is ignored and each call returns a new,
     * not-yet-inflated instance.
     */
    public static final Creator<Void, BaseSrpSceneChildPageView> CREATOR = new Creator<Void, BaseSrpSceneChildPageView>() {
        @NonNull
        @Override
        public BaseSrpSceneChildPageView create(Void none) {
            return new BaseSrpSceneChildPageView();
        }
    };

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        // Children of a FrameLayout draw in the order they are added, so the add order below sets
        // the stacking: scene layer at the bottom, auction area over it.
        mChildPageRootView = new FrameLayout(context);
        mChildPageRootView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        // Added to the root first, so anything drawn in the scene layer sits behind the list and
        // sticky content.
        mSceneLayerContainer = new FrameLayout(context);
        mSceneLayerContainer.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        mChildPageRootView.addView(mSceneLayerContainer);

        mAuctionArea = new SwipeRefreshFrameLayout(context);
        mAuctionArea.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        mChildPageRootView.addView(mAuctionArea);

        // The crop layer sits between the auction area and the list container, so the list is
        // placed inside it rather than directly in the swipe-refresh layout.
        mListCropView = new FrameLayout(context);
        mListCropView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        mAuctionArea.addView(mListCropView);

        mListContainer = new FrameLayout(context);
        mListContainer.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        mListCropView.addView(mListContainer);

        // Stacks sticky views top to bottom and wraps their total height, so it covers only the
        // top strip of the list instead of the whole area.
        mStickyContainer = new LinearLayout(context);
        mStickyContainer.setOrientation(LinearLayout.VERTICAL);
        mStickyContainer.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // Added after the crop layer so it is drawn on top of the list.
        mAuctionArea.addView(mStickyContainer);

        return mChildPageRootView;
    }

    /**
     * 添加sticky容器的onLayoutChangeListener，用于计算sticky项高度
     */
    public void addStickyContainerOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
        // A null listener is ignored; a non-null one is attached to the sticky container, so its
        // layout changes can be used to measure sticky height.
        if (listener != null) {
            mStickyContainer.addOnLayoutChangeListener(listener);
        }
    }

    @Override
    public FrameLayout getView() {
        // Same root object built by createView; null if that has not run.
        return mChildPageRootView;
    }

    /**
     * 支持sticky的容器，支持多个view
     */
    @NonNull
    public LinearLayout getStickyContainer() {
        return mStickyContainer;
    }

    /**
     * 列表容器
     */
    @NonNull
    public FrameLayout getListContainer() {
        return mListContainer;
    }

    @NonNull
    public SwipeRefreshFrameLayout getAuctionArea() {
        return mAuctionArea;
    }

    @NonNull
    public FrameLayout getListCropView() {
        return mListCropView;
    }

    /**
     * 返回场景承载的容器
     */
    public FrameLayout getSceneLayerContainer() {
        return mSceneLayerContainer;
    }

    private FrameLayout mChildPageRootView;

    /**
     * 用于场景层绘制
     */
    private FrameLayout mSceneLayerContainer;

    /**
     * 承载列表剪切层和sticky容器
     */
    private SwipeRefreshFrameLayout mAuctionArea;

    /**
     * 包裹列表容器
     */
    private FrameLayout mListCropView;

    /**
     * sticky容器，添加在列表剪切层之后以覆盖在列表上方
     */
    private LinearLayout mStickyContainer;

    /**
     * 列表容器
     */
    private FrameLayout mListContainer;
}
