// Stand-in for the long-link engine's app bridge (com.dingtalk.mars.app.AppLogic). The native engine is not had
// here; the bridge only keeps the callback through which the engine would ask the app about the device.
package com.dingtalk.mars.app;

public class AppLogic {

    private static volatile ICallBack callBack;

    public static void setCallBack(ICallBack callback) {
        callBack = callback;
    }

    /** What the engine asks the app. */
    public interface ICallBack {
        DeviceInfo getDeviceType();

        String getUtdid();

        int getClientVersion();
    }

    /** The device's model name and type (brand). */
    public static class DeviceInfo {
        public String devicename;
        public String devicetype;

        public DeviceInfo(String devicename, String devicetype) {
            this.devicename = devicename;
            this.devicetype = devicetype;
        }
    }
}
