/*
 * Pairs a MUSInstance, null until assigned, with a constructor-set enabled flag.
 */
package me.ele.muise.tools;

import com.taobao.android.weex_framework.MUSInstance;

public class WeexInstanceHolder {
    public MUSInstance instance;
    public boolean enabled;

    public WeexInstanceHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
