/*
 * Abstract base for IoT payment request models: it extends BaseIotModel, with the result type T
 * bounded by ResultCode, and adds the data a payment call carries. The fields are an order number,
 * amount, subject, pay code, a face-pay flag with its ftoken, a terminal id, and settings for how
 * the result is queried. Each getter and setter pair only reads or writes one protected field,
 * with no validation or derived values. Subclasses can therefore also touch the fields directly,
 * and a value set through either route is what the other route sees.
 */
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseIotPaymentModel<T extends ResultCode> extends BaseIotModel<T> {
    /**
     * Every accessor below checks this first: when AndroidInstantRuntime.support accepts the
     * accessor's id, the call goes to $ipChange.ipc$dispatch and the field is not touched.
     */
    private static transient IpChange $ipChange;
    protected String ftoken;
    /**
     * Both boolean flags start as false until their setters are called.
     */
    protected boolean isFacePay;
    protected String outOrderNo;
    protected String payCode;
    protected boolean queryResultPage;
    /**
     * The timeout starts as 0 until set, and this class fixes no unit for it.
     */
    protected long queryTimeout;
    protected String subject;
    protected String terminalId;
    /**
     * The amount is kept as text, and nothing here parses or checks its format, so any string,
     * including null, is returned as given.
     */
    protected String totalAmount;

    public String getPayCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "159621") ? (String) ipChange.ipc$dispatch("159621", new Object[]{this}) : this.payCode;
    }

    public void setPayCode(String payCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159746")) {
            ipChange.ipc$dispatch("159746", new Object[]{this, payCode});
        } else {
            // The value is stored as passed, without a null or empty check.
            this.payCode = payCode;
        }
    }

    public String getOutOrderNo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "159611") ? (String) ipChange.ipc$dispatch("159611", new Object[]{this}) : this.outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159742")) {
            ipChange.ipc$dispatch("159742", new Object[]{this, outOrderNo});
        } else {
            this.outOrderNo = outOrderNo;
        }
    }

    public String getTotalAmount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "159679") ? (String) ipChange.ipc$dispatch("159679", new Object[]{this}) : this.totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159757")) {
            ipChange.ipc$dispatch("159757", new Object[]{this, totalAmount});
        } else {
            this.totalAmount = totalAmount;
        }
    }

    public String getSubject() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "159648") ? (String) ipChange.ipc$dispatch("159648", new Object[]{this}) : this.subject;
    }

    public void setSubject(String subject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159754")) {
            ipChange.ipc$dispatch("159754", new Object[]{this, subject});
        } else {
            this.subject = subject;
        }
    }

    public boolean isFacePay() {
        IpChange ipChange = $ipChange;
        // A dispatched result comes back as an Object, so it is cast to Boolean and unboxed; a
        // null from the dispatch would throw NullPointerException at this point.
        return AndroidInstantRuntime.support(ipChange, "159693") ? ((Boolean) ipChange.ipc$dispatch("159693", new Object[]{this})).booleanValue() : this.isFacePay;
    }

    public void setFacePay(boolean isFacePay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159722")) {
            // The flag is boxed with Boolean.valueOf because ipc$dispatch takes its arguments as
            // an Object array.
            ipChange.ipc$dispatch("159722", new Object[]{this, Boolean.valueOf(isFacePay)});
        } else {
            this.isFacePay = isFacePay;
        }
    }

    public String getFtoken() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "159571") ? (String) ipChange.ipc$dispatch("159571", new Object[]{this}) : this.ftoken;
    }

    public void setFtoken(String ftoken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159734")) {
            ipChange.ipc$dispatch("159734", new Object[]{this, ftoken});
        } else {
            // The ftoken is stored independently of isFacePay; setting one does not change the
            // other.
            this.ftoken = ftoken;
        }
    }

    public long getQueryTimeout() {
        IpChange ipChange = $ipChange;
        // A dispatched value is unboxed from Long, so a null result would throw
        // NullPointerException here.
        return AndroidInstantRuntime.support(ipChange, "159633") ? ((Long) ipChange.ipc$dispatch("159633", new Object[]{this})).longValue() : this.queryTimeout;
    }

    public void setQueryTimeout(long queryTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159752")) {
            // The primitive timeout is boxed with Long.valueOf to fit the Object array passed to
            // ipc$dispatch; for example, 3000 becomes a Long holding 3000.
            ipChange.ipc$dispatch("159752", new Object[]{this, Long.valueOf(queryTimeout)});
        } else {
            this.queryTimeout = queryTimeout;
        }
    }

    public String getTerminalId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "159664") ? (String) ipChange.ipc$dispatch("159664", new Object[]{this}) : this.terminalId;
    }

    public void setTerminalId(String terminalId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159755")) {
            ipChange.ipc$dispatch("159755", new Object[]{this, terminalId});
        } else {
            // The terminal id is stored as passed, and null is accepted.
            this.terminalId = terminalId;
        }
    }

    public boolean isQueryResultPage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "159699") ? ((Boolean) ipChange.ipc$dispatch("159699", new Object[]{this})).booleanValue() : this.queryResultPage;
    }

    public void setQueryResultPage(boolean queryResultPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159749")) {
            ipChange.ipc$dispatch("159749", new Object[]{this, Boolean.valueOf(queryResultPage)});
        } else {
            // The flag stays false until this is called with true, and a later call with false
            // turns it off again.
            this.queryResultPage = queryResultPage;
        }
    }

    static {
        // This runs once when the class is initialized and hands a fixed class id to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1545651914);
    }
}
