/*
 * Defines how a widget's presenter and view get built, so a widget can register its own factory
 * and replace the default creation logic.
 */
package com.taobao.android.searchbaseframe.widget.factory;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * 每个Widget可以设置自己的factory,并注册
 * 可自定义替换默认的创建逻辑(PRESENTER , VIEW)
 */
public interface IFactory<C extends IWidget, IP extends IPresenter, IV extends IView> {
    /**
     * Takes the owning widget, which must not be null, as the context the factory works from.
     */
    void init(@NonNull C context);

    IP createPresenter();

    IV createView();
}
