/*
 * Static holder for security-component state, with native accessors for tokens, keys and
 * identifiers. The static fields start out empty or null, and every method is native. The static
 * initializer runs SLoad once when the class initializes, before any of those methods can be
 * called.
 */
package me.ele.quicksparrow.runtime;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class RuntimeWsg {

    private static Object umidComponent;

    private static Object lordaNixComp;

    private static Object sgManager;

    private static String umidToken = "";

    private static String wsgAppkey = "";

    public static String sdkVersion = "";

    public static String lastErrorCode = "";

    public static String wua = "";

    public static String appSecid = "";

    public static Context mContext;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native static String getWua();

    public native static String getMiniWua();

    public native static String getUtdid(Context context);


    public native static String getAppSecid(Context context);

    public native static String getWsgAppkey();

    public native static int init(String appKey, Context context);

    public native static int requestUmidToken();

    public native static String getUmidToken();

}
