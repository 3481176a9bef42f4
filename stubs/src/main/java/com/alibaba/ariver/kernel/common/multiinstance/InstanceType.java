// Stand-in for the mini-app kernel's multi-instance types (com.alibaba.ariver.kernel.common.multiinstance): the kernel is not had here.
package com.alibaba.ariver.kernel.common.multiinstance;

/** The host client an app runs in, with the name it reports. */
public enum InstanceType {
    ALIPAY("alipay"),
    TAOBAO("taobao");

    private final String value;

    InstanceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
