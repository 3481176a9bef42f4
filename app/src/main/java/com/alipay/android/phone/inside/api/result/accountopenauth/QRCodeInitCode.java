/*
 * Defines the two result codes for QR code initialisation, success and failure, each a value
 * string plus a user-facing message. It resolves a value string back to its constant through a
 * static lookup list that is filled once when the class loads.
 */
package com.alipay.android.phone.inside.api.result.accountopenauth;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class QRCodeInitCode extends ResultCode {
    public static final QRCodeInitCode FAILED = new QRCodeInitCode("qr_code_init_failed", "初始化失败。");
    private static final List<QRCodeInitCode> mCodeList = new ArrayList();
    public static final QRCodeInitCode SUCCESS = new QRCodeInitCode("qr_code_init_success", "初始化成功");

    static {
        ReportUtil.addClassCallTime(-1691374851);
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    protected QRCodeInitCode(String value, String message) {
        super(value, message);
    }

    /**
     * Scans SUCCESS, then FAILED; a value that matches neither, including null, returns null.
     */
    public static QRCodeInitCode parse(String value) {
        for (QRCodeInitCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}
