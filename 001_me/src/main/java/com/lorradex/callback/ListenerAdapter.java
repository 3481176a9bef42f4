/*
 * Forwards bridge callbacks for text requests, release and reset to a held ActionHandler. Each
 * call is silently dropped while the listener is null, and a text request is always passed on with
 * false as its third argument.
 */
package com.lorradex.callback;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge4.VoidBridgeHandler;
import com.lorradex.handler.ActionHandler;

@VersionInfo(codes = {0, 1, 212, 57})
public class ListenerAdapter extends VoidBridgeHandler {
    public ActionHandler listener;

    public ListenerAdapter(ActionHandler listener) {
        this.listener = listener;
    }

    @Override
    public void handleTextRequest(int id, String action) {
        if (listener != null) {
            listener.handleTextRequest(id, action, false);
        }
    }

    @Override
    public void handleRelease() {
        if (listener != null) {
            listener.release();
        }
    }

    @Override
    public void handleReset() {
        if (listener != null) {
            listener.reset();
        }
    }
}
