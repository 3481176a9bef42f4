// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.snapshot): the kernel is not had here.
package com.alibaba.ariver.resource.api.snapshot;

import com.alibaba.ariver.app.api.App;

public class RVSnapshotUtils {

    public static boolean isHomePage(App p0, String p1) { return false; }
}
