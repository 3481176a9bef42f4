package com.taobao.windmill.service;

import android.content.Context;
import android.os.Bundle;

/** Opens pages for the container: a URL, with or without extras, and the feedback page of an app. */
public interface IWMLRouterService {

    void openURL(Context context, String url);

    void openURL(Context context, String url, Bundle bundle);

    void openFeedback(Context context, String appId, String appName, String appLogo, String pageUrl, String extraInfo);
}
