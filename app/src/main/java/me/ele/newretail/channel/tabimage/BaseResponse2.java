/*
 * Base status envelope that EnvelopeRainResponse and ListDataResponse extend; its fields carry no
 * @SerializedName, so Gson maps them by field name.
 */
package me.ele.newretail.channel.tabimage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BaseResponse2 implements Serializable {

    private static transient IpChange $ipChange;
    public boolean success;
    public String errorCode;
    public String errorDesc;

    static {
        ReportUtil.addClassCallTime(1512648055);
        ReportUtil.addClassCallTime(1028243835);
    }

    public boolean isSuccess() {
        IpChange ipChange$ = $ipChange;
        boolean AndroidInstantRuntime$support = AndroidInstantRuntime.support(ipChange$, "15205");
        if (AndroidInstantRuntime$support) {
            return ((Boolean) ipChange$.ipc$dispatch("15205", new Object[]{this})).booleanValue();
        }
        // Only an errorCode of exactly "0" counts as success; a null code or any other code gives
        // false, and the success flag is not consulted.
        return errorCode != null && errorCode.equals("0");

    }
}
