/*
 * An activity lifecycle listener, held as the single enum constant instance, that copies a
 * traffic-source tag into analytics. When onActivityCreated gets args holding a URL under
 * ltracker_original_scheme, it reads that URL's alsc_exsrc query parameter. If the value is
 * non-blank, it is stored as a UT session property and alsc_exsrc_land=1 is passed to the default
 * tracker's next-page properties. onActivityResumed, onActivityPaused and onActivityDestroyed only
 * log, and the other callbacks do nothing.
 */
package com.ralrolia.android.ltracker;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.utils.LogUtil;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public enum TrackGlobalUTHelper implements IActivityLifecycleCallbacks {
    instance;
    public static final String ORIGINAL_SCHEME = "ltracker_original_scheme";
    private static final String ALSC_EXSRC = "alsc_exsrc";
    private static final String ALSC_EXSRC_LAND = "alsc_exsrc_land";
    public static final String TAG = "TrackGlobalUTHelper";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, Map<String, String> args) {
        String alsc_exsrc = null;
        LogUtil.info(TAG, "onActivityCreated, activity: " + activity + ", ext: " + args);
        if (args != null && args.containsKey(ORIGINAL_SCHEME)) {
            String url = args.get(ORIGINAL_SCHEME);
            if (StringUtils.isNotBlank(url)) {
                try {
                    // Uri.getQueryParameter throws for non-hierarchical URIs such as mailto:x.
                    // Such errors are logged, and the activity is then treated as having no
                    // source.
                    Uri uri = Uri.parse(url);
                    alsc_exsrc = uri.getQueryParameter(ALSC_EXSRC);
                } catch (Throwable e) {
                    LogUtil.warn(TAG, e);
                }
            }
        }
        if (StringUtils.isNotBlank(alsc_exsrc)) {
            Map<String, String> properties = new HashMap<String, String>(1);
            properties.put(ALSC_EXSRC, alsc_exsrc);
            // Any exception from this session update reaches the lifecycle caller, because only
            // the next-page update below is wrapped in a try.
            UTAnalytics.getInstance().updateSessionProperties(properties);

            Map<String, String> mapProperties = new HashMap<String, String>(1);
            mapProperties.put(ALSC_EXSRC_LAND, "1");
            // The land flag is passed to the default tracker separately from the session property
            // and is only logged if that call fails.
            try {
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(mapProperties);
            } catch (Throwable throwable) {
                LogUtil.warn(TAG, throwable);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.info(TAG, "onActivityResumed, activity: " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.info(TAG, "onActivityPaused, activity: " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.info(TAG, "onActivityDestroyed, activity: " + activity);
    }
}
