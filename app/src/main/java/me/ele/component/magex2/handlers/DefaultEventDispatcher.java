/*
 * A dispatcher preloaded with the toast, display and two write-back handlers, added in that order,
 * so an event one of them accepts reaches them in that sequence.
 */
package me.ele.component.magex2.handlers;

import androidx.annotation.NonNull;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.event.writeback.WriteBackDataHandler;
import me.ele.component.magex2.event.writeback.WriteBackFieldsHandler;

public class DefaultEventDispatcher extends EventDispatcher2 {

    public DefaultEventDispatcher(@NonNull EventHost host) {
        super(host);
        //添加一些默认的handler
        addHandler(new ToastHandler());
        addHandler(new DisplayHandler());
        addHandler(new WriteBackDataHandler());
        addHandler(new WriteBackFieldsHandler());
    }
}
