// Stand-in for the mini-app kernel's API (com.alibaba.ariver.zebra.graphics): the kernel is not had here.
package com.alibaba.ariver.zebra.graphics;

public class ZebraColor {

    public static Object parseColor(String p0) { return null; }
}
