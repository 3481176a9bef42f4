// Stand-in for the mini-app kernel's services (com.alibaba.ariver.kernel.common.service): the kernel is not had here; the host app sets them in RVProxy.
package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.lang.ref.WeakReference;

/** What the kernel asks of the host app about itself: its application, top activity, product and locale. */
public interface RVEnvironmentService extends Proxiable {
    Application getApplicationContext();

    WeakReference<Activity> getTopActivity();

    int getLpid();

    Resources getResources(String source);

    String getProductVersion();

    String convertPlatform(String srcPlatform);

    String getAppName();

    String getAppGroup();

    String getAppExternalStoragePath();

    String getAppLanguage();

    String getAppRegion();

    String getAppCurrency();

    String defaultPlatform();

    String extractAppIdFromUrl(String url);

    int getAppLayoutDirection();

    String getProductId();

    boolean isBackgroundRunning();

    void openUrl(String url);
}
