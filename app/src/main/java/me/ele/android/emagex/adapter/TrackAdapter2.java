/*
 * Sends click and exposure tracking for Mist nodes on Magex pages through the three TrackProcessor
 * entry points: onStart tracks a click, onProcess runs a standard exposure on a TaskCoordinator
 * task, and onFinish runs a custom exposure on whatever thread UTTrackerUtil.considerTrackThread
 * picks. Each entry point first requires non-null data and extras and a NodeEvent with a view
 * under "MistEvent", then parses data with ExposureParser into an ExposureInfo. The info's params
 * map is shared: the ad helpers write "_ltracker_adinfo" into it before the UT, UBT, ad and
 * realtime trackers read it. Exposures of views not yet attached are deferred to attach unless the
 * info asks to skip that wait.
 */
package me.ele.android.emagex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.service.track.TrackProcessor;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.LeakWatcher;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.dinamic.ext.RealtimeTrackAction;
import me.ele.component.mist.ExposureParser;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.exposure.ExpPresenter;
import me.ele.component.mist.exposure.ExposureTracker;
import me.ele.component.mist.util.DataCenterListenerRegistry;
import me.ele.component.mist.util.MistListenerRegistry;
import me.ele.log.LogUtil2;
import me.ele.o2oads.AdReset;
import me.ele.o2oads.O2OAdsUtils;

/*
Magex+Mist 埋点处理
 */
public class TrackAdapter2 implements TrackProcessor {

    private static final String TAG = "TrackAdapter";

    /**
     * Injected realtime tracker; when it is null, getRealtimeTrackAction returns null and realtime
     * click and exposure tracking is skipped.
     */
    @Inject
    protected RealtimeTrackAction realtimeTrackAction;

    /**
     * Click path: each early failure calls onError with "ERROR_PARAMS" and returns, while success
     * calls onComplete with the caller's extras. The trace is flushed on every exit.
     */
    @Override
    public void onStart(PageContext2 pageContext, Object data, Map<String, Object> extras, ActionCallback callback) {
        TraceUtil2.logEvent("LMagex#TrackAdapter#TrackClick");
        if (data == null || extras == null) {
            TraceUtil2.flushNow();
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }

        // Only a NodeEvent under "MistEvent" is accepted; a value of any other type counts as
        // missing.
        NodeEvent nodeEvent = extras.get("MistEvent") instanceof NodeEvent ?
                (NodeEvent) extras.get("MistEvent") : null;

        if (nodeEvent == null || nodeEvent.view == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", new Throwable("nodeEvent is null")));
            }
            TraceUtil2.flushNow();
            return;
        }

        LogUtil2.log("MistNodeAction", TAG, Log.INFO, data.toString());

        final ExposureParser.ExposureInfo info = ExposureParser.parse(data);
        if (info == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", new Throwable("userTrack is null")));
            }
            TraceUtil2.flushNow();
            return;
        }

        // Must run before info.getParams() is read below, because trackAdClick writes
        // "_ltracker_adinfo" into that same map, so the UT click carries it. The spm tail is spmc
        // and spmd joined by a dot; e.g. "c1" and "d2" give "c1.d2".
        trackAdClick(pageContext.getContext(), nodeEvent.view, data, info.getSpmc() + "." + info.getSpmd(), info);

        MistListenerRegistry.notifyListeners(info);

        final MistItem item = nodeEvent.context.item;
        if (item instanceof MistPageView) {
            MistPageView pageView = (MistPageView) item;
            DataCenterListenerRegistry.notifyListener(pageView.getDataCenter(), info);
        }

        // Default source with only the c and d segments; it is replaced below by one that also
        // supplies a and b when the info has an adTrack.
        UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {

            @Override
            public String getSpmc() {
                return info.getSpmc();
            }

            @Override
            public String getSpmd() {
                return info.getSpmd();
            }
        };

        // ut is the map returned by info.getParams(), not a new one, so gandalf_id and everything
        // put here reach every later reader of the info's params.
        Map<String, String> ut = info.getParams();

        ut.put("gandalf_id", String.valueOf(info.getGandalfId()));

        String adSpm = "";
        // 处理adTrack
        if (info.getAdTrack() != null) {
            ExposureParser.ExposureInfo.AdTrack adTrack = info.getAdTrack();
            adSpm = adTrack.getAdSpm();
            spmSource = new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpmc() {
                    return info.getSpmc();
                }

                @Override
                public String getSpmd() {
                    return info.getSpmd();
                }

                @Override
                public String getSpma() {
                    return adTrack.getSpma();
                }

                @Override
                public String getSpmb() {
                    return adTrack.getSpmb();
                }
            };
        }

        // The click is sent only when the click key or spmc is a real value, as isValidSpm rejects
        // empty and literal "null". With an ad spm present, the overload that takes it is used.
        if (isValidSpm(info.getClickKey()) || isValidSpm(spmSource.getSpmc())) {
            if (TextUtils.isEmpty(adSpm)) {
                UTTrackerUtil.trackClick(nodeEvent.view, info.getClickKey(), ut, spmSource);
            } else {
                UTTrackerUtil.trackClick(nodeEvent.view, adSpm, info.getClickKey(), ut, spmSource);
            }
        }


        ExposureParser.ExposureInfo.RealtimeTrack realtimeTrack = info.getRealtimeTrack();
        // Realtime click needs a realtimeTrack, its click flag and an injected action; any missing
        // one skips it silently.
        if (realtimeTrack != null && realtimeTrack.isClickEnabled()) {
            Map<String, String> params = realtimeTrack.getRealtimeParams();
            RealtimeTrackAction action = getRealtimeTrackAction();
            if (action != null) {
                action.trackClick(params);
            }
        }

        // Runs after every tracker above has read ut.
        AdReset.resetAd(ut);

        if (callback != null) {
            callback.onComplete(pageContext, null, extras);
        }

        TraceUtil2.flushNow();
    }

    /**
     * Standard exposure: only input checks run on the caller thread; parsing, tracking and the
     * success callback happen in executeInternal on the TaskCoordinator task.
     */
    @Override
    public void onProcess(final PageContext2 pageContext, final Object data, Map<String, Object> extras, final ActionCallback callback) {
        TraceUtil2.logEvent("LMagex#TrackAdapter#TrackExpose");

        if (data == null || extras == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            TraceUtil2.flushNow();
            return;
        }

        final NodeEvent nodeEvent = extras.get("MistEvent") instanceof NodeEvent ?
                (NodeEvent) extras.get("MistEvent") : null;

        if (nodeEvent == null || nodeEvent.view == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", new Throwable("nodeEvent is null")));
            }
            TraceUtil2.flushNow();
            return;
        }

        final Object targetView = extras.get("target_view");

        // A View under "target_view" becomes the exposure target; any other value, or none, falls
        // back to the node's own view.
        final View targetExposeView = targetView instanceof View ? (View) targetView : nodeEvent.view;

        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                executeInternal(pageContext, nodeEvent, targetExposeView, data, callback);
            }
        });
        TraceUtil2.flushNow();
    }

    /**
     * Custom exposure: parsing runs on the caller thread, so a parse failure is reported here
     * before any thread hand-off.
     */
    @Override
    public void onFinish(PageContext2 pageContext, final Object data, Map<String, Object> extras, final ActionCallback callback) {
        TraceUtil2.logEvent("LMagex#TrackAdapter#TrackCustomExpose");

        if (data == null || extras == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            TraceUtil2.flushNow();
            return;
        }

        final NodeEvent nodeEvent = extras.get("MistEvent") instanceof NodeEvent ?
                (NodeEvent) extras.get("MistEvent") : null;

        if (nodeEvent == null || nodeEvent.view == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", new Throwable("nodeEvent is null")));
            }
            TraceUtil2.flushNow();
            return;
        }

        MagexLogger.logInfo(TAG, data.toString());

        final ExposureParser.ExposureInfo info = ExposureParser.parse(data);

        if (info == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", new Throwable("UserTrack is null")));
            }
            TraceUtil2.flushNow();
            return;
        }

        final Object targetView = extras.get("target_view");

        final View targetExposeView = targetView instanceof View ? (View) targetView : nodeEvent.view;

        UTTrackerUtil.considerTrackThread(targetExposeView, new Runnable() {
            @Override
            public void run() {
                trackExposeWithPresenter(pageContext, data, info, nodeEvent, targetExposeView, callback);
            }
        });
    }

    /**
     * When the item is an ExpPresenter with a non-null tracker, the exposure is handed to it and
     * the method returns without calling the callback. An exception in that branch goes to
     * onError, then the normal path still runs and may also call onComplete.
     */
    private void trackExposeWithPresenter(PageContext2 pageContext, final Object data, final ExposureParser.ExposureInfo info, NodeEvent nodeEvent, View targetExposeView, ActionCallback callback) {
        // Runs before the presenter check, so ad exposure params are reported even when the
        // presenter takes over.
        trackAdExpoParams(pageContext.getContext(), nodeEvent.view, data, info.getSpmc() + "." + info.getSpmd(), info);
        try {
            // 使用 exposePresenter
            MistItem item = nodeEvent.context.item;
            if (item instanceof ExpPresenter) {
                ExposureTracker exposePresenter = ((ExpPresenter) item).getExpPresenter();
                if (exposePresenter != null) {
                    exposePresenter.exposeView(data, targetExposeView);
                    TraceUtil2.flushNow();
                    return;
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", e));
            }
        }

        MistListenerRegistry.notifyListeners(info);

        MistItem item = nodeEvent.context.item;
        if (item instanceof MistPageView) {
            MistPageView pageView = (MistPageView) item;
            DataCenterListenerRegistry.notifyListener(pageView.getDataCenter(), info);
        }

        final Map<String, String> ut = info.getParams();
        // A HashMap copy taken here, after trackAdExpoParams, so the ad exposure gets the params
        // as they stand now, including "_ltracker_adinfo".
        final Map<String, String> extra = new HashMap<>(info.getParams());

        UTTrackerUtil.SpmSource spmSource;

        final int ubtId = info.getUbtId();

        // With the spm provider enabled, the trackExpo overload taking adSpm is used; otherwise
        // the four-argument overload with a c/d-only source is used and any adTrack is ignored.
        if (MistRemoteConfig.isSpmProviderEnabled()) {
            String adSpm = "";
            ExposureParser.ExposureInfo.AdTrack adTrack = info.getAdTrack();
            if (adTrack != null) {
                if (MistRemoteConfig.isSpmProviderEnabled()) {
                    adSpm = adTrack.getAdSpm();
                }
                spmSource = new UTTrackerUtil.BaseSpmTrackable() {
                    @Override
                    public String getSpmc() {
                        return info.getSpmc();
                    }

                    @Override
                    public String getSpmd() {
                        return info.getSpmd();
                    }

                    @Override
                    public String getSpma() {
                        return adTrack.getSpma();
                    }

                    @Override
                    public String getSpmb() {
                        return adTrack.getSpmb();
                    }

                    @Override
                    public String toString() {
                        // Segments are joined without separators, e.g. a "a", b "b", c "c", d "d"
                        // gives "abcd".
                        return getSpma() + getSpmb() + getSpmc() + getSpmd();
                    }
                };
            } else {
                spmSource = new UTTrackerUtil.SpmSource() {

                    @Override
                    public String getSpmc() {
                        return info.getSpmc();
                    }

                    @Override
                    public String getSpmd() {
                        return info.getSpmd();
                    }
                };
            }

            if (isValidSpm(info.getExpoKey()) || isValidSpm(spmSource.getSpmc())) {
                UTTrackerUtil.trackExpo(targetExposeView, adSpm, info.getExpoKey(), ut, spmSource);
            }
        } else {
            if (isValidSpm(info.getExpoKey()) || isValidSpm(info.getSpmc())) {
                UTTrackerUtil.trackExpo(targetExposeView, info.getExpoKey(), ut, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return info.getSpmc();
                    }

                    @Override
                    public String getSpmd() {
                        return info.getSpmd();
                    }
                });
            }
        }

        final boolean once = info.isOnceTrack();

        // For a detached view, UBT and ad exposure wait for attach. The listener is never removed,
        // so every later attach runs both again; only the once tag inside trackUbt limits UBT.
        if (!targetExposeView.isAttachedToWindow() && !info.isSkipAttachWait()) {
            targetExposeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    trackUbt(view, ubtId, ut, once);

                    trackAdExposureWithTarget(view, extra, data);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        } else {
            trackUbt(targetExposeView, ubtId, ut, once);
            trackAdExposureWithTarget(targetExposeView, extra, data);
        }

        // Realtime exposure is sent at once, whether or not the view is attached yet.
        trackAdExpo(info);

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }

        TraceUtil2.flushNow();
    }

    /**
     * Body of onProcess, run on the TaskCoordinator task. A custom-track info is exposed at once
     * and returns without a callback; otherwise the expo key and params go onto the view through
     * setExpoTag, and UBT and ad exposure follow the same attach rule as trackExposeWithPresenter.
     */
    private void executeInternal(PageContext2 pageContext, NodeEvent nodeEvent, View targetExposeView, Object data, ActionCallback callback) {
        TraceUtil2.logEvent("LMagex#executeInternal");
        MagexLogger.logInfo(TAG, data.toString());

        TraceUtil2.logEvent("LMagex#executeInternal#transformUserTrack");
        final ExposureParser.ExposureInfo info = ExposureParser.parse(data);

        TraceUtil2.flushNow();
        if (info == null) {
            TraceUtil2.flushNow();

            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", new Throwable("nodeEvent is null")));
            }
            return;
        }

        // Adds "_ltracker_adinfo" to params before the listeners and trackers below read info.
        trackAdExpoParams(pageContext.getContext(), nodeEvent.view, data, info.getSpmc() + "." + info.getSpmd(), info);

        TraceUtil2.logEvent("LMagex#executeInternal#injectUtParams");
        MistListenerRegistry.notifyListeners(info);

        TraceUtil2.flushNow();

        MistItem item = nodeEvent.context.item;
        if (item instanceof MistPageView) {
            MistPageView pageView = (MistPageView) item;
            DataCenterListenerRegistry.notifyListener(pageView.getDataCenter(), info);
        }

        final Map<String, String> ut = info.getParams();
        // Copy of the params for AdReset.exposeAd, separate from ut, which goes to UT and UBT.
        final Map<String, String> extras = new HashMap<>(info.getParams());

        UTTrackerUtil.SpmSource spmSource;
        String adSpm = "";
        final int ubtId = info.getUbtId();

        ExposureParser.ExposureInfo.AdTrack adTrack = info.getAdTrack();
        if (adTrack != null) {
            adSpm = adTrack.getAdSpm();
            spmSource = new UTTrackerUtil.BaseSpmTrackable() {
                @Override
                public String getSpmc() {
                    return info.getSpmc();
                }

                @Override
                public String getSpmd() {
                    return info.getSpmd();
                }

                @Override
                public String getSpma() {
                    return adTrack.getSpma();
                }

                @Override
                public String getSpmb() {
                    return adTrack.getSpmb();
                }

                @Override
                public String toString() {
                    return getSpma() + getSpmb() + getSpmc() + getSpmd();
                }
            };
        } else {
            spmSource = new UTTrackerUtil.SpmSource() {

                @Override
                public String getSpmc() {
                    return info.getSpmc();
                }

                @Override
                public String getSpmd() {
                    return info.getSpmd();
                }
            };
        }
        final boolean customTrack = info.isCustomTrack();
        final boolean once = info.isOnceTrack();
        // The custom path finishes without onComplete and without trackAdExpo, so no realtime
        // exposure is sent for it.
        if (customTrack) {
            trackUT(adSpm, targetExposeView, info.getExpoKey(), ut, spmSource, once);
            trackUbt(targetExposeView, ubtId, ut, once);
            trackAdExposure(targetExposeView, extras);
            TraceUtil2.flushNow();
            return;
        }

        TraceUtil2.logEvent("LMagex#executeInternal#setExpoTag");
        // setExpoTag is only called with a usable spm; an empty or "null" key with an empty or
        // "null" spmc leaves the view untagged.
        if (isValidSpm(info.getExpoKey()) || isValidSpm(spmSource.getSpmc())) {
            UTTrackerUtil.setExpoTag(targetExposeView, info.getExpoKey(), ut, spmSource);
        }
        TraceUtil2.flushNow();

        if (!targetExposeView.isAttachedToWindow() && !info.isSkipAttachWait()) {
            targetExposeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                    trackUbt(view, ubtId, ut, once);

                    trackAdExposure(view, extras);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        } else {
            trackUbt(targetExposeView, ubtId, ut, once);
            trackAdExposure(targetExposeView, extras);
        }

        TraceUtil2.logEvent("LMagex#executeInternal#trackExpo");
        trackAdExpo(info);

        TraceUtil2.flushNow();
        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }

        TraceUtil2.flushNow();
    }

    /**
     * Sends a UBT event only for a positive ubtId, so 0 or below is skipped. With once, a marker
     * object under the R.style.AlertDialog_AppCompat tag key is set before the first send, so
     * later calls for the same view send nothing.
     */
    private static void trackUbt(View view, int ubtId, Map<String, String> ut, boolean once) {
        TraceUtil2.logEvent("LMagex#executeInternal#trackUBT");
        if (ubtId > 0) {
            if (once) {
                if (view.getTag(R.style.AlertDialog_AppCompat) == null) {
                    view.setTag(R.style.AlertDialog_AppCompat, new Object());
                    EventTracker2.trackViewExtras(view, ubtId, copyParams(ut));
                }
            } else {
                EventTracker2.trackViewExtras(view, ubtId, copyParams(ut));
            }
        }
        TraceUtil2.flushNow();
    }

    /**
     * Same once rule as trackUbt, keyed by R.id.magex_mist_tag_expo_once; the tag is set before
     * sending, so only the first call per view sends when once is true.
     */
    private static void trackUT(String adSpm, View targetExposeView, String expoKey, Map<String, String> ut, UTTrackerUtil.SpmSource spmSource, boolean once) {
        TraceUtil2.logEvent("LMagex#trackUT");
        if (once) {
            if (targetExposeView.getTag(R.id.magex_mist_tag_expo_once) == null) {
                targetExposeView.setTag(R.id.magex_mist_tag_expo_once, new Object());
                UTTrackerUtil.trackExpo(targetExposeView, adSpm, expoKey, ut, spmSource);
            }
        } else {
            UTTrackerUtil.trackExpo(targetExposeView, adSpm, expoKey, ut, spmSource);
        }
        TraceUtil2.flushNow();
    }

    /**
     * Widens the map to Map<String, Object> for EventTracker2; a null input becomes an empty map,
     * so the tracker never gets null.
     */
    private static Map<String, Object> copyParams(Map<String, String> in) {
        if (in == null) {
            return new HashMap<>();
        }
        Map<String, Object> out = new HashMap<>(in);
        return out;
    }

    /**
     * Realtime exposure needs the expo flag, not the click flag used in onStart, and an injected
     * action.
     */
    private void trackAdExpo(ExposureParser.ExposureInfo info) {
        TraceUtil2.logEvent("LMagex#trackAdExpo");

        ExposureParser.ExposureInfo.RealtimeTrack realtimeTrack = info.getRealtimeTrack();
        if (realtimeTrack != null && realtimeTrack.isExpoEnabled()) {
            Map<String, String> params = realtimeTrack.getRealtimeParams();

            RealtimeTrackAction action = getRealtimeTrackAction();
            if (action != null) {
                action.trackExpo(params);
            }
        }

        TraceUtil2.flushNow();

    }

    /**
     * Null extras skip the ad exposure. The map comes from the params copy, so AdReset may keep it
     * without affecting ut.
     */
    private void trackAdExposure(View targetView, Map<String, String> extras) {

        if (extras == null) {
            return;
        }

        TraceUtil2.logEvent("LMagex#trackAdExpo");

        AdReset.exposeAd(targetView, extras);

        TraceUtil2.flushNow();
    }

    /**
     * Same as trackAdExposure but also gives AdReset the raw node data as the exposure target.
     */
    private void trackAdExposureWithTarget(View targetView, Map<String, String> extras, Object target) {

        if (extras == null) {
            return;
        }

        TraceUtil2.logEvent("LMagex#trackAdExpo");

        AdReset.exposeAd(targetView, extras, target);

        TraceUtil2.flushNow();
    }

    /**
     * Returns the injected field as is; each call that finds it null reports this object to
     * LeakWatcher again.
     */
    private RealtimeTrackAction getRealtimeTrackAction() {
        if (realtimeTrackAction == null) {
            LeakWatcher.watchObject(this);
        }

        return realtimeTrackAction;
    }


    /**
     * Only acts when data is a Map whose "adParams" value is a Map. The ad's "adUuid" serves both
     * as request id and as "alsc_exp_id". An existing "args" map inside adParams is changed in
     * place, so the added keys stay in data.
     */
    private void trackAdExpoParams(Context context, View view, Object data, String spmd, ExposureParser.ExposureInfo info) {
        if (!(data instanceof Map)) {
            return;
        }
        Object adParams = ((Map<?, ?>) data).get("adParams");
        if (!(adParams instanceof Map)) {
            return;
        }

        TraceUtil2.logEvent("trackADExpo");

        // The cast relies on fastjson's JSON.toJSON turning a Map into a JSONObject, which the
        // instanceof check above guarantees.
        JSONObject adInfo = (JSONObject) JSON.toJSON(adParams);
        String requestId = adInfo.getString("adUuid");


        Map<String, Object> adParamsMap = (Map) adParams;
        Map<String, String> args = (Map) adParamsMap.get("args");
        if (args == null) {
            args = new HashMap<>();
        }

        args.put("alsc_exp_id", requestId);
        // Full spm is the page spm plus the given tail, e.g. page spm "P" and tail "c1.d2" give
        // "P.c1.d2".
        String spm = LTracker.getPageSpm(ViewUtils.traversePageContext(view)) + "." + spmd;

        args.put("spm", spm);

        // O2OAdsUtils receives a copy of args, so its changes do not reach adParams.
        O2OAdsUtils.handleExposure(adInfo, new HashMap<String, Object>(args));

        String ltrackerAdInfo = O2OAdsUtils.buildLtrackerAdInfo("exp", adParamsMap, requestId);

        // Creates params when missing so the put below cannot fail; an existing "_ltracker_adinfo"
        // is overwritten.
        if (info.getParams() == null) {
            info.setParams(new HashMap<String, String>());
        }

        info.getParams().put("_ltracker_adinfo", ltrackerAdInfo);

        TraceUtil2.flushNow();
    }

    /**
     * Click version of trackAdExpoParams: each click gets a new id from generateUuid, used as
     * "alsc_clk_id" and in the ltracker ad info. The page id and spm come from the page context
     * found by traversing from the view. The spmc parameter actually receives the "c.d" tail.
     */
    private void trackAdClick(Context context, View view, Object data, String spmc, ExposureParser.ExposureInfo info) {
        if (!(data instanceof Map)) {
            return;
        }
        Object adParams = ((Map<?, ?>) data).get("adParams");
        if (!(adParams instanceof Map)) {
            return;
        }

        TraceUtil2.logEvent("trackADClick");

        String adClkId = O2OAdsUtils.generateUuid();
        JSONObject adInfo = (JSONObject) JSON.toJSON(adParams);

        Map<String, Object> adParamsMap = (Map) adParams;
        Map<String, String> args = (Map) adParamsMap.get("args");
        if (args == null) {
            args = new HashMap<>();
        }

        args.put("alsc_clk_id", adClkId);
        args.put("alsc_pvid", LTracker.getPageId(ViewUtils.traversePageContext(view)));
        String spm = LTracker.getPageSpm(ViewUtils.traversePageContext(view)) + "." + spmc;
        args.put("spm", spm);

        O2OAdsUtils.handleClick(adInfo, new HashMap<String, Object>(args));

        String ltrackerAdInfo = O2OAdsUtils.buildLtrackerAdInfo("click", adParamsMap, adClkId);

        if (info.getParams() == null) {
            info.setParams(new HashMap<String, String>());
        }

        info.getParams().put("_ltracker_adinfo", ltrackerAdInfo);

        TraceUtil2.flushNow();
    }


    /**
     * Rejects null, "" and the literal text "null"; e.g. "null" gives false and "c1" gives true.
     */
    private boolean isValidSpm(String spm) {
        return !(TextUtils.isEmpty(spm) || "null".equals(spm));
    }
}
