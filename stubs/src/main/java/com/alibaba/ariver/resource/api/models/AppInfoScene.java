// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.models): the kernel is not had here.
package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

public class AppInfoScene {

    public static boolean isInnerCrawlingAntPlugin(Bundle p0) { return false; }

    public static AppInfoScene extractScene(Bundle p0) { return null; }

    public static int valueOf(String p0) { return 0; }

    public static boolean isDevSource(Bundle p0) { return false; }

    public static final AppInfoScene DEBUG = new AppInfoScene();

    public static final AppInfoScene TRIAL = new AppInfoScene();

    public static final AppInfoScene ONLINE = new AppInfoScene();

    public String name() { return null; }
}
