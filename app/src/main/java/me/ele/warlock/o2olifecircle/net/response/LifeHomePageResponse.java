/*
 * Home-page result with a success flag, an error code and message, a scene, a client trace id and
 * an untyped map payload. Unlike its neighbours, it is not Serializable.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class LifeHomePageResponse {
    public static transient volatile IpChange $ipChange;
    public String clientTraceId;
    public Map<String, Object> data;
    public String errorCode;
    public String errorMsg;
    public String scene;
    public boolean success;

    static {
        ReportUtil.addClassCallTime(1496857612);
    }
}
