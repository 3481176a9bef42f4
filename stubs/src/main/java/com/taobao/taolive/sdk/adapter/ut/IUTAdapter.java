// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.ut.IUTAdapter): the host app's user-action tracking, handed in through TLiveAdapter.
package com.taobao.taolive.sdk.adapter.ut;

import android.app.Activity;

import java.util.Map;

public interface IUTAdapter {

    void track4Click(String page, String control, Map<String, ?> params);

    void track4Click(String page, String control, String... args);

    void track4Show(String page, String control, Map<String, String> params);

    void trackCustom(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> params);

    void updateNextPageUtParam(Map<String, String> params);

    void updatePageName(Object page, String pageName);

    void updatePageProperties(Object page, Map<String, String> properties);

    Map<String, String> getPageProperties(Object page);

    void pageAppear(Object page);

    void pageAppearDonotSkip(Object page);

    void pageDisAppear(Object page);

    void skipPage(Object page);

    String getPageSpmPre(Activity activity);

    String getPageScmPre(Activity activity);
}
