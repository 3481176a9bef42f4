/*
 * Runs one-time startup setup for the H5 manager: it refreshes it, applies the enable flag last
 * stored in Hawk, and registers two one-shot Orange config listeners. The first listener stores
 * the remote flag in Hawk for the next start, so a change takes effect only on a later launch. The
 * second passes the sitemap config to H5Manager only when the flag read at startup was false. Each
 * listener unregisters itself after its first callback.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.callback.CrayfishBridge;
import me.ele.base.Logger2;
import me.ele.h5manager.H5Manager;
import me.ele.service.core.OrangeGroups;

public class CrayfishDelegateX extends TraceStarter implements CrayfishBridge {

    /**
     * Shared by all instances: 0 means not yet started and 1 means initCrayfish has run, so
     * compareAndSet lets only the first caller, on any thread, do the work.
     */
    private static final AtomicInteger initState = new AtomicInteger(0);

    public CrayfishDelegateX(@NonNull ApplicationContext dispatcher) {
        super(dispatcher);
    }

    @Override
    public void initCrayfish() {
        if (initState.compareAndSet(0, 1)) {
            H5Manager.refresh();
            // Defaults to false when no value has been stored yet, for example on the first
            // launch.
            final boolean enabled = Hawk.get("crayfish_enable", false);
            H5Manager.setEnabled(enabled);
            OrangeConfig.getInstance().registerListener(
                new String[] {OrangeGroups.ELE_CONFIG_GROUP}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String group, Map<String, String> configs) {
                        // Only the exact string "true" yields true; a missing key or "TRUE" stores
                        // false.
                        Hawk.put("crayfish_enable", "true".equals(OrangeConfig.getInstance()
                            .getConfigs(group).get("crayfish_enable")));
                        OrangeConfig.getInstance().unregisterListener(
                            new String[] {OrangeGroups.ELE_CONFIG_GROUP}, this);
                    }
                }, true);
            OrangeConfig.getInstance().registerListener(
                new String[] {OrangeGroups.SITEMAP_GROUP}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String group, Map<String, String> configs) {
                        // Uses the value read at startup, so a flag update arriving in the same
                        // run does not change this branch.
                        if (!enabled) {
                            String sitemapConfig = OrangeConfig.getInstance().getCustomConfig(group,
                                "");
                            H5Manager.saveConfig(sitemapConfig);
                            Logger2.log("", "webpath by orange:" + sitemapConfig);
                        } else {
                            Logger2.log("", "webpath by crayfish:");
                        }
                        OrangeConfig.getInstance().unregisterListener(new String[] {OrangeGroups.SITEMAP_GROUP},
                            this);
                    }
                }, true);
        }
    }
}
