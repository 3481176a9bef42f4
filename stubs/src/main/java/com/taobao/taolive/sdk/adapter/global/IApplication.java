// Stand-in for the live SDK's host application adapter (com.taobao.taolive.sdk.adapter.global.IApplication).
package com.taobao.taolive.sdk.adapter.global;

import android.app.Application;
import android.content.Context;

/** What the live room knows of the host app. */
public interface IApplication {

    Application getApplication();

    String getAppKey();

    String getAppName(Context context);

    String getTTID();
}
