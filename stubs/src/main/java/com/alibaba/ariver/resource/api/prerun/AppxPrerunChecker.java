// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.prerun): the kernel is not had here.
package com.alibaba.ariver.resource.api.prerun;

import android.os.Bundle;

public class AppxPrerunChecker {

    public static boolean isPrerunWorkerApp(String p0, Bundle p1) { return false; }
}
