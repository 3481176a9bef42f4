/*
 * Decides whether the Jarvis engine should start, using the orange config and debug config held by
 * JarvisCoreManager. isInitJarvis runs the checks in a fixed order: debug mode, then device
 * support, then the device-id blacklist, then the config switch. The first check that fails
 * returns false. Exceptions are logged and fall back to permissive answers: the device counts as
 * supported, the device id counts as not blacklisted, and the engine is allowed to start.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.device.UTDevice;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class JarvisInitChecker implements IInitChecker {

    static {
        ReportUtil.addClassCallTime(1623177692);
        ReportUtil.addClassCallTime(-572147680);
    }

    private static transient/* synthetic */ IpChange $ipChange;

    /**
     * Used only to read the device id; when it is null, isInBlackList reports false.
     */
    private Context mContext;


    public JarvisInitChecker(Context context){
        mContext = context;
    }


    @Override
    public boolean isDeviceSupport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163905")) {
            return ((Boolean) ipChange.ipc$dispatch("163905", new Object[]{this})).booleanValue();
        }
        // Devices below API 19 are rejected before any config is read.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        // Without an orange config there is no blacklist to apply, so the device counts as
        // supported.
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null) {
            return true;
        }
        String sdkApiBlackList = JarvisCoreManager.getInstance().getOrangeConfig().getSdkApiBlackList();
        if (TextUtils.isEmpty(sdkApiBlackList)) {
            return true;
        }
        try {
            // The blacklist is a JSON array of API levels; for example ["21","23"] on a device
            // reporting SDK 23 returns false.
            JSONArray blackArray = new JSONArray(sdkApiBlackList);
            for (int i = 0; i < blackArray.length(); i++) {
                int forbidVersion = ParseUtil.parseVersionInt(blackArray.getString(i), 0);
                if (forbidVersion == Build.VERSION.SDK_INT) {
                    return false;
                }
            }
        } catch (Exception e) {
            // Malformed JSON is logged and the device counts as supported, unless a matching entry
            // was already found and returned false.
            JarvisLog.e("JarvisInitChecker", "isDeviceSupport exception " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean isConfigEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163886")) {
            return ((Boolean) ipChange.ipc$dispatch("163886", new Object[]{this})).booleanValue();
        }
        // With no orange config the engine stays disabled.
        if (JarvisCoreManager.getInstance().getOrangeConfig() == null) {
            return false;
        }
        return JarvisCoreManager.getInstance().getOrangeConfig().isJarvisInit();
    }

    @Override
    public boolean isInBlackList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163912")) {
            return ((Boolean) ipChange.ipc$dispatch("163912", new Object[]{this})).booleanValue();
        }
        // A missing config or context means the device is not treated as blacklisted.
        if (JarvisCoreManager.getInstance().getOrangeConfig() != null) {
            if (mContext != null) {
                try {
                    String utdid = UTDevice.getUtdid(mContext);
                    String utdidBlackListStr = JarvisCoreManager.getInstance().getOrangeConfig().getUtdidBlackList();
                    if (TextUtils.isEmpty(utdidBlackListStr)) {
                        return false;
                    }
                    JSONArray blackArray = new JSONArray(utdidBlackListStr);
                    // The device id must equal one of the array's strings exactly.
                    Set<String> stringSet = new HashSet<>();
                    for (int i = 0; i < blackArray.length(); i++) {
                        String id = blackArray.getString(i);
                        stringSet.add(id);
                    }
                    if (stringSet.contains(utdid)) {
                        return true;
                    }
                } catch (Exception e) {
                    // A parse or lookup failure is logged and the device is not treated as
                    // blacklisted.
                    JarvisLog.e("JarvisInitChecker", "isInBlackList exception " + e.getMessage());
                }
            }
        }
        return false;
    }

    @Override
    public boolean isInitJarvis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163921")) {
            return ((Boolean) ipChange.ipc$dispatch("163921", new Object[]{this})).booleanValue();
        }
        // Debug mode bypasses every other check. The order also decides which reason gets logged
        // when more than one check would fail.
        try {
            if (isDebug()) {
                return true;
            }
            if (!isDeviceSupport()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to device not support");
                return false;
            }
            if (isInBlackList()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to in black list");
                return false;
            }
            if (!isConfigEnable()) {
                JarvisLog.d("JarVisEngine", "The engine not launchByBroadCast due to A/B test");
                return false;
            }
        } catch (Exception e) {
            // An unexpected exception here is logged and start-up is still allowed.
            JarvisLog.e("JarvisInitChecker", "isInitJarvis exception " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "163894")) {
            return ((Boolean) ipChange.ipc$dispatch("163894", new Object[]{this})).booleanValue();
        }
        // A missing debug config means debug mode is off.
        if (JarvisCoreManager.getInstance().getDebugConfig() == null) {
            return false;
        }
        boolean debugOpen = JarvisCoreManager.getInstance().getDebugConfig().isDebug();
        return debugOpen;
    }
}
