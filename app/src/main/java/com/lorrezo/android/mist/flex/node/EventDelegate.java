/*
 * Routes a named event from a delegate node to that node's view. onEvent passes through
 * triggerEvent, which checks that the delegate is available, that the node binds the event and
 * that it has a view, and only then asks the node to run the event on that view. Subclasses can
 * override available to turn all triggering off. They can also post work through a lazily created
 * main-thread Handler.
 */
package com.lorrezo.android.mist.flex.node;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 事件触发帮助类，重写各种 onxxx 实现，触发对应事件
 * 隔离掉 DelegateNode、DelegateView 等的实现细节
 */
public abstract class EventDelegate<N extends DelegateNode> {
    private transient static  IpChange $ipChange;
    /**
     * Set at construction and never reassigned, so every check and trigger goes to the same node.
     */
    protected final N node;
    protected EventDelegate(@NonNull N node) {
        this.node = node;
    }

    //事件是否可用
    protected boolean available() {
        if(AndroidInstantRuntime.support($ipChange, "80133")){
            return (boolean) $ipChange.ipc$dispatch("80133", new Object[]{this});
        }
        return true;
    }

    /**
     * 是否有以下任一事件
     */
    protected boolean hasEvents(@NonNull String[] eventBindings) {
        if(AndroidInstantRuntime.support($ipChange, "80145")){
            return (boolean) $ipChange.ipc$dispatch("80145", new Object[]{this, eventBindings});
        }
        // Returns on the first bound name; an empty array gives false.
        for (String event : eventBindings) {
            if (node.hasDelegateEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 触发事件的入口，确认对应的事件绑定是否有
     */
    protected boolean onEvent(@NonNull String eventName, Object param) {
        if(AndroidInstantRuntime.support($ipChange, "80150")){
            return (boolean) $ipChange.ipc$dispatch("80150", new Object[]{this, eventName, param});
        }

        return triggerEvent(eventName, param);
    }



    private static final boolean POST = false;
    /**
     * Each guard returns false early, so false means either that the event was not run or that the
     * node's own trigger returned false.
     */
    private boolean triggerEvent(String eventName, Object param) {
        if(AndroidInstantRuntime.support($ipChange, "80158")){
            return (boolean) $ipChange.ipc$dispatch("80158", new Object[]{this, eventName, param});
        }
        if (!available()) {
            return false;
        }

        //是否绑定对应事件
        if (!node.hasDelegateEvent(eventName)) {
            return false;
        }

        View v = node.getDelegateView();
        if (v == null) {
            return false;
        }

        // 通过 node 的 API 去触发真正的事件方法
        return node.triggerDelegateEvent(v, eventName, param);
    }

    private Handler mainHandler;
    /**
     * Synchronized so that concurrent first calls create only one Handler. The Handler is bound to
     * the main Looper, so work posted to it runs on the UI thread whatever thread posts it.
     */
    protected synchronized Handler getMainHandler() {
        if(AndroidInstantRuntime.support($ipChange, "80140")){
            return (Handler) $ipChange.ipc$dispatch("80140", new Object[]{this});
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }
}
