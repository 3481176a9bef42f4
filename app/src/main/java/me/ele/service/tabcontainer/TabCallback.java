/*
 * Declares per-tab lifecycle callbacks that a tab container calls on the UI thread: selection by
 * position, binding data of type T, generic event messages, removal and reset. It is marked as a
 * singleton registry entry.
 */
package me.ele.service.tabcontainer;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

/**
 * 容器tab栏关键行为生命周期状态回调
 */
@Singleton
@RegistryMarker
public interface TabCallback<T> {
    /**
     * The state codes run from 0 to 3; none of the methods below take or return them.
     */
    int STATE_IDLE = 0;
    int STATE_SELECTED = 1;
    int STATE_LOADING = 2;
    int STATE_ERROR = 3;

    /**
     * This marker has source retention, so the compiler discards it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TabCallbackSourceMarker {
    }

    /**
     * 切换时候调用
     *
     * @param pos 当前tab位置
     */
    @UiThread
    void onSelect(int pos);

    /**
     * tab刷新
     * @param position 当前tab对应的位置
     * @param data 数据
     */
    @UiThread
    void onBind(int position, @NonNull T data);

    /**
     * 消息回调
     *
     * @param msg 消息类型标识
     */
    @UiThread
    void onEvent(@NonNull Object msg);

    /**
     * tab移除时
     */
    @UiThread
    void onRemove(int pos);

    /**
     * 当前tab刷新数据
     */
    @UiThread
    void onReset();
}
