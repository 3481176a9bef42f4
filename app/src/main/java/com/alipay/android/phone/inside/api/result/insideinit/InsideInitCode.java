/*
 * Declares the initialization result codes, success and failure, and lets parse map a code string
 * back to the matching shared constant, held in a list that is filled once when the class loads.
 */
package com.alipay.android.phone.inside.api.result.insideinit;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Inside SDK初始化相关
 */
public class InsideInitCode extends ResultCode {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2019358374);
    }

    /**
     * 初始化成功
     */
    public final static InsideInitCode SUCCESS = new InsideInitCode("inside_init_9000", "成功");
    /**
     * 初始化失败
     */
    public final static InsideInitCode FAILED = new InsideInitCode("inside_init_8000", "失败");


    protected InsideInitCode(String value, String description) {
        super(value, description);
    }

    /**
     * The static block below adds SUCCESS and FAILED here. It must stay after their declarations,
     * because static initializers run in source order and an earlier block would store nulls.
     */
    private static final List<InsideInitCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    /**
     * 解析code的值
     *
     * @param value code的码
     * @return 对应的code，没有匹配时为null
     */
    public static InsideInitCode parse(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159783")) {
            return (InsideInitCode) change.ipc$dispatch("159783", new Object[]{value});
        }
        // Linear scan with TextUtils.equals: "inside_init_8000" yields FAILED, while an unknown
        // string or null yields null, since every stored value is a non-null literal.
        InsideInitCode insideInitCode = null;
        for (InsideInitCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                insideInitCode = code;
                break;
            }
        }
        return insideInitCode;
    }

}
