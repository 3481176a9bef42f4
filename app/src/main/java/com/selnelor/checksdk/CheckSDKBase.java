/*
 * Loads the checkSDK native library when the class is first initialised, and checks the load flag
 * before every native call. If the load failed, report returns a fixed failure string, and init
 * and destroy do nothing.
 */
package com.selnelor.checksdk;

import java.util.Map;

public class CheckSDKBase {
    static volatile boolean isLibLoaded = false;

    // Native calls are only made once the library has loaded successfully
    static {
        try {
            System.loadLibrary("checkSDK");
            isLibLoaded = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static String report(Map<String, Object> params) {
        if(!isLibLoaded){
            return "rFail_Lib";
        }
        // A missing or non-String value falls back to an empty protocol or a non-wifi network.
        String protocol = "";
        boolean isWifi = false;
        Object protocolObj = params.get("protocol");
        if (protocolObj instanceof String) {
            protocol = (String) protocolObj;
        }

        Object isWifiObj = params.get("net");
        if (isWifiObj instanceof String) {
            // Matching is exact and case-sensitive, so "WiFi" counts as not wifi.
            isWifi = ((String) isWifiObj).equals("wifi");
        }

        // The native side takes the network type as an int flag: 1 for wifi, 0 otherwise
        return doReport(protocol, isWifi ? 1 : 0);
    }

    public static void init(){
        if(isLibLoaded)
        {
            initImpl();
        }
    }

    public static void destroy(){
        if(isLibLoaded)
        {
            destroyImpl();
        }
    }

    public static native String doReport(String protocol, int isWifi);

    public static native void initImpl();

    public static native void destroyImpl();
}
