/*
 * Holds arbitrary objects under string keys in one lazily created shared instance. Callers store
 * values with put and read them with get, or read and drop a value in one step with pop, which
 * calls get and then remove. The backing map is created only on the first put, so get, remove and
 * clear treat a missing map as empty.
 */
package me.ele.pops2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class Pops2Cache {
    /**
     * For each method's id, when AndroidInstantRuntime.support accepts this field, the method
     * passes its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1820410235);
    }

    private Map<String, Object> map;

    private static Pops2Cache instance = null;
    private static Object lock = new Object();

    public static Pops2Cache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101509")) {
            return (Pops2Cache) ipChange.ipc$dispatch("101509", new Object[0]);
        }
        // The check outside the lock avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new Pops2Cache();
                }
            }
        }
        return instance;
    }

    public void put(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101518")) {
            ipChange.ipc$dispatch("101518", new Object[]{this, key, value});
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
    }

    public Object get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101513")) {
            return ipChange.ipc$dispatch("101513", new Object[]{this, key});
        }
        if (map == null) {
            return null;
        }
        // A key stored with a null value also yields null, so get cannot tell it apart from an
        // absent key.
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    public void remove(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101516")) {
            ipChange.ipc$dispatch("101516", new Object[]{this, key});
            return;
        }
        if (map == null) {
            return;
        }
        if (!map.containsKey(key)) {
            return;
        }
        map.remove(key);
    }

    public Object pop(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101507")) {
            return ipChange.ipc$dispatch("101507", new Object[]{this, key});
        }
        // pop("k") after put("k", v) returns v and leaves "k" absent; on an unknown key it returns
        // null and changes nothing.
        Object object = get(key);
        remove(key);
        return object;
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101514")) {
            ipChange.ipc$dispatch("101514", new Object[]{this});
            return;
        }
        if (map == null) {
            return;
        }
        if (map.size() > 0) {
            map.clear();
        }
    }
}
