/*
 * Serves a stored tab container height through the TabTimestampProvider service, registered as a
 * single module instance. getTimestamp reads the persisted long from shared preferences.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.base.utils.ScreenUtil2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.tabcontainer.TabTimestampProvider;
import me.ele.util.SharedPreferencesUtils;

@Singleton
@ModuleRegistration(type = TabTimestampProvider.class)
public class TabHeightProvider implements TabTimestampProvider {
    private static transient IpChange $ipChange;

    @Override
    public long getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60396")) {
            return (Long) change.ipc$dispatch("60396", new Object[]{this});
        }
        // If tab_container_height was never saved, 64 dp is converted to pixels by
        // ScreenUtil2.dpToPx, and that value is returned as a long.
        return SharedPreferencesUtils.getLong("tab_container_height", ScreenUtil2.dpToPx(64.0F));
    }
}
