/*
 * Declares the call result codes for the default page, success and failure, and resolves a code
 * string to the shared constant through parse, which looks it up in a list built once when the
 * class loads.
 */
package com.alipay.android.phone.inside.api.result.iotads;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName IotAdsDefaultPageCode
 */

public class IotAdsDefaultPageCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1973739920);
    }

    /**
     * 调用成功
     */
    public final static IotAdsDefaultPageCode SUCCESS = new IotAdsDefaultPageCode("iot_ads_default_page_9000", "调用成功");

    /**
     * 调用失败
     */
    public final static IotAdsDefaultPageCode FAIL = new IotAdsDefaultPageCode("iot_ads_default_page_9001", "调用失败");

    /**
     * Holds only SUCCESS and FAIL, added by the block below after both are assigned, since static
     * initializers run in source order.
     */
    private static final List<IotAdsDefaultPageCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAIL);
    }

    /**
     * 解析code的值
     *
     * @param value code的码
     * @return 对应的code value
     */
    public static IotAdsDefaultPageCode parse(String value) {
        IpChange change = $ipChange;
        // When the runtime hook accepts this method key, its dispatched result is returned and the
        // list is not scanned.
        if (AndroidInstantRuntime.support(change, "159856")) {
            return (IotAdsDefaultPageCode) change.ipc$dispatch("159856", new Object[]{value});
        }
        // "iot_ads_default_page_9001" matches FAIL; a string outside the list, or null, leaves the
        // result null.
        IotAdsDefaultPageCode paymentCode = null;
        for (IotAdsDefaultPageCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                paymentCode = code;
                break;
            }
        }
        return paymentCode;
    }

    public IotAdsDefaultPageCode(String value, String description) {
        super(value, description);
    }
}
