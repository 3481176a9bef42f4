/*
 * Records splash-screen ad analytics: exposures, clicks, skip clicks, virtual and
 * inventory-limited exposures, batch quantity events and spotlight exposures, each sent through
 * UTTrackerUtil under the spm prefix a2ogi.13813205. Four static fields carry state between calls.
 * The caller sets the exposure counters through setExpoTimes and computeValidExpoTimes,
 * trackSplashExpo stamps the start time, and the click and skip trackers subtract that stamp to
 * report how long the ad was shown. When a call passes the map from buildTrackParams, exposure and
 * click also go through sendAdMonitor and reportAdEvent; without it, ads with a pid are committed
 * through O2OAdsBizProvider. trackSplashExpo, trackElasticityInventoryExpo and trackQuantityExpo
 * run on the calling thread, while the others queue work on TaskExecutor2.
 */
package me.ele.application.ui.splash.util;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.application.biz.model.SplashAd;
import me.ele.application.biz.model.TimedBanner;
import me.ele.base.GsonProvider;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.o2oads.AdTracker;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.o2oads.provider.O2OAdsBizProvider;
import me.ele.o2oads.support.AnalyticsReporter;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.service.share.AdInfo;
import me.ele.wp.apfanswers.event.LogLevel2;
import me.ele.wp.apfanswers.APFAnswers;

/**
 * Has no instance state: every method is static and shares the four fields below. The Runnables
 * queued on TaskExecutor2 read coldLaunch, expoTimes and validExpoTimes when they run, not when
 * they are queued, so a counter changed in between shows up in the queued event.
 */
public class SplashAdTracker {

    /**
     * Public and mutable, so callers can flip it. It is read only to choose the startup_mode
     * value, cold-launch or hot-launch, in the exposure, click, skip and spotlight events.
     */
    public static boolean coldLaunch = true;
    /**
     * Written only by computeValidExpoTimes and read by every event that reports pos,
     * valid_expo_times or a view_N spm section, so it must be computed before the exposure is
     * tracked.
     */
    private static int validExpoTimes;// 有效下标
    private static int expoTimes;// 总下标
    /**
     * Epoch milliseconds stamped by trackSplashExpo. If no exposure has been tracked yet it is
     * still 0, and the click and skip durations then equal the current epoch time.
     */
    private static long expoStartTime;// 曝光开始时间

    /**
     * Caps the next exposure index at maxExpoLimit. For example, with 2 exposures so far and a
     * limit of 5 the index becomes 3; with 5 or 7 exposures and a limit of 5 it stays at 5.
     */
    public static void computeValidExpoTimes(int currentTotalExpoTimes, int maxExpoLimit) {
        if (currentTotalExpoTimes < maxExpoLimit) {
            validExpoTimes = currentTotalExpoTimes + 1;
        } else
            validExpoTimes = maxExpoLimit;
    }

    /**
     * Stores the raw count as given, with no cap; the capped value lives separately in
     * validExpoTimes.
     */
    public static void setExpoTimes(int expoTimes) {
        SplashAdTracker.expoTimes = expoTimes;
    }

    public static int getExpoTimes() {
        return expoTimes;
    }

    /**
     * Reports a tap on the splash ad. Does nothing for a null ad. params, when not null, is
     * expected to be a map built by buildTrackParams, because sendAdMonitor and
     * buildLtrackerAdInfo read its keys, including uuid.
     */
    public static void trackSplashClick(final View view, final HashMap<String, Object> params, final int type, final SplashAd splashAd) {
        if (splashAd == null) return;
        // Taken on the caller's thread before queuing, so time spent waiting in TaskExecutor2 does
        // not lengthen the reported display time. For example, an exposure at 10000 and a click at
        // 13500 give 3500 ms.
        final long actualDuration = System.currentTimeMillis() - expoStartTime;
        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> adInfo = new HashMap<String, Object>();
                Map<String, String> trackParams = new HashMap<String, String>();

                // The campaign id serves as id, entrance_id and campaign_id alike. Ads without a
                // screen option report the button style as static.
                String bannerId = splashAd.getCampaign_id();
                SplashAd.OpenScreenOpt opt = splashAd.getScreenOpt();
                if (null != opt) {
                    trackParams.put("splash_button_type", opt.getBtnStyle());
                } else {
                    trackParams.put("splash_button_type", "static");
                }
                boolean isPlayControl = splashAd.isPlayControl();
                // Flags are sent as "1" or "0" strings because trackParams only holds strings.
                trackParams.put("PlayControlSwitch", SplashSwitcher.isContractV2() ? "1" : "0");
                trackParams.put("PlayControlExpo", isPlayControl ? "1" : "0");
                trackParams.put("isFull", splashAd.isFull() ? "1" : "0");
                trackParams.put("isVideo", splashAd.isVideo() ? "1" : "0");

                adInfo.put("id", bannerId);
                adInfo.put("adPid", splashAd.getAdPid());
                adInfo.put("campaign_id", bannerId);
                trackParams.put("type", String.valueOf(type));
                trackParams.put("id", bannerId);
                trackParams.put("entrance_id", bannerId);
                trackParams.put("isBusiness", String.valueOf(splashAd.isAd()));
                // 曝光次数
                trackParams.put("expo_times", String.valueOf(expoTimes));
                trackParams.put("valid_expo_times", String.valueOf(validExpoTimes));
                trackParams.put("startup_mode", coldLaunch ? "cold-launch" : "hot-launch");
                // The planned duration is multiplied by 1000 in long arithmetic, so 3 is reported
                // as 3000. The actual duration beside it is a difference of
                // System.currentTimeMillis values, which is in milliseconds.
                trackParams.put("plan_display_duration", String.valueOf(splashAd.getDuration() * 1000L));
                trackParams.put("actu_display_duration", String.valueOf(actualDuration));
                // 原始类型
                trackParams.put("origin_type", splashAd.getOrigin_type());
                //  广告类型
                trackParams.put("ad_type", splashAd.getAdtype());
                // 是否有聚光动画
                trackParams.put("ad_animation", splashAd.canPlaySpotlight() ? "1" : "0");
                // pos repeats the capped exposure index, the same number used as the view_N suffix
                // of the spm c section.
                trackParams.put("pos", String.valueOf(validExpoTimes));

                // There are two monitoring paths: with a tracking map the click goes through
                // sendAdMonitor and the UT event carries an ltracker ad-info block under the same
                // uuid. Without one, the click is committed to O2OAdsBizProvider, but only if the
                // ad has a pid.
                if (params != null) {

                    sendAdMonitor(view, false, isPlayControl, params);
                    trackParams.put("_ltracker_adInfo", O2OAdsUtils.buildLtrackerAdInfo("click", params, (String) params.get("uuid")));

                } else if (splashAd != null && !TextUtils.isEmpty(splashAd.getAdPid())) {
                    O2OAdsBizProvider.commitClick(splashAd.getClickMonitor(), splashAd.getAdPid());
                }

                // alsc_ad_info is URL-encoded because it travels as a single tracking value. UTF-8
                // is a charset every Java platform must support, so the catch is not expected to
                // run. The CDP click feedback is queued only when this info is present.
                if (!TextUtils.isEmpty(splashAd.alsc_ad_info)) {
                    try {
                        trackParams.put("_alsc_ad_info", URLEncoder.encode(splashAd.alsc_ad_info, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // 点击cdp
                    CdpManager.getInstance().queueFeedback(splashAd.getCode(), splashAd.getCampaign_id(), CdpManager.BEHAVIOR_AD_CLICK, false);
                }
                //  广告类型
                trackParams.put("ad_type", splashAd.getAdtype());
                // The spm sections read a2ogi, 13813205, view_N and a fixed d value. N is
                // validExpoTimes read when the task runs, so the third valid exposure reports
                // view_3.
                UTTrackerUtil.trackClick(null, "Page_Eleme_Splash", "click_boot-screen", trackParams, new UTTrackerUtil.SpmAware() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "13813205";
                    }

                    @Override
                    public String getSpmc() {
                        return "view_" + validExpoTimes;
                    }

                    @Override
                    public String getSpmd() {
                        return "dx78139";
                    }
                });
            }
        });
    }

    /**
     * Reports that a splash ad was shown and marks the start of display time. Unlike the click
     * tracker it runs on the calling thread. It should be called before trackSplashClick or
     * trackSkipClick for their durations to be meaningful.
     */
    public static void trackSplashExpo(final View view, final HashMap<String, Object> params, final List<SplashAd> splashAdList, final int type, final SplashAd splashAd) {
        if (splashAd == null) return;
        // Stamped before any other work, so the later click or skip duration counts from this
        // call.
        expoStartTime = System.currentTimeMillis();

        // A non-empty candidate list also triggers the batch quantity event before the single
        // exposure is built.
        if (splashAdList != null && splashAdList.size() >= 1) {
            trackQuantityExpo(splashAdList);
        }

        // Four maps are built. adInfo and eventLabels go to APFAnswers, arg goes to the UT
        // exposure event, and aplusProp is filled but passed to neither call.
        HashMap<String, Object> adInfo = new HashMap<String, Object>();
        Map<String, Object> aplusProp = new HashMap<String, Object>();
        Map<String, String> arg = new HashMap<String, String>();
        HashMap<String, String> eventLabels = new HashMap<String, String>();
        eventLabels.put("pos", String.valueOf(validExpoTimes));
        eventLabels.put("isAd", String.valueOf(splashAd.isAd()));

        adInfo.put("adPid", splashAd.getAdPid());
        String bannerId = splashAd.getCampaign_id();
        SplashAd.OpenScreenOpt opt = splashAd.getScreenOpt();
        if (null != opt) {
            arg.put("splash_button_type", opt.getBtnStyle());
        } else {
            arg.put("splash_button_type", "static");
        }
        boolean isPlayControl = splashAd.isPlayControl();
        arg.put("PlayControlSwitch", SplashSwitcher.isContractV2() ? "1" : "0");
        arg.put("PlayControlExpo", isPlayControl ? "1" : "0");
        arg.put("isFull", splashAd.isFull() ? "1" : "0");
        arg.put("isVideo", splashAd.isVideo() ? "1" : "0");

        aplusProp.put("id", bannerId);
        adInfo.put("id", bannerId);
        aplusProp.put("type", type);
        arg.put("type", String.valueOf(type));
        arg.put("id", String.valueOf(bannerId));

        arg.put("entrance_id", String.valueOf(bannerId));
        arg.put("isBusiness", String.valueOf(splashAd.isAd()));
        // 曝光次数
        arg.put("expo_times", String.valueOf(expoTimes));
        arg.put("valid_expo_times", String.valueOf(validExpoTimes));
        arg.put("startup_mode", coldLaunch ? "cold-launch" : "hot-launch");
        arg.put("plan_display_duration", String.valueOf(splashAd.getDuration() * 1000L));
        // Left empty at exposure time, since no display time has elapsed yet; clicks and skips
        // fill it in later.
        arg.put("actu_display_duration", "");
        // 原始类型
        arg.put("origin_type", splashAd.getOrigin_type());
        // 是否有聚光动画
        arg.put("ad_animation", splashAd.canPlaySpotlight() ? "1" : "0");
        arg.put("pos", String.valueOf(validExpoTimes));

        //  广告类型
        arg.put("ad_type", splashAd.getAdtype());
        // 是否聚光
        eventLabels.put("spotlight", "1");
        // 获取聚光信息
        eventLabels.put("canPlaySpotlight", splashAd.canPlaySpotlight() ? "1" : "0");
        // Mirrors the click branch: a tracking map routes through sendAdMonitor with isExpo true,
        // while without one the exposure is committed only for ads with a pid.
        if (params != null) {
            arg.put("_ltracker_adInfo", O2OAdsUtils.buildLtrackerAdInfo("exp", params, (String) params.get("uuid")));
            sendAdMonitor(view, true, isPlayControl, params);
        } else {
            if (!TextUtils.isEmpty(splashAd.getAdPid())) {
                // 曝光
                O2OAdsBizProvider.commitExposure(splashAd.getExpo(), splashAd.getShowMonitor());
            }
        }

        // As in the click path, the URL-encoded alsc_ad_info is attached and a CDP show feedback
        // is queued only when the ad carries that info.
        if (!TextUtils.isEmpty(splashAd.alsc_ad_info)) {
            try {
                arg.put("_alsc_ad_info", URLEncoder.encode(splashAd.alsc_ad_info, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 曝光cdp
            CdpManager.getInstance().queueFeedback(splashAd.getCode(), splashAd.getCampaign_id(), CdpManager.BEHAVIOR_AD_SHOW, false);
        }
        // Logged at Info level to APFAnswers with the id and pid, plus labels for pos, isAd and
        // whether the spotlight animation can play.
        APFAnswers.getInstance().logEvent("splash_expo", adInfo, eventLabels, "splash", LogLevel2.Info);
        // Same spm prefix and view_N c section as the click, but with an empty d section.
        UTTrackerUtil.trackExpo("expo_splash", arg, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "13813205";
            }

            @Override
            public String getSpmc() {
                return "view_" + validExpoTimes;
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    /**
     * Reports a tap on the skip control. A null ad is ignored, and the display time is measured on
     * the caller's thread, as in trackSplashClick.
     */
    public static void trackSkipClick(final SplashAd splashAd) {
        if (splashAd == null) return;
        final long actualDuration = System.currentTimeMillis() - expoStartTime;
        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                HashMap<String, Object> adInfo = new HashMap<String, Object>();
                Map<String, String> trackParams = new HashMap<String, String>();

                String bannerId = splashAd.getCampaign_id();
                adInfo.put("id", bannerId);
                adInfo.put("adPid", splashAd.getAdPid());
                adInfo.put("campaign_id", bannerId);
                // The type is derived from the ad's URL: "1" when a URL is present and "0" when it
                // is empty.
                trackParams.put("type", TextUtils.isEmpty(splashAd.getUrl()) ? "0" : "1");
                trackParams.put("startup_mode", coldLaunch ? "cold-launch" : "hot-launch ");
                trackParams.put("plan_display_duration", String.valueOf(splashAd.getDuration() * 1000L));
                trackParams.put("actu_display_duration", String.valueOf(actualDuration));
                // 是否全屏图
                trackParams.put("isFull", splashAd.isFull() ? "1" : "0");
                // 是否视频
                trackParams.put("isVideo", splashAd.isVideo() ? "1" : "0");

                trackParams.put("id", bannerId);
                trackParams.put("entrance_id", bannerId);
                trackParams.put("isBusiness", String.valueOf(splashAd.isAd()));
                // 曝光次数
                trackParams.put("expo_times", String.valueOf(expoTimes));
                trackParams.put("valid_expo_times", String.valueOf(validExpoTimes));
                // 原始类型
                trackParams.put("origin_type", splashAd.getOrigin_type());
                //  广告类型
                trackParams.put("ad_type", splashAd.getAdtype());
                //  是否聚光
                trackParams.put("ad_animation", splashAd.canPlaySpotlight() ? "1" : "0");
                trackParams.put("pos", String.valueOf(validExpoTimes));
                UTTrackerUtil.trackClick(null, "Page_Eleme_Splash", "click_boot-screen-skip", trackParams, new UTTrackerUtil.SpmAware() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "13813205";
                    }

                    @Override
                    public String getSpmc() {
                        return "view_" + validExpoTimes;
                    }

                    @Override
                    public String getSpmd() {
                        return "dx78147";
                    }
                });
            }
        });
    }

    /**
     * Reports a splash that was counted but not really shown, with the caller's reason. A null
     * splashAd is allowed and is reported with type and id set to -1. launch_type is always
     * cold-launch here, whatever coldLaunch holds.
     */
    public static void trackVirtualExpo(final List<SplashAd> splashAdList, final SplashAd splashAd, final String vir_reason) {
        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                // Any non-null candidate list is passed to trackQuantityExpo, which itself returns
                // early for empty lists.
                if (splashAdList != null) {
                    trackQuantityExpo(splashAdList);
                }

                HashMap<String, String> arg = new HashMap<String, String>();

                // The event name is also stored under _key_ut_arg1, alongside the name given to
                // trackEvent.
                arg.put("_key_ut_arg1", "expo_virtual_splash");

                if (splashAd == null) {
                    arg.put("type", "-1");
                    arg.put("id", "-1");
                } else {
                    String id = splashAd.getCampaign_id();
                    arg.put("type", TextUtils.isEmpty(splashAd.getUrl()) ? "0" : "1");
                    arg.put("id", id);
                }
                arg.put("launch_type", "0");
                arg.put("launch_type_desc", "cold-launch");

                arg.put("reason", vir_reason);
                arg.put("expo_times", String.valueOf(expoTimes));
                // Reports the index one below the current capped value, except when it is 1. For
                // example, 3 is sent as 2, and 1 stays 1.
                arg.put("valid_expo_times", String.valueOf(validExpoTimes == 1 ? validExpoTimes : (validExpoTimes - 1)));
                // The spm string is built here and stored as a plain field, because trackEvent
                // takes no SpmAware.
                arg.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAware() {
                    @Override
                    public String getSpma() {

                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "13813205";
                    }

                    @Override
                    public String getSpmc() {
                        return "splash.virtual";
                    }

                    @Override
                    public String getSpmd() {
                        return "expo";
                    }
                }));
                UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_virtaul_splash", arg);
            }
        });
    }

    /**
     * Reports that no splash was shown because the daily exposure limit was reached. It runs
     * synchronously, with fixed -1 type and id and a cold-launch tag.
     */
    public static void trackElasticityInventoryExpo() {
        HashMap<String, String> arg = new HashMap<String, String>();

        arg.put("_key_ut_arg1", "expo_elasticity_inventory_splash");

        arg.put("type", "-1");
        arg.put("id", "-1");
        arg.put("launch_type", "0");
        arg.put("launch_type_desc", "cold-launch");

        arg.put("reason", "Over Max-Exposure-Times Of the day");
        arg.put("expo_times", String.valueOf(expoTimes));
        // Uses the same one-below rule as the virtual exposure, so a current index of 4 is sent as
        // 3.
        arg.put("valid_expo_times", String.valueOf(validExpoTimes == 1 ? validExpoTimes : (validExpoTimes - 1)));
        arg.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {

                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "13813205";
            }

            @Override
            public String getSpmc() {
                return "splash.elasticity";
            }

            @Override
            public String getSpmd() {
                return "inventory";
            }
        }));
        UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_elasticity_inventory_splash", arg);
    }

    /**
     * on expo quantity
     */
    public static void trackQuantityExpo(List<SplashAd> dateList) {
        // Returns without reporting for an empty list. It also returns when the first element is a
        // SplashAd, so only lists whose elements are TimedBanner reach the cast in the loop below.
        if (CollectionUtils2.isEmpty(dateList)) return;

        // a flag to avoid type conversion exception
        if (dateList.get(0) instanceof SplashAd) return;

        HashMap map = new HashMap();
        map.put("_key_ut_arg1", "expo_quantity_splash");

        List<String> alscAdInfo = new ArrayList<>();
        // Collects only non-empty alsc_ad_info strings. For example, three banners where one has
        // none produce a two-element list.
        for (AdInfo it : dateList) {
            TimedBanner banner = (TimedBanner) it;
            if (!TextUtils.isEmpty(banner.alsc_ad_info)) {
                alscAdInfo.add(banner.alsc_ad_info);
            }
        }

        // The list is turned into a JSON array with Gson and then URL-encoded. Any failure is
        // ignored, and the event is then sent without _alsc_ad_infos.
        try {
            String encode = URLEncoder.encode(GsonProvider.getGson().toJson(alscAdInfo), "UTF-8");
            map.put("_alsc_ad_infos", encode);
        } catch (Exception e) {
        }

        map.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "13813205";
            }

            @Override
            public String getSpmc() {
                return "splash.expo";
            }

            @Override
            public String getSpmd() {
                return "quantity";
            }
        }));
        UTTrackerUtil.trackEvent("Page_Eleme_Splash", "expo_quantity_splash", map);
    }

    /**
     * onPreload quantity
     */
    public static void trackPreloadQuantity(final List<SplashAd> dateList) {
        // Reports the batch of ads that were preloaded, off the calling thread. Unlike
        // trackQuantityExpo, it reads alsc_ad_info directly from each SplashAd with no type check.
        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                // An empty or null list sends nothing. The check sits inside the task, so the call
                // itself always queues a task.
                if (CollectionUtils2.isEmpty(dateList)) return;
                HashMap map = new HashMap();
                map.put("_key_ut_arg1", "preload_quantity_splash");

                List<String> alscAdInfo = new ArrayList<>();
                for (SplashAd it : dateList) {
                    if (!TextUtils.isEmpty(it.alsc_ad_info)) {
                        alscAdInfo.add(it.alsc_ad_info);
                    }
                }

                // Same encoding as the quantity exposure. For example, two ads with info produce
                // one encoded JSON array of two strings, and an encoding failure drops only that
                // field.
                try {
                    String encode = URLEncoder.encode(GsonProvider.getGson().toJson(alscAdInfo), "UTF-8");
                    map.put("_alsc_ad_infos", encode);
                } catch (Exception e) {
                }

                map.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAware() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "13813205";
                    }

                    @Override
                    public String getSpmc() {
                        return "splash.preload";
                    }

                    @Override
                    public String getSpmd() {
                        return "quantity";
                    }
                }));
                UTTrackerUtil.trackEvent("Page_Eleme_Splash", "preload_quantity_splash", map);
            }
        });
    }

    /**
     * Reports an exposure of the spotlight zoom animation. splashAd must be non-null, because the
     * queued task dereferences it at once.
     */
    public static void trackSpotlightExpo(final SplashAd splashAd) {
        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {

                // one_arg holds labels and aplusProp holds ids for APFAnswers. listArg feeds the
                // UT exposure, whose spm c section is fixed rather than view_N.
                HashMap<String, String> one_arg = new HashMap<String, String>();
                HashMap<String, Object> aplusProp = new HashMap<String, Object>();
                Map<String, String> listArg = new HashMap<String, String>();
                String bannerId = splashAd.getCampaign_id();
                listArg.put("isFull", splashAd.isFull() ? "1" : "0");
                listArg.put("isVideo", splashAd.isVideo() ? "1" : "0");
                listArg.put("startup_mode", coldLaunch ? "cold-launch" : "hot-launch");

                listArg.put("ad_type", splashAd.getAdtype());
                listArg.put("id", bannerId);
                listArg.put("adPid", splashAd.getAdPid());
                listArg.put("campaign_id", bannerId);
                one_arg.put("spotlight", "1");
                one_arg.put("canPlaySpotlight", splashAd.canPlaySpotlight() ? "1" : "0");
                one_arg.put("pos", String.valueOf(validExpoTimes));
                one_arg.put("isAd", String.valueOf(splashAd.isAd()));

                aplusProp.put("id", bannerId);
                aplusProp.put("adPid", splashAd.getAdPid());
                aplusProp.put("campaign_id", bannerId);
                // Logged to APFAnswers under its own event name, separate from the plain
                // splash_expo event.
                APFAnswers.getInstance().logEvent("splash_expoSpotLight", aplusProp, one_arg, "splash", LogLevel2.Info);
                UTTrackerUtil.trackExpo(null, "Page_Eleme_Splash", "spotlight_zoom", listArg, new UTTrackerUtil.SpmAware() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "13813205";
                    }

                    @Override
                    public String getSpmc() {
                        return "cx106083";
                    }

                    @Override
                    public String getSpmd() {
                        return "";
                    }
                });
            }
        });
    }


    /**
     * Builds the map whose keys sendAdMonitor later reads: pid, expo, etype, o2o, uuid, both
     * monitors, tppBuckets, isVideo, isFull, http and os. A null ad throws a NullPointerException.
     */
    public static HashMap<String, Object> buildTrackParams(SplashAd adInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pid", adInfo.getAdPid());
        params.put("expo", adInfo.getExpo());
        params.put("etype", adInfo.getEtype());
        params.put("o2o", adInfo.getO2o());
        // A fresh uuid is made on every call. Passing the same map to both exposure and click
        // gives them the same uuid, sent as alsc_exp_id and alsc_clk_id.
        String uuid = AdTracker.generateUuid();
        params.put("uuid", uuid);
        params.put("clickMonitor", adInfo.getClickMonitor());
        params.put("showMonitor", adInfo.getShowMonitor());
        params.put("tppBuckets", adInfo.getTppBuckets());
        params.put("isVideo", adInfo.isVideo());

        params.put("isFull", adInfo.isFull());
        // http is stored as the string "1" or "0", while isVideo and isFull stay booleans.
        params.put("http", adInfo.isHttpControl() ? "1" : "0");
        params.put("os", "android");
        return params;
    }

    /**
     * Forwards one exposure or click to the O2O ad pipeline. A null params map sends nothing.
     * adInfo carries the ad identity fields and resultParams carries context such as page id,
     * stored coordinates, switches, buckets and spm.
     */
    public static void sendAdMonitor(View view, boolean isExpo, boolean isPlayControl, HashMap<String, Object>
            params) {

        if (params != null) {
            String eventName = null;
            JSONObject adInfo = new JSONObject();
            adInfo.put("pid", params.get("pid"));
            adInfo.put("expo", params.get("expo"));
            adInfo.put("etype", params.get("etype"));
            adInfo.put("o2o", params.get("o2o"));
            HashMap resultParams = new HashMap();
            String traceId = "";
            // The page id is added only when a view is given, because it is looked up from the
            // view's context.
            if (view != null) {
                resultParams.put("alsc_pvid", LTracker.getPageId(view.getContext()));
            }
            // Latitude, longitude and the recall trace id come from the splash preferences.
            // Missing values default to empty strings.
            resultParams.put("lt", SplashPrefs.getInstance().getPreferences().getString("splash_request_latitude", ""));
            resultParams.put("lg", SplashPrefs.getInstance().getPreferences().getString("splash_request_longitude", ""));
            resultParams.put("PlayControlSwitch", SplashSwitcher.isContractV2() ? "1" : "0");
            resultParams.put("PlayControlExpo", isPlayControl ? "1" : "0");
            resultParams.put("isVideo", params.get("isVideo"));
            resultParams.put("isFull", params.get("isFull"));
            resultParams.put("tpp_buckets", params.get("tppBuckets"));
            resultParams.put("http", params.get("http"));
            resultParams.put("expoType", params.get("expoType"));
            resultParams.put("os", params.get("os"));
            traceId = SplashPrefs.getInstance().getPreferences().getString("splash_recall_traceid", "");
            // isExpo chooses the event name, which uuid key to use, the spm string, which monitor
            // goes into adInfo, and which O2OAdsUtils handler runs.
            if (isExpo) {
                eventName = "APF_EXPO";
                resultParams.put("alsc_exp_id", params.get("uuid"));
                resultParams.put("spm", "a2ogi.13813205.view_" + validExpoTimes);
                adInfo.put("showMonitor", params.get("showMonitor"));
                O2OAdsUtils.handleExposure(adInfo, resultParams);
            } else {
                eventName = "APF_CLICK";
                resultParams.put("alsc_clk_id", params.get("uuid"));
                resultParams.put("spm", "a2ogi.13813205.view_" + validExpoTimes + "dx78139");
                adInfo.put("clickMonitor", params.get("clickMonitor"));
                O2OAdsUtils.handleClick(adInfo, resultParams);
            }
            // The report name has splash prepended to the event name, so an exposure is reported
            // as splashAPF_EXPO with monitor point 1. adInfo already holds the monitor URL added
            // above.
            String bomEvent = "splash" + eventName;
            reportAdEvent(bomEvent, 1, eventName, traceId, null, adInfo, null);
        }
    }

    /**
     * Wraps one ad event for AnalyticsReporter. traceId, request and ad params go into args, and
     * the track type goes into traceParams. Null request or exception values are stored or passed
     * as given, since HashMap accepts null.
     */
    public static void reportAdEvent(String event, long monitorPoint, String trackType, String tracId, String
            requestInfo, JSONObject adinfo, Exception exception) {
        HashMap args = new HashMap();
        HashMap traceParams = new HashMap();
        traceParams.put("track_type", trackType);
        args.put("traceId", tracId);
        args.put("request", requestInfo);
        args.put("adParams", adinfo);
        // Sent under the O2OAds category. The exception argument is forwarded unchanged, and
        // sendAdMonitor passes null.
        AnalyticsReporter.getInstance().send(event, monitorPoint, args, traceParams, "O2OAds", exception);
    }
}
