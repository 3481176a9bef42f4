// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration): the kernel is not had here.
package com.alibaba.ariver.integration;

public class RVMain {

    public static Object getAppRecord(String p0) { return null; }

    public static Object getAppRecords() { return null; }
}
