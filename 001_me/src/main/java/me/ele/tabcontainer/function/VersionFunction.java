/*
 * Records one component's version in a JSON map of component id to version string, kept in
 * KeyValueStore under a single fixed key. updateVersion reads and parses the stored map, merges in
 * the new pair, then serialises and writes the whole map back. A stored version is only replaced
 * when the new one is numerically larger, or when either value does not parse as a long.
 */
package me.ele.tabcontainer.function;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ListUtils;
import me.ele.base.utils.storage.KeyValueStore;

public class VersionFunction implements Function<Object, Object> {
    public static transient volatile IpChange $ipChange;

    private final WeakReference<Context> contextRef;

    static {
        ReportUtil.addClassCallTime(-1211376588);
        ReportUtil.addClassCallTime(-1278008411);
    }

    public VersionFunction(@Nullable Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The input must be an android.util.Pair of component id and version; any other type
        // throws ClassCastException.
        return updateVersion((Pair<String, String>) o);
    }

    public Boolean updateVersion(Pair<String, String> idAndVersion) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean) ipChange.ipc$dispatch("a.(Landroid/util/Pair;)Ljava/lang/Boolean;", new Object[]{this, idAndVersion});
        }
        String componentId = idAndVersion.first;
        String version = idAndVersion.second;
        Map<String, String> map = new HashMap<>();
        // Any exception while reading or parsing the stored JSON is printed, and map stays empty,
        // so the merge continues as if nothing was saved.
        try {
            Map<String, String> savedVersionsMap = JSON.parseObject(KeyValueStore.get(contextRef.get(), "U2FsdGVkX1/JEjKlZNxxXrx0fecmOn+Xj00HEO/2s9CZe1u1W1ksbgLWkhaLBUby"), new TypeReference<Map<String, String>>() {
                public static transient volatile IpChange $ipChange;
            }.getType());
            if (ListUtils.isNotEmpty(savedVersionsMap)) {
                map.putAll(savedVersionsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: saved "3" and request "5" stores "5", while saved "7" and request "5" keeps
        // "7"; an empty saved string counts as 0.
        if (map.containsKey(componentId)) {
            try {
                long savedVersion = 0;
                String savedVersionString = map.get(componentId);
                if (!TextUtils.isEmpty(savedVersionString)) {
                    savedVersion = Long.parseLong(savedVersionString);
                }
                long requestVersion = Long.parseLong(version);
                if (savedVersion < requestVersion) {
                    map.remove(componentId);
                    map.put(componentId, version);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                map.remove(componentId);
                map.put(componentId, version);
            }
        } else {
            // A component not yet in the map is added with its version string as given, without
            // any numeric check.
            map.put(componentId, version);
        }

        String newVersionsMapJson = JSON.toJSONString(map);
        // The write is skipped when the Context has been collected, yet the method still returns
        // true.
        if (contextRef.get() != null) {
            KeyValueStore.put(contextRef.get(), "U2FsdGVkX1/JEjKlZNxxXrx0fecmOn+Xj00HEO/2s9CZe1u1W1ksbgLWkhaLBUby", newVersionsMapJson);
        }
        return true;
    }

}
