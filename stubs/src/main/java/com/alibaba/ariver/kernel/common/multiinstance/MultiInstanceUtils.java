// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.common.multiinstance): the kernel is not had here.
package com.alibaba.ariver.kernel.common.multiinstance;

public class MultiInstanceUtils {

    public static InstanceType getDefaultInstanceType() { return null; }
}
