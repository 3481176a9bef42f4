/*
 * Keeps, per page name, a set of key element ids that callers add to, remove from or clear through
 * JSON commands. Calls that pass a page object first resolve it to a page name through
 * DetectTrigger's page info and do nothing when none is found. The name-based methods all edit one
 * instance map. That map is a WeakHashMap keyed by String, so an entry can disappear once nothing
 * else references that exact key string.
 */
package me.ele.ewatcher.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.trigger.DetectTrigger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class KeyIdRegistryImpl implements KeyIdRegistry {

    private static transient IpChange $ipChange;

    private WeakHashMap<String, Set<String>> keyIdsByPage = new WeakHashMap<>();

    @Override
    public void updateKeyIds(Object page, JSONObject param) {

        if (AndroidInstantRuntime.support($ipChange, "69599")) {
            $ipChange.ipc$dispatch("69599", new Object[]{this, page, param});
            return;
        }

        PageModel2 pi = DetectTrigger.getInstance().getPageInfo(page);
        if (pi != null) {
            updateKeyIdsForPage(pi.pageName, param);
        }
    }

    @Override
    public void updateKeyIdsForPage(String pageName, JSONObject param) {

        if (AndroidInstantRuntime.support($ipChange, "69605")) {
            $ipChange.ipc$dispatch("69605", new Object[]{this, pageName, param});
            return;
        }

        // A null name or param is ignored, so nothing is registered for the page.
        if (pageName == null || param == null) {
            return;
        }
        JSONArray keyIds = null;
        String operation = null;
        try {
            // Either field may be missing and then stays null. If a getter throws on a value of
            // the wrong type, the fields not yet read also stay null.
            keyIds = param.getJSONArray("keyIds");
            operation = param.getString("operation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty operation is treated as "add".
        applyOperation(TextUtils.isEmpty(operation) ? "add" : operation, pageName, keyIds);
    }

    /**
     * "remove" 移除给定 id，"removeAll" 清空，其它操作添加给定 id
     */
    private void applyOperation(String operation, String pageName, @Nullable JSONArray keyIds) {
        if (AndroidInstantRuntime.support($ipChange, "69616")) {
            $ipChange.ipc$dispatch("69616", new Object[]{this, operation, pageName, keyIds});
            return;
        }

        // The set is fetched or created, edited in place, then put back. Even a no-op command,
        // such as "remove" with no ids, therefore registers an empty set for a new page.
        Set<String> keySet;
        if (keyIdsByPage.containsKey(pageName)) {
            keySet = keyIdsByPage.get(pageName);
        } else {
            keySet = new HashSet<>();
        }
        switch (operation) {
            case "remove":
                if (keyIds != null) {
                    // Removal compares elements with equals, so a numeric element such as 12 never
                    // removes the stored string "12".
                    keySet.removeAll(keyIds);
                }
                break;
            case "removeAll":
                keySet.clear();
                break;
            default:
                if (keyIds != null) {
                    // toJavaList converts each element to a String, so 12 is stored as "12". Any
                    // operation other than "remove" or "removeAll", including a misspelt one,
                    // adds.
                    keySet.addAll(keyIds.toJavaList(String.class));
                }
                break;
        }
        keyIdsByPage.put(pageName, keySet);
    }

    @Override
    public Set<String> getKeyIds(@NonNull String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "69584")) {

            return (Set<String>) $ipChange.ipc$dispatch("69584", new Object[]{this, pageName});
        }

        // Returns the stored set itself, or null for a page never registered or already cleared.
        return keyIdsByPage.get(pageName);
    }

    @Override
    public void clearKeyIds(@NonNull String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "69626")) {
            $ipChange.ipc$dispatch("69626", new Object[]{this, pageName});
            return;
        }

        keyIdsByPage.remove(pageName);
    }

    @Override
    public void removeKeyIds(Object page) {
        if (AndroidInstantRuntime.support($ipChange, "69636")) {
            $ipChange.ipc$dispatch("69636", new Object[]{this, page});
            return;
        }

        PageModel2 pi = DetectTrigger.getInstance().getPageInfo(page);
        if (pi != null) {
            keyIdsByPage.remove(pi.pageName);
        }
    }

    @Override
    public void restoreKeyIds(Map<String, Set<String>> map) {
        if (AndroidInstantRuntime.support($ipChange, "69590")) {
            $ipChange.ipc$dispatch("69590", new Object[]{this, map});
            return;
        }

        if (map != null) {
            // Entries overwrite pages of the same name, and the given sets are stored as they are,
            // so later edits through this registry also change the caller's sets.
            keyIdsByPage.putAll(map);
        }
    }

}
