/*
 * Gives search pages two A/B flag caches, named srp and mid, and reads typed values from them.
 * When the context is an XSearchActivity, that activity's own manager is used; otherwise a shared
 * manager is created on first use. init must run before any update, because it builds both caches
 * and stores the context they receive. Reads turn raw values into results with toBoolean or
 * toStringValue, and fall back to false or an empty string.
 */
package me.ele.search.page.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.xsearch.session.SearchSession;

public class AbTestManager {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts the method's
     * id, ipc$dispatch runs in place of the body and its result is returned.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Shared fallback manager for contexts that are not an XSearchActivity, created once by
     * getInstance.
     */
    private static AbTestManager instance;
    private Context context;
    private AbTestCache srpCache;
    private AbTestCache midCache;

    private AbTestManager() {
    }

    /**
     * Returns a new manager with no caches, so every read gives its default until init is called.
     */
    public static AbTestManager newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3101")) {
            return (AbTestManager) ipChange.ipc$dispatch("3101", new Object[0]);
        }
        return new AbTestManager();
    }

    public static AbTestManager getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3114")) {
            return (AbTestManager) ipChange.ipc$dispatch("3114", new Object[]{context});
        }
        // A search activity carries its own manager, so pages in different activities do not share
        // flags.
        if (context instanceof XSearchActivity) {
            return ((XSearchActivity) context).pageTrackManager;
        }
        // Double-checked locking, so concurrent first calls still create only one shared instance.
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = newInstance();
                }
            }
        }
        return instance;
    }

    public void init(Context context, Map<String, Object> midCacheExtra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3151")) {
            ipChange.ipc$dispatch("3151", new Object[]{this, context, midCacheExtra});
            return;
        }
        // The stored context is the one that updateSrpCache and updateMidCache later pass on to
        // the caches.
        this.context = context;
        // Each AbTestCache loads its stored values in its constructor, so building it here reads
        // storage right away.
        srpCache = new AbTestCache("srp", context) {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            void prepareCache(Context context, Map<String, Object> data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3172")) {
                    ipChange.ipc$dispatch("3172", new Object[]{this, context, data});
                    return;
                }
                if (null == data) {
                    return;
                }
                // Only an existing EnableNewFilterStyle entry is overridden: while the session is
                // filtered it becomes false before the data is kept, and an absent key stays
                // absent.
                if (data.containsKey(PageFeatureSwitch.EnableNewFilterStyle.key) && SearchSession.getInstance(context).isFiltered()) {
                    data.put(PageFeatureSwitch.EnableNewFilterStyle.key, false);
                }
            }
        };
        // midCacheExtra is merged over the stored mid values at load time, so on a shared key its
        // value wins.
        midCache = new AbTestCache("mid", context, midCacheExtra) {
            private static transient /* synthetic */ IpChange $ipChange;

            // Apart from the dispatch hook, this leaves the mid data unchanged.
            @Override
            void prepareCache(Context context, Map<String, Object> data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3181")) {
                    ipChange.ipc$dispatch("3181", new Object[]{this, context, data});
                }
            }
        };
    }

    public void updateSrpCache(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3165")) {
            ipChange.ipc$dispatch("3165", new Object[]{this, data});
        } else {
            srpCache.updateCache(context, data);
        }
    }

    public void updateMidCache(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3158")) {
            ipChange.ipc$dispatch("3158", new Object[]{this, data});
        } else {
            midCache.updateCache(context, data);
        }
    }


    public boolean getSrpFlag(@NonNull PageFeatureSwitch switchItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3137")) {
            return ((Boolean) ipChange.ipc$dispatch("3137", new Object[]{this, switchItem})).booleanValue();
        }
        // Before init there is no cache, so every flag reads as false.
        if (null == srpCache) {
            return false;
        }
        // canUpdate is passed as the cache's current flag, so it chooses between the latest update
        // and the values loaded at init.
        return toBoolean(srpCache.get(switchItem.key, false, switchItem.canUpdate));
    }

    public String getSrpString(@NonNull PageFeatureSwitch switchItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3141")) {
            return (String) ipChange.ipc$dispatch("3141", new Object[]{this, switchItem});
        }
        if (null == srpCache) {
            return "";
        }
        // A missing key or a null value yields the empty-string default.
        return toStringValue(srpCache.get(switchItem.key, "", switchItem.canUpdate));
    }

    public boolean getMidFlag(@NonNull PageCacheSwitch switchItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3129")) {
            return ((Boolean) ipChange.ipc$dispatch("3129", new Object[]{this, switchItem})).booleanValue();
        }
        if (null == midCache) {
            return false;
        }
        return toBoolean(midCache.get(switchItem.key, false, switchItem.canUpdate));
    }

    /**
     * Null and unsupported types give false. Numbers are cut down by intValue first, so 2 gives
     * true while 0.5 and -1 give false.
     */
    public static boolean toBoolean(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3079")) {
            return ((Boolean) ipChange.ipc$dispatch("3079", new Object[]{value})).booleanValue();
        }
        if (null == value) {
            return false;
        }
        try {
            if (value instanceof Boolean) {
                return ((Boolean) value).booleanValue();
            }
            if (value instanceof String) {
                // A String counts as true only when StringUtils2.equalsIgnoreNull matches it with
                // "true".
                return StringUtils2.equalsIgnoreNull("true", (String) value);
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() > 0;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Strings are returned as they are and other objects go through toString; null, or a toString
     * that throws, gives an empty string.
     */
    public static String toStringValue(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3090")) {
            return (String) ipChange.ipc$dispatch("3090", new Object[]{value});
        }
        if (null == value) {
            return "";
        }
        try {
            if (value instanceof String) {
                return (String) value;
            }
            return value.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
