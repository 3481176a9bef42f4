/*
 * Integer environment codes, with production at 0 and alpha, beta and local at 1 to 3, next to
 * native methods that read and set an int environment and report a debug flag.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class PaganiniConfig {
    public static final int ALPHA = 1;
    public static final int BETA = 2;
    public static final int LOCAL = 3;
    public static final int PRODUCTION = 0;
    public static final String TAG = "__BING__";
    private static int status;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public PaganiniConfig() {
    }

    public native static int getEnv();

    public native static boolean isDebug();

    public native static void setEnv(int env);
}
