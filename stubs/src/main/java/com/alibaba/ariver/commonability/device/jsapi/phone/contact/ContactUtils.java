// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.device.jsapi.phone.contact): the kernel is not had here.
package com.alibaba.ariver.commonability.device.jsapi.phone.contact;

public class ContactUtils {

    public static Object setResultAccount(Object p0) { return null; }
}
