/*
 * Decides whether an incoming push message is shown as an in-app heads-up banner, and builds that
 * banner. handlePush drops empty input, a stored "0" setting (reported as exposure type "4" and
 * intercept 0) and the background state, parses the payload, and queues a pop with PopManager.
 * When PopManager calls onShow, showPopWindow runs the withholding rules in shouldShowPopWindow
 * and, if they pass, fills a HeadsUpNotice.Builder from the payload and from the extra JSON read
 * by parseExtra. Its click, action and remove callbacks route the user, report the click, ask
 * PushMessageClearer to clear the message, and release the pop with removePop. The page list,
 * exempt message classes and stored backoff counters are shared by every call.
 */
package me.ele.component.push;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.agoo.TaobaoRegister;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.ActivityUtils2;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.agoo.AgooPushMessage;
import me.ele.base.agoo.BizPayload;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.tracking.BusinessPageTracker;
import me.ele.component.util.PushOrangeConfigUtils;
import me.ele.component.widget.HeadsUpNotice;
import me.ele.log.LogUtil2;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Node;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PopWindowPushHandler implements ActivityUtils2 {

    /**
     * Shared handler returned by getInstance, built on the first call.
     */
    private static ActivityUtils2 instance;
    /**
     * Page names or spm fragments on which the banner is withheld. It starts with three defaults
     * and is replaced by the comma-split remote list whenever shouldShowPopWindow finds one, so
     * the last list fetched stays in place for later calls.
     */
    private String[] pageWhitelist;
    /**
     * msgClassification values that show directly, skipping the backoff check. It defaults to "2"
     * and "3" and is overwritten by the comma-split remote list when one exists.
     */
    private String[] excludedMsgClassifications;
    /**
     * Key under which the banner's pop is registered with PopManager.
     */
    private final String popWindowId = "pops2_push_popwindow";

    public PopWindowPushHandler() {
        pageWhitelist = new String[]{"Page_Search", "Page_ShopSearch", "Page_Check"};// 初始化的默认白名单
        excludedMsgClassifications = new String[]{"2", "3"};
        // 拉到orange开关
        PushOrangeConfigUtils.PushRuleConfig.prepareConfig();
    }

    /**
     * Returns the shared handler; the first call also runs the constructor, which sets the default
     * lists and starts preparing the remote rule config.
     */
    public static ActivityUtils2 getInstance() {
        if (instance == null) {
            synchronized (PopWindowPushHandler.class) {
                instance = new PopWindowPushHandler();
            }
        }
        return instance;
    }

    /**
     * Entry point for one push message. It returns without any tracking on an empty id or payload,
     * a backgrounded app, a null parse result or no current activity, and any exception is printed
     * and the message dropped.
     */
    @Override
    public void handlePush(String msgId, String payload, String extra) {
        try {
            if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(payload)) {
                return;
            }
            // A stored value of "0" withholds every banner. This is checked before the background
            // check, so the message is still reported as unexposed type "4" and as intercept
            // operation 0.
            if ("0".equals(Hawk.get("ac_message_setting_app"))) {
                trackExposure(msgId, "4", extra);
                trackIntercept(msgId, extra, 0);
                return;
            }

            // app在后台不展示
            if (AppUtils2.isAppInBackground()) {
                return;
            }
            // The payload JSON becomes an AgooPushMessage; title, text, image and URL are read
            // from it later in showPopWindow.
            AgooPushMessage agooPushMessage = GsonProvider.getGson().fromJson(payload, AgooPushMessage.class);
            if (agooPushMessage == null) {
                return;
            }
            // No pop is queued when no activity is tracked as current.
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity != null) {
                // Queues the pop with priority 1 under popWindowId. The banner is built only when
                // PopManager calls onShow, and the node's unique id given there is the handle
                // every later removePop call uses for this pop.
                PopManager.getInstance().createPopWithPriority(activity,
                        new Pops2Node.OnPopShowListener() {
                            @Override
                            public void onShow(Pops2Node node, Context context) {
                                showPopWindow(node.getUniqueId(), msgId, agooPushMessage, extra);
                            }
                        }, 1, popWindowId, "_s_app");

                JsonObject jsonObject = (JsonObject) agooPushMessage.getExts();
                JsonElement jsonElement = jsonObject.get("content-available");
                if (jsonElement != null) {
                    jsonElement.getAsBoolean();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the banner for a pop PopManager has let through. The activity is read once
     * here and captured by the callbacks, so taps route from the activity that was current when
     * the banner appeared, not when it was tapped.
     */
    private void showPopWindow(final String uniqueId, final String msgId, final AgooPushMessage agooPushMessage, final String extra) {
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // A true result means the banner must be withheld: IM second-level page, listed page, or
        // home-page backoff.
        if (shouldShowPopWindow(msgId, extra)) {// 此页面不展示
            return;
        }
        try {
            // parseExtra returns a PushExtra on every path; with an empty or malformed extra its
            // fields are simply null, so the null checks on pushExtra below never fail.
            final PushExtra pushExtra = parseExtra(extra);
            // The image URL has the base URL applied by ImageUrlBuilder and is stored in the
            // subtitle slot.
            String image = ImageUrlBuilder.of(agooPushMessage.getImage()).copyWithBaseUrl().getUrl();
            final HeadsUpNotice.Builder builder = new HeadsUpNotice.Builder();
            PopManager.getInstance().onPopShown(uniqueId, builder);
            // Every banner gets the same tag, ordinary type and a 4400 ms display time; the raw
            // extra string is attached as its payload.
            builder.setTag("nativeCommonPushDefaultID").setMsgId(msgId).setSubtitle(image)
                    .setContent(agooPushMessage.getTitle()).setType(HeadsUpNotice.MessageType2.ORDINARY)
                    .setDisplayTime(4400L);
            builder.setPayload(extra);
            if (!TextUtils.isEmpty(agooPushMessage.getText())) {
                builder.setText(agooPushMessage.getText());
            }
            // sendTime is in seconds; getSendTimeMillis returns 0 for unparsable text, and then no
            // timestamp is set.
            if (pushExtra != null && !TextUtils.isEmpty(pushExtra.sendTime)) {
                long sendTime = pushExtra.getSendTimeMillis();
                if (sendTime > 0) {
                    builder.setTimestamp(sendTime);
                }
            }
            // The footer slot carries the display style: innerPushType when present, otherwise
            // PushExtra.defaultStyle, "common".
            if (pushExtra != null) {
                if (!TextUtils.isEmpty(pushExtra.innerPushType)) {
                    builder.setFooterText(pushExtra.innerPushType);
                } else {
                    builder.setFooterText(PushExtra.defaultStyle);
                }
            }
            // The account logo and background image URLs travel in the secondary and tertiary text
            // slots.
            if (pushExtra != null && !TextUtils.isEmpty(pushExtra.accountLogo)) {
                builder.setSecondaryText(pushExtra.accountLogo);
            }
            if (pushExtra != null && !TextUtils.isEmpty(pushExtra.backgroundImage)) {
                builder.setTertiaryText(pushExtra.backgroundImage);
            }

            if (pushExtra != null && !TextUtils.isEmpty(pushExtra.buttonBody)) {
                builder.setActionText(pushExtra.buttonBody);
            }
            // The action button gets a callback only when a button URL exists. Its tap goes
            // through onPopClicked with that URL, while a tap on the banner body, below, opens the
            // message's own URL.
            if (pushExtra != null && !TextUtils.isEmpty(pushExtra.buttonUrl)) {
                builder.setActionCallback(new HeadsUpNotice.ActionCallback() {
                    @Override
                    public void onAction() {
                        // Each tap first asks the server to clear the message by bizId, even when
                        // the jump is then blocked.
                        if (pushExtra != null) {
                            PushMessageClearer.clearMessage(pushExtra.bizId);
                        }
                        // 点击拦截，不继续向下展示
                        if (pushExtra != null && !pushExtra.isJumpAllowed()) {
                            // Reached when allowJump is "0": the tap only dismisses the banner and
                            // frees the pop, with no navigation and no click tracking.
                            if (activity != null) {
                                HeadsUpNotice.dismissByType(HeadsUpNotice.MessageType2.ORDINARY);
                            }
                            PopManager.getInstance().removePop(uniqueId);
                            return;
                        }
                        // builder.getLast() is read at tap time, so onPopClicked sees the banner's
                        // fold state as it is then.
                        onPopClicked(activity, builder.getLast(), pushExtra.buttonUrl, msgId, uniqueId, extra);
                    }
                });

            }
            // The body tap follows the same clear, block-or-jump steps as the action button, but
            // its target is the push message URL.
            builder.setClickCallback(new HeadsUpNotice.ClickCallback() {
                @Override
                public void onClick4() {
                    if (pushExtra != null) {
                        PushMessageClearer.clearMessage(pushExtra.bizId);
                    }
                    // 点击拦截，不继续向下展示
                    if (pushExtra != null && !pushExtra.isJumpAllowed()) {
                        if (activity != null) {
                            HeadsUpNotice.dismissByType(HeadsUpNotice.MessageType2.ORDINARY);
                        }
                        PopManager.getInstance().removePop(uniqueId);
                        return;
                    }
                    if (activity != null) {
                        HeadsUpNotice last = builder.getLast();
                        boolean isOptimized = PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled();
                        String url;
                        // A merged, folded banner opens the message centre instead of one
                        // message's URL, unless the optimization switch is on.
                        if (last != null && last.isMergedFold() && !isOptimized) {
                            // 进入消息中心
                            url = "eleme://message_center_v2";
                            RouteRequest.newBuilder(activity, "eleme://message_center_v2").open();
                        } else {
                            url = agooPushMessage.getUrl();
                            // The message id rides along as the AliAgooMsgID route parameter.
                            RouteRequest.newBuilder(activity, url).withParam("AliAgooMsgID", msgId).open();
                        }
                        // Reports the click to the push SDK, then logs event 3068 with url and
                        // task_id plus an AGOO_MSG_CLICKED event, and dismisses the banner.
                        TaobaoRegister.clickMessage(activity, msgId, extra);
                        Map<String, Object> params = new HashMap<>();
                        params.put("url", url);
                        params.put("task_id", msgId);
                        EventTracker2.trackClassEventWithParams((Class) null, 3068, null, params);
                        EventTracker2.sendErrorEvent(new EventTracker2.ErrorEvent.Builder()
                                .setName("AGOO_MSG_CLICKED")
                                .build());
                        HeadsUpNotice.dismissByType(HeadsUpNotice.MessageType2.ORDINARY);
                    }
                    // The pop is released even when no activity was captured, so the slot does not
                    // stay held.
                    PopManager.getInstance().removePop(uniqueId);
                }
            }).setRemoveCallback(new HeadsUpNotice.RemoveCallback() {
                @Override
                public void onRemove(Context context) {
                    // Whenever the banner reports its removal, the pop is released in PopManager.
                    PopManager.getInstance().removePop(uniqueId);
                }
            });
            builder.show();
        } catch (Exception e) {
            // A failure while building or showing the banner frees the pop so the slot is not left
            // held.
            e.printStackTrace();
            PopManager.getInstance().removePop(uniqueId);
        }
    }

    /**
     * Handles a tap on the action button. URLs starting with "http", which includes "https", get
     * AliAgooMsgID appended as a query parameter and go through SchemeDispatcher; other schemes
     * route with it as a parameter. An empty URL navigates nowhere but is still reported as a
     * click and the banner is dismissed.
     */
    private void onPopClicked(Activity activity, HeadsUpNotice last, String url, String msgId, final String uniqueId, String extra) {
        if (activity != null) {
            boolean isOptimized = PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled();
            if (last != null && last.isMergedFold() && !isOptimized) {
                // url is reassigned so the tracked url parameter records the message-centre route
                // actually opened.
                url = "eleme://message_center_v2";
                RouteRequest.newBuilder(activity, "eleme://message_center_v2").open();
            } else if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    Uri originUri = Uri.parse(url);
                    Uri.Builder uriBuilder = originUri.buildUpon();
                    uriBuilder.appendQueryParameter("AliAgooMsgID", msgId);
                    SchemeDispatcher.dispatchUrl(activity, uriBuilder.build().toString());
                } else {
                    RouteRequest.newBuilder(activity, url).withParam("AliAgooMsgID", msgId).open();
                }
            }
            TaobaoRegister.clickMessage(activity, msgId, extra);
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            params.put("task_id", msgId);
            EventTracker2.trackClassEventWithParams((Class) null, 3068, null, params);
            EventTracker2.sendErrorEvent(new EventTracker2.ErrorEvent.Builder()
                    .setName("AGOO_MSG_CLICKED")
                    .build());
            HeadsUpNotice.dismissByType(HeadsUpNotice.MessageType2.ORDINARY);
        }
        PopManager.getInstance().removePop(uniqueId);
    }

    /**
     * Returns true when the banner must be withheld, false when it may show; with the push rule
     * switch off it always returns false. Checks run in order: IM second-level page, page list,
     * exempt message classes, then home-page backoff, and each stage is logged to APFAnswers under
     * "PushWithdraw".
     */
    private boolean shouldShowPopWindow(String msgId, String extra) {
        if (PushOrangeConfigUtils.PushRuleConfig.isPushEnabled()) {

            // An empty or missing page name becomes "" so the comparisons below always have a
            // string.
            String currentPageName = TextUtils.isEmpty(UTTrackerUtil.getPageName()) ? ""
                    : UTTrackerUtil.getPageName();// 当前界面name
            String currentSpm = LTracker.getPageSpm(LTracker.getTopPage());

            HashMap<String, Object> contentMap = new HashMap<>();
            HashMap<String, String> flagExtraInfo = new HashMap<>();
            // 是否在IM二跳界面
            if (BusinessPageTracker.getInstance().isCurrentPage(null)) {// IM二跳中不弹推送，
                // Being on an IM second-level page withholds the banner at once, before any page
                // or class check.
                contentMap.put("twoPartPageInfo", BusinessPageTracker.getInstance().getPageKey());
                flagExtraInfo.put("stage", "InTwoPartIMPage");
                APFAnswers.getInstance().trackClickWithBuilder("PushWithdraw", contentMap, flagExtraInfo, "Push", LogLevel2.Info);
                return true;
            } else {
                contentMap.put("CurrentPageName", currentPageName);
                contentMap.put("CurrentPageSpm", currentSpm);
                flagExtraInfo.put("stage", "GetPageSpm");
                APFAnswers.getInstance().trackClickWithBuilder("PushWithdraw", contentMap, flagExtraInfo, "Push", LogLevel2.Info);
            }
            // A remote list replaces pageWhitelist on the field itself, so a later call that gets
            // no remote list still uses the last one fetched rather than the defaults.
            if (PushOrangeConfigUtils.PushRuleConfig.getWithdrawPages() != null) {
                flagExtraInfo.put("stage", "GetConfigFromOrange");
                APFAnswers.getInstance().trackClickWithBuilder("PushWithdraw", contentMap, flagExtraInfo, "Push", LogLevel2.Info);
                pageWhitelist = PushOrangeConfigUtils.PushRuleConfig.getWithdrawPages().split(",");
            } else {
                flagExtraInfo.put("stage", "UseDefaultConfig");
                APFAnswers.getInstance().trackClickWithBuilder("PushWithdraw", contentMap, flagExtraInfo, "Push", LogLevel2.Info);
            }
            // An entry matches by exact page name or when it contains the current spm; for example
            // the default entry "Page_Search" matches page "Page_Search".
            if (pageWhitelist != null) {
                for (int i = 0; i < pageWhitelist.length; i++) {
                    if (!TextUtils.isEmpty(pageWhitelist[i]) &&
                            (pageWhitelist[i].equals(currentPageName) || pageWhitelist[i].contains(currentSpm))) {
                        flagExtraInfo.put("stage", "FindPageSpm");
                        APFAnswers.getInstance().trackClickWithBuilder("PushWithdraw", contentMap, flagExtraInfo, "Push", LogLevel2.Info);
                        // The intercept is reported as operation 2 only when optimization is on,
                        // but the banner is withheld either way.
                        if (PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled()) {
                            trackIntercept(msgId, extra, 2);
                        }
                        return true;
                    }
                }
            }
            //当前push类型在豁免列表中则直接展示
            String msgClassification = "";
            // bizPayload may be a JSON string holding an object or an already-parsed map;
            // msgClassification stays "" when extra is missing, malformed or lacks the key, since
            // errors are ignored.
            try {
                Gson gson = GsonProvider.getGson();
                BizPayload bizPayload = gson.fromJson(extra, BizPayload.class);
                if (bizPayload.bizPayload instanceof String) {
                    Map<String, Object> map = gson.fromJson((String) bizPayload.bizPayload, Map.class);
                    msgClassification = (String) map.get("msgClassification");
                } else if (bizPayload.bizPayload instanceof Map) {
                    msgClassification = (String) ((Map<String, Object>) bizPayload.bizPayload).get("msgClassification");
                }
            } catch (Exception ignored) {
            }

            // As with the page list, a remote value replaces the field and stays for later calls.
            if (PushOrangeConfigUtils.PushRuleConfig.getWithdrawMessageTypes() != null) {
                excludedMsgClassifications = PushOrangeConfigUtils.PushRuleConfig.getWithdrawMessageTypes().split(",");
            }
            // A match returns false at once, so exempt classes show without reading or updating
            // the backoff counters.
            if (excludedMsgClassifications != null) {
                for (int i = 0; i < excludedMsgClassifications.length; i++) {
                    if (!TextUtils.isEmpty(excludedMsgClassifications[i]) && excludedMsgClassifications[i].equals(msgClassification)) {
                        return false;
                    }
                }
            }
            // check 是否有连续未点击
            long lastTime = SharedPreferencesUtils2.getLong("last_showpush_time", BaseApplication.get(), 0L);
            // Backoff state lives in shared preferences: the time the last banner passed the
            // home-page check and how many have passed it.
            int pushCount = SharedPreferencesUtils2.getInt("showpush_count", BaseApplication.get(), 0);
            LogUtil2.info("component","HeadsUp","showpush_count=" + pushCount + ";last_showpush_time=" + lastTime
                    + ";serial_unClicked_times=" + PushOrangeConfigUtils.PushRuleConfig.getUnclickedTimes()
                    + ";show_withdraw_push_days=" + PushOrangeConfigUtils.PushRuleConfig.getWithdrawPushDays()
                    + ";show_one_push_days=" + PushOrangeConfigUtils.PushRuleConfig.getOneDayPushDays() + ";cur_millis=" + System.currentTimeMillis());

            // Picks the backoff window: once showpush_count reaches the configured unclicked-times
            // threshold the withdraw-days value applies, otherwise the one-push-days value. For
            // example, threshold 3 and count 3 give the withdraw-days window.
            int days = 0;
            if (pushCount >= PushOrangeConfigUtils.PushRuleConfig.getUnclickedTimes()) {
                days = PushOrangeConfigUtils.PushRuleConfig.getWithdrawPushDays();
            } else {
                days = PushOrangeConfigUtils.PushRuleConfig.getOneDayPushDays();
            }
            // 只有Home页做退避check
            if ("Page_Home".equals(currentPageName)) {
                // Days become milliseconds with a long literal so large day counts do not overflow
                // int; one day is 86,400,000 ms. A home-page banner inside the window is withheld
                // and reported as exposure type "3" and intercept operation 1.
                if (System.currentTimeMillis() - lastTime < days * 24L * 60 * 60 * 1000) {
                    trackExposure(msgId, "3", extra);
                    trackIntercept(msgId, extra, 1);
                    return true;
                } else {
                    // Outside the window the banner may show, and the counters move on: the time
                    // becomes now and the count grows by one.
                    SharedPreferencesUtils2.putLong("last_showpush_time", System.currentTimeMillis(), BaseApplication.get());
                    SharedPreferencesUtils2.putInt("showpush_count", pushCount + 1, BaseApplication.get());
                    LogUtil2.info("component","HeadsUpView","lastshowpush_count=" + (pushCount + 1)
                            + ";curshowpush_count=" + SharedPreferencesUtils2.getInt("showpush_count", BaseApplication.get(), 0)
                            + ";last_showpush_time=" + SharedPreferencesUtils2.getLong("last_showpush_time", BaseApplication.get(), 0L)
                            + ";cur_time=" + System.currentTimeMillis()
                    );
                }
            }
        }
        // Pages other than Page_Home never reach the backoff, so they show without touching the
        // counters.
        return false;
    }

    /**
     * Reads the banner fields from extra and never returns null. When bizPayload is a JSON string,
     * all eight keys are read and absent ones come back null; when it is already a map, only keys
     * present are copied. Any exception leaves the fields set so far and is ignored.
     */
    public static PushExtra parseExtra(String extra) {
        PushExtra pushExtra = new PushExtra();
        if (TextUtils.isEmpty(extra)) {
            return pushExtra;
        }
        try {
            Gson gson = GsonProvider.getGson();
            BizPayload bizPayload = gson.fromJson(extra, BizPayload.class);
            if (bizPayload != null && bizPayload.bizPayload != null) {
                if (bizPayload.bizPayload instanceof String) {
                    Map<String, String> map = gson.fromJson((String) bizPayload.bizPayload, Map.class);
                    pushExtra.accountLogo = map.get("accountLogo");
                    pushExtra.backgroundImage = map.get("backgroundImage");
                    pushExtra.sendTime = map.get("sendTime");
                    pushExtra.buttonBody = map.get("buttonBody");
                    pushExtra.buttonUrl = map.get("buttonUrl");
                    pushExtra.allowJump = map.get("allowJump");
                    pushExtra.innerPushType = map.get("innerPushType");
                    pushExtra.bizId = map.get("bizId");
                } else if (bizPayload.bizPayload instanceof Map) {
                    Map<String, String> map = (Map<String, String>) bizPayload.bizPayload;
                    if (map.containsKey("accountLogo")) {
                        pushExtra.accountLogo = map.get("accountLogo");
                    }
                    if (map.containsKey("backgroundImage")) {
                        pushExtra.backgroundImage = map.get("backgroundImage");
                    }
                    if (map.containsKey("sendTime")) {
                        pushExtra.sendTime = map.get("sendTime");
                    }
                    if (map.containsKey("buttonBody")) {
                        pushExtra.buttonBody = map.get("buttonBody");
                    }
                    if (map.containsKey("buttonUrl")) {
                        pushExtra.buttonUrl = map.get("buttonUrl");
                    }
                    if (map.containsKey("allowJump")) {
                        pushExtra.allowJump = map.get("allowJump");
                    }
                    if (map.containsKey("innerPushType")) {
                        pushExtra.innerPushType = map.get("innerPushType");
                    }
                    if (map.containsKey("bizId")) {
                        pushExtra.bizId = map.get("bizId");
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return pushExtra;
    }

    /**
     * Holder for the optional banner fields read from the push extra.
     */
    public static class PushExtra {
        /**
         * Footer style used when innerPushType is empty.
         */
        public static String defaultStyle = "common";
        public static String rightImageStyle = "rightImage";

        public String accountLogo;// 消息来源账号Logo
        public String backgroundImage;
        public String sendTime;// 秒级时间戳

        public String buttonBody;
        public String buttonUrl;

        public String allowJump;// 为"0"时不进行跳转
        public String innerPushType;// 展示类型
        public String bizId;// 唯一ID

        /**
         * Turns the seconds value into milliseconds by appending three zeros, so "123" becomes
         * 123000. Empty or non-numeric text gives 0.
         */
        public long getSendTimeMillis() {
            if (TextUtils.isEmpty(sendTime)) {
                return 0;
            }
            try {
                return Long.parseLong(sendTime + "000");
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Only the exact string "0" blocks the jump; null or any other value allows it.
         */
        public boolean isJumpAllowed() {
            return !"0".equals(allowJump);
        }
    }

    /**
     * Records an "Exposure_push_message" event with spm c "push_message" and d "1" for a message
     * that was not shown.
     */
    private void trackExposure(String msgId, String type, String extra) {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("Unexposed_push_messageid", msgId);
        //3:退避    4：关闭推送开关
        extraParams.put("Unexposed_push_message_type", type);
        // With optimization on, bizId and msgClassification are read from extra as in
        // shouldShowPopWindow; missing, non-string or unparsable values are sent as "".
        if (PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled()) {
            //曝光点 多埋点
            Object msgClassification = null;
            String bizId = "";
            try {
                Gson gson = GsonProvider.getGson();
                BizPayload bizPayload = gson.fromJson(extra, BizPayload.class);
                if (bizPayload.bizPayload instanceof String) {
                    Map<String, Object> map = gson.fromJson((String) bizPayload.bizPayload, Map.class);
                    msgClassification = map.get("msgClassification");
                    bizId = (String) map.get("bizId");
                } else if (bizPayload.bizPayload instanceof Map) {
                    msgClassification = ((Map<String, Object>) bizPayload.bizPayload).get("msgClassification");
                    Object s = ((Map<String, Object>) bizPayload.bizPayload).get("bizId");
                    bizId = (s != null && s instanceof String) ? (String) s : "";
                }
            } catch (Exception ignored) {
                bizId = "";
            }
            extraParams.put("bizId", bizId == null ? "" : bizId);
            extraParams.put("msgClassification", (msgClassification != null && msgClassification instanceof String) ? (String) msgClassification : "");
        }
        UTTrackerUtil.trackExpo("Exposure_push_message", extraParams, new UTTrackerUtil.SpmSource() {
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
     * Records an "Unexposure_push" event with a fixed spm, only when optimization is on. operation
     * maps to a label: 0 for the switch off, 1 for backoff, any other value for the page-list
     * match, which the callers pass as 2.
     */
    private void trackIntercept(String msgId, String extra, int operation) {
        if (PushOrangeConfigUtils.PushRuleConfig.isOptimizationEnabled()) {
            //曝光点 多埋点
            Object msgClassification = null;
            String bizId = "";
            try {
                Gson gson = GsonProvider.getGson();
                BizPayload bizPayload = gson.fromJson(extra, BizPayload.class);
                if (bizPayload.bizPayload instanceof String) {
                    Map<String, Object> map = gson.fromJson((String) bizPayload.bizPayload, Map.class);
                    msgClassification = map.get("msgClassification");
                    bizId = (String) map.get("bizId");
                } else if (bizPayload.bizPayload instanceof Map) {
                    msgClassification = ((Map<String, Object>) bizPayload.bizPayload).get("msgClassification");
                    Object s = ((Map<String, Object>) bizPayload.bizPayload).get("bizId");
                    bizId = (s != null && s instanceof String) ? (String) s : "";
                }
            } catch (Exception ignored) {
                bizId = "";
            }
            Map<String, String> extraParams = new HashMap<>();
            // The operation labels are fixed text values sent as they stand.
            extraParams.put("intercept", operation == 0 ? "开关关闭" : operation == 1 ? "退避" : "黑名单");
            // The user id comes from the registered AccountFacade.
            extraParams.put("userid", BaseApplication.getInstance(AccountFacade.class).getUserId());
            extraParams.put("bizId", bizId);
            extraParams.put("msgClassification", (msgClassification != null && msgClassification instanceof String) ? (String) msgClassification : "");
            // The label lookups get the raw msgClassification object, which may be null or not a
            // string.
            extraParams.put("popoverType", MessageLabels.getSubjectLabel(msgClassification, "popoverType"));
            extraParams.put("subjectType", MessageLabels.getSubjectLabel(msgClassification, "subjectType"));
            extraParams.put("msgid", msgId);
            extraParams.put("pageflag", UTTrackerUtil.getPageName());
            UTTrackerUtil.trackExpo("Unexposure_push", extraParams, new UTTrackerUtil.BaseSpmTrackable() {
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
