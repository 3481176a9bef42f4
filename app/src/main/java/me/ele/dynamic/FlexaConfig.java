/*
 * Reads remote flexa_config settings through OrangeConfig and keeps them in shared preferences for
 * pre-install decisions. registerOrangeListener subscribes to the group and, on each update,
 * stores the current flexa_not_pre_install_bundles value. getNotPreInstallBundles splits that
 * stored value on commas. isPreInstallBundle reads an enable flag and a bundle list from two other
 * preference keys, which this class reads but does not write.
 */
package me.ele.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.utils.SharedPreferencesUtils2;

public class FlexaConfig {
    private static transient IpChange $ipChange;
    private static final String CONFIG_GROUP = "flexa_config";
    private static final String NOT_PRE_INSTALL_BUNDLES_KEY = "flexa_not_pre_install_bundles";
    private static final String PRE_INSTALL_BUNDLES_KEY = "flexa_pre_install_bundles";
    private static final String PRE_INSTALL_ENABLE_KEY = "flexa_pre_install_enable";
    private static final String TAG = "FlexaConfig";

    static class InstanceHolder {
        static FlexaConfig instance = new FlexaConfig();
    }

    public static FlexaConfig getInstance()
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64953")) {
        return (FlexaConfig)change.ipc$dispatch("64953", new Object[0]);
      }
      return InstanceHolder.instance;
    }

    public void registerOrangeListener(final Context context)
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64985")) {
        change.ipc$dispatch("64985", new Object[] { this, context });
      }
      else
      {
        TLog.logi("flexa_config", "FlexaConfig", "register flexa orange config");
        // The listener keeps the given context for as long as it is registered and uses it to
        // write preferences on each update.
        OrangeConfig.getInstance().registerListener(new String[] { "flexa_config" }, new OConfigListener()
        {
          private static transient IpChange $ipChange;

          @Override
          public void onConfigUpdate(String group, Map<String, String> map)
          {
            IpChange listenerChange = $ipChange;
            if (AndroidInstantRuntime.support(listenerChange, "65000")) {
              listenerChange.ipc$dispatch("65000", new Object[] { this, group, map });
            }
            else
            {
              // Reads the key from OrangeConfig's current configs for the updated group instead of
              // the passed map, and overwrites the stored value on every update.
              String notInstallBundlesValue = OrangeConfig.getInstance().getConfigs(group).get("flexa_not_pre_install_bundles");
              AppLogger.logInfo("dynamicfeature", "FlexaConfig", true, "onConfigUpdate  " + group + "  " + notInstallBundlesValue);
              SharedPreferencesUtils2.putString("flexa_not_pre_install_bundles", notInstallBundlesValue, context);
            }
          }
        }, true);
      }
    }

    public List<String> getNotPreInstallBundles(Context context)
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64971")) {
        return (List)change.ipc$dispatch("64971", new Object[] { this, context });
      }
      String notInstallBundlesStr = SharedPreferencesUtils2.getString("flexa_not_pre_install_bundles", context);
      // With no stored value the result is a new, growable empty list. Otherwise Arrays.asList
      // gives a fixed-size list backed by the split array, so callers cannot add to it. For
      // example, "a,b" gives [a, b], and spaces are not trimmed.
      if (TextUtils.isEmpty(notInstallBundlesStr)) {
        return new ArrayList();
      }
      return Arrays.asList(notInstallBundlesStr.split(","));
    }

    public boolean isPreInstallBundle(String bundleName, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64979")) {
            return (Boolean) change.ipc$dispatch("64979", new Object[] { this, bundleName, context });
        }
        String preInstallEnable = SharedPreferencesUtils2.getString(PRE_INSTALL_ENABLE_KEY, context);
        // Only the exact string "1" enables pre-install; any other value, or none, returns false.
        if (TextUtils.isEmpty(preInstallEnable) || !TextUtils.equals(preInstallEnable, "1")) {
            return false;
        }
        String bundlesStr = SharedPreferencesUtils2.getString(PRE_INSTALL_BUNDLES_KEY, context);
        if (TextUtils.isEmpty(bundlesStr)) {
            return false;
        }
        // A string made only of commas, such as ",,", splits to zero elements because trailing
        // empty strings are dropped, hence the length check below.
        String[] bundles = bundlesStr.split(",");
        if (bundles.length == 0) {
            return false;
        }
        for (String bundle : bundles) {
            // The comparison is exact: with "home,order", the name "order" returns true but "
            // order" would not match, and a null bundleName never matches.
            if (TextUtils.equals(bundleName, bundle)) {
                return true;
            }
        }
        return false;
    }
}
