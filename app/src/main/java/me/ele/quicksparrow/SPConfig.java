/*
 * Environment settings with three mode constants: 0 production, 1 pre and 2 alpha. setEnv, getEnv
 * and isDebug are native. The private volatile status starts at 0, the production value.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class SPConfig {
    public static final String TAG = "__BING__";
    public static final int PRODUCTION = 0;
    public static final int PRE = 1;
    public static final int ALPHA = 2;
    private static volatile int status = 0;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }



    public native static void setEnv(int testMode);


    public static native int getEnv();


    public static native boolean isDebug();

}
