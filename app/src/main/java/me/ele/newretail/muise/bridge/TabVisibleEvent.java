package me.ele.newretail.muise.bridge;

import com.taobao.android.weex_framework.bridge.MUSCallback;

/**
 * Asks the page hosting a muise view whether it is shown as a tab. The bridge module posts it
 * with the flag of the host it expects (0 fragment, 2 big-market fragment, 3 activity); the
 * host with that flag answers through the callback.
 */
public class TabVisibleEvent {
    public final int type;
    public final MUSCallback callback;

    public TabVisibleEvent(int type, MUSCallback callback) {
        this.type = type;
        this.callback = callback;
    }
}
