/*
 * Implements the "spmExposure" node action, turning the action argument into a UserTrack2 record
 * and reporting one exposure through several trackers. Ad exposure is reported first from the raw
 * argument. The record then goes to registered listeners, to an ExposableMistItem's data center,
 * and finally to UT exposure, a ubt event keyed by the expose id, and ViewTracker. Under a
 * MagexMistEnv the whole sequence runs through TaskExecutor2; otherwise it runs on the calling
 * thread. "Once" behaviour is kept with marker tags on the view itself, so it holds per view, not
 * per record.
 */
package me.ele.component.mist.action;

import android.os.Trace;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.mist.MagexMistEnv;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.ExposableMistItem;
import me.ele.component.mist.MistActionEntry;
import me.ele.component.mist.util.DataCenterListeners;
import me.ele.component.mist.util.ListenerRegistry;
import me.ele.log.LogFacade;
import me.ele.o2oads.AdTracker;
import me.ele.o2oads.ViewTracker;
import me.ele.pops2.Pops2Config;

public class SpmExposureAction implements NodeAction {
    public static final String ACTION_NAME = "spmExposure";
    private static final String LOG_TAG = "SpmExposureAction";

    @Override
    public void invoke(NodeEvent event, String actionName, Object arg) {
        View view = event.view;
        // A missing argument or view ends the action silently; event.context is assumed non-null
        // because it is dereferenced next.
        if (arg == null || view == null) {
            return;
        }
        boolean mistAsync = event.context.env instanceof MagexMistEnv;
        if (mistAsync) {// in the Magex environment the exposure is handed to the task executor
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    handleExposure(event, view, arg);
                }
            });
        } else {
            handleExposure(event, view, arg);
        }
    }

    private void handleExposure(NodeEvent event, View view, Object arg) {
        LogFacade.logLong("MistNodeAction", LOG_TAG, Log.INFO, arg.toString());
        // Ad exposure runs before conversion, so it still happens when the argument cannot be
        // turned into a UserTrack2.
        trackAdExposure(arg);
        final MistActionEntry.UserTrack2 userTrack = MistActionEntry.convert(arg, MistActionEntry.UserTrack2.class);
        if (userTrack == null) {
            return;
        }
        ListenerRegistry.dispatch(userTrack);
        MistItem item = event.context.item;
        if (item instanceof ExposableMistItem) {
            DataCenterListeners.dispatch(((ExposableMistItem) item).getDataCenter(), userTrack);
        }
        // map is the record's own bizParams, given to UT and ubt; copy is a separate HashMap for
        // ViewTracker. getBizParams must not return null, because the HashMap constructor throws
        // on null.
        final Map<String, String> map = userTrack.getBizParams();
        final Map<String, String> copy = new HashMap<>(userTrack.getBizParams());
        final int ubtExposeId = userTrack.getUbtExposeIdInt();
        UTTrackerUtil.SpmProvider spmProvider;
        String pageName;
        // With provider info, an SpmAbProvider supplies all four spm segments and the page name
        // comes from the provider. Without it, only segments c and d are supplied and the page
        // name is empty.
        if (userTrack.getProvider() != null) {
            MistActionEntry.UserTrack2.ProviderInfo2 providerInfo = userTrack.getProvider();
            pageName = providerInfo.getPageName();
            spmProvider = new UTTrackerUtil.SpmAbProvider() {
                @Override
                public String getSpmc() {
                    return userTrack.getSpmC();
                }

                @Override
                public String getSpmd() {
                    return userTrack.getSpmD();
                }

                @Override
                public String getSpma() {
                    return providerInfo.getSpmA();
                }

                @Override
                public String getSpmb() {
                    return providerInfo.getSpmB();
                }

                // Segments are concatenated with no separator, e.g. a="a1", b="b2", c="c3", d="d4"
                // gives "a1b2c3d4".
                @Override
                public String toString() {
                    return getSpma() + getSpmb() + getSpmc() + getSpmd();
                }
            };
        } else {
            spmProvider = new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return userTrack.getSpmC();
                }

                @Override
                public String getSpmd() {
                    return userTrack.getSpmD();
                }
            };
            pageName = "";
        }
        boolean exposeRightNow = userTrack.isExposeRightNow();
        boolean exposureOnce = userTrack.isExposureOnce();
        // An immediate exposure reports UT, ubt and ads at once. Otherwise the view is only tagged
        // for UT, and ubt plus ads wait for attachment when the view is detached and the record is
        // not realtime.
        if (exposeRightNow) {
            trackExposure(pageName, view, userTrack.getExposureName(), map, spmProvider, exposureOnce);
            applySpmTag(view, ubtExposeId, map, exposureOnce);
            trackAdsExposure(view, copy);
        } else {
            UTTrackerUtil.setExpoTag(view, userTrack.getExposureName(), map, spmProvider);
            if (!view.isAttachedToWindow() && !userTrack.isUtRealtime()) {
                // The listener stays registered, so every later attach reruns applySpmTag and ad
                // tracking; exposureOnce limits only the ubt event.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        applySpmTag(view, ubtExposeId, map, exposureOnce);
                        trackAdsExposure(view, copy);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {

                    }
                });
            } else {
                applySpmTag(view, ubtExposeId, map, exposureOnce);
                trackAdsExposure(view, copy);
            }
        }
    }

    /**
     * A non-positive ubtExposeId skips the event. With exposureOnce, the tag under
     * R.style.Base_CardView marks the view: the first call sets it and tracks, and later calls on
     * the same view do nothing.
     */
    private static void applySpmTag(View view, int ubtExposeId, Map<String, String> map, boolean exposureOnce) {
        if (ubtExposeId > 0) {
            if (exposureOnce) {
                if (view.getTag(R.style.Base_CardView) == null) {
                    view.setTag(R.style.Base_CardView, new Object());
                    AnalyticsTracker.trackEvent2(view, ubtExposeId, toObjectMap(map));
                }
            } else {
                AnalyticsTracker.trackEvent2(view, ubtExposeId, toObjectMap(map));
            }
        }
    }

    private static void trackExposure(String pageName, View view, String expoName, Map<String, String> map, UTTrackerUtil.SpmProvider spmProvider, boolean exposureOnce) {

        // The provider's page name reaches trackExpo only when Pops2Config disables dialog page
        // UT; otherwise an empty page name is sent.
        if (!Pops2Config.getInstance().isDisableDialogPageUt()) {
            pageName = "";
        }

        if (exposureOnce) {
            // This marker key differs from the one in applySpmTag, so UT and ubt once-flags are
            // independent: one view can be counted once by each.
            if (view.getTag(R.id.ubt_expo_exec) == null) {
                view.setTag(R.id.ubt_expo_exec, new Object());
                UTTrackerUtil.trackExpo(pageName, expoName, map, spmProvider);
            }
        } else {
            UTTrackerUtil.trackExpo(pageName, expoName, map, spmProvider);
        }
    }

    /**
     * Copies into a new map to widen the value type; null becomes an empty map, so trackEvent2
     * never receives null.
     */
    private static Map<String, Object> toObjectMap(Map<String, String> strMap) {
        if (strMap == null) {
            return new HashMap<String, Object>();
        }
        return new HashMap<String, Object>(strMap);
    }

    private void trackAdsExposure(View view, Map<String, String> adArgs) {
        if (adArgs == null) {
            return;
        }
        ViewTracker.trackExpo(view, adArgs);
    }

    private void trackAdExposure(Object adParam) {
        // Only a Map argument whose "adParams" entry is itself a Map is reported. args may be null
        // when that entry lacks "args". The whole adParams map is converted to a JSONObject, and
        // the call is wrapped in a Trace section so it shows up in system traces.
        if (!(adParam instanceof Map)) return;
        Object adParams = ((Map) adParam).get("adParams");
        if (!(adParams instanceof Map)) return;
        Map args = (Map) ((Map) adParams).get("args");
        JSONObject rawAdParam = (JSONObject) JSON.toJSON(adParams);
        Trace.beginSection("trackADExpo");
        AdTracker.trackAdExposure(rawAdParam, args);
        Trace.endSection();
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
