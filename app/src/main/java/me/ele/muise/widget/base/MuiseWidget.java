package me.ele.muise.widget.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * <p>
 * 自定义组件基类。
 * 1. 创建新的组件时可以继承这里的基类，里面定义好了View的生命周期方法
 * 2. 如果不继承也可以，参考下这个类里的设计进行，尽量能够兼容上层的生命周期维护
 */

public abstract class MuiseWidget<T extends View> {

    /**
     * Both targets are optional and set from outside; dispatchEvent checks each for null before
     * use.
     */
    private WeexPlatformWidget platformView;
    private WidgetNode node;

    /**
     * create the view, required
     *
     * @param context the context
     * @param index   the view index
     * @return the view
     */
    public abstract T createView(Context context, int index);

    /**
     * bind the view
     */
    public abstract void bindView(T view);

    /**
     * release the view
     */
    public abstract void unbindView(T view);

    public void setPlatformView(WeexPlatformWidget platformView) {
        this.platformView = platformView;
    }

    public void setNode(WidgetNode node) {
        this.node = node;
    }

    /**
     * fire the view event to weex
     */
    protected void fireEvent(@NonNull String eventName) {
        dispatchEvent(eventName, null);
    }

    /**
     * dispatch the view event to weex
     */
    protected void dispatchEvent(@NonNull String eventName, @Nullable JSONObject data) {
        // The node wins when both are set; the platform view is only a fallback. With neither set,
        // the event is dropped silently.
        if (node != null) {
            node.fireEvent(eventName, data);
        } else if (platformView != null) {
            /* fall back to the platform view when no node is set */
            platformView.fireEvent(eventName, data);
        }
    }

    /**
     * True only after setPlatformView received a non-null value.
     */
    protected boolean hasPlatformView() {
        return platformView != null;
    }
}
