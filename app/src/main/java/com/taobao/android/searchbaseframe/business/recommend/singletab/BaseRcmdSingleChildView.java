/*
 * Provides the single child tab's view without inflating any layout: the container handed to
 * createView becomes the root, and getView returns it.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

/**
 * 猜你喜欢-单个子Tab页View实现
 */
public class BaseRcmdSingleChildView
    extends AbsView<ViewGroup, IBaseRcmdSingleChildPresenter>
    implements IBaseRcmdSingleChildView {

    static final Creator<Void, BaseRcmdSingleChildView> CREATOR = new Creator<Void, BaseRcmdSingleChildView>() {
        @NonNull
        @Override
        public BaseRcmdSingleChildView create(Void param) {
            return new BaseRcmdSingleChildView();
        }
    };

    private ViewGroup mRoot;

    @Override
    public ViewGroup createView(Context context, ViewGroup container) {
        // The container itself is kept as the root, so the child list widget is later placed
        // directly inside it; getView returns null until this has run.
        mRoot = container;
        return mRoot;
    }

    @Override
    public ViewGroup getView() {
        return mRoot;
    }
}
