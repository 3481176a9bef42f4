// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.cache): the kernel is not had here.
package com.alibaba.triver.kit.api.cache;

import com.uc.webview.export.WebResourceResponse;

public class ResourceFallbackCenter {

    public static String getAppxAssertResource(String p0) { return null; }

    public static WebResourceResponse getWebRespByString(String p0, String p1, String p2) { return null; }

    public static String getTemplateLocalResource(String p0) { return null; }

    public static String getPluginResource(String p0, String p1) { return null; }

    public static String getTemplatePkgResource(String p0) { return null; }
}
