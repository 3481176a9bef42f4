// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.common): the kernel is not had here.
package com.alibaba.triver.kit.api.common;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public class DomainNameController {

    public static boolean checkResourceUrlValid(String p0, App p1, String p2) { return false; }

    public static Object isLocalURL(String p0) { return null; }

    public static boolean isWebViewUrlValid(String p0) { return false; }

    public static boolean isWebSocketUrlValid(String p0, Page p1, String p2) { return false; }
}
