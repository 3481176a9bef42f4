/*
 * Maps a raw result string to the single known code, success with value "9000". The static block
 * registers that constant in the lookup list, and parse returns it only for an exact match.
 */
package com.alipay.android.phone.inside.api.result.report;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportDeviceEnvCode extends ResultCode {
    private static transient IpChange $ipChange;
    public static final ReportDeviceEnvCode SUCCESS;
    private static final List<ReportDeviceEnvCode> mCodeList;
    static {
        ReportUtil.addClassCallTime(-818381289);
        SUCCESS = new ReportDeviceEnvCode("9000", "成功");

        mCodeList = new ArrayList<>();
        // There is only one entry, so any input other than "9000", including null or an empty
        // string, makes parse return null.
        mCodeList.add(SUCCESS);
    }

    protected ReportDeviceEnvCode(String value, String desc) {
        super(value, desc);
    }

    public static ReportDeviceEnvCode parse(String value) {
        // Instant-run patch hook
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159851")) {
            return (ReportDeviceEnvCode) change.ipc$dispatch("159851", new Object[]{value});
        }
        ReportDeviceEnvCode result = null;
        for (ReportDeviceEnvCode candidate : mCodeList) {
            if (TextUtils.equals(value, candidate.getValue())) {
                result = candidate;
                break;
            }
        }

        // Callers must handle the null returned for unknown codes.
        return result;
    }
}
