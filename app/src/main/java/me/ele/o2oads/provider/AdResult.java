/*
 * Holds the outcome of one ad request: a success flag, a code and msg that describe it, getTime,
 * and a typed data payload. toString prints these inside braces in the order success, getTime,
 * code, msg, data.
 */
package me.ele.o2oads.provider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AdResult<T> {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * May be null; getBanners then returns an empty array instead.
     */
    public T data;
    public String code;
    public long getTime;
    public String msg;
    public boolean success;

    static {
        ReportUtil.addClassCallTime(-685215428);
    }

    public AdResult() {
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52794")) {
            return (String) ipChange.ipc$dispatch("52794", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(this.success);
        builder.append(", ");
        builder.append(this.getTime);
        builder.append(", ");
        builder.append(this.code);
        builder.append(", ");
        builder.append(this.msg);
        builder.append(", ");
        builder.append(this.data);
        builder.append("}");
        return builder.toString();
    }
}
