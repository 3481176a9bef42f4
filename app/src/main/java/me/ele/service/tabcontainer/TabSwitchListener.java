/*
 * Listens on the UI thread for tab selection, data updates of type BRM, and removal, all by
 * position. Unlike TabCallback, it has no event or reset hooks.
 */
package me.ele.service.tabcontainer;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Singleton;

import me.ele.m.module.RegistryMarker;

/**
 * 容器tab栏切换监听
 */
@Singleton
@RegistryMarker
public interface TabSwitchListener<BRM> {
    /**
     * These hold the same four values as TabCallback's state codes.
     */
    int STATE_IDLE = 0;
    int STATE_SELECTED = 1;
    int STATE_LOADING = 2;
    int STATE_ERROR = 3;

    /**
     * Marker with source retention, so the compiler discards it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TabSwitchSourceMarker {
    }

    /**
     * 切换时候调用
     *
     * @param position 当前tab位置
     */
    @UiThread
    void onTabSelected(int position);

    /**
     * tab刷新
     * @param position 当前tab对应的位置
     */
    @UiThread
    void onTabUpdated(int position, @NonNull BRM data);

    /**
     * tab移除时
     */
    @UiThread
    void onTabRemoved(int position);
}
