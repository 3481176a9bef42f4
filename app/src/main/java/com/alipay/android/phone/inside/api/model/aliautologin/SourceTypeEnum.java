package com.alipay.android.phone.inside.api.model.aliautologin;

/**
 * Where an auto-login request comes from; the model keeps only the name.
 */
public enum SourceTypeEnum {
    ;

    public String getSourceTypeName() {
        return name();
    }
}
