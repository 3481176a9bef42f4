/*
 * Classifies failures as network, service or business, each with a short Chinese label from
 * getDesc(); the deprecated constants reuse the labels of their *_ERROR counterparts.
 */
package me.ele.android.network.error;

public enum ErrorType {
    @Deprecated NET("网络"),
    @Deprecated SERVICE("服务"),
    @Deprecated BUSINESS("业务"),
    NETWORK_ERROR("网络"),
    SERVICE_ERROR("服务"),
    BUSINESS_ERROR("业务"),
    ;

    private final String desc;

    ErrorType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

}
