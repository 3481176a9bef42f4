/*
 * Stand-in for the image picker SDK's Statistic: where the picker reports clicks, events and
 * page views; the app supplies the implementation.
 */
package com.taobao.android.pissarro.adaptive.stat;

import java.util.Map;

public interface Statistic {
    void buttonClicked(String page, String name, String... args);

    void commitEvent(String page, int eventCode, Object arg1, Object arg2, Object arg3, String... args);

    void pageAppear(Object object);

    void pageDisAppear(Object object);

    void updatePageName(Object object, String pageName);

    void updatePageProperties(Object object, Map<String, String> properties);
}
