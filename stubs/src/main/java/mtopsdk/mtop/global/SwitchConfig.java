/*
 * Stand-in for the maker's network client SDK's SwitchConfig: switches of the client.
 */
package mtopsdk.mtop.global;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    /** Ret codes that ask for authorization again. */
    public static final Set<String> authErrorCodeSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private volatile boolean enableSimpleLink;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public void setEnableSimpleLink(boolean enable) {
        enableSimpleLink = enable;
    }

    public boolean isEnableSimpleLink() {
        return enableSimpleLink;
    }
}
