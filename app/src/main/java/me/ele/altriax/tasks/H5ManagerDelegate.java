/*
 * Sets up H5Manager once per process and hooks it to two OrangeConfig keys. The stored
 * "crayfish_enable" flag, kept in Hawk, decides remote mode at startup. The first update on the
 * Android config key rewrites that flag for the next launch. The first update on the sitemap key
 * either pushes the sitemap into H5Manager or only logs, depending on the flag read at init. Each
 * listener unregisters itself after one update.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.StorageAdapter;
import me.ele.base.ErrorLogger;
import me.ele.base.AppLogger;
import me.ele.h5manager.H5Manager;
import me.ele.service.address.ConfigKeys;

public class H5ManagerDelegate extends TraceHelper implements StorageAdapter {
    private static final String TAG = "H5ManagerDelegateX";
    /**
     * Counts whether init has run. It goes from 0 to 1 once and is never reset.
     */
    private static final AtomicInteger initCount = new AtomicInteger(0);

    public H5ManagerDelegate(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void initH5Manager() {
        // Logged before the guard, so repeated calls still show the current count.
        AppLogger.logInfo("Launcher", TAG,
                true, "init initH5Manager >>> " + initCount.get());
        // Only the call that moves 0 to 1 does the setup. Later calls fall through after the log
        // line.
        if (initCount.compareAndSet(0, 1)) {
            H5Manager.init();
            // Defaults to false when Hawk has no stored value.
            final boolean crayfishEnabled = Hawk.get("crayfish_enable", false);
            H5Manager.setRemoteEnabled(crayfishEnabled);
            // On the first update, the stored flag is set to true only when the config value is
            // exactly the string "true". Any other value or a missing entry stores false.
            OrangeConfig.getInstance().registerListener(new String[]{ConfigKeys.ANDROID_CONFIG_KEY}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    // The new value is only written to Hawk. This run keeps the crayfishEnabled
                    // read above.
                    Hawk.put("crayfish_enable",
                            "true".equals(OrangeConfig.getInstance().getConfigs(s).get("crayfish_enable")));
                    OrangeConfig.getInstance().unregisterListener(new String[]{ConfigKeys.ANDROID_CONFIG_KEY}, this);
                }
            }, true);
            // Sitemap updates use the flag captured at init time, not any value the other listener
            // writes later.
            OrangeConfig.getInstance().registerListener(new String[]{ConfigKeys.SITEMAP_CONFIG_KEY}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    if (!crayfishEnabled) {
                        // An empty string is the fallback when there is no custom config.
                        String sitemap = OrangeConfig.getInstance().getCustomConfig(s, "");
                        H5Manager.updateConfig(sitemap);
                        ErrorLogger.log("", "webpath by orange:" + sitemap);
                    } else {
                        ErrorLogger.log("", "webpath by crayfish:");
                    }
                    // Removing itself means only the first sitemap update after init is applied.
                    OrangeConfig.getInstance().unregisterListener(new String[]{ConfigKeys.SITEMAP_CONFIG_KEY}, this);
                }
            }, true);
            AppLogger.logInfo("Launcher", TAG, true, "init initH5Manager <<< ");
        }
    }
}
