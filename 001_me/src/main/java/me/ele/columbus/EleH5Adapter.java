/*
 * Classifies an activity as one of three web page kinds and reports the URL of the top activity.
 * H5 pages are the two UC web container activities. Mini apps use the Triver main activity. PHA
 * pages are matched by class-name strings. getTopUrl tries these kinds in that order. It reads the
 * URL from the live web view, from the current mini app's "ori_url" start param, or from the
 * intent extra "orginUrl". It returns null when the top activity is none of these or a lookup
 * fails.
 */
package me.ele.columbus;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.container.TriverMainActivity;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alipay.mobile.columbus.adapter.H5Adapter;

import me.ele.base.ActivityStack;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.log.LogUtil;

@Keep
public class EleH5Adapter implements H5Adapter {

    /**
     * These activities are compared by name string, so no class reference to them is needed here.
     */
    private final static String pha2Name = "me.ele.pha.shell.ui.ElePhaActivity";
    private final static String pha1Name = "com.taobao.pha.tb.tabcontainer.TabFrameActivity";

    @Override
    public boolean isH5Activity(Activity activity) {
        return isH5Page(activity) || isMiniAppPage(activity) || isPHAPage(activity);
    }

    @Override
    public String getTopUrl() {


        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // A null top activity ends here, because every is* check returns false for null.
        if (!isH5Activity(topActivity)) {
            return null;
        }
        if (isH5Page(topActivity)) {
            return getH5TopUrl(topActivity);
        }
        if (isMiniAppPage(topActivity)) {
            // The URL comes from the app that AppLifecycleExtension reports as current, not from
            // the activity itself.
            return getMiniAppUrl();
        }
        if (isPHAPage(topActivity)) {
            return getPHAUrl(topActivity);
        }
        return null;
    }

    private String getPHAUrl(final Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            // This is the URL the page was launched with, taken from the intent, so later in-page
            // navigation is not reflected.
            return activity.getIntent().getStringExtra("orginUrl");
        }
        return null;
    }

    public static boolean isPHAPage(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Exact class-name match, so subclasses of these activities are not treated as PHA pages.
        return pha1Name.equals(activity.getClass().getName()) || pha2Name.equals(activity.getClass().getName());
    }


    public static boolean isH5Page(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            String name = activity.getClass().getName();
            if (AppUCWebActivity.class.getName().equals(name)
                    || AppUCWeb2Activity.class.getName().equals(name)) {
                return true;
            }
        } catch (Exception e) {
            // A failure while comparing names is logged as a warning and counts as not an H5 page.
            LogUtil.log(Columbus.TAG, Columbus.TAG, Log.WARN, Log.getStackTraceString(e));
        }
        return false;
    }

    public static boolean isMiniAppPage(Activity activity) {
        if (activity == null) {
            return false;
        }

        try {
            String name = activity.getClass().getName();
            if (name.equals(TriverMainActivity.class.getName())) {
                return true;
            }
        } catch (Exception e) {
            // Unlike isH5Page, a failure here is swallowed without logging.
            return false;
        }
        return false;
    }

    public static String getH5TopUrl(Activity mainActivity) {
        try {
            // Uses instanceof, so subclasses also yield a URL here, whereas isH5Page matches exact
            // names. A failure anywhere in the getter chain, for example a missing web view, is
            // logged and null is returned.
            if (mainActivity instanceof AppUCWebActivity) {
                return ((AppUCWebActivity) mainActivity).getWebView().getUCWebView().getUrl();
            } else if (mainActivity instanceof AppUCWeb2Activity) {
                return ((AppUCWeb2Activity) mainActivity).getWebContainerView().getUCWebView().getUrl();
            }
        } catch (Exception e) {
            LogUtil.log(Columbus.TAG, Columbus.TAG, Log.WARN, Log.getStackTraceString(e));
        }
        return null;
    }


    public static String getMiniAppUrl() {
        App currentApp = AppLifecycleExtension.getCurrentApp();
        if (currentApp != null) {
            // Reads the same "ori_url" start param that MiniAppLifecycleExtension reports in its
            // events.
            return currentApp.getStartParams().getString("ori_url");
        }
        return null;
    }

}
