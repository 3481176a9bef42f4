/*
 * Activity-keyed tracking of a PHA container's pages: appear, disappear, refresh, skip and rename
 * per activity, plus destroy with no arguments.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;

/**
 * User tracking of a PHA container's pages.
 */
public interface IUserTrack {

    void pageAppear(Activity activity, String pageName);

    void pageDisappear(Activity activity);

    void refreshUT(Activity activity, String pageName);

    void skipPage(Activity activity);

    void updatePageName(Activity activity, String pageName);

    void destroy();
}
