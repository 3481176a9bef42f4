/*
 * Builds an event center that registers the toast, display, data write-back and fields write-back
 * actions as listeners at construction, so every host gets these four handlers without adding them
 * itself.
 */
package me.ele.component.magex2.actions;

import androidx.annotation.NonNull;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.event.writeback.WriteBackDataAction;
import me.ele.component.magex2.event.writeback.WriteBackFieldsAction;

/**
 * 注册默认的Event Action的类
 */
public class DefaultActionRegistry extends EventCenter {

    public DefaultActionRegistry(@NonNull EventCenter.EventHost host) {
        super(host);
        addListener(new ToastEventAction());
        addListener(new DisplayEventAction());
        addListener(new WriteBackDataAction());
        addListener(new WriteBackFieldsAction());
    }
}
