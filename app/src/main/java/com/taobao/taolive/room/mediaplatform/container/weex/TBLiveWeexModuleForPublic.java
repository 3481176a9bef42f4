/*
 * Gives Weex JavaScript one method that reports the TaoLiveConfig.enableStepGroupon() flag as
 * text.
 */
package com.taobao.taolive.room.mediaplatform.container.weex;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class TBLiveWeexModuleForPublic extends WXModule {

    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1425017219);
    }

    /**
     * With uiThread set to false, Weex may run this off the UI thread; concatenating the boolean
     * onto an empty string turns it into "true" or "false".
     */
    @JSMethod(uiThread = false)
    public String supportStageGroup() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("supportStageGroup.()Ljava/lang/String;", new Object[]{this});
        }
        return "" + TaoLiveConfig.enableStepGroupon();
    }

}
