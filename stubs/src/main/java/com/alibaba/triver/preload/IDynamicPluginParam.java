// Stand-in for the mini-app kernel's API (com.alibaba.triver.preload): the kernel is not had here.
package com.alibaba.triver.preload;

public class IDynamicPluginParam {

    public Object addParam() { return null; }
}
