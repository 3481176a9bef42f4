/*
 * Handles a Mist node "spmClick" action by turning its payload into click reports. trackAdClick
 * first reports an ad click when the payload holds an adParams map. Then invoke converts the
 * payload to a UserTrack2 and hands it to the global listeners and to the item's data center.
 * Last, it sends a UT click, with SPM parts supplied by an SpmProvider, and a ViewTracker click,
 * both with the same params map.
 */
package me.ele.component.mist.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.ExposableMistItem;
import me.ele.component.mist.MistActionEntry;
import me.ele.component.mist.util.DataCenterListeners;
import me.ele.component.mist.util.ListenerRegistry;
import me.ele.log.LogFacade;
import me.ele.o2oads.AdTracker;
import me.ele.o2oads.ViewTracker;

public class SpmClickAction implements NodeAction {
    public static final String SPM_CLICK_NAME = "spmClick";
    private static final String LOG_TAG = "SpmActionClick";

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        // Both the payload and the event's view are required; when either is null nothing is
        // reported, not even the ad click.
        if (o != null && nodeEvent.view != null) {
            LogFacade.logLong("MistNodeAction", LOG_TAG, 4, o.toString());
            // The ad click is reported before conversion, so it is sent even when the payload does
            // not convert to a UserTrack2 and the method returns below.
            trackAdClick(o);
            MistActionEntry.UserTrack2 userTrack = MistActionEntry.convert(o, MistActionEntry.UserTrack2.class);
            if (userTrack == null) {
                return;
            }

            ListenerRegistry.dispatch(userTrack);

            MistItem item = nodeEvent.context.item;
            if (item instanceof ExposableMistItem) {
                DataCenterListeners.dispatch(((ExposableMistItem) item).getDataCenter(), userTrack);
            }

            String pageName = "";

            Map<String, String> params = userTrack.getBizParams();
            // The click id goes into the map returned by getBizParams, which is the same map
            // passed to both the UT click and ViewTracker.trackClick.
            params.put("gandalf_id", String.valueOf(userTrack.getUbtClickId()));

            UTTrackerUtil.SpmProvider spmProvider;
            // With provider info, SPM parts a and b come from the provider and c and d from the
            // track; without it, only c and d are supplied. The anonymous providers read these
            // values each time they are called, not when they are created.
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
            }

            // The page name is set only from provider info, so without a provider, or when its
            // page name is null or empty, the overload without a page name is used.
            if (!TextUtils.isEmpty(pageName)) {
                UTTrackerUtil.trackClick(nodeEvent.view, pageName, userTrack.getControlName(), params, spmProvider);
            } else {
                UTTrackerUtil.trackClick(nodeEvent.view, userTrack.getControlName(), params, spmProvider);
            }

            ViewTracker.trackClick(params);
        }
    }

    /**
     * Acts only when the payload is a Map whose adParams entry is also a Map. The whole adParams
     * map is converted by fastjson and passed with its args entry, which must be a Map or absent.
     * The trace section brackets the call so it shows up as a named span in Android system traces.
     */
    private void trackAdClick(Object actionObject) {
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
        android.os.Trace.beginSection("trackADClick");
        AdTracker.trackAdClick(jsonObject, args);
        android.os.Trace.endSection();
    }

    @Override
    public String name() {
        return SPM_CLICK_NAME;
    }

}
