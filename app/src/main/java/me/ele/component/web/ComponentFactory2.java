package me.ele.component.web;

import android.content.Context;

/**
 * 组件创建工厂
 */
interface ComponentFactory2<T> {

    /**
     * Creates a component for the context, or hands out a kept one.
     */
    T create(Context context);

    /** Gives a component back once its user is done with it. */
    void recycle(T component);

    void setMode(int mode);
}
