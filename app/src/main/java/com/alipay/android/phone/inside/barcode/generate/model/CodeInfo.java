/*
 * Pairs a code string with the CodeConfig of its channel, both stored as given.
 */
package com.alipay.android.phone.inside.barcode.generate.model;

/**
 * Description:码配置+码
 */
public class CodeInfo {

    public CodeInfo(String code, CodeConfig config) {
        this.code = code;
        this.config = config;
    }

    public String code;

    public CodeConfig config;

}
