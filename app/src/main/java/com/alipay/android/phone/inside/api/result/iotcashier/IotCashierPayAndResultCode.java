/*
 * Defines the fixed set of result codes for an IoT cashier payment, each a string value with a
 * Chinese description, and maps a status string back to its constant. The five constants are
 * registered in a static list that parse scans.
 */
package com.alipay.android.phone.inside.api.result.iotcashier;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: IOT设备支付结果码
 */
public class IotCashierPayAndResultCode extends ResultCode {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1466875610);
    }

    /**
     * 支付成功
     */
    public static final IotCashierPayAndResultCode SUCCESS = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9000", "支付成功");
    /**
     * 支付失败
     */
    public static final IotCashierPayAndResultCode FAIL = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9001", "支付失败");
    /**
     * 支付结果未知
     */
    public static final IotCashierPayAndResultCode UNKNOWN = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9002", "支付结果未知");
    /**
     * 参数错误
     */
    public static final IotCashierPayAndResultCode PARAMS_ILLEGAL = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9003", "参数错误");
    /**
     * 绑定状态异常，需要重新绑定。
     */
    public static final IotCashierPayAndResultCode BIND_ERROR = new IotCashierPayAndResultCode("iot_cashier_pay_and_result_9004", "绑定状态异常，需要重新绑定");

    /**
     * Lookup table for parse, filled only by the static block below.
     */
    private static final List<IotCashierPayAndResultCode> mCodeList = new ArrayList<>();

    static {
        // Static initializers run in textual order, so the constants above already exist here;
        // moving this block above them would add nulls.
        mCodeList.add(SUCCESS);
        mCodeList.add(FAIL);
        mCodeList.add(UNKNOWN);
        mCodeList.add(PARAMS_ILLEGAL);
        mCodeList.add(BIND_ERROR);
    }

    public static IotCashierPayAndResultCode parse(String finalStatus) {
        IpChange change = $ipChange;
        // If a replacement is registered under this id, the call goes to ipc$dispatch and the
        // lookup below is skipped.
        if (AndroidInstantRuntime.support(change, "159814")) {
            return (IotCashierPayAndResultCode) change.ipc$dispatch("159814", new Object[]{finalStatus});
        }
        IotCashierPayAndResultCode result = null;
        // Linear scan where the first exact match wins, e.g. "iot_cashier_pay_and_result_9001"
        // returns FAIL, while "9001" or any unmatched string returns null.
        for (IotCashierPayAndResultCode code : mCodeList) {
            if (TextUtils.equals(finalStatus, code.getValue())) {
                result = code;
                break;
            }
        }
        return result;
    }

    /**
     * Instances built through this constructor by subclasses are not added to mCodeList, so parse
     * cannot return them.
     */
    protected IotCashierPayAndResultCode(String value, String description) {
        super(value, description);
    }
}
