/*
 * Listens to the "SoPatch" namespace of Orange remote config and copies each update to two places:
 * the in-memory Switcher and the "AdaLace" SharedPreferences file. TBSoPatchLauncher reads
 * NEED_SO_PATCH from that file on the next start. init registers the listener, and onConfigUpdate
 * re-reads the whole namespace and hands it to onUpdate.
 */
package com.taobao.android.sopatch.tb.env;

import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.common.Switcher;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class SoPatchOrangeLauncher {

    public static transient volatile IpChange $ipChange;
    private static final String ORANGE_NAMESPACE = "SoPatch";
    private static final String TAG = "SoPatchOrangeLauncher";

    public static class OrangeListener implements OConfigListener {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2137264985);
            ReportUtil.addClassCallTime(-1209827241);
        }

        /**
         * The constructor is private, so only the enclosing launcher's init creates listeners.
         */
        private OrangeListener() {
        }

        /**
         * Switcher receives the whole map first. A ClassCastException there is logged and does not
         * stop the values from being persisted.
         */
        private void onUpdate(Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                try {
                    Switcher.update(map);
                    Logger.d("orange", map);
                } catch (ClassCastException e) {
                    Logger.throwException(e);
                }
                // Global must already hold a context, which TBSoPatchLauncher.initPart1 sets
                // before initPart2 registers this listener.
                SharedPreferences.Editor edit = Global.instance().context().getSharedPreferences("AdaLace", 0).edit();
                // Each entry is written as a string. A failing put is logged and skipped, and keys
                // missing from the map keep whatever value was stored earlier.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    try {
                        edit.putString(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        Logger.throwException(e);
                    }
                }
                // apply writes all puts in one batch without blocking the caller.
                edit.apply();
                return;
            }
            ipChange.ipc$dispatch("6c644b96", new Object[]{this, map});
        }

        @Override // com.taobao.orange.OConfigListener
        public void onConfigUpdate(String namespace, Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SoPatchOrangeLauncher.ORANGE_NAMESPACE);
                if (configs != null && configs.size() > 0) {
                    onUpdate(configs);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("4f2fc4ea", new Object[]{this, namespace, map});
        }
    }

    static {
        ReportUtil.addClassCallTime(1924253517);
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The result of this call is discarded; values reach Switcher and the preferences only
            // through the listener.
            OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OrangeListener(), true);
            return;
        }
        ipChange.ipc$dispatch("fede197", new Object[]{this});
    }
}
