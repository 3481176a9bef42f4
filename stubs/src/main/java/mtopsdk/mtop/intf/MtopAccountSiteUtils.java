/*
 * Stand-in for the maker's network client SDK's MtopAccountSiteUtils: maps an account site to the client instance that serves it.
 */
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MtopAccountSiteUtils {

    private static final Map<String, String> SITES = new ConcurrentHashMap<>();

    private MtopAccountSiteUtils() {
    }

    public static void bindInstanceId(String instanceId, String site) {
        if (instanceId != null && site != null) {
            SITES.put(site, instanceId);
        }
    }

    public static String getInstanceId(String site) {
        return site == null ? null : SITES.get(site);
    }
}
