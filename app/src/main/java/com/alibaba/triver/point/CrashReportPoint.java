/*
 * Extension that hears an app start, pause, resume and destroy, plus crash info fields; every
 * method defaults to doing nothing, so implementers override only what they need.
 */
package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

import com.alibaba.ariver.app.api.App;

public interface CrashReportPoint extends Extension {

    default void onAppStart(App app) { }
    default void onAppPause() { }
    default void onAppResume() { }
    default void onAppDestroy() { }
    default void addCrashInfo(String field, String fieldValue) { }
}
