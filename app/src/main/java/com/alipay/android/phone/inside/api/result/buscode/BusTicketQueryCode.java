/*
 * Lists the five outcomes of a bus ticket query, namely success, failure, bad parameters, not
 * authorised and no card, each a value string with a user-facing message. It maps a value string
 * back to its constant through a static list.
 */
package com.alipay.android.phone.inside.api.result.buscode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class BusTicketQueryCode extends ResultCode {
    public static final BusTicketQueryCode FAILED = new BusTicketQueryCode("bus_ticket_query_8000", "查询失败，请重试");
    public static final BusTicketQueryCode NOCARD = new BusTicketQueryCode("bus_ticket_query_7001", "乘车码，未领卡");
    public static final BusTicketQueryCode PARAMS_ILLEGAL = new BusTicketQueryCode("bus_gen_code_8001", "参数非法，请检查参数配置");
    private static final List<BusTicketQueryCode> mCodeList = new ArrayList();
    public static final BusTicketQueryCode SUCCESS = new BusTicketQueryCode("bus_ticket_query_9000", "成功");
    public static final BusTicketQueryCode UNAUTH = new BusTicketQueryCode("bus_ticket_query_7000", "乘车码，未授权");

    static {
        ReportUtil.addClassCallTime(763456173);
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        mCodeList.add(PARAMS_ILLEGAL);
        mCodeList.add(UNAUTH);
        mCodeList.add(NOCARD);
    }

    protected BusTicketQueryCode(String value, String message) {
        super(value, message);
    }

    /**
     * Matches exactly, so "bus_gen_code_8001" resolves to PARAMS_ILLEGAL, and any unlisted value
     * or null yields null.
     */
    public static BusTicketQueryCode parse(String value) {
        for (BusTicketQueryCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
