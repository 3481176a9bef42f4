/*
 * Supplies the stored tab container height through TimestampProvider, registered as a singleton
 * module.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Singleton;

import me.ele.base.utils.ScreenUtil2;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.tabcontainer.TimestampProvider;
import me.ele.util.SharedPreferencesUtils;

@Singleton
@ModuleRegistration(moduleClass = TimestampProvider.class)
public class TabContainerHeightImpl implements TimestampProvider {
  private static transient IpChange $ipChange;

  @Override
  public long getTimestamp() {
    IpChange change = $ipChange;
    // When support accepts the change for this key, the dispatched call's result is returned in
    // place of the stored value.
    if (AndroidInstantRuntime.support(change, "55270")) {
      return (Long) change.ipc$dispatch("55270", new Object[]{this});
    }
    // Reads the long saved under "tab_container_height", passing 64 dp converted to pixels as the
    // default.
    return SharedPreferencesUtils.getLong("tab_container_height",
        ScreenUtil2.dpToPx(64f));
  }
}
