/*
 * Serializable bean holding the outcome of placing an order: a part-success flag, the order id,
 * and back, unsuccessful and next URLs. Each getter and setter first asks the runtime whether its
 * method id has a replacement and forwards to it if so; otherwise it reads or writes its field
 * directly. hasNextUrl is the only derived member and reports whether nextUrl holds text.
 */
package me.ele.echeckout.placeorder.biz.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class OrderResultBean implements Serializable {

    /**
     * Static and transient, so it is never written with the bean's serialized state.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-276382798);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     *  是否是部分成功
     */
    private boolean partSuccess;

    private String backUrl;

    private String unSuccessUrl;

    private String nextUrl;

    private String bizOrderId;

    public boolean isPartSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23368")) {
            // The forwarded result is unboxed from Boolean, so a null return here would throw
            // NullPointerException.
            return (Boolean) ipChange.ipc$dispatch("23368", new Object[]{this});
        }
        return partSuccess;
    }

    public void setPartSuccess(boolean partSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23392")) {
            // The boolean argument is autoboxed into the Object array passed to the replacement.
            ipChange.ipc$dispatch("23392", new Object[]{this, partSuccess});
            return;
        }
        this.partSuccess = partSuccess;
    }

    public String getBackUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23340")) {
            return (String) ipChange.ipc$dispatch("23340", new Object[]{this});
        }
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23374")) {
            ipChange.ipc$dispatch("23374", new Object[]{this, backUrl});
            return;
        }
        this.backUrl = backUrl;
    }

    public String getUnSuccessUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23356")) {
            return (String) ipChange.ipc$dispatch("23356", new Object[]{this});
        }
        return unSuccessUrl;
    }

    public void setUnSuccessUrl(String unSuccessUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23397")) {
            ipChange.ipc$dispatch("23397", new Object[]{this, unSuccessUrl});
            return;
        }
        this.unSuccessUrl = unSuccessUrl;
    }

    public String getBizOrderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23348")) {
            return (String) ipChange.ipc$dispatch("23348", new Object[]{this});
        }
        return bizOrderId;
    }

    public void setBizOrderId(String bizOrderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23381")) {
            ipChange.ipc$dispatch("23381", new Object[]{this, bizOrderId});
            return;
        }
        this.bizOrderId = bizOrderId;
    }

    public boolean hasNextUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23363")) {
            return (Boolean) ipChange.ipc$dispatch("23363", new Object[]{this});
        }
        // Delegates the emptiness test to StringUtils2.isNotEmpty, so callers can check before
        // calling getNextUrl. getNextUrl itself returns the raw field, including null.
        return StringUtils2.isNotEmpty(nextUrl);
    }

    public String getNextUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23354")) {
            return (String) ipChange.ipc$dispatch("23354", new Object[]{this});
        }
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23387")) {
            ipChange.ipc$dispatch("23387", new Object[]{this, nextUrl});
            return;
        }
        this.nextUrl = nextUrl;
    }
}
