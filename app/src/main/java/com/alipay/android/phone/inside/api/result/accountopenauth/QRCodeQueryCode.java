/*
 * Declares the success and failure result codes for a QR code query, each pairing a value string
 * with a user-facing message, and maps an incoming value back to its constant by scanning a static
 * list.
 */
package com.alipay.android.phone.inside.api.result.accountopenauth;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class QRCodeQueryCode extends ResultCode {
    public static final QRCodeQueryCode FAILED = new QRCodeQueryCode("qr_code_query_failed", "查询失败。");
    private static final List<QRCodeQueryCode> mCodeList = new ArrayList();
    public static final QRCodeQueryCode SUCCESS = new QRCodeQueryCode("qr_code_query_success", "查询成功");

    static {
        ReportUtil.addClassCallTime(1878255349);
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    protected QRCodeQueryCode(String value, String message) {
        super(value, message);
    }

    /**
     * Returns the first constant whose value equals the argument, or null for any other value,
     * including null.
     */
    public static QRCodeQueryCode parse(String value) {
        for (QRCodeQueryCode codeResult : mCodeList) {
            if (TextUtils.equals(value, codeResult.getValue())) {
                return codeResult;
            }
        }
        return null;
    }
}
