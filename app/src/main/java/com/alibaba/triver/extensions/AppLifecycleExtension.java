package com.alibaba.triver.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

public class AppLifecycleExtension {

    public static App getCurrentApp() { return null; }

    public static Page getCurrentPage() { return null; }

    public static App getAppBySessionId(String p0) { return null; }
}
