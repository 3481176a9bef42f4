package com.lorrezo.android.mist.flex.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

/**
 * An action that a template event names; NodeActionManager finds it by name() and runs invoke.
 */
public interface NodeAction {

    void invoke(NodeEvent event, String action, Object params);

    String name();
}
