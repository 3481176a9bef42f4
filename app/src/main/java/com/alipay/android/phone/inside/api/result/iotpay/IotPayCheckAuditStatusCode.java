/*
 * Defines a fixed set of compliance audit status codes, each pairing a value string with a memo,
 * and maps a raw value string back to its code. A static block registers the four constants in a
 * list, and parse scans that list in order. parse first hands the call to $ipChange whenever
 * AndroidInstantRuntime.support accepts key "159847".
 */
package com.alipay.android.phone.inside.api.result.iotpay;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 合规结果状态码
 */
public class IotPayCheckAuditStatusCode extends ResultCode {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1465747969);
    }

    protected IotPayCheckAuditStatusCode(String value, String memo) {
        super(value, memo);
    }

    /**
     * 已合规
     */
    public static final IotPayCheckAuditStatusCode AUDITED = new IotPayCheckAuditStatusCode(
        "iot_pay_audit_status_9000", "已合规");

    /**
     * 用户未完成绑定操作
     */
    public static final IotPayCheckAuditStatusCode UNBIND = new IotPayCheckAuditStatusCode("iot_pay_audit_status_8000", "未绑定");

    /**
     * 合规结果未知
     */
    public static final IotPayCheckAuditStatusCode UNKNOWN = new IotPayCheckAuditStatusCode("iot_pay_audit_status_8001", "合规结果未知");

    /**
     * 未合规
     */
    public static final IotPayCheckAuditStatusCode FAILED = new IotPayCheckAuditStatusCode("iot_pay_audit_status_9001", "未合规");

    /**
     * 结果码列表
     */
    private static final List<IotPayCheckAuditStatusCode> mCodeList = new ArrayList<IotPayCheckAuditStatusCode>();

    static {
        // This block runs after the constants above are assigned because it comes later in the
        // source; placed earlier, it would add nulls.
        mCodeList.add(AUDITED);
        mCodeList.add(UNBIND);
        mCodeList.add(FAILED);
        mCodeList.add(UNKNOWN);
    }

    public static IotPayCheckAuditStatusCode parse(String code) {
        if(AndroidInstantRuntime.support($ipChange, "159847")){
            return (IotPayCheckAuditStatusCode)$ipChange.ipc$dispatch("159847",new Object[]{code});
        }
        // Stays null when nothing matches, for example "iot_pay_audit_status_1234" or a null code,
        // since no registered value is null.
        IotPayCheckAuditStatusCode authCode = null;
        for (IotPayCheckAuditStatusCode c : mCodeList) {
            if (TextUtils.equals(code, c.getValue())) {
                authCode = c;
                break;
            }
        }
        return authCode;
    }
}
