/*
 * Reports splash-screen ad events (exposure, click, skip, spotlight zoom, virtual and inventory
 * fallbacks, preload and exposure quantities) to UTTrackerUtil, APFAnswers and the O2O ad
 * pipeline. Static counters and a start timestamp are shared by every method: trackSplashExpo
 * stamps splashStartTime, and the later click and skip calls measure the display time against it.
 * Commercial events go through buildAdParams, then reportAdEvent, then sendApfEvent, which reach
 * O2OAdsUtils and AdTracker. The click, skip, spotlight, virtual and preload reports build their
 * maps inside Runnables handed to TaskCoordinator.execute. The exposure and inventory reports
 * build and send on the caller's thread.
 */
package me.ele.application.ui.splash.util;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.biz.model.TimedPartition;
import me.ele.base.GsonProvider;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.o2oads.provider.O2OAdsBizProvider;
import me.ele.o2oads.support.AdTracker;
import me.ele.service.share2.AdInfo;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Holds only static state and static methods. The counters, coldLaunch and splashStartTime are set
 * by callers before the track methods run, and every event's "pos", "valid_expo_times" and spm-c
 * segment is read from them.
 */
public class SplashTracker2 {
    /**
     * Checked at the top of every method, including the anonymous classes. When
     * AndroidInstantRuntime.support reports the method's key as supported, the arguments go to
     * ipc$dispatch, its result is returned, and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * 当前开机广告曝光次数
     */
    private static int expoTimes=0;

    /**
     * 当前开机广告有效曝光次数
     */
    private static int validExpoTimes = 0;

    /**
     * Public and mutable, so callers set it before tracking. Each report that carries startup_mode
     * turns it into "cold-launch" when true and a hot-launch label when false.
     */
    public static boolean coldLaunch = true;

    /**
     * Epoch milliseconds written by trackSplashExpo. trackSplashClick and trackSplashSkip subtract
     * it from the current time to get actu_display_duration, so the exposure report must come
     * first. Otherwise the value stays 0 and the duration equals the raw current time.
     */
    private static long splashStartTime = 0L;

    /**
     * Sets validExpoTimes to one past the given count, never above the limit. For example, (2, 5)
     * gives 3, while (5, 5) and (7, 5) both give 5.
     */
    public static void updateValidExpoTimes(int curValidExpoTimes, int maxTimeWithinAHalfDayLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36910")) {
            ipChange.ipc$dispatch("36910", new Object[]{Integer.valueOf(curValidExpoTimes), Integer.valueOf(maxTimeWithinAHalfDayLimit)});
            return;
        }
        // next valid exposure index, capped at the limit
        validExpoTimes = curValidExpoTimes < maxTimeWithinAHalfDayLimit ? curValidExpoTimes + 1 : maxTimeWithinAHalfDayLimit;
    }

    /**
     * Sets the raw exposure counter that the click, skip, exposure, virtual and inventory reports
     * copy into "expo_times". Nothing in this class increments it, so the caller owns its value.
     */
    public static void setExpoTimes(int times) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36901")) {
            ipChange.ipc$dispatch("36901", new Object[]{Integer.valueOf(times)});
            return;
        }
        expoTimes = times;
    }

    /**
     * Returns the last value stored by setExpoTimes, or 0 if it was never set.
     */
    public static int getExpoTimes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36866")) {
            return ((Integer) ipChange.ipc$dispatch("36866", new Object[0])).intValue();
        }
        return expoTimes;
    }

    /**
     * Records a tap on the splash ad, and does nothing when adCopy is null. type is written as
     * "type" in the UT click. When adParams is non-null, the click is also reported to the ad
     * pipeline through reportAdEvent. Otherwise it is reported through O2OAdsBizProvider, as long
     * as the ad has a pid.
     */
    public static void trackSplashClick(View view, final HashMap<String, Object> adParams, final int type, final SpotlightAd adCopy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36918")) {
            ipChange.ipc$dispatch("36918", new Object[]{view, adParams, Integer.valueOf(type), adCopy});
        } else if (adCopy != null) {
            // Measured here, before the task is queued, so the duration reflects the moment of the
            // tap rather than whenever TaskCoordinator runs the task.
            final long displayDuration = System.currentTimeMillis() - splashStartTime;
            // The map building and sending happen inside this Runnable. The static counters and
            // coldLaunch are therefore read when the task runs, not when the method was called.
            TaskCoordinator.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36606")) {
                        ipChange.ipc$dispatch("36606", new Object[]{this});
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    HashMap hashMap2 = new HashMap();
                    String campaignId = adCopy.getCampaign_id();
                    SpotlightAd.OpenScreenOpt open = adCopy.getScreenOpt();
                    // Without screen options the button style falls back to the literal "static",
                    // so the key is always present in the click payload.
                    if (open != null) {
                        hashMap2.put("splash_button_type", open.getBtnStyle());
                    } else {
                        hashMap2.put("splash_button_type", "static");
                    }
                    boolean playControlExpo = adCopy.isPlayControl();
                    // PlayControlSwitch reflects the global SplashSwitcher setting, while
                    // PlayControlExpo reflects this ad's own flag. Both are encoded as "1" or "0".
                    hashMap2.put("PlayControlSwitch", SplashSwitcher.isContractV2() ? "1" : "0");
                    hashMap2.put("PlayControlExpo", playControlExpo ? "1" : "0");
                    hashMap2.put("isFull", adCopy.isFull() ? "1" : "0");
                    hashMap2.put("isVideo", adCopy.isVideo() ? "1" : "0");
                    hashMap.put("id", campaignId);
                    hashMap.put("adPid", adCopy.getAdPid());
                    hashMap.put("campaign_id", campaignId);
                    hashMap2.put("type", String.valueOf(type));
                    hashMap2.put("id", campaignId);
                    hashMap2.put("entrance_id", campaignId);
                    hashMap2.put("isBusiness", String.valueOf(adCopy.isAd()));
                    // Both counters are copied as decimal strings, for example validExpoTimes 2
                    // becomes "2". The same value is repeated as "pos" and in the spm-c segment,
                    // "view_2".
                    hashMap2.put("expo_times", String.valueOf(SplashTracker2.expoTimes));
                    hashMap2.put("valid_expo_times", String.valueOf(SplashTracker2.validExpoTimes));
                    hashMap2.put("startup_mode", SplashTracker2.coldLaunch ? "cold-launch" : "hot-launch");
                    // getDuration is widened to long before multiplying by 1000, so a large value
                    // cannot overflow int. A duration of 5 is sent as "5000", on the same scale as
                    // the millisecond difference in actu_display_duration.
                    hashMap2.put("plan_display_duration", String.valueOf(((long) adCopy.getDuration()) * 1000));
                    hashMap2.put("actu_display_duration", String.valueOf(displayDuration));
                    hashMap2.put("origin_type", adCopy.getOrigin_type());
                    hashMap2.put("ad_type", adCopy.getAdtype());
                    // "1" when the ad can play the spotlight animation, otherwise "0".
                    // trackSplashExpo and trackSplashSkip use the same encoding.
                    hashMap2.put("ad_animation", !adCopy.canPlaySpotlight() ? "0" : "1");
                    hashMap2.put("pos", String.valueOf(SplashTracker2.validExpoTimes));
                    // With adParams, the ad report and the _ltracker_adInfo entry both use
                    // adParams' "uuid", which ties the UT record to the ad-pipeline record.
                    // Without adParams, the fallback commitClick needs a non-empty pid.
                    if (adParams != null) {
                        SplashTracker2.reportAdEvent(view, false, playControlExpo, adParams);
                        hashMap2.put("_ltracker_adInfo", O2OAdsUtils.buildLtrackerAdInfo("click", adParams, (String) adParams.get("uuid")));
                    } else if (adCopy != null && !TextUtils.isEmpty(adCopy.getAdPid())) {
                        O2OAdsBizProvider.commitClick(adCopy.getClickMonitor(), adCopy.getAdPid());
                    }
                    // Only ads carrying alsc_ad_info get the encoded copy and the CDP click
                    // feedback. The value is URL-encoded as UTF-8 so it can travel as a single
                    // tracking argument.
                    if (!TextUtils.isEmpty(adCopy.alsc_ad_info)) {
                        try {
                            hashMap2.put("_alsc_ad_info", URLEncoder.encode(adCopy.alsc_ad_info, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        CdpManager.getInstance().queueFeedback(adCopy.getCode(), adCopy.getCampaign_id(), CdpManager.BEHAVIOR_AD_CLICK, false);
                    }
                    hashMap2.put("ad_type", adCopy.getAdtype());
                    // Sends the click on page Page_Eleme_Splash. The anonymous trackable supplies
                    // the four spm segments, and segment c follows validExpoTimes at the time the
                    // task runs.
                    UTTrackerUtil.trackClick(null, "Page_Eleme_Splash", "click_boot-screen", hashMap2, new UTTrackerUtil.BaseSpmTrackable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpma() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36688")) {
                                return (String) ipChange.ipc$dispatch("36688", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmb() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36696")) {
                                return (String) ipChange.ipc$dispatch("36696", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36701")) {
                                return (String) ipChange.ipc$dispatch("36701", new Object[]{this});
                            }
                            // Built from the shared counter, so it matches the "pos" value put
                            // into hashMap2. It also matches the spm string reportAdEvent builds
                            // for clicks.
                            return "view_" + SplashTracker2.validExpoTimes;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36711")) {
                                return (String) ipChange.ipc$dispatch("36711", new Object[]{this});
                            }
                            return "dx78139";
                        }
                    });
                }
            });
        }
    }

    /**
     * Records the splash ad being shown, and does nothing when adCopy is null. It runs on the
     * caller's thread. It resets splashStartTime, reports the ad-list quantity when ads is
     * non-empty, sends an APFAnswers event from leData and ol, reports commercial exposure, and
     * finally sends the UT exposure.
     */
    public static void trackSplashExpo(View view, final HashMap<String, Object> adParams, List<SpotlightAd> ads, final int type, final SpotlightAd adCopy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36923")) {
            ipChange.ipc$dispatch("36923", new Object[]{view, adParams, ads, Integer.valueOf(type), adCopy});
        } else if (adCopy != null) {
            // Stamped first, so a later trackSplashClick or trackSplashSkip measures from this
            // exposure.
            splashStartTime = System.currentTimeMillis();
            // Only a list with at least one element is forwarded. trackExpoQuantity also returns
            // without reporting on an empty list.
            if (ads != null && ads.size() >= 1) {
                trackExpoQuantity(ads);
            }
            final HashMap<String, Object> leData = new HashMap<>();
            final HashMap<String, Object> leData2 = new HashMap<>();
            final HashMap hashMap = new HashMap();
            // Extra fields for the APFAnswers event. The pos and isAd values are written as
            // strings, so "true" or "false" for isAd.
            final HashMap<String, String> ol = new HashMap<>();
            ol.put("pos", String.valueOf(validExpoTimes));
            ol.put("isAd", String.valueOf(adCopy.isAd()));
            leData.put("adPid", adCopy.getAdPid());
            final String campaignId = adCopy.getCampaign_id();
            SpotlightAd.OpenScreenOpt open = adCopy.getScreenOpt();
            if (open != null) {
                hashMap.put("splash_button_type", open.getBtnStyle());
            } else {
                hashMap.put("splash_button_type", "static");
            }
            boolean playControlExpo = adCopy.isPlayControl();
            hashMap.put("PlayControlSwitch", SplashSwitcher.isContractV2() ? "1" : "0");
            hashMap.put("PlayControlExpo", playControlExpo ? "1" : "0");
            hashMap.put("isFull", adCopy.isFull() ? "1" : "0");
            hashMap.put("isVideo", adCopy.isVideo() ? "1" : "0");
            leData2.put("id", campaignId);
            leData.put("id", campaignId);
            leData2.put("type", Integer.valueOf(type));
            hashMap.put("type", String.valueOf(type));
            hashMap.put("id", String.valueOf(campaignId));
            hashMap.put("entrance_id", String.valueOf(campaignId));
            hashMap.put("isBusiness", String.valueOf(adCopy.isAd()));
            hashMap.put("expo_times", String.valueOf(expoTimes));
            hashMap.put("valid_expo_times", String.valueOf(validExpoTimes));
            hashMap.put("startup_mode", coldLaunch ? "cold-launch" : "hot-launch");
            hashMap.put("plan_display_duration", String.valueOf(((long) adCopy.getDuration()) * 1000));
            // Sent as an empty string, because no time has passed at exposure. Click and skip fill
            // this key with the measured milliseconds.
            hashMap.put("actu_display_duration", "");
            hashMap.put("origin_type", adCopy.getOrigin_type());
            hashMap.put("ad_animation", adCopy.canPlaySpotlight() ? "1" : "0");
            hashMap.put("pos", String.valueOf(validExpoTimes));
            hashMap.put("ad_type", adCopy.getAdtype());
            ol.put("spotlight", "1");
            ol.put("canPlaySpotlight", adCopy.canPlaySpotlight() ? "1" : "0");
            // Mirrors the click branching. With adParams, the ltracker info is built for "exp" and
            // the ad report goes through reportAdEvent with isSplashExpo true. Otherwise, an ad
            // with a pid is committed directly through O2OAdsBizProvider with its expo and show
            // monitor.
            if (adParams != null) {
                hashMap.put("_ltracker_adInfo", O2OAdsUtils.buildLtrackerAdInfo("exp", adParams, (String) adParams.get("uuid")));
                reportAdEvent(view, true, playControlExpo, adParams);
            } else if (!TextUtils.isEmpty(adCopy.getAdPid())) {
                O2OAdsBizProvider.commitExposure(adCopy.getExpo(), adCopy.getShowMonitor());
            }
            if (!TextUtils.isEmpty(adCopy.alsc_ad_info)) {
                try {
                    hashMap.put("_alsc_ad_info", URLEncoder.encode(adCopy.alsc_ad_info, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                CdpManager.getInstance().queueFeedback(adCopy.getCode(), adCopy.getCampaign_id(), CdpManager.BEHAVIOR_AD_SHOW, false);
            }
            // leData carries adPid and id. ol carries pos, isAd and the spotlight flags. The event
            // is sent under the name "splash_expo", at Info level, with the "splash" tag.
            APFAnswers.getInstance().trackClickWithBuilder("splash_expo", leData, ol, "splash", LogLevel2.Info);
            // UT exposure under "expo_splash", with the same a, b and c spm segments as the click,
            // so the two can be matched per position.
            UTTrackerUtil.trackExpo("expo_splash", hashMap, new UTTrackerUtil.BaseSpmTrackable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36993")) {
                        return (String) ipChange.ipc$dispatch("36993", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37001")) {
                        return (String) ipChange.ipc$dispatch("37001", new Object[]{this});
                    }
                    return "13813205";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37005")) {
                        return (String) ipChange.ipc$dispatch("37005", new Object[]{this});
                    }
                    return "view_" + SplashTracker2.validExpoTimes;
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37016")) {
                        return (String) ipChange.ipc$dispatch("37016", new Object[]{this});
                    }
                    // The exposure has no d segment, unlike the click and skip trackables, which
                    // return fixed values.
                    return "";
                }
            });
        }
    }

    /**
     * Records the skip action, and does nothing when adCopy is null. It sends only a UT click,
     * with no ad-pipeline report, and it gets the display duration from splashStartTime in the
     * same way as trackSplashClick.
     */
    public static void trackSplashSkip(final SpotlightAd adCopy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36958")) {
            ipChange.ipc$dispatch("36958", new Object[]{adCopy});
        } else if (adCopy != null) {
            // Captured before queuing, for the same reason as in trackSplashClick: the task may
            // run later than the tap.
            final long displayDuration = System.currentTimeMillis() - splashStartTime;
            TaskCoordinator.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36660")) {
                        ipChange.ipc$dispatch("36660", new Object[]{this});
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    HashMap hashMap2 = new HashMap();
                    String campaignId = adCopy.getCampaign_id();
                    hashMap.put("id", campaignId);
                    hashMap.put("adPid", adCopy.getAdPid());
                    hashMap.put("campaign_id", campaignId);
                    // "type" here is derived from the ad itself, "0" when it has no URL and "1"
                    // when it has one, instead of being passed in as it is for clicks.
                    hashMap2.put("type", TextUtils.isEmpty(adCopy.getUrl()) ? "0" : "1");
                    hashMap2.put("startup_mode", SplashTracker2.coldLaunch ? "cold-launch" : "hot-launch ");
                    hashMap2.put("plan_display_duration", String.valueOf(((long) adCopy.getDuration()) * 1000));
                    hashMap2.put("actu_display_duration", String.valueOf(displayDuration));
                    hashMap2.put("isFull", adCopy.isFull() ? "1" : "0");
                    hashMap2.put("isVideo", adCopy.isVideo() ? "1" : "0");
                    hashMap2.put("id", campaignId);
                    hashMap2.put("entrance_id", campaignId);
                    hashMap2.put("isBusiness", String.valueOf(adCopy.isAd()));
                    hashMap2.put("expo_times", String.valueOf(SplashTracker2.expoTimes));
                    hashMap2.put("valid_expo_times", String.valueOf(SplashTracker2.validExpoTimes));
                    hashMap2.put("origin_type", adCopy.getOrigin_type());
                    hashMap2.put("ad_type", adCopy.getAdtype());
                    hashMap2.put("ad_animation", adCopy.canPlaySpotlight() ? "1" : "0");
                    hashMap2.put("pos", String.valueOf(SplashTracker2.validExpoTimes));
                    // Uses the same a, b and c segments as the exposure, and its own d segment, so
                    // skips are counted per position.
                    UTTrackerUtil.trackClick(null, "Page_Eleme_Splash", "click_boot-screen-skip", hashMap2, new UTTrackerUtil.BaseSpmTrackable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpma() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36785")) {
                                return (String) ipChange.ipc$dispatch("36785", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmb() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36787")) {
                                return (String) ipChange.ipc$dispatch("36787", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36790")) {
                                return (String) ipChange.ipc$dispatch("36790", new Object[]{this});
                            }
                            return "view_" + SplashTracker2.validExpoTimes;
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36793")) {
                                return (String) ipChange.ipc$dispatch("36793", new Object[]{this});
                            }
                            return "dx78147";
                        }
                    });
                }
            });
        }
    }

    /**
     * Reports that a virtual splash was recorded in place of a real one, with reason as the cause.
     * Everything runs inside a TaskCoordinator task. A null adCopy is allowed and reported with
     * type and id "-1", and a null ads list skips the quantity report.
     */
    public static void trackVirtualSplashExpo(final List<SpotlightAd> ads, final SpotlightAd adCopy, final String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36964")) {
            ipChange.ipc$dispatch("36964", new Object[]{ads, adCopy, reason});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36630")) {
                        ipChange.ipc$dispatch("36630", new Object[]{this});
                        return;
                    }
                    // ads is final and is read here inside the task. If the caller changes the
                    // list before the task runs, the quantity report sees those changes.
                    List list = ads;
                    if (list != null) {
                        SplashTracker2.trackExpoQuantity(list);
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("_key_ut_arg1", "expo_virtual_splash");
                    SpotlightAd spotlightAd = adCopy;
                    // The "-1" placeholders keep the type and id keys present even when no ad was
                    // chosen.
                    if (spotlightAd == null) {
                        hashMap.put("type", "-1");
                        hashMap.put("id", "-1");
                    } else {
                        String campaignId = spotlightAd.getCampaign_id();
                        hashMap.put("type", TextUtils.isEmpty(adCopy.getUrl()) ? "0" : "1");
                        hashMap.put("id", campaignId);
                    }
                    // The launch type is fixed to the cold-launch values here and does not read
                    // coldLaunch.
                    hashMap.put("launch_type", "0");
                    hashMap.put("launch_type_desc", "cold-launch");
                    hashMap.put("reason", reason);
                    hashMap.put("expo_times", String.valueOf(SplashTracker2.expoTimes));
                    // Reports one less than validExpoTimes unless it equals 1. For example, 3 is
                    // sent as "2" and 1 stays "1". The same rule is used by
                    // trackElasticityInventoryExpo.
                    hashMap.put("valid_expo_times", String.valueOf(SplashTracker2.validExpoTimes == 1 ? SplashTracker2.validExpoTimes : SplashTracker2.validExpoTimes - 1));
                    // The spm is embedded as a parameter computed by UTTrackerUtil.getSpm, rather
                    // than passed as a trackable, because trackEvent takes only a map.
                    hashMap.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.BaseSpmTrackable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpma() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36733")) {
                                return (String) ipChange.ipc$dispatch("36733", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmb() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36740")) {
                                return (String) ipChange.ipc$dispatch("36740", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36743")) {
                                return (String) ipChange.ipc$dispatch("36743", new Object[]{this});
                            }
                            return "splash.virtual";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36748")) {
                                return (String) ipChange.ipc$dispatch("36748", new Object[]{this});
                            }
                            return "expo";
                        }
                    }));
                    // Sent as a custom event on Page_Eleme_Splash. The parameter map's
                    // _key_ut_arg1 carries the arg1 value.
                    UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_virtaul_splash", hashMap);
                }
            });
        }
    }

    /**
     * Reports the case where the daily exposure cap stopped the splash. It runs synchronously and
     * carries the "-1" placeholders and a fixed reason. It has no ad and no list, so it takes no
     * arguments.
     */
    public static void trackElasticityInventoryExpo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36850")) {
            ipChange.ipc$dispatch("36850", new Object[0]);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("_key_ut_arg1", "expo_elasticity_inventory_splash");
            params.put("type", "-1");
            params.put("id", "-1");
            params.put("launch_type", "0");
            params.put("launch_type_desc", "cold-launch");
            // The reason is a constant, so callers of this method do not pass one.
            params.put("reason", "Over Max-Exposure-Times Of the day");
            params.put("expo_times", String.valueOf(expoTimes));
            // Same rule as the virtual report: with validExpoTimes 4, "3" is sent.
            params.put("valid_expo_times", String.valueOf(validExpoTimes == 1 ? validExpoTimes : validExpoTimes - 1));
            params.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.BaseSpmTrackable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36767")) {
                        return (String) ipChange.ipc$dispatch("36767", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36771")) {
                        return (String) ipChange.ipc$dispatch("36771", new Object[]{this});
                    }
                    return "13813205";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36774")) {
                        return (String) ipChange.ipc$dispatch("36774", new Object[]{this});
                    }
                    return "splash.elasticity";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36777")) {
                        return (String) ipChange.ipc$dispatch("36777", new Object[]{this});
                    }
                    return "inventory";
                }
            }));
            UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_elasticity_inventory_splash", params);
        }
    }

    /**
     * Reports the alsc_ad_info strings of the given ad list as one JSON array. It returns without
     * reporting on an empty list, and also when the first element is a SpotlightAd instance.
     * Otherwise it casts each element to TimedPartition to read its info. Callers in this class
     * are trackSplashExpo and the virtual-splash task.
     */
    public static void trackExpoQuantity(List<SpotlightAd> ads) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36830")) {
            ipChange.ipc$dispatch("36830", new Object[]{ads});
            return;
        }
        // CollectionUtils2 checks for an empty collection before get(0) is reached.
        if (!CollectionUtils2.isCollectionEmpty(ads)) {
            if (ads.get(0) instanceof SpotlightAd) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("_key_ut_arg1", "expo_quantity_splash");
            ArrayList<String> algoInfo = new ArrayList<>();
            for (AdInfo ad : ads) {
                if (!TextUtils.isEmpty(((TimedPartition) ad).alsc_ad_info)) {
                    algoInfo.add(((TimedPartition) ad).alsc_ad_info);
                }
            }
            try {
                // The list is serialized with the shared Gson instance and then URL-encoded as
                // UTF-8. Any exception is swallowed, leaving _alsc_ad_infos absent while the event
                // is still sent.
                params.put("_alsc_ad_infos", URLEncoder.encode(GsonProvider.getGson().toJson(algoInfo), "UTF-8"));
            } catch (Exception e) {
            }
            params.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.BaseSpmTrackable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36816")) {
                        return (String) ipChange.ipc$dispatch("36816", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36818")) {
                        return (String) ipChange.ipc$dispatch("36818", new Object[]{this});
                    }
                    return "13813205";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36819")) {
                        return (String) ipChange.ipc$dispatch("36819", new Object[]{this});
                    }
                    return "splash.expo";
                }

                @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36823")) {
                        return (String) ipChange.ipc$dispatch("36823", new Object[]{this});
                    }
                    return "quantity";
                }
            }));
            UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_quantity_splash", params);
        }
    }

    /**
     * Reports the alsc_ad_info strings of preloaded ads inside a TaskCoordinator task. An empty
     * list sends nothing. The ads list is read when the task runs.
     */
    public static void trackPreloadQuantity(final List<SpotlightAd> ads) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36842")) {
            ipChange.ipc$dispatch("36842", new Object[]{ads});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36755")) {
                        ipChange.ipc$dispatch("36755", new Object[]{this});
                    } else if (!CollectionUtils2.isCollectionEmpty(ads)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("_key_ut_arg1", "preload_quantity_splash");
                        ArrayList<String> algoInfo = new ArrayList<>();
                        // Ads with empty info are skipped, so the array can be shorter than the
                        // list. If every entry is empty, the array is "[]", which encodes to
                        // "%5B%5D".
                        for (SpotlightAd ad : ads) {
                            if (!TextUtils.isEmpty(ad.alsc_ad_info)) {
                                algoInfo.add(ad.alsc_ad_info);
                            }
                        }
                        try {
                            // Failures are swallowed, as in trackExpoQuantity, so the event is
                            // still sent without _alsc_ad_infos.
                            params.put("_alsc_ad_infos", URLEncoder.encode(GsonProvider.getGson().toJson(algoInfo), "UTF-8"));
                        } catch (Exception e) {
                        }
                        params.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.BaseSpmTrackable() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                            public String getSpma() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "36669")) {
                                    return (String) ipChange.ipc$dispatch("36669", new Object[]{this});
                                }
                                return "a2ogi";
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                            public String getSpmb() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "36673")) {
                                    return (String) ipChange.ipc$dispatch("36673", new Object[]{this});
                                }
                                return "13813205";
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "36676")) {
                                    return (String) ipChange.ipc$dispatch("36676", new Object[]{this});
                                }
                                return "splash.preload";
                            }

                            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "36682")) {
                                    return (String) ipChange.ipc$dispatch("36682", new Object[]{this});
                                }
                                return "quantity";
                            }
                        }));
                        UTTrackerUtil.trackEvent("Page_Eleme_Splash", "preload_quantity_splash", params);
                    }
                }
            });
        }
    }

    /**
     * Records the spotlight zoom animation being shown for ad, inside a TaskCoordinator task. ad
     * must not be null: nothing checks it, and its getters are called as soon as the task runs. It
     * sends an APFAnswers event and a UT exposure, with no ad-pipeline report.
     */
    public static void trackSpotlightExpo(final SpotlightAd ad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36856")) {
            ipChange.ipc$dispatch("36856", new Object[]{ad});
        } else {
            TaskCoordinator.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37025")) {
                        ipChange.ipc$dispatch("37025", new Object[]{this});
                        return;
                    }
                    HashMap hashMap = new HashMap();
                    HashMap hashMap2 = new HashMap();
                    HashMap hashMap3 = new HashMap();
                    // hashMap3 becomes the UT exposure arguments. hashMap2 carries the
                    // identifiers, and hashMap carries the extra fields for APFAnswers, with the
                    // same layout as trackSplashExpo's leData and ol.
                    String campaignId = ad.getCampaign_id();
                    hashMap3.put("isFull", ad.isFull() ? "1" : "0");
                    hashMap3.put("isVideo", ad.isVideo() ? "1" : "0");
                    hashMap3.put("startup_mode", SplashTracker2.coldLaunch ? "cold-launch" : "hot-launch");
                    hashMap3.put("ad_type", ad.getAdtype());
                    hashMap3.put("id", campaignId);
                    hashMap3.put("adPid", ad.getAdPid());
                    hashMap3.put("campaign_id", campaignId);
                    // spotlight is always "1" here, and canPlaySpotlight is "1" or "0" from the
                    // ad. pos reads validExpoTimes when the task runs.
                    hashMap.put("spotlight", "1");
                    hashMap.put("canPlaySpotlight", ad.canPlaySpotlight() ? "1" : "0");
                    hashMap.put("pos", String.valueOf(SplashTracker2.validExpoTimes));
                    hashMap.put("isAd", String.valueOf(ad.isAd()));
                    hashMap2.put("id", campaignId);
                    hashMap2.put("adPid", ad.getAdPid());
                    hashMap2.put("campaign_id", campaignId);
                    // Sent under the name "splash_expoSpotLight", separate from the plain
                    // "splash_expo" event.
                    APFAnswers.getInstance().trackClickWithBuilder("splash_expoSpotLight", hashMap2, hashMap, "splash", LogLevel2.Info);
                    // Unlike the splash exposure, this UT call names the page and the
                    // "spotlight_zoom" event explicitly. Its trackable uses a fixed c segment and
                    // an empty d segment instead of the view counter.
                    UTTrackerUtil.trackExpo(null, "Page_Eleme_Splash", "spotlight_zoom", hashMap3, new UTTrackerUtil.BaseSpmTrackable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpma() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36798")) {
                                return (String) ipChange.ipc$dispatch("36798", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmb() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36803")) {
                                return (String) ipChange.ipc$dispatch("36803", new Object[]{this});
                            }
                            return "13813205";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36806")) {
                                return (String) ipChange.ipc$dispatch("36806", new Object[]{this});
                            }
                            return "cx106083";
                        }

                        @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36812")) {
                                return (String) ipChange.ipc$dispatch("36812", new Object[]{this});
                            }
                            return "";
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the map that reportAdEvent and O2OAdsUtils.buildLtrackerAdInfo read. Callers pass it
     * back as adParams to trackSplashExpo and trackSplashClick. adCopy must not be null, since its
     * getters are called with no check.
     */
    public static HashMap<String, Object> buildAdParams(SpotlightAd adCopy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36836")) {
            return (HashMap) ipChange.ipc$dispatch("36836", new Object[]{adCopy});
        }
        HashMap<String, Object> adParams = new HashMap<>();
        adParams.put("pid", adCopy.getAdPid());
        adParams.put("expo", adCopy.getExpo());
        adParams.put("etype", adCopy.getEtype());
        adParams.put("o2o", adCopy.getO2o());
        // The uuid is stored once per map. reportAdEvent sends it as alsc_exp_id or alsc_clk_id,
        // and both track methods pass it to buildLtrackerAdInfo, so reusing one map links the
        // ltracker and ad-pipeline records of one showing.
        adParams.put("uuid", O2OAdsUtils.generateUuid());
        adParams.put("clickMonitor", adCopy.getClickMonitor());
        adParams.put("showMonitor", adCopy.getShowMonitor());
        adParams.put("tppBuckets", adCopy.getTppBuckets());
        // These flags are stored as Boolean objects, unlike the "1"/"0" strings in the UT maps,
        // and reportAdEvent copies them through unchanged.
        adParams.put("isVideo", Boolean.valueOf(adCopy.isVideo()));
        adParams.put("isFull", Boolean.valueOf(adCopy.isFull()));
        // The HTTP-control flag becomes the string "1" or "0", and os is the fixed "android".
        adParams.put("http", adCopy.isHttpControl() ? "1" : "0");
        adParams.put("os", "android");
        return adParams;
    }

    /**
     * Sends one exposure or click to the O2O ad pipeline, and does nothing when adParams is null.
     * It copies the ad identifiers into adInfo and the context fields into paramsJsonObject. It
     * then calls O2OAdsUtils.handleExposure or handleClick and finishes with sendApfEvent.
     */
    public static void reportAdEvent(View rootView, boolean isSplashExpo, boolean isPlayControlExpo, HashMap<String, Object> adParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36890")) {
            ipChange.ipc$dispatch("36890", new Object[]{rootView, Boolean.valueOf(isSplashExpo), Boolean.valueOf(isPlayControlExpo), adParams});
        } else if (adParams != null) {
            // adInfo holds the four identifiers every event needs. The matching monitor is added
            // below, depending on whether this is an exposure or a click.
            JSONObject adInfo = new JSONObject();
            adInfo.put("pid", adParams.get("pid"));
            adInfo.put("expo", adParams.get("expo"));
            adInfo.put("etype", adParams.get("etype"));
            adInfo.put("o2o", adParams.get("o2o"));
            HashMap<String, Object> paramsJsonObject = new HashMap<>();
            // A null rootView is allowed, and then alsc_pvid is left out. trackSplashClick passes
            // its own view through, which may be null.
            if (rootView != null) {
                paramsJsonObject.put("alsc_pvid", LTracker.getPageId(rootView.getContext()));
            }
            // Latitude and longitude come from SplashPrefs as strings. They default to an empty
            // string when no value was stored.
            paramsJsonObject.put("lt", SplashPrefs.getInstance().getPreferences().getString("splash_request_latitude", ""));
            paramsJsonObject.put("lg", SplashPrefs.getInstance().getPreferences().getString("splash_request_longitude", ""));
            paramsJsonObject.put("PlayControlSwitch", SplashSwitcher.isContractV2() ? "1" : "0");
            paramsJsonObject.put("PlayControlExpo", isPlayControlExpo ? "1" : "0");
            paramsJsonObject.put("isVideo", adParams.get("isVideo"));
            paramsJsonObject.put("isFull", adParams.get("isFull"));
            paramsJsonObject.put("tpp_buckets", adParams.get("tppBuckets"));
            paramsJsonObject.put("http", adParams.get("http"));
            paramsJsonObject.put("expoType", adParams.get("expoType"));
            paramsJsonObject.put("os", adParams.get("os"));
            // Read before branching, so both exposure and click events carry the same stored trace
            // id, or an empty string when none is stored.
            String traceId = SplashPrefs.getInstance().getPreferences().getString("splash_recall_traceid", "");
            String trackType;
            // The branch picks the id key, the spm, the monitor and the handler. This keeps
            // exposures and clicks in separate record types in AdTracker.
            if (isSplashExpo) {
                paramsJsonObject.put("alsc_exp_id", adParams.get("uuid"));
                // Reproduces the UT exposure's spm as one string. With validExpoTimes 2, the value
                // is "a2ogi.13813205.view_2".
                paramsJsonObject.put("spm", "a2ogi.13813205.view_" + validExpoTimes);
                adInfo.put("showMonitor", adParams.get("showMonitor"));
                O2OAdsUtils.handleExposure(adInfo, paramsJsonObject);
                trackType = "APF_EXPO";
            } else {
                paramsJsonObject.put("alsc_clk_id", adParams.get("uuid"));
                // The click spm adds the same d segment as the UT click trackable. With
                // validExpoTimes 2, it ends in "view_2.dx78139".
                paramsJsonObject.put("spm", "a2ogi.13813205.view_" + validExpoTimes + ".dx78139");
                adInfo.put("clickMonitor", adParams.get("clickMonitor"));
                O2OAdsUtils.handleClick(adInfo, paramsJsonObject);
                trackType = "APF_CLICK";
            }
            // The event name joins "splash" and the type, for example "splashAPF_EXPO". The count
            // is 1, and the request and exception are left null.
            sendApfEvent("splash" + trackType, 1L, trackType, traceId, null, adInfo, null);
        }
    }

    /**
     * Wraps one event for AdTracker. The type goes into the base info as track_type, while the
     * trace id, request and ad JSON go into the parameter map. The event is sent under the
     * "O2OAds" category, with any exception passed along.
     */
    public static void sendApfEvent(String name, long count, String type, String traceId, String request, JSONObject adParams, Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36873")) {
            ipChange.ipc$dispatch("36873", new Object[]{name, Long.valueOf(count), type, traceId, request, adParams, e});
        } else {
            HashMap<String, Object> adParamsMap = new HashMap<>();
            HashMap<String, String> baseInfoMap = new HashMap<>();
            // Only track_type goes into the string map. Everything else, including a null request,
            // is placed in the object map as given.
            baseInfoMap.put("track_type", type);
            adParamsMap.put("traceId", traceId);
            adParamsMap.put("request", request);
            adParamsMap.put("adParams", adParams);
            // count and e are passed to AdTracker unchanged. Callers in this class always send a
            // count of 1 with no exception.
            AdTracker.getInstance().send(name, count, adParamsMap, baseInfoMap, "O2OAds", e);
        }
    }
}
