package com.lorradex.template;

import com.lorradex.action.ActionDescriptor;
import com.lorradex.layout.AnimationContext;

/**
 * Receives what a rendered template asks of its host: events of its widgets and the actions
 * bound to them.
 */
public interface EngineAdapter {

    // The kind of a dispatched event; the host decides what each kind means.
    interface ActionType {
    }

    // Handed to the host with an event so that it can answer the widget.
    interface ActionCallback {
    }

    void dispatch(EventNode node, ActionType type, ActionCallback callback);

    void handleAction(AnimationContext widget, String id, ActionDescriptor.Definition definition);
}
