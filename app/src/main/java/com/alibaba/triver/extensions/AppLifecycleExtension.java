package com.alibaba.triver.extensions;

public class AppLifecycleExtension {

    public static Object getCurrentApp() { return null; }

    public static Object getCurrentPage() { return null; }

    public static Object getAppBySessionId(String p0) { return null; }
}
