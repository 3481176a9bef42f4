// Stand-in for the web container's built-in JS APIs (android.taobao.windvane.jsbridge.api): the container SDK is not had here.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/** The page's camera API and the upload service its pictures go to. No camera is had here: it has no actions. */
public class WVCamera extends WVApiPlugin {
    private static volatile Class<? extends WVUploadService> uploadServiceClass;

    public static void registerUploadService(Class<? extends WVUploadService> serviceClass) {
        uploadServiceClass = serviceClass;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
