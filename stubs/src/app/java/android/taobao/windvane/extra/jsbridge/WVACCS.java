// Stand-in for the web container's extra JS APIs (android.taobao.windvane.extra.jsbridge): the container SDK is not had here.
package android.taobao.windvane.extra.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/** The page's push channel API. The push channel is not had here: it has no actions; subclasses add theirs. */
public class WVACCS extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
