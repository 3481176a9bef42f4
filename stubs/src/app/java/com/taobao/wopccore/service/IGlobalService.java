// Stand-in for the open-platform core's IGlobalService: what the host app tells the platform about itself.
package com.taobao.wopccore.service;

import android.app.Activity;
import android.app.Application;

/** Registered with WopcServiceManager by the host. */
public interface IGlobalService {
    String getAppName();

    String getAppGroup();

    Activity getCurrentActivity();

    Application getApplication();

    String getAppKey();
}
