/*
 * Keeps a process-wide map from site name to mtop instance id. Each site can be bound once and
 * then looked up.
 */
package me.ele.android.mega_kit.ability.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mtopsdk.mtop.intf.Mtop;

public class MtopAccountSiteUtils {
    private static ConcurrentMap<String, String> siteMap = new ConcurrentHashMap<>();

    /**
     * An empty site, or a site that was never bound, gives null.
     */
    public static String getInstanceId(@NonNull String site) {
        if (TextUtils.isEmpty(site)) {
            return null;
        }
        return siteMap.get(site);
    }

    public static boolean bindInstanceId(@NonNull String site) {
        // With one argument, the site is bound to the "INNER" mtop instance.
        return bindInstanceId("INNER", site);
    }

    /**
     * Returns true only for the call that first binds the site. It returns false for an empty
     * argument, for an id with no Mtop instance, or for a site that is already bound, and the
     * first binding is kept.
     */
    public static boolean bindInstanceId(@NonNull String instanceId, @NonNull String site) {
        if (!TextUtils.isEmpty(instanceId) && !TextUtils.isEmpty(site)) {
            if (Mtop.getMtopInstance(instanceId) == null) {
                return false;
            }
            if (!siteMap.containsKey(site)) {
                // The check is repeated under the class lock so that two racing callers cannot
                // both bind the same site.
                synchronized (MtopAccountSiteUtils.class) {
                    if (!siteMap.containsKey(site)) {
                        siteMap.put(site, instanceId);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
