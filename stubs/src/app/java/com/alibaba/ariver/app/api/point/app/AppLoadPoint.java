// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.app): the kernel is not had here.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.tracedebug.extension.LoadResultCallback;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppLoadPoint extends Extension {

    default void loadApp(String startParams, Bundle launchOption, Bundle appConfig, LoadResultCallback callback) { }
}
