package com.taobao.android.searchbaseframe.business.srp.page;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The result page: a frame holding a coordinator layout for the header and list.
 */
public interface IBaseSrpPageView extends IView<FrameLayout, IBaseSrpPagePresenter> {
    void addViewInCoordinator(View view, int index);

    void addViewInFrame(View view);

    void addViewInFrame(View view, int index);

    void removeViewInFrame(View view);

    void setTranslationY(float translation);

    void setCoordinatorLayoutBgColor(int color);
}
