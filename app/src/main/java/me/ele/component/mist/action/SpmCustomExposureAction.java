/*
 * Handles a Mist node "spmCustomExposure" action by reporting a view's exposure. After any ad
 * exposure in the payload is reported, an item that supplies an ExposureTracker takes over the
 * exposure and the method stops. Otherwise the payload becomes a UserTrack2 that goes to the
 * listeners and the data center, and a UT exposure is sent at once. An AnalyticsTracker event and
 * a ViewTracker exposure follow, either right away when the view is attached or the track is
 * realtime, or when the view later attaches.
 */
package me.ele.component.mist.action;

import android.os.Trace;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.ExposableMistItem;
import me.ele.component.mist.MistActionEntry;
import me.ele.component.mist.util.DataCenterListeners;
import me.ele.component.mist.util.ListenerRegistry;
import me.ele.component.mist.exposure.ExpPresenter;
import me.ele.component.mist.exposure.ExposureTracker;
import me.ele.o2oads.AdTracker;
import me.ele.o2oads.ViewTracker;

public class SpmCustomExposureAction implements NodeAction {
    public static final String SPM_CUSTOM_EXPOSURE_NAME = "spmCustomExposure";

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        View view = nodeEvent.view;
        if (o != null && view != null) {
            // Any exception from ad tracking or from the ExposureTracker is printed, and execution
            // then falls through to the generic UserTrack2 path below.
            try {
                trackADExpo(o);
                MistItem item = nodeEvent.context.item;
                if (item instanceof ExpPresenter) {
                    ExposureTracker expPresenter = ((ExpPresenter) item).getExpPresenter();

                    if (expPresenter != null) {
                        expPresenter.exposeView(o, view);
                        // The ExposureTracker fully replaces the generic path, so no UT,
                        // AnalyticsTracker or ViewTracker exposure is sent here.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MistActionEntry.UserTrack2 userTrack = MistActionEntry.convert(o, MistActionEntry.UserTrack2.class);
            if (userTrack == null) {
                return;
            }
            ListenerRegistry.dispatch(userTrack);

            MistItem item = nodeEvent.context.item;
            if (item instanceof ExposableMistItem) {
                DataCenterListeners.dispatch(((ExposableMistItem) item).getDataCenter(), userTrack);
            }

            final Map<String, String> params = userTrack.getBizParams();
            // paramsCopy is a separate map for ViewTracker. params itself goes to trackExpo and
            // exposeView, and exposeView copies it again for each event.
            final Map paramsCopy = new HashMap<>(userTrack.getBizParams());
            final int exposeId = userTrack.getUbtExposeIdInt();

            // The UT exposure is sent immediately, whether or not the view is attached; only the
            // two reports below depend on attachment.
            UTTrackerUtil.trackExpo(userTrack.getExposureName(), params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return userTrack.getSpmC();
                }

                @Override
                public String getSpmd() {
                    return userTrack.getSpmD();
                }
            });

            final boolean once = userTrack.isExposureOnce();
            final Object extraData = o;
            // The deferred listener is never removed, so each later attach repeats both reports.
            // With once set, exposeView still reports only the first time, but trackExposure runs
            // on every attach.
            if (view.isAttachedToWindow() || userTrack.isUtRealtime()) {
                exposeView(view, exposeId, params, once);
                this.trackExposure(view, paramsCopy, extraData);
            } else {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        exposeView(v, exposeId, params, once);
                        trackExposure(v, paramsCopy, extraData);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            }
        }
    }

    /**
     * An id of zero or less disables the AnalyticsTracker event, for example when the track
     * carries no expose id that parses to a positive number.
     */
    private static void exposeView(View view, int id, Map<String, String> params, boolean once) {
        if (id <= 0) {
            return;
        }

        if (once) {
            // the tag marks a view that has already reported its exposure
            if (view.getTag(R.style.Base_CardView) == null) {
                view.setTag(R.style.Base_CardView, new Object());
                AnalyticsTracker.trackEvent2(view, id, copyParams(params));
            }
        } else {
            AnalyticsTracker.trackEvent2(view, id, copyParams(params));
        }
    }

    /**
     * Returns a new mutable map on every call, empty when the source is null, so each
     * AnalyticsTracker event gets its own map.
     */
    private static Map<String, Object> copyParams(Map<String, String> sourceParams) {
        Map<String, Object> params;

        if (sourceParams == null) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>(sourceParams);
        }
        return params;
    }

    /**
     * A null map skips the ViewTracker exposure; the action payload is passed along as the
     * exposure's source.
     */
    private void trackExposure(View view, Map<String, String> params, Object actionObject) {
        if (params == null) {
            return;
        }

        ViewTracker.trackExpoWithSource(view, params, actionObject);
    }

    /**
     * Same rule as the click action: only a Map payload whose adParams entry is a Map is reported,
     * with adParams converted by fastjson and its args entry, which must be a Map or absent.
     */
    private void trackADExpo(Object actionObject) {
        if (!(actionObject instanceof Map)) {
            return;
        }

        Map map = (Map) actionObject;
        Object adParamsObject = map.get("adParams");
        if (!(adParamsObject instanceof Map)) {
            return;
        }

        Map adParams = (Map) adParamsObject;
        Map args = (Map) adParams.get("args");
        JSONObject jsonObject = (JSONObject) JSON.toJSON(adParamsObject);
        Trace.beginSection("trackADExpo");
        AdTracker.trackAdExposure(jsonObject, args);
        Trace.endSection();
    }

    @Override
    public String name() {
        return SPM_CUSTOM_EXPOSURE_NAME;
    }

}
