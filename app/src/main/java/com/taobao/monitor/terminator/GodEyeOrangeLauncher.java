/*
 * Subscribes to an Orange remote-configuration namespace and copies its values into local settings
 * whenever the group changes. These settings are the sampling rate that ApmGodEyeLauncher reads
 * under the same key, a semicolon-separated URL blacklist, three semicolon-separated text lists
 * and a set of switches. Keys that are consumed here are removed from the map before the rest goes
 * to Switcher.update. A new rate affects only later calls to ApmGodEyeLauncher.init, because that
 * method reads the rate once per call.
 */
package com.taobao.monitor.terminator;

import android.app.Application;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.configure.DiskSwitcher;
import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class GodEyeOrangeLauncher {

    private static transient IpChange $ipChange;

    private final static String TAG = "GodEyeOrangeLauncher";

    /**
     * Name of the single namespace that is both read at init and listened to; its keys drive every
     * setting that onUpdate changes.
     */
    private static final String ORANGE_NAMESPACE = "APMWhitePageEye";

    public void init(Application application, Map<String, Object> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102541")) {
            change.ipc$dispatch("102541", new Object[]{this, application, map});
            return;
        }
        OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
        // The listener is registered for this one namespace only, and onConfigUpdate re-reads that
        // namespace without checking groupName.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OrangeListener(), true);
    }

    public static class OrangeListener implements OConfigListener {

        private static transient IpChange $ipChange;

        /**
         * Private, so only GodEyeOrangeLauncher can create a listener.
         */
        private OrangeListener() {
        }

        /**
         * config变化监听
         *
         * @param groupName 组名
         * @param map       配置近期发生变化的key和新值
         */
        @Override
        public void onConfigUpdate(String groupName, Map<String, String> map) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "102324")) {
                change.ipc$dispatch("102324", new Object[]{this, groupName, map});
                return;
            }
            //获取变更后整个组的配置
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
            // The whole group is re-read instead of using only the changed keys in map; a null or
            // empty result leaves all local settings as they were.
            if (configs == null || configs.size() <= 0) {
                return;
            }
            //更新本地开关状态和配置
            onUpdate(configs);
        }

        /**
         * 更新本地配置
         */
        private void onUpdate(Map<String, String> map) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "102338")) {
                change.ipc$dispatch("102338", new Object[]{this, map});
                return;
            }

            // 【ApmGodEyeLauncher】总开关
            String disk = map.get("ApmGodEyeLauncher");
            // Float.valueOf throws NumberFormatException on text such as "abc", which is caught
            // and logged so the rest of the update still runs; "0.5" stores 0.5.
            try {
                if (!TextUtils.isEmpty(disk)) {
                    DiskSwitcher.putValue("ApmGodEyeLauncher", Float.valueOf(disk));
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            }

            // 【pageUrl】黑名单
            String blackUrlStr = map.get("BlackUrls");
            if (blackUrlStr != null) {
                // Entries are separated by ';' and empty pieces are skipped, so "a;;b" adds a and
                // b.
                String[] blackUrls = blackUrlStr.split(";");
                for (String blackUrl : blackUrls) {
                    if (!TextUtils.isEmpty(blackUrl)) {
                        PageConfigure.addBlackPage(blackUrl);
                    }
                }
                // The key is removed so the map later passed to Switcher.update no longer carries
                // this list; each text list below is removed the same way.
                map.remove("BlackUrls");
            }

            // 【字面量】供api判断的字面量
            String serverErrorStr = map.get("SERVER_ERROR_TEXTS");
            if (serverErrorStr != null) {
                String[] serverErrorTexts = serverErrorStr.split(";");
                for (String serverErrorText : serverErrorTexts) {
                    if (!TextUtils.isEmpty(serverErrorText)) {
                        // Entries are added to the defaults loaded by TBConfigureLauncher; nothing
                        // in this class removes earlier entries, so an update can only extend
                        // these lists.
                        TextConfigure.SERVER_ERROR_TEXTS.add(serverErrorText);
                    }
                }
                map.remove("SERVER_ERROR_TEXTS");
            }
            String featureStr = map.get("FEATURE_TEXTS");
            if (featureStr != null) {
                String[] featureTexts = featureStr.split(";");
                for (String featureText : featureTexts) {
                    if (!TextUtils.isEmpty(featureText)) {
                        TextConfigure.FEATURE_TEXTS.add(featureText);
                    }
                }
                map.remove("FEATURE_TEXTS");
            }
            String normalStr = map.get("NORMAL_TEXTS");
            if (normalStr != null) {
                String[] normalTexts = normalStr.split(";");
                for (String normalText : normalTexts) {
                    if (!TextUtils.isEmpty(normalText)) {
                        TextConfigure.NORMAL_TEXTS.add(normalText);
                    }
                }
                map.remove("NORMAL_TEXTS");
            }

            // 【api】开关
            Switcher.update(map);

        }
    }

}
