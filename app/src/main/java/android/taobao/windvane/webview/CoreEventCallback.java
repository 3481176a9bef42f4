/*
 * Abstract callback whose two core events default to empty bodies, so subclasses override only the
 * events they need.
 */
package android.taobao.windvane.webview;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CoreEventCallback {

    static {
        ReportUtil.addClassCallTime(1257768870);
    }

    public void onCoreSwitch() {
    }

    public void onUCCorePrepared() {
    }
}
