/*
 * Shows an incoming push message as an in-app heads-up banner while the app is in the foreground.
 * handlePushMessage filters the message (user setting, background state, parse failure, no current
 * activity) and queues a pop with PopManager. When PopManager later calls onShow, showPopWindow
 * runs shouldSuppress, builds a PushHeadsUp from the PushMessage plus the fields parseMessage
 * reads from extraJson, and wires click, action and dismiss callbacks. The click, action, dismiss
 * and exception paths end in dismissPop with the pop node's id. shouldSuppress keeps a home-page
 * backoff time and counter in SharedPreferences and may overwrite the blocklist fields with remote
 * config, while trackExposure and trackIntercept report messages that were dropped.
 */
package me.ele.component.push;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.agoo.TaobaoRegister;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.PromotionData;
import me.ele.base.agoo.PushMessage;
import me.ele.base.agoo.PushPayload;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.util.PushOrangeConfigUtils.PushRuleConfig;
import me.ele.component.widget.PushHeadsUp;
import me.ele.log.LogFacade;
import me.ele.pops2.PopManager;
import me.ele.pops2.PopNode;
import me.ele.router.Request2;
import me.ele.service.account.AccountBridge;

/**
 * 应用在前台时，将收到的push消息以应用内提示框展示
 */

public class AgooPushPopHandler implements PromotionData {

    /**
     * Checked at the top of most methods here: when AndroidInstantRuntime.support accepts it for
     * the method's key, the call is forwarded to ipc$dispatch with the receiver and arguments, and
     * the local body is skipped. The anonymous callbacks below read this same outer field.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Tag passed to PopManager when queuing the banner; the id later used for dismissPop is the
     * node's unique id from onShow, not this tag.
     */
    final private String popWindowTag = "pops2_push_popwindow";

    /**
     * Default page names on which a banner is suppressed. shouldSuppress replaces this array
     * whenever PushRuleConfig.getWithdrawPages() is non-null, and the replacement stays on this
     * instance for later messages.
     */
    private String[] blockedPages = {"Page_Search", "Page_ShopSearch", "Page_Check"};

    /**
     * Default msgClassification values that are exempt from the home-page backoff; replaced the
     * same way from PushRuleConfig.getWithdrawMessageTypes(). Only a String classification can
     * match, because the comparison calls equals on these strings.
     */
    private String[] blockedClassifications = {"2", "3"};

    /**
     * Created lazily by getInstance and returned on later calls; typed as PromotionData, so
     * callers only see that interface.
     */
    private static PromotionData instance;


    public AgooPushPopHandler() {
        //初始化消息屏蔽开关、拦截等配置
        PushRuleConfig.init();
    }


    /**
     * Returns the shared handler. On the first call, while instance is still null, it constructs
     * the handler, which also runs PushRuleConfig.init.
     */
    public static PromotionData getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45691")) {
            return (PromotionData) ipChange.ipc$dispatch("45691", new Object[0]);
        }
        if (instance == null) {
            synchronized (AgooPushPopHandler.class) {
                instance = new AgooPushPopHandler();
            }
        }
        return instance;
    }

    /**
     * Entry point for a received push. messageId and messagePayload must both be non-empty;
     * messagePayload is the JSON of a PushMessage, and extraJson carries the PushPayload whose
     * extra field parseMessage and shouldSuppress read. Any exception during parsing or queuing is
     * printed and swallowed, so the caller never sees a failure.
     */
    @Override
    public void handlePushMessage(final String messageId, final String messagePayload, final String extraJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45718")) {
            ipChange.ipc$dispatch("45718", new Object[]{this, messageId, messagePayload, extraJson});
            return;
        }
        try {
            if (TextUtils.isEmpty(messageId) || TextUtils.isEmpty(messagePayload)) return;

            // A stored setting of "0" turns in-app push off. The drop is reported as exposure type
            // "4" and intercept type 0 (switch off). This check runs before the background check,
            // so the drop is reported even while the app is in the background.
            if ("0".equals(Hawk.get("ac_message_setting_app"))) {
                trackExposure(messageId, "4", extraJson);
                trackIntercept(messageId, extraJson, 0);
                return;
            }

            // Banners are only for the foreground; a message that arrives in the background
            // returns without any tracking.
            if (AppUtils2.isAppInBackground()) {
                return;
            }

            // Malformed JSON throws and lands in the catch below; a null result also ends
            // processing.
            final PushMessage message = GsonProvider.getGson().fromJson(messagePayload, PushMessage.class);
            if (message == null) {
                return;
            }

            // This activity only anchors the queued pop. showPopWindow fetches the current
            // activity again when the pop is actually shown.
            Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
            if (currentActivity == null) {
                return;
            }

            // The banner is not shown here. PopManager receives the arguments 1, popWindowTag and
            // "_s_app" and later calls onShow, whose node id becomes the popTag for every later
            // dismissPop. messageId, message and extraJson are captured for that deferred call.
            PopManager.getInstance().createPopWithPriority(currentActivity, new PopNode.OnShowListener() {
                @Override
                public void onShow(PopNode node, Context context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45899")) {
                        ipChange.ipc$dispatch("45899", new Object[]{this, node, context});
                        return;
                    }
                    showPopWindow(node.getUniqueId(), messageId, message, extraJson);
                }
            }, 1, popWindowTag, "_s_app");

            JsonElement availabelNode = ((JsonObject) message.getExts()).get("content-available");
            if (availabelNode != null) {
                availabelNode.getAsBoolean();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional display fields that parseMessage reads from the extra section of extraJson; any
     * field the message omits stays null.
     */
    public static class PushMessageInfo {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Fallback banner source that showPopWindow uses when innerPushType is empty. Both styles
         * are non-final statics, so assigning one changes it for all later banners.
         */
        public static String defaultStyle = "common";
        public static String rightImageStyle = "rightImage";

        /**
         * 发件账号logo
         */
        public String accountLogo;
        /**
         * 弹窗背景图
         */
        public String backgroundImage;
        /**
         * 发件时间（秒）
         */
        public String sendTime;
        /**
         * 操作按钮文案
         */
        public String buttonBody;
        /**
         * 跳转链接
         */
        public String buttonUrl;
        /**
         * 是否允许跳转。"0"为不允许
         */
        public String allowJump;
        /**
         * 创意类型 common 或 rightImage
         */
        public String innerPushType;

        //业务标识id
        public String bizId;

        /**
         * Converts sendTime, given in seconds, to milliseconds by appending three zeros to the
         * text before parsing, e.g. "120" becomes 120000. Empty or non-numeric text yields 0. Text
         * with a fraction, such as "1.5", becomes "1.5000", fails to parse and also yields 0. "-5"
         * gives -5000, which showPopWindow ignores because it uses only positive values.
         */
        public long getSendTimeMillis() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45684")) {
                return ((Long) ipChange.ipc$dispatch("45684", new Object[]{this})).longValue();
            }
            if (TextUtils.isEmpty(this.sendTime)) {
                return 0;
            }
            try {
                return Long.parseLong(this.sendTime + "000");
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Jumping is allowed unless allowJump is exactly "0"; null or any other value allows it.
         */
        public boolean allowsJump() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45687")) {
                return ((Boolean) ipChange.ipc$dispatch("45687", new Object[]{this})).booleanValue();
            } else {
                return !"0".equals(allowJump);
            }
        }
    }

    /**
     * Builds a PushMessageInfo from extraJson and never returns null: empty input, a payload
     * without extra, or a parse error all yield an object with null fields. extra may arrive
     * either as a string holding nested JSON or as an already parsed map, and both shapes are
     * handled.
     */
    public static PushMessageInfo parseMessage(String extraJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45698")) {
            return (PushMessageInfo) ipChange.ipc$dispatch("45698", new Object[]{extraJson});
        }
        PushMessageInfo messageInfo = new PushMessageInfo();
        if (TextUtils.isEmpty(extraJson)) {
            return messageInfo;
        }
        try {
            Gson gson = GsonProvider.getGson();
            PushPayload pushPayload = gson.fromJson(extraJson, PushPayload.class);
            if (pushPayload == null || pushPayload.extra == null) {
                return messageInfo;
            }
            // String form: the nested JSON is parsed to a Map and each key is assigned directly,
            // so a missing key leaves its field null. A value that is not a JSON string, such as a
            // number, fails the String cast, and the catch below keeps only the fields assigned
            // before it.
            if (pushPayload.extra instanceof String) {
                Map<String, String> extraMap = gson.fromJson((String) pushPayload.extra, Map.class);
                messageInfo.accountLogo = extraMap.get("accountLogo");
                messageInfo.backgroundImage = extraMap.get("backgroundImage");
                messageInfo.sendTime = extraMap.get("sendTime");
                messageInfo.buttonBody = extraMap.get("buttonBody");
                messageInfo.buttonUrl = extraMap.get("buttonUrl");
                messageInfo.allowJump = extraMap.get("allowJump");
                messageInfo.innerPushType = extraMap.get("innerPushType");
                messageInfo.bizId = extraMap.get("bizId");
            } else if (pushPayload.extra instanceof Map) {
                Map extra = (Map) pushPayload.extra;
                if (extra.containsKey("accountLogo")) {
                    messageInfo.accountLogo = (String) extra.get("accountLogo");
                }
                if (extra.containsKey("backgroundImage")) {
                    messageInfo.backgroundImage = (String) extra.get("backgroundImage");
                }
                if (extra.containsKey("sendTime")) {
                    messageInfo.sendTime = (String) extra.get("sendTime");
                }
                if (extra.containsKey("buttonBody")) {
                    messageInfo.buttonBody = (String) extra.get("buttonBody");
                }
                if (extra.containsKey("buttonUrl")) {
                    messageInfo.buttonUrl = (String) extra.get("buttonUrl");
                }
                if (extra.containsKey("allowJump")) {
                    messageInfo.allowJump = (String) extra.get("allowJump");
                }
                if (extra.containsKey("innerPushType")) {
                    messageInfo.innerPushType = (String) extra.get("innerPushType");
                }
                if (extra.containsKey("bizId")) {
                    messageInfo.bizId = (String) extra.get("bizId");
                }
            }

        } catch (Exception e) {
        }
        // Also reached after a swallowed exception, returning whatever had been filled in up to
        // that point.
        return messageInfo;
    }

    /**
     * 展示push提示框
     */
    private void showPopWindow(final String popTag, final String messageId, final PushMessage message, final String extraJson) {
        // Runs from PopManager's onShow with popTag set to the pop node's unique id. It re-checks
        // the suppression rules at show time, then configures and shows a PushHeadsUp. The click,
        // action and dismiss callbacks all end in dismissPop(popTag), and so does a failure while
        // building.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45706")) {
            ipChange.ipc$dispatch("45706", new Object[]{this, popTag, messageId, message, extraJson});
            return;
        }
        // Taken when the pop is shown, not when it was queued. It may be null, in which case a
        // click skips navigation and only dismisses.
        final Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

        //按配置拦截消息
        if (shouldSuppress(messageId, extraJson)) {
            // A suppressed message returns here before any PushHeadsUp is created or registered.
            return;
        }

        try {
            // Fields missing from extraJson are null here, and the optional setter for each of
            // them below is skipped.
            final PushMessageInfo messageInfo = parseMessage(extraJson);

            // The image URL has its query string removed and is passed as the subtitle.
            String img = ImageUrlBuilder.of(message.getImg()).withoutQuery().getUrl();

            final PushHeadsUp.Builder headsUp = new PushHeadsUp.Builder();

            // Registers the builder as PopManager's listener for this pop id before the banner is
            // shown.
            PopManager.getInstance().registerPopListener(popTag, headsUp);

            // Fixed settings: group key, message id, the stripped image as subtitle, title,
            // duration 4400, and the ORDINARY type, which is the type the callbacks later cancel
            // with cancelByType.
            headsUp.setGroupKey("nativeCommonPushDefaultID")
                    .setMessageId(messageId)
                    .setSubtitle(img)
                    .setTitle(message.getTitle())
                    .setMessageType(PushHeadsUp.MessageType2.ORDINARY)
                    .setDuration(4400);
            headsUp.setExtraJson(extraJson);

            if (!TextUtils.isEmpty(message.getText())) {
                headsUp.setText(message.getText());
            }

            // Only a positive millisecond value becomes the expire time, so an unparsable or
            // non-positive sendTime leaves the builder's default.
            if (messageInfo != null && !TextUtils.isEmpty(messageInfo.sendTime)) {
                long sendTimeMillis = messageInfo.getSendTimeMillis();
                if (sendTimeMillis > 0) {
                    headsUp.setExpireTime(sendTimeMillis);
                }
            }

            // The source is innerPushType when it is given, otherwise "common".
            if (messageInfo != null) {
                if (!TextUtils.isEmpty(messageInfo.innerPushType)) {
                    headsUp.setSource(messageInfo.innerPushType);
                } else {
                    headsUp.setSource(PushMessageInfo.defaultStyle);
                }
            }
            // accountLogo is passed as the subject type, backgroundImage as the popover type and
            // buttonBody as the action text, each only when non-empty.
            if (messageInfo != null && !TextUtils.isEmpty(messageInfo.accountLogo)) {
                headsUp.setSubjectType(messageInfo.accountLogo);
            }
            if (messageInfo != null && !TextUtils.isEmpty(messageInfo.backgroundImage)) {
                headsUp.setPopoverType(messageInfo.backgroundImage);
            }
            if (messageInfo != null && !TextUtils.isEmpty(messageInfo.buttonBody)) {
                headsUp.setActionText(messageInfo.buttonBody);
            }
            // The action callback is attached only when a button URL exists. It first asks the
            // server to clear the message by bizId, then either navigates through
            // handleNotificationClick or, when jumping is not allowed, just cancels the banner and
            // dismisses the pop.
            if (messageInfo != null && !TextUtils.isEmpty(messageInfo.buttonUrl)) {
                headsUp.setActionCallback(new PushHeadsUp.ActionCallback() {
                    @Override
                    public void onAction() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45873")) {
                            ipChange.ipc$dispatch("45873", new Object[]{this});
                            return;
                        }
                        if (messageInfo != null) {
                            PushClearHelper.clearMessage(messageInfo.bizId);
                        }
                        if (messageInfo == null || messageInfo.allowsJump()) {
                            handleNotificationClick(activity, headsUp.getHeadsUp(), messageInfo.buttonUrl, messageId, popTag, extraJson);
                        } else {
                            if (activity != null) {
                                PushHeadsUp.cancelByType(PushHeadsUp.MessageType2.ORDINARY);
                            }
                            PopManager.getInstance().dismissPop(popTag);
                        }
                    }
                });
            }
            // A tap on the banner body clears the message by bizId. If jumping is allowed and an
            // activity exists, it opens either the message center (for a merged-fold banner while
            // score optimization is off) or the message's own URL tagged with AliAgooMsgID, then
            // reports the click. dismissPop runs on every branch.
            headsUp.setClickCallback(new PushHeadsUp.ClickCallback() {
                @Override
                public void onClick2() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45911")) {
                        ipChange.ipc$dispatch("45911", new Object[]{this});
                        return;
                    }
                    if (messageInfo != null) {
                        PushClearHelper.clearMessage(messageInfo.bizId);
                    }
                    if (messageInfo == null || messageInfo.allowsJump()) {
                        if (activity != null) {
                            PushHeadsUp headsUpActual = headsUp.getHeadsUp();
                            String url;
                            boolean optimized = PushRuleConfig.isPushScoreOptimizationEnabled();
                            // With score optimization enabled, even a merged-fold banner opens the
                            // message URL rather than the message center.
                            if (headsUpActual != null && headsUpActual.isMergedFold() && !optimized) {
                                url = "eleme://message_center_v2";
                                Request2.builder(activity, url).getOptions();
                            } else {
                                url = message.getUrl();
                                Request2.builder(activity, url)
                                        .addParam("AliAgooMsgID", messageId)
                                        .getOptions();
                            }
                            // The click is reported to TaobaoRegister and to the event tracker
                            // with the chosen URL and messageId as task_id, the same way
                            // handleNotificationClick reports it.
                            TaobaoRegister.clickMessage(activity, messageId, extraJson);
                            Map<String, Object> dimension = new HashMap<>();
                            dimension.put("url", url);
                            dimension.put("task_id", messageId);
                            EventTracker2.trackClassEvent(null, 3068, null, dimension);
                            EventTracker2.trackError(new EventTracker2.ErrorLog.ErrorLogBuilder()
                                    .setName("AGOO_MSG_CLICKED").build());
                            PushHeadsUp.cancelByType(PushHeadsUp.MessageType2.ORDINARY);
                        }
                        PopManager.getInstance().dismissPop(popTag);
                    } else {
                        if (activity != null) {
                            PushHeadsUp.cancelByType(PushHeadsUp.MessageType2.ORDINARY);
                        }
                        PopManager.getInstance().dismissPop(popTag);
                    }
                }
            }).setDismissCallback(new PushHeadsUp.DismissCallback() {
                @Override
                public void onDismiss(Context context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45902")) {
                        ipChange.ipc$dispatch("45902", new Object[]{this, context});
                        return;
                    }
                    // Dismissing the banner releases this pop id in PopManager.
                    PopManager.getInstance().dismissPop(popTag);
                }
            });
            // Shows the configured banner; everything above only sets up the builder.
            headsUp.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Dismisses the pop because the banner may not have been shown by this call.
            PopManager.getInstance().dismissPop(popTag);
        }
    }

    /**
     * Handles the action button. With a context, a merged-fold banner opens the message center
     * while score optimization is off. Otherwise, a URL starting with "http" (which also covers
     * https) gets AliAgooMsgID appended to its existing query and goes to SchemeDispatcher, and
     * any other non-empty URL goes to Request2 with the id added as a param. An empty URL opens
     * nothing, but the click is still reported. Without a context, only dismissPop runs.
     */
    private void handleNotificationClick(Activity context, PushHeadsUp popupWindow, String url, String messageId, String popTag, String extraJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45695")) {
            ipChange.ipc$dispatch("45695", new Object[]{this, context, popupWindow, url, messageId, popTag, extraJson});
            return;
        }
        if (context != null) {
            boolean optimized = PushRuleConfig.isPushScoreOptimizationEnabled();
            if (popupWindow != null && popupWindow.isMergedFold() && !optimized) {
                url = "eleme://message_center_v2";
                Request2.builder(context, url).getOptions();
            } else {
                if (!TextUtils.isEmpty(url)) {
                    if(url.startsWith("http")){
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        builder.appendQueryParameter("AliAgooMsgID", messageId);
                        SchemeDispatcher.dispatch(context, builder.build().toString());
                    }
                    else{
                        Request2.builder(context, url)
                                .addParam("AliAgooMsgID", messageId)
                                .getOptions();
                    }
                }
            }
            // The report records url after any replacement, so the message-center case logs that
            // URL.
            TaobaoRegister.clickMessage(context, messageId, extraJson);
            Map<String, Object> dimension = new HashMap<>();
            dimension.put("url", url);
            dimension.put("task_id", messageId);
            EventTracker2.trackClassEvent(null, 3068, null, dimension);
            EventTracker2.trackError(new EventTracker2.ErrorLog.ErrorLogBuilder()
                    .setName("AGOO_MSG_CLICKED").build());

            PushHeadsUp.cancelByType(PushHeadsUp.MessageType2.ORDINARY);
        }
        // Runs whether or not context was null, releasing the pop.
        PopManager.getInstance().dismissPop(popTag);
    }

    /**
     * 判断消息是否需要拦截
     */
    private boolean shouldSuppress(String messageId, String extraJson) {
        // Returns true when the banner should not be shown. The checks run in order: when the
        // master switch is off, nothing is suppressed; then the page blocklist; then the
        // classifications exempt from backoff; finally the home-page backoff, which is the only
        // check that changes stored state.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45846")) {
            return ((Boolean) ipChange.ipc$dispatch("45846", new Object[]{this, messageId, extraJson})).booleanValue();
        }
        if (!PushRuleConfig.isOnOff()) {
            return false;
        }

        // An empty or null page name becomes "", which never matches a blocklist entry because
        // empty entries are skipped.
        String currentPage = "";
        if (!TextUtils.isEmpty(UTTrackerUtil.getPageName())) {
            currentPage = UTTrackerUtil.getPageName();
        }

        //指定page拦截
        if (PushRuleConfig.getWithdrawPages() != null) {
            // Config overrides the default list, and the array field keeps the new value. Empty
            // entries from splitting, such as the middle of "A,,B", are skipped below.
            blockedPages = PushRuleConfig.getWithdrawPages().split(",");
        }
        if (blockedPages != null) {
            for (int i = 0; i < blockedPages.length; i++) {
                if (TextUtils.isEmpty(blockedPages[i])) {
                    continue;
                }
                if (blockedPages[i].equals(currentPage)) {
                    // A page block is reported as intercept type 2 only under score optimization,
                    // but the message is suppressed either way.
                    if (PushRuleConfig.isPushScoreOptimizationEnabled()) {
                        trackIntercept(messageId, extraJson, 2);
                    }
                    return true;
                }
            }
        }

        // msgClassification stays null when extraJson is empty or unparsable, because the
        // exception is swallowed. Such a message can't be exempt and falls through to the backoff
        // check.
        Object msgClassification = null;
        try {
            Gson gson = GsonProvider.getGson();

            PushPayload pushPayload = gson.fromJson(extraJson, PushPayload.class);
            if (pushPayload.extra instanceof String) {
                Map extraMap = gson.fromJson((String) pushPayload.extra, Map.class);
                msgClassification = extraMap.get("msgClassification");
            } else if (pushPayload.extra instanceof Map) {
                msgClassification = ((Map) pushPayload.extra).get("msgClassification");
            }
        } catch (Exception e) {
        }

        //指定推送类型不拦截
        if (PushRuleConfig.getWithdrawMessageTypes() != null) {
            blockedClassifications = PushRuleConfig.getWithdrawMessageTypes().split(",");
        }
        if (blockedClassifications != null) {
            for (int i = 0; i < blockedClassifications.length; i++) {
                if (TextUtils.isEmpty(blockedClassifications[i])) {
                    continue;
                }

                // Gson parses JSON numbers in a raw Map to Double, so only a classification sent
                // as a JSON string can equal an entry. A match skips the backoff entirely and lets
                // the banner show.
                if (blockedClassifications[i].equals(msgClassification)) {
                    return false;
                }
            }
        }

        // Backoff state kept across launches: the time a banner was last allowed on the home page
        // and how many have been allowed. Both default to 0, so the first check passes unless the
        // window exceeds the time since the epoch.
        long last_showpush_time = SharedPrefsUtil.getLong("last_showpush_time", BaseApplication.get(), 0);
        int showpush_count = SharedPrefsUtil.getInt("showpush_count", BaseApplication.get(), 0);
        LogFacade.info("component", "HeadsUp", "showpush_count=" + showpush_count + ";last_showpush_time="
                + last_showpush_time +
                ";serial_unClicked_times=" + PushRuleConfig.getSerialUnClickedTimes() + ";show_withdraw_push_days="
                + PushRuleConfig.getShowWithdrawPushDays() + ";show_one_push_days=" + PushRuleConfig.getShowOnePushDays()
                + ";cur_millis=" + System.currentTimeMillis());

        int show_pushDays = 0;
        // The stored count is only ever incremented in this method. Once it reaches
        // getSerialUnClickedTimes(), the withdraw window applies instead of the one-push window.
        // Example: threshold 3, count 3 and withdraw days 7 give a 7-day window.
        if (showpush_count >= PushRuleConfig.getSerialUnClickedTimes()) {
            show_pushDays = PushRuleConfig.getShowWithdrawPushDays();
        } else {
            show_pushDays = PushRuleConfig.getShowOnePushDays();
        }
        // Backoff applies only on the home page; other pages neither check nor update the stored
        // time and count.
        if ("Page_Home".equals(currentPage)) {
            // 24L makes the product a long, so large day counts don't overflow int: 30 days is
            // 2,592,000,000 ms, which is above Integer.MAX_VALUE. Example: 7 days gives
            // 604,800,000 ms, so a banner allowed 2 days ago blocks this one.
            long delta = show_pushDays * 24L * 60 * 60 * 1000;
            if (System.currentTimeMillis() - last_showpush_time < delta) {
                //首页处于退避期内，不展示本条push
                trackExposure(messageId, "3", extraJson);
                //同时需要拦截
                trackIntercept(messageId, extraJson, 1);
                return true;
            } else {
                //最后一次展示push时间
                SharedPrefsUtil.putLong("last_showpush_time", System.currentTimeMillis(), BaseApplication.get());
                // Outside the window the banner is allowed, and the time and count are recorded
                // before it is shown, so the next home-page message measures its window from now.
                int lastshowpush_count = showpush_count + 1;
                SharedPrefsUtil.putInt("showpush_count", lastshowpush_count, BaseApplication.get());
                LogFacade.info("component", "HeadsUpView", "lastshowpush_count=" + lastshowpush_count
                        + ";curshowpush_count=" + SharedPrefsUtil.getInt("showpush_count", BaseApplication.get(), 0)
                        + ";last_showpush_time=" + SharedPrefsUtil.getLong("last_showpush_time", BaseApplication.get(), 0)
                        + ";cur_time=" + System.currentTimeMillis());
            }
        }
        // Also reached on non-home pages and when the home-page window has passed.
        return false;
    }

    //添加push曝光统计
    private void trackExposure(String messageId, String messageType, String extraJson) {
        // Reports a message that was not shown, with messageId and a type chosen by the caller:
        // handlePushMessage passes "4" and the backoff path passes "3". Under score optimization
        // it adds bizId and msgClassification, each "" when missing or not a string.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45726")) {
            ipChange.ipc$dispatch("45726", new Object[]{this, messageId, messageType, extraJson});
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("Unexposed_push_messageid", messageId);
        properties.put("Unexposed_push_message_type", messageType);

        if (PushRuleConfig.isPushScoreOptimizationEnabled()) {
            Object msgClassification = null;
            Object bizId = "";
            try {
                Gson gson = GsonProvider.getGson();

                PushPayload pushPayload = gson.fromJson(extraJson, PushPayload.class);
                if (pushPayload.extra instanceof String) {
                    Map extraMap = gson.fromJson((String) pushPayload.extra, Map.class);
                    msgClassification = extraMap.get("msgClassification");
                    Object tempBizId = extraMap.get("bizId");
                    if (tempBizId instanceof String) {
                        bizId = tempBizId;
                    }
                } else if (pushPayload.extra instanceof Map) {
                    msgClassification = ((Map) pushPayload.extra).get("msgClassification");

                    Object tempBizId = ((Map) pushPayload.extra).get("bizId");
                    if (tempBizId != null && tempBizId instanceof  String) {
                        bizId = tempBizId;
                    }
                }

            } catch (Exception e) {
            }

            // bizId starts as "" and is replaced only by a String value, so this cast always sees
            // a String.
            properties.put("bizId", (String) (bizId == null ? "" : bizId));
            properties.put("msgClassification", msgClassification != null && msgClassification instanceof String
                    ? (String)msgClassification : "");
        }

        // The spm c and d parts are fixed values supplied through the provider callbacks.
        UTTrackerUtil.trackExpo("Exposure_push_message", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45884")) {
                    return (String) ipChange.ipc$dispatch("45884", new Object[]{this});
                }
                return "push_message";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45886")) {
                    return (String) ipChange.ipc$dispatch("45886", new Object[]{this});
                }
                return "1";
            }
        });
    }

    // interceptType: 0 开关关闭，1 退避，其他 黑名单
    private void trackIntercept(final String messageId, String extraJson, int interceptType) {
        // Reports why a message was dropped, but only while score optimization is enabled;
        // otherwise nothing is sent. interceptType is turned into a label: 0, 1, and any other
        // value (the page blocklist passes 2) share the third label.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45843")) {
            ipChange.ipc$dispatch("45843", new Object[]{this, messageId, extraJson, Integer.valueOf(interceptType)});
            return;
        }
        if (PushRuleConfig.isPushScoreOptimizationEnabled()) {
            Object msgClassification = null;
            Object bizId = "";
            try {
                Gson gson = GsonProvider.getGson();

                PushPayload pushPayload = gson.fromJson(extraJson, PushPayload.class);
                if (pushPayload.extra instanceof String) {
                    Map extraMap = gson.fromJson((String) pushPayload.extra, Map.class);
                    msgClassification = extraMap.get("msgClassification");
                    // In the string-extra case bizId takes whatever the map holds, so it is null
                    // when the key is missing. In the map case it stays "" unless a String is
                    // present.
                    bizId = (String) extraMap.get("bizId");
                } else if (pushPayload.extra instanceof Map) {
                    msgClassification = ((Map) pushPayload.extra).get("msgClassification");
                    Object tempBizId = ((Map) pushPayload.extra).get("bizId");
                    if (tempBizId != null && tempBizId instanceof  String) {
                        bizId = tempBizId;
                    }
                }

            } catch (Exception e) {
            }

            final Object finalMsgClassification = msgClassification;
            final Object finalBizId = bizId;
            String intercept = interceptType == 0?"开关关闭":interceptType == 1?"退避":"黑名单";
            Map<String, String> properties = new HashMap<>();
            properties.put("intercept", intercept);
            // The user id comes from AccountBridge, and pageflag is the current page name at
            // reporting time.
            properties.put("userid", BaseApplication.getInstance(AccountBridge.class).getUserId());
            properties.put("bizId", (String) finalBizId);
            properties.put("msgClassification", finalMsgClassification != null && finalMsgClassification instanceof String
                    ? (String)finalMsgClassification : "");
            // Both labels depend only on whether msgClassification is the string "6"; see
            // PushMessageTypes.getMessageLabel.
            properties.put("popoverType", PushMessageTypes.getMessageLabel(finalMsgClassification, "popoverType"));
            properties.put("subjectType", PushMessageTypes.getMessageLabel(finalMsgClassification, "subjectType"));
            properties.put("msgid", messageId);
            properties.put("pageflag", UTTrackerUtil.getPageName());
            // Unexposure_push is reported with a fixed four-part spm supplied by the SpmAware
            // callbacks.
            UTTrackerUtil.trackExpo("Unexposure_push", properties, new UTTrackerUtil.SpmAware() {
                @Override
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45857")) {
                        return (String) ipChange.ipc$dispatch("45857", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45860")) {
                        return (String) ipChange.ipc$dispatch("45860", new Object[]{this});
                    }
                    return "bx107739";
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45862")) {
                        return (String) ipChange.ipc$dispatch("45862", new Object[]{this});
                    }
                    return "cx90851";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45865")) {
                        return (String) ipChange.ipc$dispatch("45865", new Object[]{this});
                    }
                    return "1";
                }
            });


        }
    }
}
