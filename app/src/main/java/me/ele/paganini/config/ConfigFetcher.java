/*
 * Static native entry points around one shared, volatile instance field.
 */
package me.ele.paganini.config;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.HashMap;

public class ConfigFetcher {

    public static native HashMap<String, String> a(String sessionId, String[] keys);

    public static native HashMap<String, String> a(String projectId, String env, String[] keys);

    /**
     * Because it is static synchronized, each call holds the ConfigFetcher class monitor while the
     * native code runs, so concurrent callers take turns.
     */
    public static synchronized native ConfigFetcher a();

    public static volatile ConfigFetcher instance;

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
