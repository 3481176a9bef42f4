// Stand-in for the mini-app container kit's API (com.alibaba.triver.kit.api): the container is not had here; TriverPageWrapper and TriverAppWrapper implement it.
package com.alibaba.triver.kit.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/** A running mini-app as the title bar and its actions see it. */
public interface TinyApp {
    String getAppId();

    String getAppFrameType();

    String getAppType();

    String getAppSubType();

    String getTemplateId();

    String getTemplateAppKey();

    String getAppVersion();

    String getAppKey();

    String getAppDesc();

    String getAppName();

    String getAppLogo();

    boolean isFavorEnable();

    boolean isSpecialFavor();

    Page getActivePage();

    void openPage(String page, Bundle options);

    void pop(JSONObject params);

    boolean backPressed();

    void exit();

    void popToHome();

    void sendGlobalEvent(String event, JSONObject param);

    <T> T getData(Class<T> type);

    <T> void addData(Class<T> type, T data);

    String getStartUrl();

    Bundle getStartParams();

    long getStartToken();

    Bundle getSceneParams();

    boolean hasAuth();

    int getPageCount();

    boolean isEmbedApp();

    boolean isEmbedView();

    void restart();

    void putStringValue(String key, String value);

    String getStringValue(String key);

    JSONObject getJsonValue(String key);

    boolean isWindmillApp();
}
