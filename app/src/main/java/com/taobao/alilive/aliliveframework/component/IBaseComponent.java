package com.taobao.alilive.aliliveframework.component;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

/**
 * A replaceable piece of a room's view, made by the creator registered under its name with
 * ComponentRegistry. It inflates itself into a stub or a parent and returns its root view.
 */
public interface IBaseComponent {
    View initView(ViewStub viewStub);

    View initView(ViewGroup viewGroup);

    void destroy();
}
