/*
 * Reports PHA container page lifecycle to the UTAnalytics default tracker, keyed by the hosting
 * Activity. pageAppear records the appearance, then sets the page URL (with a pid path segment
 * added when one is found) and copies any scm query parameter into page properties. pageDisappear
 * may pause the LTracker page before telling UT the page has left. refreshUT chains disappear,
 * skipPage and appear, and every method does nothing for a null Activity.
 */
package com.taobao.pha.tb.phacontainer;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.utils.CommonUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class DefaultContainerUserTrackHandler implements IUserTrack {
    @Override
    public void destroy() {

    }

    @Override
    public void pageAppear(Activity activity, String pageName) {
        if (activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
            if (!TextUtils.isEmpty(pageName)) {
                Uri uri = Uri.parse(getPageName(pageName));
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
                // Android's Uri throws on getQueryParameter for opaque URIs such as mailto:, so
                // the isHierarchical check must come first.
                if (uri.isHierarchical() && uri.getQueryParameter("scm") != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("scm", uri.getQueryParameter("scm"));
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, map);
                }
            }

        }
    }

    @Override
    public void pageDisappear(Activity activity) {
        if (activity != null) {
            try {
                // The LTracker pause runs only when the named switch is on and the page record has
                // not ended; any exception is logged so the UT pageDisAppear below still runs.
                if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha")) {
                    PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(activity);
                    if (pageInfo != null && !pageInfo.isEnd) {
                        LTracker.onPagePause(activity, pageInfo.spm);
                    }
                }
            } catch (Exception e) {
                Log.e("ut4aplus", "", e);
            }
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
    }

    @Override
    public void refreshUT(Activity activity, String pageName) {
        if (activity != null) {
            // The current page is closed first, skipPage is sent, and only then does the page
            // reappear under the possibly new pageName.
            pageDisappear(activity);
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            pageAppear(activity, pageName);
        }
    }

    @Override
    public void skipPage(Activity activity) {
        if (activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
        }
    }

    @Override
    public void updatePageName(Activity activity, String pageName) {
        if (activity != null && !TextUtils.isEmpty(pageName)) {
            Uri uri = Uri.parse(getPageName(pageName));
            String newPageName = uri.buildUpon().clearQuery().build().toString();
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, newPageName);
        }
    }

    private String getPageName(String url) {
        String pid = CommonUtils.getPagePid(url);
        if (!TextUtils.isEmpty(pid)) {
            Uri uri = Uri.parse(url);
            String newPageName = uri.buildUpon().appendPath(pid).toString();
            return newPageName;
        }
        return url;
    }

}
