/*
 * Abstract base for a widget that creates, binds and unbinds an Android view of type T and reports
 * named events upward. Events go to the attached WidgetNode when one is set, otherwise to a
 * WidgetPlatformView. With neither set, sendEvent and dispatchEvent do nothing.
 */
package me.ele.muise.widget.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseWidget<T extends View> {
    private WidgetNode node;
    private WidgetPlatformView platformView;

    public abstract T createView(Context context, int width);

    public abstract void bindView(T view);

    public abstract void unbindView(T view);

    public void setPlatformView(WidgetPlatformView platformView) {
        this.platformView = platformView;
    }


    public void setNode(WidgetNode node) {
        this.node = node;
    }

    /**
     * Shorthand for dispatching an event that has no parameters.
     */
    protected void sendEvent(@NonNull String event) {
        dispatchEvent(event, null);
    }

    // The node takes precedence; the platform view is only used when no node is set
    protected void dispatchEvent(@NonNull String event, @Nullable JSONObject params) {
        if (node != null) {
            node.fireEvent(event, params);
        } else if (platformView != null) {
            platformView.fireEvent(event, params);
        }
    }

    /**
     * This is true only when a platform view is set. Having a node alone does not make it true,
     * even though the node is what receives events first.
     */
    protected boolean hasPlatformView() {
        return platformView != null;
    }
}
