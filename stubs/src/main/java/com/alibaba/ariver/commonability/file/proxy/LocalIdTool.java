// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file.proxy): the kernel is not had here.
package com.alibaba.ariver.commonability.file.proxy;

public class LocalIdTool {

    public static Object get() { return null; }
}
