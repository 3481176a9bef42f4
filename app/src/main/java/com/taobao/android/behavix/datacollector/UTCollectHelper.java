/*
 * Detects when the same UT action is reported with a different behaviour tag than last time. For
 * each scene|actionType|actionName key, checkRepeatUTBX remembers the most recent non-empty
 * reserve2 value in a map held by a lazily created singleton. It returns true and emits a conflict
 * event and log line when the new value differs from the stored one. The check runs only when
 * BehaviXSwitch.MemorySwitch.getEnableAllData() is true.
 */
package com.taobao.android.behavix.datacollector;

import android.text.TextUtils;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class UTCollectHelper {
    private static UTCollectHelper instance = null;

    private Map<String, String> utbxRepeatCheckMap = new HashMap<>();


    public static UTCollectHelper getInstance() {
        if (instance == null) {
            synchronized (UTCollectHelper.class) {
                if (instance == null) {
                    instance = new UTCollectHelper();
                }
            }
        }

        return instance;
    }

    public boolean checkRepeatUTBX(Map<String, Object> fields) {
        if (!BehaviXSwitch.MemorySwitch.getEnableAllData()) {
            return false;
        }

        if (fields == null || fields.size() == 0) {
            return false;
        }

        // The value is cast directly, so a non-String reserve2 throws ClassCastException.
        String behaviX = (String) fields.get("reserve2");
        if (TextUtils.isEmpty(behaviX)) {
            return false;
        }

        String scene = (String) fields.get("scene");
        String actionType = (String) fields.get("actionType");
        String actionName = (String) fields.get("actionName");
        // Missing fields format as "null", for example "home|null|click".
        String action = String.format("%s|%s|%s", scene, actionType, actionName);
        String oldBehaviX = utbxRepeatCheckMap.put(action, behaviX);

        // The clear runs after the put, so the 21st distinct key wipes every entry including the
        // value just stored. The next report for that action then sees no old value and returns
        // false.
        if (utbxRepeatCheckMap.size() > 20) {
            utbxRepeatCheckMap.clear();
        }

        // The first sighting of an action, or the first after a clear, is never a conflict.
        if (TextUtils.isEmpty(oldBehaviX)) {
            return false;
        }

        // A repeat with the same reserve2 value returns false; only a changed value counts as a
        // conflict.
        if (!TextUtils.equals(behaviX, oldBehaviX)) {
            TBS.Ext.commitEvent("BehaviX", 19999, "conflict_BX_UT", action, oldBehaviX);
            TLog.logd("BehaviX", "checkRepeatUTBX", action);
            return true;
        }

        return false;
    }

}
