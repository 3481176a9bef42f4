/*
 * Declares a factory that creates a component from a Context, binds it, and sets an integer mode.
 */
package me.ele.component.web;

import android.content.Context;

/**
 * 组件创建工厂
 */
interface ComponentFactory2<T> {

    T create(Context context);

    void bind(T component);

    void setMode(int mode);
}
