// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.app): the kernel is not had here.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;
import com.alibaba.ariver.app.api.Page;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PushWindowPoint extends Extension {

    default boolean handlePushWindow(Page topPage, String appId, Bundle startParams, Bundle normalStartParams) { return false; }
    default void onFinalized() { }
    default void onInitialized() { }
}
