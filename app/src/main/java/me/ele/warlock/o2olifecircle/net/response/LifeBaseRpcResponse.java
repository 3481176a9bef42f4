/*
 * Generic RPC result with a success flag, a result code, a description, a template type and a
 * client RPC id. Its payload is an untyped map from names to objects.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class LifeBaseRpcResponse implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String clientRpcId;
    public Map<String, Object> data;
    public String desc;
    public String resultCode;
    public boolean success;
    public String templateType;

    static {
        ReportUtil.addClassCallTime(1383681144);
        ReportUtil.addClassCallTime(1028243835);
    }
}
