/*
 * Tracks analytics for the camera screen, EcameraActivity, by listening to every activity's
 * lifecycle. When that screen resumes, it reports a page view with a PhotoPageInfo. It then
 * installs a picture callback whose handlers each log a numeric event and, for most of them, a
 * click on a named photo page. Pausing the screen clears that callback, so events are reported
 * only between resume and pause. Every method first checks the IpChange hook. If
 * AndroidInstantRuntime supports the method's id, the call is forwarded to ipc$dispatch and the
 * method's own body is skipped.
 */
package me.ele.order;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.Map;

import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.UTPageIdProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.ecamera.activity.EcameraActivity;

/**
 * Receives calls only once it is registered through
 * Application.registerActivityLifecycleCallbacks. It reacts only to EcameraActivity instances and
 * keeps no per-activity state of its own.
 */
public class OrderActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Hook read at the start of each method of this class. It decides whether that method runs its
     * own body or hands its arguments to ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    static {
        // Reports the loading of this class to ReportUtil under two fixed ids.
        ReportUtil.addClassCallTime(-1754934951);
        ReportUtil.addClassCallTime(-1894394539);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39379")) {
            change.ipc$dispatch("39379", new Object[]{this, activity});
            return;
        }
        // Resuming any activity other than the camera screen does nothing here.
        if (activity instanceof EcameraActivity) {
            // A new PhotoPageInfo is built on every resume, so each resume reports its own lazily
            // generated page id.
            UTTrackerUtil.onActivityResume(activity, new PhotoPageInfo());
            EcameraActivity ecameraActivity = (EcameraActivity) activity;
            // Replaces whatever picture callback the activity held before. The anonymous callback
            // captures the activity, so every event it logs is attributed to that screen.
            ecameraActivity.setPictureCallback(new EcameraActivity.PictureCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1429660582);
                    ReportUtil.addClassCallTime(2087420729);
                }

                @Override
                public void onCallbackA(Bundle bundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41889")) {
                        change.ipc$dispatch("41889", new Object[]{this, bundle});
                        return;
                    }
                    // Each handler logs its event first and then its photo-page click. Handlers A
                    // to D use onEvent, while E and F use trackEvent.
                    AnalyticsTracker.onEvent(activity, 259);
                    trackPhotoPage("Page_photo_album", "album", bundle);
                }

                @Override
                public void onCallbackB(Bundle bundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41895")) {
                        change.ipc$dispatch("41895", new Object[]{this, bundle});
                        return;
                    }
                    AnalyticsTracker.onEvent(activity, 260);
                    trackPhotoPage("Page_photo_flashlamp", "flashlamp", bundle);
                }

                @Override
                public void onCallbackC(Bundle bundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41894")) {
                        change.ipc$dispatch("41894", new Object[]{this, bundle});
                        return;
                    }
                    AnalyticsTracker.onEvent(activity, 261);
                    trackPhotoPage("Page_photo_shoot", "shoot", bundle);
                }

                @Override
                public void onCallbackD(Bundle bundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41868")) {
                        change.ipc$dispatch("41868", new Object[]{this, bundle});
                        return;
                    }
                    AnalyticsTracker.onEvent(activity, 264);
                    trackPhotoPage("Page_photo_beautify", "beautify", bundle);
                }

                @Override
                public void onCallbackE(Bundle bundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41857")) {
                        change.ipc$dispatch("41857", new Object[]{this, bundle});
                        return;
                    }
                    AnalyticsTracker.trackEvent(activity, 266);
                    trackPhotoPage("Page_photo_submit", "submit", bundle);
                }

                @Override
                public void onCallbackF(Bundle bundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41878")) {
                        change.ipc$dispatch("41878", new Object[]{this, bundle});
                        return;
                    }
                    AnalyticsTracker.trackEvent(activity, 3914);
                    trackPhotoPage("Page_photo_skuselect", "skuselect", bundle);
                }

                @Override
                public void onCallbackG(Bundle bundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41849")) {
                        change.ipc$dispatch("41849", new Object[]{this, bundle});
                        return;
                    }
                    // G only logs its event and sends no click.
                    AnalyticsTracker.onEvent(activity, 265);
                }

                // Sends one click under pageName, with spm C set to spmc, spm B fixed to the same
                // value PhotoPageInfo reports, and spm D fixed to "1". For example, onCallbackC
                // sends page Page_photo_shoot with C equal to "shoot".
                private void trackPhotoPage(final String pageName, final String spmc, Bundle bundle) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "41913")) {
                        change.ipc$dispatch("41913", new Object[]{this, pageName, spmc, bundle});
                        return;
                    }
                    // Stays null if building the map throws, for instance on a null bundle, and
                    // the click is then sent without parameters.
                    Map<String, String> params = null;
                    try {
                        // Reads the id under restaurant_id but sends it under shop_id. Because
                        // Bundle.getString returns null for a missing key, an absent id still
                        // yields a one-entry map with a null value.
                        params = Collections.singletonMap(OrderKeys.shopIdKey, bundle.getString(restaurantIdKey));
                    } catch (Throwable ignored) {
                    }

                    // A new provider is built per click and returns the spmc captured from this
                    // call.
                    UTTrackerUtil.trackClick(pageName, params, new UTTrackerUtil.SpmAbProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-485714253);
                        }

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "39127")) {
                                return (String) change.ipc$dispatch("39127", new Object[]{this});
                            }
                            return spmc;
                        }

                        @Override
                        public String getSpmb() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "39124")) {
                                return (String) change.ipc$dispatch("39124", new Object[]{this});
                            }
                            // Equals PhotoPageInfo.getSpmb, so these clicks and the camera page
                            // view share one spm B value.
                            return "13148891";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "39130")) {
                                return (String) change.ipc$dispatch("39130", new Object[]{this});
                            }
                            return "1";
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39378")) {
            change.ipc$dispatch("39378", new Object[]{this, activity});
            return;
        }
        // Undoes the setPictureCallback from onActivityResumed, so a callback installed by this
        // tracker lasts only from resume to pause.
        if (activity instanceof EcameraActivity) {
            EcameraActivity ecameraActivity = (EcameraActivity) activity;
            ecameraActivity.setPictureCallback(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Like the other remaining lifecycle methods, this one does nothing beyond the hook
        // dispatch.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39373")) {
            change.ipc$dispatch("39373", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39375")) {
            change.ipc$dispatch("39375", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39380")) {
            change.ipc$dispatch("39380", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39381")) {
            change.ipc$dispatch("39381", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39385")) {
            change.ipc$dispatch("39385", new Object[]{this, activity});
        }
    }

    /**
     * Describes the camera page to UTTrackerUtil.onActivityResume. Its constructor is private, so
     * only the outer class creates instances.
     */
    public static class PhotoPageInfo implements UTPageIdProvider {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1227758364);
            ReportUtil.addClassCallTime(-816644348);
        }

        /**
         * Filled on the first getUTPageId call and reused afterwards, so one instance reports a
         * single page id.
         */
        private String pageId;

        private PhotoPageInfo() {
        }

        @Override
        public String getUTPageId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39426")) {
                return (String) change.ipc$dispatch("39426", new Object[]{this});
            }
            if (pageId == null) {
                pageId = UTTrackerUtil.generatePageId();
            }
            return pageId;
        }

        @Override
        public String getPageName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39421")) {
                return (String) change.ipc$dispatch("39421", new Object[]{this});
            }
            // Page name for the camera page view; each click in trackPhotoPage instead names its
            // own Page_photo_ variant.
            return "Page_photo";
        }

        @Override
        public String getSpmb() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39424")) {
                return (String) change.ipc$dispatch("39424", new Object[]{this});
            }
            return "13148891";
        }
    }

    /**
     * Bundle key from which trackPhotoPage reads the shop id.
     */
    public static final String restaurantIdKey = "restaurant_id";
}
