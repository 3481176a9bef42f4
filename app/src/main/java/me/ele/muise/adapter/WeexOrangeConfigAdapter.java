/*
 * Supplies Weex configuration values through the inherited Orange-backed adapter, swapping in a
 * built-in default only for the layout whitelist key in its namespace, and answers mode checks
 * with false. Each method first asks AndroidInstantRuntime whether its id is supported and, if so,
 * returns whatever the IpChange handler produces instead.
 */
package me.ele.muise.adapter;

import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.IConfigAdapter;
import com.taobao.android.weex_framework.adapter.impl.OrangeConfigAdapter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexOrangeConfigAdapter extends OrangeConfigAdapter implements IConfigAdapter {
    /**
     * Static handler shared by all instances; while it is null or unsupported for an id, each
     * method runs its own body.
     */
    private static transient IpChange $ipChange;

    @Override // com.taobao.android.weex_ability.IConfigAdapter, com.taobao.android.weex_framework.adapter.impl.OrangeConfigAdapter
    public String getConfig(String namespace, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26469")) {
            return (String) ipChange.ipc$dispatch("26469", new Object[]{this, namespace, key, defaultValue});
        } else if ("layout-ng-whitelist".equals(key) && "weexv2_option_abconfig".equals(namespace)) {
            // The layout whitelist falls back to a built-in list when the config has no value
            return super.getConfig(namespace, key, "miniapp-plugin-orderlist,elenr/p/ushop,kingkongeditpage");
        } else {
            // Any other pair, including the whitelist key under a different namespace, keeps the
            // caller's default.
            return super.getConfig(namespace, key, defaultValue);
        }
    }

    @Override // com.taobao.android.weex_ability.IConfigAdapter
    public boolean checkMode(String mode) {
        IpChange ipChange = $ipChange;
        // Without a redirect this always returns false, so no mode is reported as active.
        return AndroidInstantRuntime.support(ipChange, "26457") ? ((Boolean) ipChange.ipc$dispatch("26457", new Object[]{this, mode})).booleanValue() : false;
    }
}
