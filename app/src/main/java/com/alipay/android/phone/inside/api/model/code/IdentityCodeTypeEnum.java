package com.alipay.android.phone.inside.api.model.code;

/**
 * Kinds of identity code; the name is the code type text that the server sends.
 */
public enum IdentityCodeTypeEnum {
    IDENTITY_BARCODE;

    public String getName() {
        return name();
    }
}
