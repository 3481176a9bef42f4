/*
 * Stand-in for the maker's network client SDK's SDKConfig: settings shared by all client instances.
 */
package mtopsdk.mtop.global;

public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();
    private volatile String globalTtid;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public String getGlobalTtid() {
        return globalTtid;
    }

    public void setGlobalTtid(String ttid) {
        globalTtid = ttid;
    }
}
