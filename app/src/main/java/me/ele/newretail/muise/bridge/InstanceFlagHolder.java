/*
 * Bundles a MUSInstance with a public boolean flag; the constructor sets only the flag, leaving
 * instance null.
 */
package me.ele.newretail.muise.bridge;

import com.taobao.android.weex_framework.MUSInstance;

public class InstanceFlagHolder {
    public MUSInstance instance;

    public boolean enabled;

    public InstanceFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
