/*
 * Receives push messages and, while the app is in the foreground, shows them as in-app heads-up
 * banners queued through PopManager. handleMessage filters the input and creates a pop. When that
 * pop gets its turn, onShow calls showPopWindow, which runs shouldShowPopWindow's page,
 * message-type and backoff rules before building the banner. Click, dismiss and exception paths in
 * showPopWindow each call removePop with the pop's id. The backoff state (last show time and show
 * count) lives in shared preferences, and suppressed pushes are reported through trackExposure and
 * trackIntercept.
 */
package me.ele.component.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.agoo.TaobaoRegister;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.agoo.AgooExtras;
import me.ele.base.agoo.AgooMessage;
import me.ele.base.GsonProvider;
import me.ele.base.ActivityTracker;
import me.ele.base.PushMessageHandler;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SharedPreUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.support.PushOrangeConfig;
import me.ele.component.widget.HeadsUpMessage;
import me.ele.router.UriRequest;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Node;
import me.ele.service.account.AccountFacade;
import me.ele.log.LogFacade;

public class PopWindowPushManager implements PushMessageHandler {

    /**
     * Lazily created by getInstance and shared by all callers.
     */
    private static PushMessageHandler instance;
    private final String popWindowId = "pops2_push_popwindow";
    // 默认拦截的页面，配置存在时以其逗号分隔的内容覆盖
    private String[] excludedPages = new String[]{"Page_Search", "Page_ShopSearch", "Page_Check"};
    // 默认直接展示的消息类型，配置存在时以其逗号分隔的内容覆盖
    private String[] excludedClassifications = new String[]{"2", "3"};

    /**
     * The first call constructs the instance, which also initialises the push rule configuration.
     */
    public static PushMessageHandler getInstance() {
        if (instance == null) {
            synchronized (PopWindowPushManager.class) {
                instance = new PopWindowPushManager();
            }
        }
        return instance;
    }

    public PopWindowPushManager() {
        // Initialises the rule config before any rule is read in shouldShowPopWindow or the
        // tracking methods.
        PushOrangeConfig.PushRuleConfig.init();
    }


    /**
     * Returns silently on an empty id or content. Any exception, including a JSON parse failure,
     * is printed and swallowed, so a bad message never propagates to the caller.
     */
    @Override
    public void handleMessage(final String messageId, String content, final String payload) {
        try {
            if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(content)) {
                return;
            }
            // When the stored app message setting is "0", the push is reported as unexposed with
            // type "4" and intercepted with reason 0, then dropped. This check runs before the
            // background check, so it applies in the background too.
            if ("0".equals(Hawk.get("ac_message_setting_app"))) {
                trackExposure(messageId, "4", payload);
                trackIntercept(messageId, payload,0);

                return;
            }
            // Messages arriving while the app is in the background are neither shown nor tracked
            // here.
            if (!AppUtils2.isAppInBackground()) {
                final AgooMessage message = GsonProvider.getGson().fromJson(content, AgooMessage.class);
                if (message == null) {
                    return;
                }

                // With no current activity, no pop is created and the message is dropped.
                final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                if (activity != null) {
                    // createPop only queues the pop; the banner is built later in onShow, when the
                    // current activity may differ, which is why showPopWindow looks it up again.
                    PopManager.getInstance().createPop(activity, new Pops2Node.OnPopShowListener() {
                        @Override
                        public void onShow(Pops2Node node, Context context) {
                            showPopWindow(node.getUniqueId(), messageId, message, payload);
                        }
                    }, 1, "pops2_push_popwindow", "_s_app");
                    JsonObject exts = (JsonObject) message.getExts();
                    JsonElement available = exts.get("content-available");
                    if (available != null) {
                        boolean isSilence = available.getAsBoolean();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopWindow(final String popId, final String messageId, final AgooMessage message, final String payload) {
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // A true result means the push is suppressed, so nothing is built or shown.
        if(shouldShowPopWindow(messageId, payload)){
            return;
        }
        try {
            String img = ImageUrlBuilder.create(message.getImg()).stripQuery().getUrl();
            final HeadsUpMessage.HeadsUpMessageBuilder builder = new HeadsUpMessage.HeadsUpMessageBuilder();
            // Links the builder to this pop id before show() is called.
            PopManager.getInstance().registerPopListener(popId, builder);
            // Every banner uses the same fixed id and ordinary type, and stays up for 4400 ms (4.4
            // s).
            builder.setId("nativeCommonPushDefaultID").setMessageId(messageId)
                    .setImageUrl(img)
                    .setTitle(message.getTitle())
                    .setType(HeadsUpMessage.MessageType2.ORDINARY)
                    .setDuration(4400L)
            ;
            builder.setPayload(payload);
            // With empty text, the banner carries only the image and title.
            if (!TextUtils.isEmpty(message.getText())) {
                builder.setContent(message.getText());
            }
            builder.setClickCallback(new HeadsUpMessage.ClickCallback() {
                @Override
                public void onClick3() {
                    // The activity was captured when showPopWindow ran; if it was null, a click
                    // does no navigation or tracking but still removes the pop.
                    if (activity != null) {
                        HeadsUpMessage current = builder.getMessage();

                        boolean isOptimization = PushOrangeConfig.PushRuleConfig.isPushScoreOptimizationEnabled();

                        // 满足条件时点击打开消息中心，否则打开消息自带的链接
                        String url;
                        // Example: a collapsed banner with score optimization off opens the
                        // message center; an expanded banner, or any banner with optimization on,
                        // opens the message's own URL with the message id attached.
                        if(current != null && current.isCollapsed() && !isOptimization) {
                            url = "eleme://message_center_v2";
                            UriRequest.builder(activity, url).start();

                        } else {
                            url = message.getUrl();
                            UriRequest.builder(activity, url).putParam("AliAgooMsgID", messageId).start();
                        }
                        // Reports the click to the push SDK with the same id and payload the
                        // message arrived with.
                        TaobaoRegister.clickMessage(activity, messageId, payload);
                        Map<String, Object> params = new HashMap<>();
                        params.put("url", url);// 消息跳转的页面
                        params.put("task_id", messageId);//消息的id
                        AnalyticsTracker.trackEvent((Class) null, 3068, null, params);
                        AnalyticsTracker.sendErrorLog(new AnalyticsTracker.ErrorLog.ErrorLogBuilder()
                                .setName("AGOO_MSG_CLICKED")
                                .build());
                        HeadsUpMessage.clearType(HeadsUpMessage.MessageType2.ORDINARY);
                    }
                    // Runs on every click, whether or not navigation happened, so the pop is
                    // released.
                    PopManager.getInstance().removePop(popId);
                }
            }).setDismissCallback(new HeadsUpMessage.DismissCallback() {
                @Override
                public void onDismissed(Context context) {
                    // Dismissal without a click also releases the pop.
                    PopManager.getInstance().removePop(popId);
                }
            });
            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
            // If building or showing fails, the pop is released so it does not stay registered.
            PopManager.getInstance().removePop(popId);
        }
    }

    /**
     * 返回 true 时拦截该推送，不展示弹窗
     */
    private boolean shouldShowPopWindow(String messageId, String payload) {
        // When the rule switch is off, every push is shown. Otherwise the checks run in order:
        // blocked page first, then the directly shown message types, then the home-page backoff.
        if (PushOrangeConfig.PushRuleConfig.isOnOff()) {
            // 先检查当前页面是否在拦截页面列表中
            String cur_pageName = TextUtils.isEmpty(UTTrackerUtil.getPageName()) ? "" : UTTrackerUtil.getPageName();
            if (PushOrangeConfig.PushRuleConfig.getWithdrawPages() != null) {
                // The configured list overwrites the field and stays on the shared instance, so if
                // the config later returns null, the last configured list is still used.
                excludedPages = PushOrangeConfig.PushRuleConfig.getWithdrawPages().split(",");
            }
            if (excludedPages != null) {
                for (int i = 0; i < excludedPages.length; i++) {
                    // Empty entries are skipped; for example, the config "Page_A,,Page_B" splits
                    // into three entries, and the empty middle one never matches.
                    if (!TextUtils.isEmpty(excludedPages[i]) && excludedPages[i].equals(cur_pageName)) {
                        // 在拦截页面上不弹出，开启推送优化时记录拦截
                        if(PushOrangeConfig.PushRuleConfig.isPushScoreOptimizationEnabled()) {
                            trackIntercept(messageId, payload,2);
                        }
                        return true;
                    }
                }
            }

            // 消息类型命中列表时直接展示
            Object msgClassification = null;
            // A null or unparsable payload, or bizData missing, ends in the catch or leaves
            // msgClassification null, and then no type can match.
            try {
                Gson gson = GsonProvider.getGson();
                AgooExtras agooExtras = gson.fromJson(payload, AgooExtras.class);
                // bizData may arrive either as an embedded JSON string or as an already parsed
                // map; both are read the same way.
                if (agooExtras.bizData instanceof String) {
                    Map bizData = gson.fromJson((String) agooExtras.bizData, Map.class);
                    msgClassification = bizData.get("msgClassification");
                } else if (agooExtras.bizData instanceof Map) {
                    msgClassification = ((Map) agooExtras.bizData).get("msgClassification");
                }
            } catch (Exception e) {
                // do nothing...
            }

            if (PushOrangeConfig.PushRuleConfig.getWithdrawMessageTypes() != null) {
                excludedClassifications = PushOrangeConfig.PushRuleConfig.getWithdrawMessageTypes().split(",");
            }
            if (excludedClassifications != null) {
                for (int i = 0; i < excludedClassifications.length; i++) {
                    // Only a string value can match. A JSON number parsed into a Map comes back
                    // from Gson as a Double and never equals "2". A match such as "2" on the
                    // default list shows the push immediately, skipping the backoff.
                    if (!TextUtils.isEmpty(excludedClassifications[i]) && excludedClassifications[i].equals(msgClassification)) {
                        return false;
                    }
                }
            }

            //再检查距上次弹出推送的时间是否仍在退避窗口内
            long lastShowTime = SharedPreUtil.getLong("last_showpush_time", BaseApplication.get(), 0L);
            int countClick = SharedPreUtil.getInt("showpush_count", BaseApplication.get(), 0);
            int limitclick = PushOrangeConfig.PushRuleConfig.getSerialUnClickedTimes();
            int limitShowWithdrawDay = PushOrangeConfig.PushRuleConfig.getShowWithdrawPushDays();
            int limitShowDay = PushOrangeConfig.PushRuleConfig.getShowOnePushDays();
            long cur_timeMillis = System.currentTimeMillis();
            LogFacade.info("component", "HeadsUp", "showpush_count=" + countClick + ";last_showpush_time=" + lastShowTime +
                    ";serial_unClicked_times=" + limitclick + ";show_withdraw_push_days=" + limitShowWithdrawDay + ";show_one_push_days=" + limitShowDay +
                    ";cur_millis=" + cur_timeMillis);

            // Example: with a count of 5 and a limit of 3, the longer withdraw window applies;
            // with a count of 1, the one-push window applies.
            int limitDays = countClick >= limitclick ? limitShowWithdrawDay : limitShowDay;
            // Backoff applies only on the home page. On other pages the push is shown without
            // reading or updating the stored state.
            if ("Page_Home".equals(cur_pageName)) { // 首页才做推送的展示的限制
                // Example: limitDays 2 gives 2 × 86,400,000 = 172,800,000 ms, so a push within 48
                // hours of the last shown one is suppressed.
                if (System.currentTimeMillis() - lastShowTime < limitDays * 24 * 60 * 60 * 1000) { // 在N天内
                    // Reported as unexposed with type "3" and intercepted with reason 1.
                    trackExposure(messageId, "3", payload);
                    trackIntercept(messageId, payload, 1);
                    return true;
                } else { // 在n天后
                    // Outside the window, the current time is recorded and the show count is
                    // incremented. Nothing here resets the count, so once it reaches the limit the
                    // withdraw window keeps applying.
                    SharedPreUtil.putLong("last_showpush_time", System.currentTimeMillis(), BaseApplication.get());
                    ++countClick;
                    SharedPreUtil.putInt("showpush_count", countClick, BaseApplication.get());
                    LogFacade.info("component", "HeadsUpView", "lastshowpush_count=" + countClick + ";curshowpush_count=" + SharedPreUtil.getInt("showpush_count", BaseApplication.get(), 0)
                            + ";last_showpush_time=" + SharedPreUtil.getLong("last_showpush_time", BaseApplication.get(), 0L) + ";cur_time=" + System.currentTimeMillis());
                }
            }
        }
        return false;
    }

    /**
     * 推送消息曝光埋点
     *
     * @param messageId   消息Id
     * @param messageType 消息类型
     */
    private void trackExposure(String messageId, String messageType, String payload) {
        // The message id and type are always sent; bizId and classification are added only when
        // score optimization is on.
        Map<String, String> params = new HashMap<>();
        params.put("Unexposed_push_messageid", messageId);
        params.put("Unexposed_push_message_type", messageType);
        if (PushOrangeConfig.PushRuleConfig.isPushScoreOptimizationEnabled()) {
            Object msgClassification = null;
            Object bizId = null;
            try {
                Gson gson = GsonProvider.getGson();
                AgooExtras agooExtras = gson.fromJson(payload, AgooExtras.class);
                // If bizId in a string bizData is not a String, the cast throws and the catch sets
                // it to "".
                if (agooExtras.bizData instanceof String) {
                    Map bizData = gson.fromJson((String) agooExtras.bizData, Map.class);
                    msgClassification = bizData.get("msgClassification");
                    bizId = (String) bizData.get("bizId");
                } else if (agooExtras.bizData instanceof Map) {
                    msgClassification = ((Map) agooExtras.bizData).get("msgClassification");
                    bizId = ((Map) agooExtras.bizData).get("bizId");
                    if (bizId == null || !(bizId instanceof String)) {
                        bizId = "";
                    }
                }
            } catch (Exception e) {
                // do nothing...
                bizId = "";
            }
            params.put("bizId", bizId == null ? "" : (String) bizId);
            // A missing or non-string classification is sent as "".
            params.put("msgClassification", msgClassification == null || !(msgClassification instanceof String) ? "" : (String) msgClassification);
        }
        UTTrackerUtil.trackExpo("Exposure_push_message", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "push_message";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * 推送拦截量埋点(0开关关闭,1退避,2黑名单)
     *
     * @param messageId    消息Id
     * @param payload      消息内容
     * @param intercept 拦截原因
     */
    private void trackIntercept(String messageId, String payload,int intercept) {
        // Nothing is reported while score optimization is disabled.
        if (PushOrangeConfig.PushRuleConfig.isPushScoreOptimizationEnabled()) {
            Object msgClassification = null;
            // Starts as "" so that a parse failure that throws before assignment still sends an
            // empty bizId.
            Object bizId = "";
            try {
                Gson gson = GsonProvider.getGson();
                AgooExtras agooExtras = gson.fromJson(payload, AgooExtras.class);
                if (agooExtras.bizData instanceof String) {
                    Map bizData = gson.fromJson((String) agooExtras.bizData, Map.class);
                    msgClassification = bizData.get("msgClassification");
                    bizId = (String) bizData.get("bizId");
                } else if (agooExtras.bizData instanceof Map) {
                    msgClassification = ((Map) agooExtras.bizData).get("msgClassification");
                    bizId = ((Map) agooExtras.bizData).get("bizId");
                    if (bizId == null || !(bizId instanceof String)) {
                        bizId = "";
                    }
                }
            } catch (Exception e) {
                // do nothing...
            }

            Map<String, String> params = new HashMap<>();
            // Reason codes map to labels: 0 for the switch being off, 1 for backoff, and any other
            // value for a blocked page.
            params.put("intercept", intercept == 0 ? "开关关闭" : intercept == 1 ? "退避" : "黑名单" );
            // Attaches the current account's user id from the account facade.
            params.put("userid", BaseApplication.getInstance(AccountFacade.class).getUserId());
            params.put("bizId", (String) bizId);
            params.put("msgClassification", msgClassification == null || !(msgClassification instanceof String) ? "" : (String) msgClassification);
            params.put("msgid", messageId);
            // Records the page showing when the push was suppressed.
            params.put("pageflag", UTTrackerUtil.getPageName());
            UTTrackerUtil.trackExpo("Unexposure_push", params, new UTTrackerUtil.SpmAbProvider() {
                @Override
                public String getSpma() {
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    return "bx107739";
                }

                @Override
                public String getSpmc() {
                    return "cx90851";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

}
