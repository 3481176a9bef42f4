/*
 * Pairs a page name with a MUSCallback; getTabVisible posts one on the event bus.
 */
package me.ele.newretail.muise.bridge;

import com.taobao.android.weex_framework.bridge.MUSCallback;

public class NamedCallback {
    public String name;
    public MUSCallback callback;

    public NamedCallback(String name, MUSCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
