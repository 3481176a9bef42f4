// Stand-in for the web container's built-in JS APIs (android.taobao.windvane.jsbridge.api): the container SDK is not had here.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/** The container's developer tools API. The container's tools are not had here: it has no actions; subclasses add theirs. */
public class WVDevelopTool extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
