// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api): the kernel is not had here.
package com.alibaba.ariver.kernel.api;

public class IIpcChannel {

    public static Object Stub;
}
