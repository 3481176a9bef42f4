// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration): the kernel is not had here.
package com.alibaba.ariver.integration;

import android.content.Context;

import com.alibaba.triver.logger.InitializerPrinter;

public class RVInitializer {

    public static RVManifest getProjectManifest() { return null; }

    public static Object setPrinter(InitializerPrinter p0) { return null; }

    public static Object init(Context p0) { return null; }
}
