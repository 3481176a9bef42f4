/*
 * Fetches a remote config and falls back to a cached copy in the app's private libs directory.
 * From that config it decides whether this user falls inside the gray release for the current SDK
 * version. It then sends a start record through PaganiniBridge.backupChannel. Only when the SDK is
 * enabled does it call the manager's native b with the app key and user id.
 * PaganiniManager.appContext must already be set by a constructed manager, or the getDir call
 * fails on a null context.
 */
package me.ele.paganini;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.paganini.config.ConfigFetcher;
import me.ele.paganini.utils.FileUtils2;
import me.ele.paganini.utils.NativeCheck;

import org.json.JSONObject;

public class InitTask implements Runnable {
    private static transient IpChange $ipChange;
    final PaganiniManager manager;
    final String userId;
    final String appKey;

    @Override
    public void run() {
        // When an instant-run patch is registered for this method id, the patched code runs
        // instead and nothing below executes.
        if (AndroidInstantRuntime.support($ipChange, "115946")) {
            $ipChange.ipc$dispatch("115946", new Object[]{this});
        } else {
            Logger2.warn("Paganini", "init-step-1");
            Object content_data = ConfigFetcher.a("https://shadow.cdn.example/crayfish/dp2/g", null);
            // The fetch result must be a Map. Only its content entry is used, and that entry is
            // treated as a JSON string.
            Map content_data_map = (Map) content_data;
            content_data = content_data_map.get("content");
            // getDir with mode 0 (private) returns the app's libs directory and creates it if
            // needed, so the cache path ends in that directory plus /gl.
            String file_dir = PaganiniManager.appContext.getDir("libs", 0).getAbsolutePath();
            String file_name = "/gl";
            file_dir = file_dir + file_name;
            // Missing or empty remote content falls back to the cached file. If both are empty,
            // the task stops before sending the start record or calling the manager. Fresh content
            // overwrites the cache so that a later failed fetch can reuse it.
            if (content_data == null || ((String) content_data).length() == 0) {
                content_data = FileUtils2.readText(file_dir);
                if (content_data == null || ((String) content_data).length() == 0) {
                    Logger2.warn("Paganini", "init-step-2");
                    return;
                }
            } else {
                FileUtils2.writeText(file_dir, (String) content_data);
            }
            // Enabled by default, so a config with no entry for the current SDK version leaves the
            // SDK on.
            boolean flag = true;
            try {
                JSONObject jsonObject = new JSONObject((String) content_data);
                String sdk_version = PaganiniBridge.getSDKVersion();
                if (jsonObject.has(sdk_version)) {
                    // The stored value is a threshold that the user id's last digit must stay
                    // below. With threshold 3, an id ending in 2 is enabled because 2 >= 3 is
                    // false, while one ending in 5 is disabled. A threshold of 10 enables every
                    // digit and 0 disables them all.
                    int is_beta = jsonObject.getInt(sdk_version);
                    // Gray release: enabled only when the last digit of the user id is below the threshold
                    if (this.userId == null || this.userId.length() <= 0) {
                        // With no user id, only a threshold of 11 or more keeps the SDK on. So a
                        // threshold of 10 enables every user who has an id but not anonymous ones.
                        if (is_beta < 11) {
                            flag = false;
                        }
                    } else if (Integer.parseInt(this.userId.substring(this.userId.length() - 1)) >= is_beta) {
                        flag = false;
                    }
                    if (!flag) {
                        // A disabled result is reported to NativeCheck with a fixed message string
                        // before init continues to the start record.
                        NativeCheck.a("\u7070\u5ea6\u6ca1\u547d\u4e2d");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                NativeCheck.c("", e.getLocalizedMessage());
                Logger2.warn("Paganini", "init-step-3");
                return;
            }


            // LinkedHashMap keeps insertion order, so the fields reach backupChannel in the order
            // they are put here. sdkEnable is 1 or 0, and stamp is PaganiniManager's class-load
            // time in seconds.
            LinkedHashMap<String, Object> logParamMap = new LinkedHashMap();
            logParamMap.put("phase", "DP2_INIT_START");
            logParamMap.put("euserid", this.userId);
            logParamMap.put("appKey", this.appKey);
            logParamMap.put("sdkEnable", flag ? 1 : 0);
            logParamMap.put("stamp", PaganiniManager.startTimestamp);
            // The start record goes out with the int 11003 whether or not the SDK is enabled.
            PaganiniBridge.backupChannel(11003, logParamMap);
            if (flag) {
                try {
                    // b is synchronized on the manager. Its return value is only logged, and any
                    // exception from it is logged here instead of leaving run.
                    int ret = this.manager.b(this.appKey, this.userId);
                    Logger2.warn("Paganini", "init finish[" + PaganiniManager.appContext.getPackageName() + "][" + ret + "]");
                } catch (Exception e) {
                    Logger2.error("Paganini", "init failed[" + PaganiniManager.appContext.getPackageName() + "][" + e.getMessage() + "]");
                    e.printStackTrace();
                }
            } else {
                Logger2.warn("Paganini", "not open version[" + PaganiniManager.appContext.getPackageName() + "]");
            }

        }
    }

    InitTask(PaganiniManager manager, String userId, String appKey) {
        this.manager = manager;
        this.userId = userId;
        this.appKey = appKey;
    }
}
