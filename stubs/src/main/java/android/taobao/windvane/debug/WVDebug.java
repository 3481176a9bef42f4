// Stand-in for the web container's debug set-up (android.taobao.windvane.debug): the container SDK is not had here.
package android.taobao.windvane.debug;

import android.taobao.windvane.util.EnvUtil;
import android.taobao.windvane.util.TaoLog;

/** Turns the container's log on in debug builds. */
public class WVDebug {
    public static void init() {
        if (EnvUtil.isDebug()) TaoLog.setLogSwitcher(true);
    }
}
