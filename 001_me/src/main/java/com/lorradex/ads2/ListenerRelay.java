/*
 * Relays ad events to one of two listener kinds: an AdListener in primary or a Listener in
 * secondary. Each constructor fills only one field, but both fields are public and can be set
 * later. Errors go to every non-null listener. Messages and loads are routed by runtime type: a
 * LoadMessage goes to primary, an ActionBridge goes to secondary, and any other object is ignored.
 */
package com.lorradex.ads2;

import com.lorradex.bridge5.ActionBridge;
import com.lorradex.bridge5.LoadMessage;
import com.lorradex.listener.AdListener;
import com.lorradex.listener.Listener;
import com.lorradex.meta.VersionInfo;
import com.lorradex.timing.PksumCallback;

@VersionInfo(values = {0, 1, 924, 72})
public class ListenerRelay {
    public AdListener primary;
    public Listener secondary;
    public ListenerRelay(AdListener listener) {
        this.primary = listener;
    }
    public ListenerRelay(Listener listener) {
        this.secondary = listener;
    }
    // Sends the same code and text to each listener that is set. With neither set, the call does
    // nothing.
    public void notifyEvent(int i, String str) {
        AdListener adListener = this.primary;
        if (adListener != null) {
            adListener.onError(i, str);
        }
        Listener listener = this.secondary;
        if (listener != null) {
            listener.onError(i, str);
        }
    }
    public void dispatchMessage(Object message) {
        AdListener adListener = this.primary;
        if (adListener != null && (message instanceof LoadMessage)) {
            adListener.onMessage((LoadMessage) message);
        }
        Listener listener = this.secondary;
        if (listener != null && (message instanceof ActionBridge)) {
            listener.onMessage((ActionBridge) message);
        }
    }
    // For the matching listener, onLoadStart always fires just before onLoaded, so one call
    // reports both the start and the end of the load.
    public void dispatchLoad(Object message) {
        AdListener adListener = this.primary;
        if (adListener != null && (message instanceof LoadMessage)) {
            adListener.onLoadStart();
            this.primary.onLoaded((LoadMessage) message);
        }
        Listener listener = this.secondary;
        if (listener != null && (message instanceof ActionBridge)) {
            listener.onLoadStart();
            this.secondary.onLoaded((ActionBridge) message);
        }
    }
    // Uses the listener's own clock when it has one, else the system clock; 0 without a listener.
    public long getTime() {
        AdListener adListener = this.primary;
        if (adListener != null) {
            if (adListener instanceof PksumCallback) {
                return ((PksumCallback) adListener).getTimeMillis();
            }
            return System.currentTimeMillis();
        }
        // Reached only when primary is null, so primary's clock wins when both listeners are set.
        Listener listener = this.secondary;
        if (listener == null) {
            return 0L;
        }
        if (listener instanceof PksumCallback) {
            return ((PksumCallback) listener).getTimeMillis();
        }
        return System.currentTimeMillis();
    }
}
