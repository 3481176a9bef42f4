/*
 * Declares three membership query results (member, non-member and unknown) and resolves a code
 * string to one of these shared constants with parse, scanning a list that is filled once when the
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

public class IotAdsQueryMemberCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-771327358);
    }

    public final static IotAdsQueryMemberCode IS_MEMBER = new IotAdsQueryMemberCode("iot_ads_query_member_9000", "当前用户是会员");
    public final static IotAdsQueryMemberCode NOT_MEMBER = new IotAdsQueryMemberCode("iot_ads_query_member_8000", "当前用户非会员");
    public final static IotAdsQueryMemberCode UNKNOWN = new IotAdsQueryMemberCode("iot_ads_query_member_8001", "会员查询结果未知");

    /**
     * Filled in declaration order by the block below, which runs after all three constants exist
     * because static initializers follow source order.
     */
    private static final List<IotAdsQueryMemberCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(IS_MEMBER);
        mCodeList.add(NOT_MEMBER);
        mCodeList.add(UNKNOWN);
    }

    public static IotAdsQueryMemberCode parse(String value) {
        IpChange change = $ipChange;
        // A hook that accepts this key takes over the call and returns its dispatched value
        // instead of the scan.
        if (AndroidInstantRuntime.support(change, "159872")) {
            return (IotAdsQueryMemberCode) change.ipc$dispatch("159872", new Object[]{value});
        }
        // "iot_ads_query_member_8001" matches UNKNOWN; an unmatched or null value returns null,
        // which is distinct from the UNKNOWN code itself.
        IotAdsQueryMemberCode paymentCode = null;
        for (IotAdsQueryMemberCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                paymentCode = code;
                break;
            }
        }
        return paymentCode;
    }

    protected IotAdsQueryMemberCode(String value, String description) {
        super(value, description);
    }
}
