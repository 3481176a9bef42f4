/*
 * Inflates the child page layout once and keeps references to its list drag container, first and
 * second category containers and half-fold sticky container, which the getters hand out to the
 * presenter and widget. Every getter returns null until createView has run. The list container is
 * linked to the sticky container as its drag sibling when the view is built.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleDragPageLayout;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleHalfFoldLayout;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleScrollChildView;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;

public class BaseEleShopNormalChildPageView extends AbsView<EleScrollChildView, IBaseEleShopNormalChildPagePresenter> implements IBaseEleShopNormalChildPageView {
    private EleDragPageLayout mListContainer;
    private FrameLayout mFirstCateContainer;
    private FrameLayout mSecondCateContainer;
    private EleScrollChildView mChildPageRootView;
    private EleHalfFoldLayout mHalfStickyContainer;

    /**
     * Factory for the framework; it takes no parameters and returns a fresh, unbuilt view.
     */
    public static final Creator<Void, BaseEleShopNormalChildPageView> CREATOR = new Creator<Void, BaseEleShopNormalChildPageView>() {
        @Override
        @NonNull
        public BaseEleShopNormalChildPageView create(Void params) {
            return new BaseEleShopNormalChildPageView();
        }
    };

    @Override
    public EleScrollChildView createView(Context context, ViewGroup parent) {
        // Inflated without attaching to the parent, so the caller is left to add the returned
        // root.
        mChildPageRootView = (EleScrollChildView) LayoutInflater.from(context).inflate(R.layout.libsf_eleshop_childpage_view, parent, false);
        mFirstCateContainer = mChildPageRootView.findViewById(R.id.libsf_first_cate_container);
        mListContainer = mChildPageRootView.findViewById(R.id.srp_container);
        mSecondCateContainer = mChildPageRootView.findViewById(R.id.libsf_second_cate_container);
        mHalfStickyContainer = mChildPageRootView.findViewById(R.id.libsf_half_sticky_container);
        // Links the drag container to the half-fold sticky container so the two take part in the
        // same drag.
        mListContainer.setDragSibling(mHalfStickyContainer);
        return mChildPageRootView;
    }

    @Override
    public EleScrollChildView getView() {
        // Returns the root built by createView, or null before that call.
        return mChildPageRootView;
    }

    @Override
    public EleDragPageLayout getListContainer() {
        return mListContainer;
    }

    @Override
    public FrameLayout getFirstCateContainer() {
        return mFirstCateContainer;
    }

    @Override
    public FrameLayout getSecondCateContainer() {
        return mSecondCateContainer;
    }

    @Override
    public EleHalfFoldLayout getHalfFoldContainer() {
        return mHalfStickyContainer;
    }

}
