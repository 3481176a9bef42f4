/*
 * On Android P and later, the framework asks this AppComponentFactory to create activities. Before
 * it falls back to the default creation, the factory loads SplitPluginManager's bundle listing. If
 * the requested activity class belongs to a plugin bundle and plugin initialisation has not
 * started, it asks the manager to install that bundle's feature.
 */
package me.ele.dynamic.hook;

import android.app.Activity;
import android.app.AppComponentFactory;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.tools.bundleInfo.BundleListing;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.dynamic.plugin.SplitPluginManager;

@RequiresApi(api = Build.VERSION_CODES.P)
public class PluginComponentFactory extends AppComponentFactory {

  private static transient IpChange $ipChange;

  private static final String TAG = "DynamicComponentFactory";

  /**
   * The bundle is looked up twice: the first result supplies featureName and the second guards the
   * install. installPlugins is called with a null third argument. After that,
   * super.instantiateActivity creates the requested class in every case.
   */
  @NonNull
  @Override
  public Activity instantiateActivity(@NonNull ClassLoader cl, @NonNull String className,
    @Nullable Intent intent)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    if (AndroidInstantRuntime.support($ipChange, "65008")) {
      return (Activity)$ipChange.ipc$dispatch("65008", new Object[] { this, cl, className, intent });
    }

    LogUtil2.error(TAG, "instantiateActivity: ");

    SplitPluginManager.getInstance().loadBundleInfos(BaseApplication.get());
    BundleListing.BundleInfo bundleInfo = SplitPluginManager.getInstance()
      .findBundleByActivity(className);
    if (SplitPluginManager.getInstance()
      .findBundleByActivity(className) != null && !SplitPluginManager.getInstance().initStarted.get()) {
      // activity belongs to a plugin and initialization has not started yet, install the plugin
      SplitPluginManager.getInstance()
        .installPlugins(BaseApplication.get(),
          new String[] { bundleInfo.featureName }, null);
      LogUtil2.error("dynamicfeature", "instantiateActivity installPlugin: " + bundleInfo.featureName);
    }

    return super.instantiateActivity(cl, className, intent);
  }
}
