package com.lorrezo.android.mist.flex.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

/**
 * Outcome of a CallbackableNodeAction: success or error, with the event and a result.
 */
public interface NodeActionCallback {

    void success(NodeEvent event, Object context);

    void error(NodeEvent event, Object context);
}
