/*
 * Hooks into the UT analytics pipeline as a plugin named "BehaviX" and re-sends selected UT events
 * through UserActionTrack. onEventDispatch receives each UT event and first asks shouldFilterEvent
 * whether the BHRConfigCenter UT filter drops it. A runtime switch then picks one of two paths. In
 * all-data mode every unfiltered event becomes a MatchModel that only NodeFilter can stop, and it
 * is sent as appear, tap, enter or custom. Otherwise only expose and tap events that some
 * ConfigManager rule accepts are sent. Both paths copy the UT arg map into the model and pass the
 * raw ARGS value along, and the event always continues to the superclass.
 */
package com.taobao.android.behavix.utcollect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavix.UserActionTrack;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.behavixswitch.ConfigManager;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.datacollector.NodeFilter;
import com.taobao.android.behavix.datacollector.UTCollectHelper;
import com.taobao.android.behavix.internal.Util;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.HashMap;
import java.util.Map;

public class BehaviXUTPlugin extends UTPlugin {

    /**
     * When this holds an IpChange, each method below passes its signature string and arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static BehaviXUTPlugin instance;

    // UT event ids: 2101 tap, 2201 expose, 19999 custom, 2001 page leave
    private static final int[] attentionEventIds;

    static {
        ReportUtil.addClassCallTime(-1402978722);
        // getAttentionEventIds hands out this array itself, not a copy, so a caller that writes
        // into it changes the ids reported afterwards.
        attentionEventIds = new int[]{2101, 2201, 19999, 2001};
    }

    public static BehaviXUTPlugin getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (BehaviXUTPlugin) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/behavix/utcollect/BehaviXUTPlugin;", new Object[0]);
        } else {
            if (instance == null) {
                instance = new BehaviXUTPlugin();
            }
            return instance;
        }
    }

    @Override
    public String getPluginName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPluginName.()Ljava/lang/String;", new Object[]{this});
        } else {
            return "BehaviX";
        }
    }

    @Override
    public int[] getAttentionEventIds() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (int[]) ipChange.ipc$dispatch("getAttentionEventIds.()[I", new Object[]{this});
        } else {
            return attentionEventIds;
        }
    }

    @Override
    public Map<String, String> onEventDispatch(String scene, int i, String s, String s1,
                                               String s2, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch(
                    "onEventDispatch.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Ljava/util/Map;",
                    new Object[]{this, scene, new Integer(i), s, s1, s2, map});
        } else {
            try {
                // Filtering comes first: an event dropped by shouldFilterEvent reaches neither
                // tracking path, but it is still handed on to the superclass below.
                if (!shouldFilterEvent(scene, i, s)) {
                    // The memory switch makes the two paths exclusive: allDataTrack handles every
                    // event id, and behavixTrack handles only config-matched expose and tap
                    // events.
                    if (BehaviXSwitch.MemorySwitch.getEnableAllData()) {
                        allDataTrack(scene, i, s, s1, s2, map);
                    } else {
                        behavixTrack(scene, i, s, s1, s2, map);
                    }
                }
            } catch (Exception e) {
                // A tracking exception is recorded and swallowed here, so it never blocks the
                // super.onEventDispatch call whose map this method returns.
                BehaviXMonitor.recordThrowable("BehaviXUTPlugin.onEventDispatch", null, null, e);
            }
            return super.onEventDispatch(scene, i, s, s1, s2, map);
        }
    }

    /**
     * Config-driven path: only expose (2201) and tap (2101) are considered, so page and custom
     * events are ignored when all-data mode is off, and an event is sent only if a ConfigManager
     * rule matched it.
     */
    private void behavixTrack(String scene, int ut_event_id, String s, String s1,
                              String s2, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("behavixTrack.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, scene, new Integer(ut_event_id), s, s1, s2, map});
            return;
        }
        if (ut_event_id == 2201 || ut_event_id == 2101) {

            MatchModel matchModel = getNeedTrackUTModel(scene, ut_event_id, s, s1, s2, map);

            if (matchModel != null) {
                String actionType = "";
                if (ut_event_id == 2201) {
                    actionType = "expose";
                } else if (ut_event_id == 2101) {
                    actionType = "tap";
                }

                // Three-part argument list: the raw ARGS value from the UT map, the model's
                // except-args serialized by map2String with '=' and ',' as separators, and a fixed
                // marker naming this plugin as the source.
                String args[] = new String[]{map.get("ARGS"),
                        UserActionUtils.map2String(matchModel.getExceptArgs(), "=", ","), "bizArgsFrom=UTPlugin"};
                // actionType was set from the same two ids checked above, so exactly one of these
                // branches runs.
                if (TextUtils.equals("expose", actionType)) {
                    UserActionTrack.trackAppear(matchModel.scene, matchModel.actionName, null, null, args);
                } else if (TextUtils.equals("tap", actionType)) {
                    UserActionTrack.commitTap(matchModel.scene, matchModel.actionName, null, null, args);
                }
            }
        }
    }

    /**
     * Fills a MatchModel from the UT fields, then offers it to each rule from
     * ConfigManager.getConfig(1) in order. The first rule whose matchCollect accepts it ends the
     * search and the model is returned. Null means no rule matched, including when the list is
     * empty.
     */
    private MatchModel getNeedTrackUTModel(String scene, int ut_event_id, String s, String s1, String s2, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MatchModel) ipChange.ipc$dispatch("getNeedTrackUTModel.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Lcom/taobao/android/behavix/utcollect/MatchModel;", new Object[]{this, scene, new Integer(ut_event_id), s, s1, s2, map});
        } else {
            MatchModel matchModel = new MatchModel();
            matchModel.isFromUT = true;
            matchModel.scene = scene;
            if (ut_event_id == 2201) {
                matchModel.actionType = "expose";
            } else if (ut_event_id == 2101) {
                matchModel.actionType = "tap";
            }
            matchModel.actionName = s;
            matchModel.arg2 = s1;
            matchModel.arg3 = s2;
            if (map != null) {
                // A fresh HashMap, so anything done to aPluginLogMap leaves the caller's map
                // untouched; a null map leaves the field unset.
                matchModel.aPluginLogMap = new HashMap<>(map);
            }

            for (ConfigModel configModel : ConfigManager.getInstance().getConfig(1)) {
                if (configModel.matchCollect(matchModel)) {
                    return matchModel;
                }
            }
            return null;
        }
    }

    /**
     * Builds the model for all-data mode. Unlike getNeedTrackUTModel it marks the source as "ut",
     * derives actionType for every event id rather than only expose and tap, and consults no
     * rules, so it never returns null.
     */
    private MatchModel createAllDataMatchModel(String pageName, int i, String s, String s1, String s2, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MatchModel) ipChange.ipc$dispatch("createAllDataMatchModel.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)Lcom/taobao/android/behavix/utcollect/MatchModel;", new Object[]{this, pageName, new Integer(i), s, s1, s2, map});
        } else {
            MatchModel matchModel = new MatchModel();
            matchModel.source = "ut";
            matchModel.isFromUT = true;
            matchModel.scene = pageName;
            // The id is passed as its decimal string, e.g. 2101 becomes "2101".
            matchModel.actionType = Util.covertUTEventToActionType(i + "");
            matchModel.actionName = s;
            matchModel.arg2 = s1;
            matchModel.arg3 = s2;
            if (map != null) {
                matchModel.aPluginLogMap = new HashMap<>(map);
            }
            return matchModel;
        }
    }

    private void allDataTrack(String pageName, int i, String s, String s1, String s2, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("allDataTrack.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, pageName, new Integer(i), s, s1, s2, map});
        } else {
            MatchModel matchModel = createAllDataMatchModel(pageName, i, s, s1, s2, map);
            // NodeFilter is the only gate in this mode; a filtered model is dropped without
            // tracking.
            if (!NodeFilter.shouldFilter(matchModel)) {
                // Four slots: the first three match behavixTrack, and the fourth is reserved for
                // the page stay time set below.
                String args[] = new String[]{map.get("ARGS"),
                        UserActionUtils.map2String(matchModel.getExceptArgs(), "=", ","), "bizArgsFrom=UTPlugin", ""};

                if (i == 2001) {
                    // A page event with no stay time is sent as 0, and the stored UT scene context
                    // for this page is removed first, so the commitEnter lookup below runs after
                    // that removal. An s2 of "" gives "UT_PageStayTime=0". An s2 of "1200" gives
                    // "UT_PageStayTime=1200" and keeps the context.
                    if (TextUtils.isEmpty(s2)) {
                        s2 = "0";
                        UTCollectHelper.getInstance().removeUTSceneContext(pageName);
                    }
                    args[3] = "UT_PageStayTime=" + s2;
                } else {
                    args[3] = "";
                }

                // Each id maps to one UserActionTrack call, and 2001 passes the scene context held
                // by UTCollectHelper. An id outside these four builds args but sends nothing.
                if (i == 2201) {
                    UserActionTrack.trackAppear(matchModel.scene, matchModel.actionName, null, null, args);
                } else if (i == 2101) {
                    UserActionTrack.commitTap(matchModel.scene, matchModel.actionName, null, null, args);
                } else if (i == 2001) {
                    UserActionTrack.commitEnter(matchModel.scene, null,
                            UTCollectHelper.getInstance().getUTSceneContext(matchModel.scene), args);
                } else if (i == 19999) {
                    UserActionTrack.commitCustom(matchModel.scene, matchModel.actionName, null, args);
                }
            }
        }
    }

    /**
     * Returns true when the event must be dropped. A missing or empty filter config lets every
     * event through. Once any filter exists, an event without an action name is dropped whatever
     * its id or scene.
     */
    public boolean shouldFilterEvent(String scene, int ut_event_id, String actionName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shouldFilterEvent.(Ljava/lang/String;ILjava/lang/String;)Z", new Object[]{this, scene, new Integer(ut_event_id), actionName})).booleanValue();
        } else {
            boolean filter = false;
            JSONObject utEventFilters = BHRConfigCenter.getInstance().getUTEventFilter();
            if (utEventFilters != null && utEventFilters.size() != 0) {
                if (TextUtils.isEmpty(actionName)) {
                    filter = true;
                } else {
                    // Rules are keyed by event id and scene joined with '|', e.g. tap 2101 on
                    // scene "Page_Home" looks up "2101|Page_Home".
                    String key = ut_event_id + "|" + scene;
                    JSONArray arrays = utEventFilters.getJSONArray(key);
                    // No entry for the key keeps the event. An empty array drops every action for
                    // that id and scene. Otherwise only the listed action names, compared exactly,
                    // are dropped.
                    if (arrays != null) {
                        if (arrays.size() == 0) {
                            filter = true;
                        } else {
                            for (int i = 0; i < arrays.size(); i++) {
                                if (TextUtils.equals(actionName, (String) arrays.get(i))) {
                                    filter = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return filter;
        }
    }

    /**
     * Lets code installed through $ipChange reach the superclass onEventDispatch. The method name
     * is matched by its hashCode, and the single case unpacks the six arguments. Any other name
     * throws InstantReloadException.
     */
    public static Object ipc$super(BehaviXUTPlugin plugin, String methodName, Object... args) throws InstantReloadException {
        switch (methodName.hashCode()) {
            case -2066387105:
                return plugin.super$onEventDispatch((String) args[0], ((Number) args[1]).intValue(), (String) args[2],
                        (String) args[3], (String) args[4], (Map) args[5]);
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/behavix/utcollect/BehaviXUTPlugin"));
        }
    }

    /**
     * Bridge that ipc$super uses to reach UTPlugin.onEventDispatch, which the override in this
     * class would otherwise hide.
     */
    private Map super$onEventDispatch(String scene, int i, String s, String s1, String s2, Map map) {
        return super.onEventDispatch(scene, i, s, s1, s2, map);
    }
}
