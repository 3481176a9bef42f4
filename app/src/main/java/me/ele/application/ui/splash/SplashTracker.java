/*
 * Reports splash-screen ad events (exposure, click, skip, virtual exposure, spare-inventory
 * exposure and preload or exposure quantity) to several analytics back ends: APFAnswers page
 * views, UTTrackerUtil click, exposure and custom events, AdTracker monitors, O2OAdsBizProvider
 * commits and CdpManager feedback queues. Two static counters, expoTimes and validExpoTimes, are
 * set from outside through setExpoTimes and updateValidExpoTimes and copied into nearly every
 * payload. Most public trackers wrap their work in a Runnable handed to TaskExecutor2, so the
 * counters are read when that task runs, not when the tracker is called. Every UT payload carries
 * an spm whose first two segments are the same fixed strings throughout. buildMonitorParams makes
 * the map that the click and exposure trackers later pass to reportAdMonitor and
 * AdTracker.getLtrackerAdInfo.
 */
package me.ele.application.ui.splash;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.application.biz.model.O2oCampaign;
import me.ele.application.biz.model.TimedPromotion;
import me.ele.base.GsonProvider;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.o2oads.AdTracker;
import me.ele.o2oads.provider.O2OAdsBizProvider;
import me.ele.o2oads.support.DebugLog;
import me.ele.service.share2.AdInfo;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SplashTracker {

    static {
        ReportUtil.addClassCallTime(-622868750);
    }

    /**
     * When AndroidInstantRuntime.support accepts this field for a method's key, that method boxes
     * its arguments, hands them to ipc$dispatch and skips its own body. Every method and every
     * anonymous class below follows the same pattern, each with its own field and key.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Holds whatever setExpoTimes last stored, with no range check. It is sent as expo_times by
     * every tracker that fills that key, and as count by trackElasticityInventory.
     */
    private static int expoTimes;
    /**
     * Changed only by updateValidExpoTimes. It becomes the pos value, the valid_expo_times value
     * and the view_N spm segment used by the click, exposure and skip trackers and by
     * reportAdMonitor.
     */
    private static int validExpoTimes;

    /**
     * 更新有效展现频次，未超限时 +1
     *
     * @param validExpoTimes 当前有效展现频次
     * @param maxValidTimes  最大有效展现频次
     */
    public static void updateValidExpoTimes(int validExpoTimes, int maxValidTimes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43594")) {
            ipChange.ipc$dispatch("43594", new Object[]{Integer.valueOf(validExpoTimes), Integer.valueOf(maxValidTimes)});
        } else {
            // The parameter shadows the field, so the field is assigned from the caller's value
            // and not from its own old value. With max 3: passing 2 stores 3, passing 3 stores 3,
            // and passing 5 is clamped to 3. The stored value never exceeds maxValidTimes. If
            // maxValidTimes is below the value passed, the max is stored even when that is
            // smaller.
            SplashTracker.validExpoTimes = (validExpoTimes >= maxValidTimes) ? maxValidTimes : validExpoTimes + 1;
        }
    }

    /**
     * Stores the count exactly as given. Tasks already queued by the trackers but not yet run will
     * report this new value, because they read the field inside run().
     */
    public static void setExpoTimes(int expoTimes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43591")) {
            ipChange.ipc$dispatch("43591", new Object[]{Integer.valueOf(expoTimes)});
        } else {
            SplashTracker.expoTimes = expoTimes;
        }
    }

    /**
     * Does nothing when adInfo is null. Otherwise it queues one task that sends an APFAnswers
     * splash_click page view and a UT click on Page_Eleme_Splash. Depending on the inputs, the
     * same task also sends an AdTracker click monitor or an O2OAdsBizProvider click commit, plus
     * CdpManager click feedback.
     */
    public static void trackSplashClick(final View view, final HashMap<String, Object> monitorParams, final int type, final AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43599")) {
            ipChange.ipc$dispatch("43599", new Object[]{view, monitorParams, Integer.valueOf(type), adInfo});
        } else if (adInfo == null) {
        } else {
            // Everything below runs later on TaskExecutor2, so expoTimes and validExpoTimes
            // reflect their values at run time. The captured view, monitorParams, type and adInfo
            // are the ones passed at call time.
            TaskExecutor2.execute(new Runnable() { // from class: me.ele.application.ui.splash.SplashTracker.1
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1576413441);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43965")) {
                        ipChange2.ipc$dispatch("43965", new Object[]{this});
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    // pos carries the current valid exposure count as a string. For example,
                    // validExpoTimes 2 gives "2".
                    hashMap.put("pos", String.valueOf(SplashTracker.validExpoTimes));
                    hashMap.put("isAd", String.valueOf(adInfo.isAd()));
                    HashMap hashMap2 = new HashMap();
                    // An O2oCampaign is identified by its campaign id, and any other AdInfo by
                    // getId(). This one id is then reused for id, campaign_id and entrance_id in
                    // the payloads below.
                    String id = adInfo instanceof O2oCampaign ? ((O2oCampaign) adInfo).getCampaign_id() : adInfo.getId();
                    hashMap2.put("id", id);
                    hashMap2.put("adPid", adInfo.getAdPid());
                    hashMap2.put("campaign_id", id);
                    // The first map carries id, adPid and campaign_id, and the second carries pos
                    // and isAd. Both are sent under the splash category at Info level.
                    APFAnswers.getInstance().trackPageViewWithType("splash_click", hashMap2, hashMap, "splash", LogLevel2.Info);
                    // This map becomes the UT click arguments. Every value put into it is a
                    // string, including type and both counters.
                    HashMap hashMap3 = new HashMap();
                    hashMap3.put("type", String.valueOf(type));
                    hashMap3.put("id", id);
                    hashMap3.put("entrance_id", id);
                    hashMap3.put("isBusiness", String.valueOf(adInfo.isAd()));
                    hashMap3.put("expo_times", String.valueOf(SplashTracker.expoTimes));
                    hashMap3.put("valid_expo_times", String.valueOf(SplashTracker.validExpoTimes));
                    HashMap hashMap4 = monitorParams;
                    // When a monitor map is supplied, the ad is reported through reportAdMonitor
                    // as a click, and an ltracker info value built from the map's uuid is
                    // attached. The O2OAdsBizProvider path below is then skipped.
                    if (hashMap4 != null) {
                        SplashTracker.reportAdMonitor(view, false, hashMap4);
                        hashMap3.put("_ltracker_adInfo", AdTracker.getLtrackerAdInfo("click", monitorParams, (String) monitorParams.get("uuid")));
                    } else if (adInfo != null && !TextUtils.isEmpty(adInfo.getAdPid())) {
                        O2OAdsBizProvider.commitClick(adInfo.getClickMonitor(), adInfo.getAdPid());
                    }
                    AdInfo adInfo2 = adInfo;
                    // Only an O2oCampaign with a non-empty alsc_ad_info gets that info attached
                    // and click feedback queued. The TimedPromotion branch is tried only when this
                    // one fails.
                    if ((adInfo2 instanceof O2oCampaign) && !TextUtils.isEmpty(((O2oCampaign) adInfo2).alsc_ad_info)) {
                        try {
                            // The info is URL-encoded as UTF-8. Every Java platform must support
                            // that charset, so the catch can only print a stack trace and leave
                            // the key out.
                            hashMap3.put("_alsc_ad_info", URLEncoder.encode(((O2oCampaign) adInfo).alsc_ad_info, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Feedback for a campaign is keyed by its code and campaign id, with the
                        // click behaviour. The last argument is false for every queueFeedback call
                        // in this class.
                        CdpManager.getInstance().queueFeedback(((O2oCampaign) adInfo).getCode(), ((O2oCampaign) adInfo).getCampaign_id(), CdpManager.BEHAVIOR_AD_CLICK, false);
                    } else {
                        AdInfo adInfo3 = adInfo;
                        // A TimedPromotion gets the same treatment, but only when its alsc_ad_info
                        // is non-empty. Any other AdInfo type sends no feedback and no
                        // _alsc_ad_info.
                        if ((adInfo3 instanceof TimedPromotion) && !TextUtils.isEmpty(((TimedPromotion) adInfo3).alsc_ad_info)) {
                            try {
                                hashMap3.put("_alsc_ad_info", URLEncoder.encode(((TimedPromotion) adInfo).alsc_ad_info, "UTF-8"));
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                            // For a TimedPromotion, id is getId(), because the O2oCampaign branch
                            // of the id choice did not apply.
                            CdpManager.getInstance().queueFeedback(((TimedPromotion) adInfo).getCode(), id, CdpManager.BEHAVIOR_AD_CLICK, false);
                        }
                    }
                    // The click is sent with no view. The provider supplies the spm segments, and
                    // its getSpmc is evaluated when UTTrackerUtil asks for it.
                    UTTrackerUtil.trackClick(null, "Page_Eleme_Splash", "click_boot-screen", hashMap3, new UTTrackerUtil.SpmAbProvider() { // from class: me.ele.application.ui.splash.SplashTracker.1.1
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1190139852);
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpma() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43701")) {
                                return (String) ipChange3.ipc$dispatch("43701", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmb() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43707")) {
                                return (String) ipChange3.ipc$dispatch("43707", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmc() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43711")) {
                                return (String) ipChange3.ipc$dispatch("43711", new Object[]{this});
                            }
                            // The segment is read again at call time. For example, validExpoTimes
                            // 3 yields "view_3", matching the view_N used in reportAdMonitor's
                            // spm.
                            return "view_" + SplashTracker.validExpoTimes;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmd() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43715")) {
                                return (String) ipChange3.ipc$dispatch("43715", new Object[]{this});
                            }
                            return "dx78139";
                        }
                    });
                }
            });
        }
    }

    /**
     * Does nothing when adInfo is null. Otherwise it queues one task that reports the quantity of
     * adInfos when non-empty, an APFAnswers splash_expo page view and a UT expo_splash exposure.
     * It also sends an AdTracker exposure monitor or an O2OAdsBizProvider exposure commit, and
     * CdpManager show feedback where applicable.
     */
    public static void trackSplashExpo(final View view, final HashMap<String, Object> exposureMonitorParams, final List<AdInfo> adInfos, final String reason, final int type, final AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43602")) {
            ipChange.ipc$dispatch("43602", new Object[]{view, exposureMonitorParams, adInfos, reason, Integer.valueOf(type), adInfo});
        } else if (adInfo == null) {
        } else {
            TaskExecutor2.execute(new Runnable() { // from class: me.ele.application.ui.splash.SplashTracker.2
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1576413440);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43418")) {
                        ipChange2.ipc$dispatch("43418", new Object[]{this});
                        return;
                    }
                    List list = adInfos;
                    // trackExpoQuantity runs synchronously inside this task, so the quantity event
                    // is sent before the exposure events below. An empty or null list skips it.
                    if (list != null && list.size() >= 1) {
                        SplashTracker.trackExpoQuantity(adInfos);
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("pos", String.valueOf(SplashTracker.validExpoTimes));
                    hashMap.put("isAd", String.valueOf(adInfo.isAd()));
                    HashMap hashMap2 = new HashMap();
                    HashMap hashMap3 = new HashMap();
                    hashMap2.put("adPid", adInfo.getAdPid());
                    // The id is chosen as in trackSplashClick: campaign id for an O2oCampaign,
                    // getId() otherwise.
                    String id = adInfo instanceof O2oCampaign ? ((O2oCampaign) adInfo).getCampaign_id() : adInfo.getId();
                    hashMap3.put("id", id);
                    hashMap2.put("id", id);
                    APFAnswers.getInstance().trackPageViewWithType("splash_expo", hashMap2, hashMap, "splash", LogLevel2.Info);
                    hashMap3.put("type", Integer.valueOf(type));
                    // This map carries the UT exposure arguments. id and entrance_id go through
                    // String.valueOf, so a null id becomes the text "null" here.
                    Map hashMap4 = new HashMap();
                    hashMap4.put("type", String.valueOf(type));
                    hashMap4.put("id", String.valueOf(id));
                    hashMap4.put("entrance_id", String.valueOf(id));
                    hashMap4.put("isBusiness", String.valueOf(adInfo.isAd()));
                    hashMap4.put("expo_times", String.valueOf(SplashTracker.expoTimes));
                    hashMap4.put("valid_expo_times", String.valueOf(SplashTracker.validExpoTimes));
                    HashMap hashMap5 = exposureMonitorParams;
                    // The ltracker info is built with the "exp" action and the map's uuid, and
                    // then reportAdMonitor sends the exposure monitor using that same uuid as
                    // alsc_exp_id.
                    if (hashMap5 != null) {
                        hashMap4.put("_ltracker_adInfo", AdTracker.getLtrackerAdInfo("exp", exposureMonitorParams, (String) hashMap5.get("uuid")));
                        SplashTracker.reportAdMonitor(view, true, exposureMonitorParams);
                    } else if (!TextUtils.isEmpty(adInfo.getAdPid())) {
                        O2OAdsBizProvider.commitExposure(adInfo.getExpo(), adInfo.getShowMonitor());
                    }
                    AdInfo adInfo2 = adInfo;
                    // The same alsc_ad_info and feedback rules as the click path apply, except
                    // that the behaviour queued is BEHAVIOR_AD_SHOW.
                    if ((adInfo2 instanceof O2oCampaign) && !TextUtils.isEmpty(((O2oCampaign) adInfo2).alsc_ad_info)) {
                        try {
                            hashMap4.put("_alsc_ad_info", URLEncoder.encode(((O2oCampaign) adInfo).alsc_ad_info, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        CdpManager.getInstance().queueFeedback(((O2oCampaign) adInfo).getCode(), ((O2oCampaign) adInfo).getCampaign_id(), CdpManager.BEHAVIOR_AD_SHOW, false);
                    } else {
                        AdInfo adInfo3 = adInfo;
                        if ((adInfo3 instanceof TimedPromotion) && !TextUtils.isEmpty(((TimedPromotion) adInfo3).alsc_ad_info)) {
                            try {
                                hashMap4.put("_alsc_ad_info", URLEncoder.encode(((TimedPromotion) adInfo).alsc_ad_info, "UTF-8"));
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                            CdpManager.getInstance().queueFeedback(((TimedPromotion) adInfo).getCode(), id, CdpManager.BEHAVIOR_AD_SHOW, false);
                        }
                    }
                    // The exposure is sent under the expo_splash name with the same fixed first
                    // two spm segments and a view_N third segment.
                    UTTrackerUtil.trackExpo("expo_splash", hashMap4, new UTTrackerUtil.SpmAbProvider() { // from class: me.ele.application.ui.splash.SplashTracker.2.1
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1190140813);
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpma() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43669")) {
                                return (String) ipChange3.ipc$dispatch("43669", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmb() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43674")) {
                                return (String) ipChange3.ipc$dispatch("43674", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmc() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43678")) {
                                return (String) ipChange3.ipc$dispatch("43678", new Object[]{this});
                            }
                            return "view_" + SplashTracker.validExpoTimes;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmd() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43680")) {
                                return (String) ipChange3.ipc$dispatch("43680", new Object[]{this});
                            }
                            return "";
                        }
                    });
                    // After sending, the full UT argument map is written to DebugLog under the
                    // SplashTrackUtil tag.
                    DebugLog.errorWithTag("SplashTrackUtil", hashMap4.toString());
                }
            });
        }
    }

    /**
     * Does nothing when adInfo is null. Otherwise it queues a UT click named
     * click_boot-screen-skip. No APFAnswers event and no AdTracker or O2OAdsBizProvider report is
     * sent for a skip.
     */
    public static void trackSkipClick(final AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43607")) {
            ipChange.ipc$dispatch("43607", new Object[]{adInfo});
        } else if (adInfo == null) {
        } else {
            TaskExecutor2.execute(new Runnable() { // from class: me.ele.application.ui.splash.SplashTracker.3
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1576413439);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43690")) {
                        ipChange2.ipc$dispatch("43690", new Object[]{this});
                        return;
                    }
                    Map<String, String> hashMap = new HashMap<>();
                    // type is "1" when the ad has a non-empty URL and "0" when it has none, so an
                    // ad with no link reports 0.
                    hashMap.put("type", TextUtils.isEmpty(adInfo.getUrl()) ? "0" : "1");
                    AdInfo adInfo2 = adInfo;
                    String id = adInfo2 instanceof O2oCampaign ? ((O2oCampaign) adInfo2).getCampaign_id() : adInfo2.getId();
                    hashMap.put("id", id);
                    hashMap.put("entrance_id", id);
                    hashMap.put("isBusiness", String.valueOf(adInfo.isAd()));
                    hashMap.put("expo_times", String.valueOf(SplashTracker.expoTimes));
                    hashMap.put("valid_expo_times", String.valueOf(SplashTracker.validExpoTimes));
                    // Unlike click and exposure, close feedback is queued for every
                    // TimedPromotion, even one with no alsc_ad_info. An O2oCampaign queues no
                    // feedback on skip.
                    if (adInfo instanceof TimedPromotion) {
                        CdpManager.getInstance().queueFeedback(((TimedPromotion) adInfo).getCode(), id, CdpManager.BEHAVIOR_AD_CLOSE, false);
                        if (!TextUtils.isEmpty(((TimedPromotion) adInfo).alsc_ad_info)) {
                            try {
                                hashMap.put("_alsc_ad_info", URLEncoder.encode(((TimedPromotion) adInfo).alsc_ad_info, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The skip click uses the same first three spm segments as the splash click
                    // and a different fixed fourth segment.
                    UTTrackerUtil.trackClick(null, "Page_Eleme_Splash", "click_boot-screen-skip", hashMap, new UTTrackerUtil.SpmAbProvider() { // from class: me.ele.application.ui.splash.SplashTracker.3.1
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1190141774);
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpma() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43759")) {
                                return (String) ipChange3.ipc$dispatch("43759", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmb() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43771")) {
                                return (String) ipChange3.ipc$dispatch("43771", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmc() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43781")) {
                                return (String) ipChange3.ipc$dispatch("43781", new Object[]{this});
                            }
                            return "view_" + SplashTracker.validExpoTimes;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmd() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43787")) {
                                return (String) ipChange3.ipc$dispatch("43787", new Object[]{this});
                            }
                            return "dx78147";
                        }
                    });
                }
            });
        }
    }

    /**
     * Accepts a null adInfo and a null list. It queues a task that sends an APFAnswers page view
     * with the reason, reports the list's quantity, and fires a UT custom event with the reason
     * and the counters.
     */
    public static void trackVirtualExpo(final List<AdInfo> adInfos, final AdInfo adInfo, final String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43609")) {
            ipChange.ipc$dispatch("43609", new Object[]{adInfos, adInfo, reason});
        } else {
            TaskExecutor2.execute(new Runnable() { // from class: me.ele.application.ui.splash.SplashTracker.4
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1576413438);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43896")) {
                        ipChange2.ipc$dispatch("43896", new Object[]{this});
                        return;
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("reason", reason);
                    // Only the reason map is sent. The first map argument is null here.
                    APFAnswers.getInstance().trackPageViewWithType("splash_virtual_exposure", null, hashMap, "splash", LogLevel2.Info);
                    List list = adInfos;
                    // Only null is filtered here. An empty list reaches trackExpoQuantity, which
                    // returns at once for it.
                    if (list != null) {
                        SplashTracker.trackExpoQuantity(list);
                    }
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    hashMap2.put("_key_ut_arg1", "expo_virtual_splash");
                    // With no ad, type and id are both reported as "-1", so the event is still
                    // sent.
                    if (adInfo == null) {
                        hashMap2.put("type", "-1");
                        hashMap2.put("id", "-1");
                    } else {
                        String id = adInfo instanceof O2oCampaign ? ((O2oCampaign) adInfo).getCampaign_id() : adInfo.getId();
                        // type follows the same rule as the skip tracker: "1" with a URL, "0"
                        // without.
                        hashMap2.put("type", TextUtils.isEmpty(adInfo.getUrl()) ? "0" : "1");
                        hashMap2.put("id", id);
                    }
                    // The launch fields are fixed values. This method never reports any other
                    // launch type.
                    hashMap2.put("launch_type", "0");
                    hashMap2.put("launch_type_desc", "cold-launch");
                    hashMap2.put("reason", reason);
                    hashMap2.put("expo_times", String.valueOf(SplashTracker.expoTimes));
                    // Reports one less than validExpoTimes, except when it is exactly 1. For
                    // example, 3 gives "2", 1 gives "1", and 0 gives "-1".
                    hashMap2.put("valid_expo_times", String.valueOf(SplashTracker.validExpoTimes == 1 ? SplashTracker.validExpoTimes : SplashTracker.validExpoTimes - 1));
                    // Here the spm is built into a string and stored in the argument map, rather
                    // than passed as a provider the way the click and exposure trackers do.
                    hashMap2.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAbProvider() { // from class: me.ele.application.ui.splash.SplashTracker.4.1
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1190142735);
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpma() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43918")) {
                                return (String) ipChange3.ipc$dispatch("43918", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmb() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43931")) {
                                return (String) ipChange3.ipc$dispatch("43931", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmc() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43932")) {
                                return (String) ipChange3.ipc$dispatch("43932", new Object[]{this});
                            }
                            return "splash.virtual";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmd() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43950")) {
                                return (String) ipChange3.ipc$dispatch("43950", new Object[]{this});
                            }
                            return "expo";
                        }
                    }));
                    // Fires the custom event on Page_Eleme_Splash. The _key_ut_arg1 value put into
                    // the map above is a separate string from the event name passed here.
                    UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_virtaul_splash", hashMap2);
                }
            });
        }
    }

    /**
     * Takes no ad. It queues a task that sends an APFAnswers splash_elastic_inventory page view
     * and a UT custom event whose type and id are always "-1".
     */
    public static void trackElasticityInventory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43458")) {
            ipChange.ipc$dispatch("43458", new Object[0]);
        } else {
            TaskExecutor2.execute(new Runnable() { // from class: me.ele.application.ui.splash.SplashTracker.5
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1576413437);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43876")) {
                        ipChange2.ipc$dispatch("43876", new Object[]{this});
                        return;
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The APF count is the raw expoTimes, while the UT payload below sends both
                    // counters.
                    hashMap.put("count", String.valueOf(SplashTracker.expoTimes));
                    APFAnswers.getInstance().trackPageViewWithType("splash_elastic_inventory", null, hashMap, "splash", LogLevel2.Info);
                    HashMap<String, String> hashMap2 = new HashMap<>();
                    hashMap2.put("_key_ut_arg1", "expo_elasticity_inventory_splash");
                    hashMap2.put("type", "-1");
                    hashMap2.put("id", "-1");
                    hashMap2.put("launch_type", "0");
                    hashMap2.put("launch_type_desc", "cold-launch");
                    // The reason is a fixed text here, not a caller argument as in
                    // trackVirtualExpo.
                    hashMap2.put("reason", "Over Max-Exposure-Times Of the day");
                    hashMap2.put("expo_times", String.valueOf(SplashTracker.expoTimes));
                    // Same adjustment as in trackVirtualExpo: for example, 4 is reported as "3"
                    // and 1 stays "1".
                    hashMap2.put("valid_expo_times", String.valueOf(SplashTracker.validExpoTimes == 1 ? SplashTracker.validExpoTimes : SplashTracker.validExpoTimes - 1));
                    hashMap2.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAbProvider() { // from class: me.ele.application.ui.splash.SplashTracker.5.1
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1190143696);
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpma() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43727")) {
                                return (String) ipChange3.ipc$dispatch("43727", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmb() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43735")) {
                                return (String) ipChange3.ipc$dispatch("43735", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmc() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43743")) {
                                return (String) ipChange3.ipc$dispatch("43743", new Object[]{this});
                            }
                            return "splash.elasticity";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                        public String getSpmd() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "43750")) {
                                return (String) ipChange3.ipc$dispatch("43750", new Object[]{this});
                            }
                            return "inventory";
                        }
                    }));
                    // Fires the custom event on Page_Eleme_Splash with the spm stored in the map.
                    UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_elasticity_inventory_splash", hashMap2);
                }
            });
        }
    }

    /**
     * Runs on the calling thread, unlike the other trackers. trackSplashExpo and trackVirtualExpo
     * call it from inside their own queued tasks. A null or empty list, or a list whose first
     * element is an O2oCampaign, sends nothing.
     */
    public static void trackExpoQuantity(List<AdInfo> adInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43433")) {
            ipChange.ipc$dispatch("43433", new Object[]{adInfos});
        } else if (!CollectionUtils2.isEmpty(adInfos)) {
            // Only the first element is tested. When it is an O2oCampaign, the whole list is
            // skipped.
            if (adInfos.get(0) instanceof O2oCampaign) {
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("_key_ut_arg1", "expo_quantity_splash");
            ArrayList arrayList = new ArrayList();
            for (AdInfo adInfo : adInfos) {
                // The cast requires every element to be a TimedPromotion. Elements whose
                // alsc_ad_info is empty are left out of the collected list.
                TimedPromotion timedPromotion = (TimedPromotion) adInfo;
                if (!TextUtils.isEmpty(timedPromotion.alsc_ad_info)) {
                    arrayList.add(timedPromotion.alsc_ad_info);
                }
            }
            try {
                // The collected infos become a JSON array, which is then URL-encoded. For example,
                // "a" and "b" become ["a","b"], sent as %5B%22a%22%2C%22b%22%5D. Any exception
                // leaves the key out and still sends the event.
                hashMap.put("_alsc_ad_infos", URLEncoder.encode(GsonProvider.getGson().toJson(arrayList), "UTF-8"));
            } catch (Exception unused) {
            }
            // The spm is built from fixed segments, with a third and fourth segment naming the
            // quantity of exposed ads.
            hashMap.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAbProvider() { // from class: me.ele.application.ui.splash.SplashTracker.6
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1576413436);
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                public String getSpma() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43618")) {
                        return (String) ipChange2.ipc$dispatch("43618", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                public String getSpmb() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43626")) {
                        return (String) ipChange2.ipc$dispatch("43626", new Object[]{this});
                    }
                    return "13813205";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                public String getSpmc() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43628")) {
                        return (String) ipChange2.ipc$dispatch("43628", new Object[]{this});
                    }
                    return "splash.expo";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                public String getSpmd() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43633")) {
                        return (String) ipChange2.ipc$dispatch("43633", new Object[]{this});
                    }
                    return "quantity";
                }
            }));
            // The event is still sent when no element had an alsc_ad_info; the key then carries an
            // encoded empty JSON array.
            UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_quantity_splash", hashMap);
        }
    }

    /**
     * Works like trackExpoQuantity but inside a TaskExecutor2 task, under preload event names and
     * spm segments. The list is read when the task runs, so changes made to it after the call are
     * seen.
     */
    public static void trackPreloadQuantity(final List<AdInfo> adInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43455")) {
            ipChange.ipc$dispatch("43455", new Object[]{adInfos});
        } else {
            TaskExecutor2.execute(new Runnable() { // from class: me.ele.application.ui.splash.SplashTracker.7
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1576413435);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "43654")) {
                        ipChange2.ipc$dispatch("43654", new Object[]{this});
                    } else if (CollectionUtils2.isEmpty(adInfos)) {
                    } else {
                        // As in trackExpoQuantity, the whole list is skipped when the first
                        // element is an O2oCampaign. When it is not, every element must be a
                        // TimedPromotion for the casts below.
                        if (adInfos.get(0) instanceof O2oCampaign) {
                            return;
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("_key_ut_arg1", "preload_quantity_splash");
                        ArrayList arrayList = new ArrayList();
                        for (AdInfo adInfo : adInfos) {
                            TimedPromotion timedPromotion = (TimedPromotion) adInfo;
                            if (!TextUtils.isEmpty(timedPromotion.alsc_ad_info)) {
                                arrayList.add(timedPromotion.alsc_ad_info);
                            }
                        }
                        try {
                            // Any exception during JSON conversion or encoding is swallowed, and
                            // the event is then sent without _alsc_ad_infos.
                            hashMap.put("_alsc_ad_infos", URLEncoder.encode(GsonProvider.getGson().toJson(arrayList), "UTF-8"));
                        } catch (Exception unused) {
                        }
                        hashMap.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAbProvider() { // from class: me.ele.application.ui.splash.SplashTracker.7.1
                            private static transient /* synthetic */ IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(1190145618);
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                            public String getSpma() {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "43640")) {
                                    return (String) ipChange3.ipc$dispatch("43640", new Object[]{this});
                                }
                                return "a2ogi";
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                            public String getSpmb() {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "43643")) {
                                    return (String) ipChange3.ipc$dispatch("43643", new Object[]{this});
                                }
                                return "13813205";
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                            public String getSpmc() {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "43647")) {
                                    return (String) ipChange3.ipc$dispatch("43647", new Object[]{this});
                                }
                                return "splash.preload";
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.SpmAbProvider
                            public String getSpmd() {
                                IpChange ipChange3 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange3, "43649")) {
                                    return (String) ipChange3.ipc$dispatch("43649", new Object[]{this});
                                }
                                return "quantity";
                            }
                        }));
                        UTTrackerUtil.trackEvent("Page_Eleme_Splash", "preload_quantity_splash", hashMap);
                    }
                }
            });
        }
    }

    /**
     * Builds the monitor map that the click and exposure trackers accept. Its keys are exactly the
     * ones reportAdMonitor and those trackers read back. The campaign must not be null, because
     * its getters are called directly.
     */
    public static HashMap<String, Object> buildMonitorParams(O2oCampaign campaign) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43443")) {
            return (HashMap) ipChange.ipc$dispatch("43443", new Object[]{campaign});
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pid", campaign.getAdPid());
        hashMap.put("expo", campaign.getExpo());
        hashMap.put("etype", campaign.getEtype());
        hashMap.put("o2o", campaign.getO2o());
        // A new uuid is generated on every call. It is sent as alsc_exp_id or alsc_clk_id, and it
        // is used to build the ltracker info. Reusing one returned map for both exposure and click
        // therefore gives both the same uuid.
        hashMap.put("uuid", AdTracker.generateUuid());
        hashMap.put("clickMonitor", campaign.getClickMonitor());
        hashMap.put("showMonitor", campaign.getShowMonitor());
        return hashMap;
    }

    /**
     * Does nothing when monitorParams is null. Otherwise it copies pid, expo, etype and o2o into a
     * JSON object and adds the matching monitor value. It then sends an AdTracker exposure when
     * expoMonitor is true, or an AdTracker click when it is false, with an extra map of tracking
     * ids.
     */
    public static void reportAdMonitor(View v, boolean expoMonitor, HashMap<String, Object> monitorParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43462")) {
            ipChange.ipc$dispatch("43462", new Object[]{v, Boolean.valueOf(expoMonitor), monitorParams});
        } else if (monitorParams == null) {
        } else {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pid", monitorParams.get("pid"));
            jSONObject.put("expo", monitorParams.get("expo"));
            jSONObject.put("etype", monitorParams.get("etype"));
            jSONObject.put("o2o", monitorParams.get("o2o"));
            HashMap hashMap = new HashMap();
            // The page id comes from the view's context, so a null view just leaves alsc_pvid out.
            if (v != null) {
                hashMap.put("alsc_pvid", LTracker.getPageId(v.getContext()));
            }
            // The exposure path returns right after sending, so it never adds the click id or the
            // click monitor.
            if (expoMonitor) {
                hashMap.put("alsc_exp_id", monitorParams.get("uuid"));
                // For example, validExpoTimes 2 gives "a2ogi.13813205.view_2".
                hashMap.put("spm", "a2ogi.13813205.view_" + validExpoTimes);
                jSONObject.put("showMonitor", monitorParams.get("showMonitor"));
                AdTracker.trackAdExposure(jSONObject, hashMap);
                return;
            }
            hashMap.put("alsc_clk_id", monitorParams.get("uuid"));
            // The fixed suffix is appended straight after the count. For example, validExpoTimes 2
            // gives "a2ogi.13813205.view_2dx78139".
            hashMap.put("spm", "a2ogi.13813205.view_" + validExpoTimes + "dx78139");
            jSONObject.put("clickMonitor", monitorParams.get("clickMonitor"));
            AdTracker.trackAdClick(jSONObject, hashMap);
        }
    }
}
