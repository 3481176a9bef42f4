/*
 * Context-keyed tracking of PHA pages. Calls mark a page appearing, disappearing or skipped, and
 * set its name, URL, params, properties and status. Others stage the param and properties for the
 * next page, or send custom and control hit events. The interface only declares these calls, so it
 * sets no order between appear, update and disappear.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * User tracking of PHA pages: page appearance, page properties and custom and control hits.
 */
public interface IUserTrack {

    void pageAppear(Context context, boolean isOpenPage);

    void pageAppearDoNotSkip(Context context);

    void pageAppearDoNotSkip(Context context, Uri pageUrl);

    void pageDisAppear(Context context);

    void sendControlHit(String event, String arg, Map<String, String> map);

    void sendCustomHit(String event, int key, String arg1, String arg2, String arg3, Map<String, String> map);

    void sendCustomHit(String event, String arg1, Map<String, String> map);

    void skipPage(Context context);

    void updateNextPageParam(String arg);

    void updateNextPageProp(Map<String, String> map);

    void updatePageName(Context context, String pageName);

    void updatePageParam(Context context, String arg);

    void updatePageProps(Context context, Map<String, String> map);

    void updatePageStatusH5InWebView(Context context);

    void updatePageUrl(Context context, Uri pageUrl);
}
