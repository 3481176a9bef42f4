// Stand-in for the mini-app kernel's API (com.alibaba.triver.kit.api.cache): the kernel is not had here.
package com.alibaba.triver.kit.api.cache;

public class ResourceFallbackCenter {

    public static Object getAppxAssertResource(String p0) { return null; }

    public static Object getWebRespByString(String p0, String p1, String p2) { return null; }

    public static Object getTemplateLocalResource(String p0) { return null; }

    public static Object getPluginResource(String p0, String p1) { return null; }

    public static Object getTemplatePkgResource(String p0) { return null; }
}
