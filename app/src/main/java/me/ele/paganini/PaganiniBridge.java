/*
 * Groups nine static native methods that have no Java bodies. The class initializer loads the
 * native library, so a failure in that load surfaces on first use of the class, before any of
 * these methods can run.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.Map;

public class PaganiniBridge {
    private static int msgCount;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public native static void backupChannel(int type, Map<String, Object> params);

    public native static String bridgeTransform(int type, String input);

    public native static String fetchHardInfo();

    public native static String fetchRuntimeInfo();

    public native static int getMsgID();

    public native static String getSDKEnv();

    public native static String getSDKVersion();

    public native static String getUMID();

    public native static String startRequest(String first, String second, String third, String fourth);
}
