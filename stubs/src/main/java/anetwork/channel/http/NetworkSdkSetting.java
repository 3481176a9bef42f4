/*
 * Stand-in for the maker's network client SDK's NetworkSdkSetting: starts the plain HTTP client. The servers can't be had, so the client answers
 * from a folder on this machine: the one set by setResponseDir(File), else the system property
 * "network.response.dir", else the folder "http" inside the one the system property
 * "mtop.response.dir" names. The answer to http(s)://HOST/PATH is the file "<folder>/HOST/PATH" ("index"
 * for a PATH ending in "/"), status 200; with no such file but a folder for HOST, 404; with no folder
 * for HOST the exchange fails as one without network does (status ErrorConstant.ERROR_NO_NETWORK).
 */
package anetwork.channel.http;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class NetworkSdkSetting {

    public static final String RESPONSE_DIR_PROPERTY = "network.response.dir";

    private static volatile Context context;
    private static volatile File responseDir;
    private static final Map<String, Object> GLOBAL_CONFIG = new HashMap<>();

    private NetworkSdkSetting() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        }
    }

    public static void init(Context ctx, HashMap<String, Object> globalConfig) {
        init(ctx);
        if (globalConfig != null) {
            synchronized (GLOBAL_CONFIG) {
                GLOBAL_CONFIG.putAll(globalConfig);
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void setResponseDir(File dir) {
        responseDir = dir;
    }

    /** The folder answers are read from, or null when none is set. */
    public static File getResponseDir() {
        File dir = responseDir;
        if (dir != null) {
            return dir;
        }
        String path = System.getProperty(RESPONSE_DIR_PROPERTY);
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        String mtopPath = System.getProperty("mtop.response.dir");
        return mtopPath == null || mtopPath.isEmpty() ? null : new File(mtopPath, "http");
    }
}
