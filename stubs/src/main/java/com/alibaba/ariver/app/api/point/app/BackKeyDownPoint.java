// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.app): the kernel is not had here.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BackKeyDownPoint extends Extension {

    /** Told of a back key press; true when the extension took it. */
    default Boolean intercept(App app) { return false; }
}
