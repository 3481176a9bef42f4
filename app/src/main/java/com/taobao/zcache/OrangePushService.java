/*
 * Forwards Orange configuration updates to ZCache as push messages. subscribePushMessage maps a
 * topic to an Orange group name and registers a listener for that group. On each update of that
 * group, while this object's enabled flag is true, the group's whole custom config string is read
 * and delivered as a one-element list. Clearing enabled mutes these listeners without
 * unregistering them.
 */
package com.taobao.zcache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrangePushService implements IZCachePushService {
  private static transient IpChange $ipChange;

  /**
   * Shared instance; each listener reads enabled at update time, so toggling it affects every
   * subscription made through this object.
   */
  public static final OrangePushService instance = new OrangePushService();
  
  public boolean enabled = true;

  OrangePushService() {}
  
  @Override
  public void subscribePushMessage(String topic, final PushMessageCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "88833")) {
      change.ipc$dispatch("88833", new Object[] { this, topic, callback });
      return;
    }
    // A null topic or callback is ignored without any error.
    if (topic != null && callback != null) {
      // Orange group names use '_' where the topic uses '.'
      final String groupName = topic.replace('.', '_');
      // If the Orange classes are missing at runtime, the error is swallowed and the subscription
      // does nothing.
      try {
        OrangeConfig.getInstance().registerListener(new String[] { groupName }, new OConfigListener() {
              private static transient IpChange $ipChange;

              @Override
              public void onConfigUpdate(String updatedGroup, Map<String, String> configMap) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "88815")) {
                  innerChange.ipc$dispatch("88815", new Object[] { this, updatedGroup, configMap });
                  return;
                }
                // Updates for any group other than the subscribed one are dropped.
                if (!groupName.equals(updatedGroup))
                  return; 
                if (!OrangePushService.this.enabled)
                  return; 
                // "{}" is the value used when the group has no custom config.
                String customConfig = OrangeConfig.getInstance().getCustomConfig(groupName, "{}");
                List<String> messages = new ArrayList<String>();
                messages.add(customConfig);
                callback.onPushMessage(messages);
              }
            },  true);
      } catch (NoClassDefFoundError noClassDefFoundError) {}
    }
  }
}
