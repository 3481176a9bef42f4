/*
 * Shows a bottom sheet that asks the user to turn on system notifications, then reports what
 * happened. The static entry points check whether notifications are already on and fetch the guide
 * configuration through Mtop. launch applies fatigue rules and packs the configuration into Intent
 * extras. onCreate rebuilds two switch options from those extras and lets the user pick one; the
 * open button sends the user to notification settings. On return, onResume checks whether
 * notifications were really enabled and, if so, sends an update request for the chosen switch.
 * Outcomes go out as push-guide events and through the PushMsgGuideHelper listener's onRefresh,
 * onSelect or onDismiss.
 */
package me.ele.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.UTAnalytics;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.message.config.FatigueControlManager;
import me.ele.message.entity.PushExtraParams;
import me.ele.message.entity.PushMsgGuideActivityConfig;
import me.ele.message.entity.PushMsgGuideActivityRequest;
import me.ele.message.entity.PushMsgGuideActivityResponse;
import me.ele.message.entity.PushMsgGuideUpdateData;
import me.ele.message.entity.PushMsgGuideUpdateRequest;
import me.ele.message.entity.PushMsgGuideUpdateResponse;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageCenterUtils2;
import me.ele.naivetoast.NaiveToast;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Fields are filled in onCreate in a fixed order: views first, then bindIntentData,
 * parseExtraParams and the page name. Every tracking helper reads the switch options and the
 * selected index, so those must exist before any tracking call. Most methods first test $ipChange
 * with their own key through AndroidInstantRuntime.support. When that reports support, the
 * arguments go to ipc$dispatch and the method returns without running its body.
 */
public class PushMessageGuideActivity extends Activity {


    /**
     * Read at the top of each method and passed, with that method's key, to
     * AndroidInstantRuntime.support to decide whether the body below runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Intent extra keys shared by launch, which writes them, and by onCreate, bindIntentData,
     * parseExtraParams and updateSelection, which read them. Some call sites use the same text as
     * a literal instead of the constant, so renaming a key means changing both forms. The
     * highlight lists travel under keys that have no constant here.
     */
    public static final String EXTRA_SOURCE = "PushMessageGuideActivity.source";
    public static final String EXTRA_PAGE_NAME = "PushMessageGuideActivity.pagename";
    public static final String EXTRA_EXTRA_PARAMS = "PushMessageGuideActivity.extraParams";
    public static final String EXTRA_TITLE = "PushMessageGuideActivity.title";
    public static final String EXTRA_SUBTITLE = "PushMessageGuideActivity.subtitle";
    public static final String EXTRA_GUIDE_ID = "PushGuideActivity.guide.id";
    public static final String EXTRA_GUIDE_BUBBLE = "PushGuideActivity.guide.bubble";
    public static final String EXTRA_GUIDE_IMG_1 = "PushMessageGuideActivity.guide.img.1";
    public static final String EXTRA_REWARD_ID_1 = "PushMessageGuideActivity.guide.reward.id.1";
    public static final String EXTRA_REWARD_TYPE_1 = "PushMessageGuideActivity.guide.reward.type.1";
    public static final String EXTRA_SWITCH_DESC_1 = "PushMessageGuideActivity.guide.switch.desc.1";
    public static final String EXTRA_SWITCH_NAME_1 = "PushMessageGuideActivity.guide.switch.name.1";
    public static final String EXTRA_IMG_SIZE_1 = "PushGuideActivity.guideImgSize.1";
    public static final String EXTRA_HIGHLIGHT_1 = "PushGuideActivity.hightLigt.1";
    public static final String EXTRA_GUIDE_IMG_2 = "PushMessageGuideActivity.guide.img.2";
    public static final String EXTRA_REWARD_ID_2 = "PushMessageGuideActivity.guide.rewardId.2";
    public static final String EXTRA_REWARD_TYPE_2 = "PushMessageGuideActivity.guide.reward.type.2";
    public static final String EXTRA_SWITCH_DESC_2 = "PushMessageGuideActivity.guide.switch.desc.2";
    public static final String EXTRA_SWITCH_NAME_2 = "PushMessageGuideActivity.guide.switch.name.2";
    public static final String EXTRA_IMG_SIZE_2 = "PushGuideActivity.guideImgSize.2";
    public static final String EXTRA_HIGHLIGHT_2 = "PushGuideActivity.hightLigt.2";
    /**
     * Put in titleView by bindIntentData when the intent carries no title or an empty one.
     */
    private static final String defaultTitle = "开启消息通知";
    private static final String defaultSubtitle = "及时同步送餐进展，活动优惠等信息";
    private TextView titleView;
    private TextView subtitleView;
    private TextView tipView;
    private TextView switchDescView1;
    private TextView switchDescView2;
    private View selectIcon1;
    private View selectIcon2;
    private View switchItem1;
    private View switchItem2;
    private ImageView guideImageView;
    private View bottomFrame;
    private View parentFrame;
    /**
     * Starts empty and is set in onCreate from the page-name extra through
     * MessageCenterUtils.getPageName, before the first tracking call.
     */
    private String pageName = "";
    /**
     * Starts as an empty object and is replaced only when parseExtraParams finds valid userTracks.
     * Every user of this field still checks isValid before reading openSpm or closeSpm.
     */
    private PushExtraParams extraParams = new PushExtraParams();
    /**
     * Stays null unless the extra params carry a non-empty feedback string; null turns off every
     * reportFeedback call (AdShow, AdClick, AdClose).
     */
    private com.alibaba.fastjson.JSONObject feedback;
    /**
     * Read as an int from the guide id extra with a default of 1, and used only to derive the
     * page_title tracking value.
     */
    private int pageGuideId;
    private String realTitle;
    private String subTitle;
    /**
     * Set by the open button just before leaving for the settings screen; onResume acts on it once
     * and clears it, so ordinary resumes do nothing.
     */
    private boolean openingSettings = false;
    /**
     * Read as a long from the guide id extra, default 0, and sent with the update request in
     * requestUpdate.
     */
    private long guideId;
    /**
     * Which switch option is chosen: 1 is the first, 2 the second. Starting at 2 makes the second
     * option preselected. getSelectedSwitch treats any value other than 1 as the second option.
     */
    private int selectedIndex = 2;
    /**
     * Built from intent extras in bindIntentData and null before that. buildTrackParams,
     * buildResultParams and getSelectedSwitchDesc dereference them without a null check.
     */
    private PushMsgGuideActivityConfig.GuideSwitchConfig firstSwitch;
    private PushMsgGuideActivityConfig.GuideSwitchConfig secondSwitch;
    /**
     * Shared by the dimmed background and the close button. It starts the exit animation, sends
     * the tracking and CDP feedback events, and records a close action for fatigue control.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38365")) {
                ipChange.ipc$dispatch("38365", new Object[]{this, view});
                return;
            }
            // The animation only finishes the activity when it ends, so the tracking calls below
            // still run on a live activity.
            PushMessageGuideActivity.this.closeWithAnimation();
            MessageCenterUtils2.trackClick(view, "消息引导窗-->关闭", "a2ogi.bx36627.cx135715.dx172355",
                    PushMessageGuideActivity.this.buildTrackParams());
            // The second click event is sent only when the caller supplied valid userTracks. The
            // merge passes false, matching the close-side exposures sent in onCreate.
            if (PushMessageGuideActivity.this.extraParams != null && PushMessageGuideActivity.this.extraParams.isValid()) {
                MessageCenterUtils2.trackClick(view, PushMessageGuideActivity.this.pageName, PushMessageGuideActivity.this.extraParams.openSpm,
                        MessageCenterUtils.mergeExtraParams(PushMessageGuideActivity.this.buildTrackParams(), PushMessageGuideActivity.this.extraParams, false));
            }
            if (PushMessageGuideActivity.this.feedback != null) {
                PushMessageGuideActivity.this.reportFeedback("AdClose");
            }
            // Close records user action 0; the open button records 1. Both are recorded only while
            // global fatigue control is open.
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                FatigueControlManager.getInstance().userAction(0);
            }
        }
    };

    /**
     * Shortest entry point: no page name and no extra params. The call falls through
     * startWithPageName to startWithExtraParams.
     */
    public static void start(Context context, int sourcePage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38052")) {
            ipChange.ipc$dispatch("38052", new Object[]{context, sourcePage});
            return;
        }
        startWithPageName(context, sourcePage, "");
    }

    /**
     * Same as start but with a page name; the extra params stay empty.
     */
    public static void startWithPageName(Context context, int sourcePage, String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38058")) {
            ipChange.ipc$dispatch("38058", new Object[]{context, Integer.valueOf(sourcePage), pageName});
            return;
        }
        startWithExtraParams(context, sourcePage, pageName, "");
    }

    /**
     * Main entry. If notifications are already enabled, it tells the listener to refresh and posts
     * a false push-guide event without any request. Otherwise it fetches the guide configuration
     * and, on a usable reply, calls launch. Every failure in the callback calls onSelect with an
     * error reason and posts the false event.
     */
    public static void startWithExtraParams(Context context, int sourcePage, String pageName, String extraParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38067")) {
            ipChange.ipc$dispatch("38067", new Object[]{context, Integer.valueOf(sourcePage), pageName, extraParams});
        } else if (MessageCenterUtils2.isNotificationEnabled(context)) {
            // Notifications are already on, so the guide is not needed
            if (PushMsgGuideHelper.getListener() != null) {
                // The listener is told to refresh, the same call notifySuccess makes after a
                // successful opening.
                PushMsgGuideHelper.getListener().onRefresh();
            }
            MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
        } else {
            // The request outlives this call. A weak reference keeps the pending reply from
            // holding the caller's context alive, and onSuccess drops the reply if the context is
            // gone.
            final WeakReference weakReference = new WeakReference(context);
            // Parameters are copied into final locals so the anonymous listener can capture them
            // and pass them on to launch.
            final int requestSource = sourcePage;
            final String requestPageName = pageName;
            final String requestExtraParams = extraParams;
            requestGuideConfig(sourcePage, new IRemoteBaseListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38298")) {
                        ipChange.ipc$dispatch("38298", new Object[]{this, Integer.valueOf(requestType), mtopResponse, requestContext});
                        return;
                    }
                    if (PushMsgGuideHelper.getListener() != null) {
                        PushMsgGuideHelper.getListener().onSelect("接口数据返回错误");
                    }
                    // A false push-guide event means no dialog will be shown for this attempt.
                    MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38289")) {
                        ipChange.ipc$dispatch("38289", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, requestContext});
                    } else if (weakReference.get() == null || !(weakReference.get() instanceof Context)) {
                        if (PushMsgGuideHelper.getListener() != null) {
                            PushMsgGuideHelper.getListener().onSelect("接口数据返回错误");
                        }
                        MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
                    } else {
                        PushMsgGuideActivityResponse pushMsgGuideActivityResponse = (PushMsgGuideActivityResponse) ViewUtils2.cast(baseOutDo);
                        // Any missing level (response, data wrapper or inner config) is treated as
                        // a server error, not as an empty configuration.
                        if (pushMsgGuideActivityResponse == null || pushMsgGuideActivityResponse.getData() == null || pushMsgGuideActivityResponse.getData().data == null) {
                            if (PushMsgGuideHelper.getListener() != null) {
                                PushMsgGuideHelper.getListener().onSelect("接口数据返回错误");
                            }
                            MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
                            return;
                        }
                        // The context is read from the weak reference a second time; launch
                        // performs the remaining validity and fatigue checks.
                        PushMessageGuideActivity.launch((Context) weakReference.get(), pushMsgGuideActivityResponse.getData().data, requestSource, requestPageName, requestExtraParams);
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38281")) {
                        ipChange.ipc$dispatch("38281", new Object[]{this, Integer.valueOf(requestType), mtopResponse, requestContext});
                        return;
                    }
                    // Same outcome as onSystemError, with the event posted before the listener is
                    // told.
                    MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
                    if (PushMsgGuideHelper.getListener() != null) {
                        PushMsgGuideHelper.getListener().onSelect("接口数据返回错误");
                    }
                }
            });
        }
    }

    /**
     * Sends the guide-config request unless fatigue control is open, no request is due, and the
     * dialog prompt is restricted. Only when all three hold is the request skipped. In that case a
     * false event is posted and the listener passed in is never called.
     */
    public static void requestGuideConfig(int sourcePage, IRemoteBaseListener iRemoteBaseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38199")) {
            ipChange.ipc$dispatch("38199", new Object[]{Integer.valueOf(sourcePage), iRemoteBaseListener});
        } else if (!FatigueControlManager.getInstance().isGlobalFatigueControlOpen() || FatigueControlManager.getInstance().isRequestShouldBeSent() || !FatigueControlManager.getInstance().isPromptShowRestricted("push_prompt_type_dialog")) {
            // The request time is recorded before the request is sent, so it counts even if the
            // request later fails.
            FatigueControlManager.getInstance().recordRequestTime();
            PushMsgGuideActivityRequest pushMsgGuideActivityRequest = new PushMsgGuideActivityRequest();
            pushMsgGuideActivityRequest.setGuideSourcePage(sourcePage);
            pushMsgGuideActivityRequest.setLatitude(MessageCenterUtils2.getLatitude());
            pushMsgGuideActivityRequest.setLongitude(MessageCenterUtils2.getLongitude());
            // The listener is registered before startRequest; its callbacks arrive later with a
            // PushMsgGuideActivityResponse as the typed result.
            MtopBusiness build = MtopBusiness.build(MtopManager.getMtopInstance(), pushMsgGuideActivityRequest);
            build.registerListener(iRemoteBaseListener);
            build.startRequest(PushMsgGuideActivityResponse.class);
        } else {
            MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
        }
    }

    /**
     * Decides whether to show the dialog and, if so, starts the activity with the configuration
     * packed into extras. An invalid configuration, a fatigue restriction or a start failure each
     * posts a false event and passes a reason to onSelect.
     */
    private static void launch(Context context, PushMsgGuideActivityConfig pushMsgGuideActivityConfig, int sourcePage, String pageName, String extraParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38209")) {
            ipChange.ipc$dispatch("38209", new Object[]{context, pushMsgGuideActivityConfig, Integer.valueOf(sourcePage), pageName, extraParams});
            return;
        }
        if (pushMsgGuideActivityConfig != null && pushMsgGuideActivityConfig.isValid()) {
            // The server's fatigue settings are applied before the checks below, so the decision
            // uses the values from this reply.
            FatigueControlManager.getInstance().updateConfig(pushMsgGuideActivityConfig.globalFatigueConfig);
            if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                // While global fatigue control is open, a restricted dialog prompt stops here.
                // Otherwise showPrompt marks the prompt as shown before the activity starts.
                if (FatigueControlManager.getInstance().isPromptShowRestricted("push_prompt_type_dialog")) {
                    if (PushMsgGuideHelper.getListener() != null) {
                        PushMsgGuideHelper.getListener().onSelect("在疲劳期内不弹出");
                    }
                    MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
                    return;
                }
                FatigueControlManager.getInstance().showPrompt("push_prompt_type_dialog");
            } else if (MessageCenterUtils2.isWithinActivityDays(pushMsgGuideActivityConfig.guideFrequency)) {
                if (PushMsgGuideHelper.getListener() != null) {
                    PushMsgGuideHelper.getListener().onSelect("在疲劳期内不弹出");
                }
                MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, PushMessageGuideActivity.class);
            intent.putExtra("PushMessageGuideActivity.source", sourcePage);
            intent.putExtra("PushMessageGuideActivity.pagename", pageName);
            intent.putExtra("PushMessageGuideActivity.extraParams", extraParams);
            intent.putExtra(EXTRA_TITLE, pushMsgGuideActivityConfig.guideTitle);
            intent.putExtra(EXTRA_SUBTITLE, pushMsgGuideActivityConfig.guideDesc);
            intent.putExtra("PushGuideActivity.guide.id", pushMsgGuideActivityConfig.guideId);
            intent.putExtra("PushGuideActivity.guide.bubble", pushMsgGuideActivityConfig.guideBubble);
            // Per-switch extras are written only when the list has exactly two entries; with any
            // other count none of them are set, and bindIntentData reads nulls for both options.
            if (pushMsgGuideActivityConfig.switchList != null && pushMsgGuideActivityConfig.switchList.size() == 2) {
                intent.putExtra(EXTRA_GUIDE_IMG_1, pushMsgGuideActivityConfig.switchList.get(0).guideImg);
                intent.putExtra(EXTRA_REWARD_ID_1, pushMsgGuideActivityConfig.switchList.get(0).guideRewardId);
                intent.putExtra("PushMessageGuideActivity.guide.reward.type.1", pushMsgGuideActivityConfig.switchList.get(0).guideRewardType);
                intent.putExtra(EXTRA_SWITCH_DESC_1, pushMsgGuideActivityConfig.switchList.get(0).switchDesc);
                intent.putExtra(EXTRA_SWITCH_NAME_1, pushMsgGuideActivityConfig.switchList.get(0).switchName);
                intent.putExtra(EXTRA_IMG_SIZE_1, pushMsgGuideActivityConfig.switchList.get(0).guideImgSize);
                if (!(pushMsgGuideActivityConfig.switchList.get(0).highLightList == null || pushMsgGuideActivityConfig.switchList.get(0).highLightList.size() <= 0)) {
                    // The highlight list is passed as its toString text, and parseHighlightList
                    // splits that text back into words on the receiving side.
                    intent.putExtra("highLightList_1", pushMsgGuideActivityConfig.switchList.get(0).highLightList.toString());
                }
                intent.putExtra(EXTRA_GUIDE_IMG_2, pushMsgGuideActivityConfig.switchList.get(1).guideImg);
                intent.putExtra(EXTRA_REWARD_ID_2, pushMsgGuideActivityConfig.switchList.get(1).guideRewardId);
                intent.putExtra("PushMessageGuideActivity.guide.reward.type.2", pushMsgGuideActivityConfig.switchList.get(1).guideRewardType);
                intent.putExtra(EXTRA_SWITCH_DESC_2, pushMsgGuideActivityConfig.switchList.get(1).switchDesc);
                intent.putExtra(EXTRA_SWITCH_NAME_2, pushMsgGuideActivityConfig.switchList.get(1).switchName);
                intent.putExtra(EXTRA_IMG_SIZE_2, pushMsgGuideActivityConfig.switchList.get(1).guideImgSize);
                if (!(pushMsgGuideActivityConfig.switchList.get(1).highLightList == null || pushMsgGuideActivityConfig.switchList.get(1).highLightList.size() <= 0)) {
                    intent.putExtra("highLightList_2", pushMsgGuideActivityConfig.switchList.get(1).highLightList.toString());
                }
            }
            try {
                // The true event is posted before startActivity. If starting throws, the catch
                // follows it with a false event and the onSelect reason.
                MessageCenterUtils.postPushGuideEvent("pushGuideDialog", true);
                context.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
                MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
                if (PushMsgGuideHelper.getListener() != null) {
                    PushMsgGuideHelper.getListener().onSelect("启动异常");
                }
            }
        } else {
            if (PushMsgGuideHelper.getListener() != null) {
                PushMsgGuideHelper.getListener().onSelect("接口数据返回错误");
            }
            MessageCenterUtils.postPushGuideEvent("pushGuideDialog", false);
        }
    }

    /**
     * Sends a CDP feedback event for the given behavior (AdShow, AdClick or AdClose). Callers make
     * sure feedback is non-null first. The event is sent only when both the id and the code are
     * non-empty.
     */
    private void reportFeedback(String behavior) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38225")) {
            ipChange.ipc$dispatch("38225", new Object[]{this, behavior});
            return;
        }
        String spaceObjectId = this.feedback.getString("cdpFeedBackId");
        String spaceCode = this.feedback.getString("cdpFeedBackCode");
        if (!TextUtils.isEmpty(spaceObjectId) && !TextUtils.isEmpty(spaceCode)) {
            Map<String, String> feedbackMap = new HashMap<>();
            feedbackMap.put("spaceObjectId", spaceObjectId);
            feedbackMap.put("spaceCode", spaceCode);
            feedbackMap.put("behavior", behavior);
            // The map is turned into JSON text and parsed back, because cdpFeedbackFromJson takes
            // a fastjson JSONObject.
            com.alibaba.fastjson.JSONObject feedbackJson = com.alibaba.fastjson.JSONObject.parseObject(JSON.toJSONString(feedbackMap));
            CdpManager.getInstance().cdpFeedbackFromJson(feedbackJson);
        }
    }

    /**
     * Returns the index of the last '.' in the spm, or its length when it has none.
     */
    private int getSpmPrefixEnd(String spm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38103")) {
            return ((Integer) ipChange.ipc$dispatch("38103", new Object[]{this, spm})).intValue();
        } else if (TextUtils.isEmpty(spm)) {
            return 0;
        } else {
            // For "a.b.c.d" the last dot is at index 5, so substring(0, 5) gives "a.b.c". With no
            // dot the whole length is returned, and the substring is the entire spm.
            int lastIndexOf = spm.lastIndexOf(".");
            if (lastIndexOf < 0) {
                lastIndexOf = spm.length();
            }
            return lastIndexOf;
        }
    }

    /**
     * Reads the extra-params text, which is URL-decoded once and parsed as JSON. Inside it,
     * userTracks and feedback are themselves JSON strings and are parsed a second time. Any parse
     * failure is swallowed and the defaults stay in place.
     */
    private void parseExtraParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38139")) {
            ipChange.ipc$dispatch("38139", new Object[]{this});
            return;
        }
        try {
            String stringExtra = getIntent().getStringExtra("PushMessageGuideActivity.extraParams");
            if (!TextUtils.isEmpty(stringExtra)) {
                org.json.JSONObject jSONObject = new org.json.JSONObject(URLDecoder.decode(stringExtra));
                if (jSONObject.has("userTracks")) {
                    String userTracks = jSONObject.getString("userTracks");
                    if (!TextUtils.isEmpty(userTracks)) {
                        PushExtraParams parseObject = com.alibaba.fastjson.JSONObject.parseObject(userTracks, PushExtraParams.class);
                        // Only a valid parse replaces the default object, so an invalid userTracks
                        // value leaves extraParams empty.
                        if (parseObject != null && parseObject.isValid()) {
                            this.extraParams = parseObject;
                        }
                    }
                }
                if (jSONObject.has("feedback")) {
                    String feedbackString = jSONObject.getString("feedback");
                    if (!TextUtils.isEmpty(feedbackString)) {
                        this.feedback = com.alibaba.fastjson.JSONObject.parseObject(feedbackString);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds a fresh map on each call, so callers can add keys such as filter_name without
     * touching other events. reward_type maps the selected switch's reward type: "1" becomes bean,
     * "2" becomes redpacket, and anything else, including null, becomes nothing.
     */
    private Map<String, String> buildTrackParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38118")) {
            return (Map) ipChange.ipc$dispatch("38118", new Object[]{this});
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("page_title", MessageCenterUtils2.getPageTitle(this.pageGuideId, this.pageName));
        hashMap.put("type", "全部");
        hashMap.put("realtitle", this.realTitle);
        hashMap.put("sub_title", this.subTitle);
        hashMap.put("reward_type", "1".equals(getSelectedSwitch().guideRewardType) ? "bean" : "2".equals(getSelectedSwitch().guideRewardType) ? "redpacket" : "nothing");
        return hashMap;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38170")) {
            ipChange.ipc$dispatch("38170", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // All view lookups must come before bindIntentData, which writes text and layout values
        // into these views.
        setContentView(R.layout.push_message_guide_activity_layout_bottom);
        this.parentFrame = findViewById(R.id.parent_frame_bg);
        // A tap on the background outside the panel closes the dialog; the panel's touch listener
        // below stops touches inside it from reaching this handler.
        this.parentFrame.setOnClickListener(this.closeClickListener);
        this.bottomFrame = findViewById(R.id.frame_bottom_bg);
        // Swallow touches on the panel so they do not reach the background close handler
        this.bottomFrame.setOnTouchListener(new View.OnTouchListener() {

            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37988")) {
                    return ((Boolean) ipChange.ipc$dispatch("37988", new Object[]{this, view, motionEvent})).booleanValue();
                }
                return true;
            }
        });
        // The panel is slid in 100 ms after creation, not at once.
        this.bottomFrame.postDelayed(new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38386")) {
                    ipChange.ipc$dispatch("38386", new Object[]{this});
                    return;
                }
                PushMessageGuideActivity.this.showBottomPanel();
            }
        }, 100);
        findViewById(R.id.view_close).setOnClickListener(this.closeClickListener);
        // SafeClickListener2 routes clicks through onSingleClick.
        findViewById(R.id.tv_open).setOnClickListener(new SafeClickListener2() {

            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38239")) {
                    ipChange.ipc$dispatch("38239", new Object[]{this, view});
                    return;
                }
                // The flag is set before leaving for settings, so the onResume that runs on return
                // knows to check the notification state.
                PushMessageGuideActivity.this.openingSettings = true;
                MessageCenterUtils2.openNotificationSettings(view.getContext());
                Map trackParams = PushMessageGuideActivity.this.buildTrackParams();
                // The chosen option's description is sent as filter_name on both open-click
                // events.
                trackParams.put("filter_name", PushMessageGuideActivity.this.getSelectedSwitchDesc());
                MessageCenterUtils2.trackClick(view, "消息引导窗-->开启", "a2ogi.bx36627.cx135707.dx172387", trackParams);
                if (PushMessageGuideActivity.this.extraParams != null && PushMessageGuideActivity.this.extraParams.isValid()) {
                    Map<String, String> extraTrackParams = MessageCenterUtils.mergeExtraParams(PushMessageGuideActivity.this.buildTrackParams(), PushMessageGuideActivity.this.extraParams, true);
                    extraTrackParams.put("filter_name", PushMessageGuideActivity.this.getSelectedSwitchDesc());
                    MessageCenterUtils2.trackClick(view, PushMessageGuideActivity.this.pageName, PushMessageGuideActivity.this.extraParams.openSpm, extraTrackParams);
                }
                if (PushMessageGuideActivity.this.feedback != null) {
                    PushMessageGuideActivity.this.reportFeedback("AdClick");
                }
                if (FatigueControlManager.getInstance().isGlobalFatigueControlOpen()) {
                    FatigueControlManager.getInstance().userAction(1);
                }
            }
        });
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.subtitleView = (TextView) findViewById(R.id.tv_sub_title);
        this.switchDescView1 = (TextView) findViewById(R.id.tv_sub_title_1);
        this.switchDescView2 = (TextView) findViewById(R.id.tv_sub_title_2);
        this.tipView = (TextView) findViewById(R.id.tv_tip);
        this.selectIcon1 = findViewById(R.id.tv_sub_select_1);
        this.selectIcon2 = findViewById(R.id.tv_sub_select_2);
        this.switchItem1 = findViewById(R.id.sub_select_1);
        this.switchItem2 = findViewById(R.id.sub_select_2);
        this.guideImageView = (ImageView) findViewById(R.id.guide_image);
        // A tap on an option only updates the selection when it changes it, so tapping the current
        // option does not reload the image.
        this.switchItem1.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38255")) {
                    ipChange.ipc$dispatch("38255", new Object[]{this, view});
                    return;
                }
                int selected = PushMessageGuideActivity.this.selectedIndex;
                PushMessageGuideActivity pushMessageGuideActivity = PushMessageGuideActivity.this;
                if (selected != 1) {
                    pushMessageGuideActivity.selectedIndex = 1;
                    PushMessageGuideActivity.this.updateSelection();
                }
            }
        });
        this.switchItem2.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38245")) {
                    ipChange.ipc$dispatch("38245", new Object[]{this, view});
                    return;
                }
                int selected = PushMessageGuideActivity.this.selectedIndex;
                PushMessageGuideActivity pushMessageGuideActivity = PushMessageGuideActivity.this;
                if (selected != 2) {
                    pushMessageGuideActivity.selectedIndex = 2;
                    PushMessageGuideActivity.this.updateSelection();
                }
            }
        });
        // bindIntentData builds firstSwitch and secondSwitch. It must run before buildTrackParams
        // below, which dereferences the selected switch.
        bindIntentData();
        parseExtraParams();
        // Defaults to 1 when the extra is missing.
        this.pageGuideId = getIntent().getIntExtra("PushGuideActivity.guide.id", 1);
        this.pageName = MessageCenterUtils.getPageName(getIntent().getStringExtra("PushMessageGuideActivity.pagename"));
        // The activity is skipped as a page in UT analytics; exposures below are sent explicitly
        // instead.
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        Map<String, String> appearParams = buildTrackParams();
        appearParams.put("page_title", MessageCenterUtils2.getPageTitle(this.pageGuideId, this.pageName));
        LTracker.popAppear(null, "a2ogi.bx36627", appearParams);
        // Each control is exposed twice: under its full spm and under the spm one segment shorter.
        MessageCenterUtils2.trackExposure("通知权限引导窗-->开启", "a2ogi.bx36627.cx135707.dx172387", buildTrackParams());
        MessageCenterUtils2.trackExposure("通知权限引导窗-->开启", "a2ogi.bx36627.cx135707", buildTrackParams());
        MessageCenterUtils2.trackExposure("通知权限引导窗-->关闭", "a2ogi.bx36627.cx135715.dx172355", buildTrackParams());
        MessageCenterUtils2.trackExposure("通知权限引导窗-->关闭", "a2ogi.bx36627.cx135715", buildTrackParams());
        PushExtraParams pushExtraParams = this.extraParams;
        if (pushExtraParams != null && pushExtraParams.isValid()) {
            if (!TextUtils.isEmpty(this.extraParams.openSpm)) {
                MessageCenterUtils2.trackExposure(this.pageName, this.extraParams.openSpm, MessageCenterUtils.mergeExtraParams(buildTrackParams(), this.extraParams, true));
                // The spm is cut at its last dot, as in getSpmPrefixEnd, so the second exposure
                // reports the enclosing block.
                MessageCenterUtils2.trackExposure(this.pageName, this.extraParams.openSpm.substring(0, getSpmPrefixEnd(this.extraParams.openSpm)), MessageCenterUtils.mergeExtraParams(buildTrackParams(), this.extraParams, true));
            }
            if (!TextUtils.isEmpty(this.extraParams.closeSpm)) {
                MessageCenterUtils2.trackExposure(this.pageName, this.extraParams.closeSpm, MessageCenterUtils.mergeExtraParams(buildTrackParams(), this.extraParams, false));
                MessageCenterUtils2.trackExposure(this.pageName, this.extraParams.closeSpm.substring(0, getSpmPrefixEnd(this.extraParams.closeSpm)), MessageCenterUtils.mergeExtraParams(buildTrackParams(), this.extraParams, false));
            }
        }
        // Fires once per creation, after the exposures.
        if (this.feedback != null) {
            reportFeedback("AdShow");
        }
    }

    /**
     * Called from the delayed runnable in onCreate. It makes the panel visible and plays the
     * bottom_in animation.
     */
    private void showBottomPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38218")) {
            ipChange.ipc$dispatch("38218", new Object[]{this});
            return;
        }
        this.bottomFrame.setVisibility(0);
        this.bottomFrame.startAnimation(AnimationUtils.loadAnimation(this.bottomFrame.getContext(), R.anim.bottom_in));
    }

    /**
     * Key code 4 is the back key. It is consumed, and the dialog closes through the animated path
     * instead of finishing at once. Other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38178")) {
            return ((Boolean) ipChange.ipc$dispatch("38178", new Object[]{this, Integer.valueOf(keyCode), keyEvent})).booleanValue();
        } else if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        } else {
            closeWithAnimation();
            return true;
        }
    }

    /**
     * Hides the panel, then plays bottom_out. The activity is finished and the listener's
     * onDismiss is called only when the animation reports its end, so nothing here finishes the
     * activity directly.
     */
    private void closeWithAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38126")) {
            ipChange.ipc$dispatch("38126", new Object[]{this});
            return;
        }
        this.bottomFrame.setVisibility(8);
        Animation loadAnimation = AnimationUtils.loadAnimation(this.bottomFrame.getContext(), R.anim.bottom_out);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38430")) {
                    ipChange.ipc$dispatch("38430", new Object[]{this, animation});
                    return;
                }
                // The background color is changed just before finish.
                PushMessageGuideActivity.this.parentFrame.setBackgroundColor(Color.parseColor("#01000000"));
                PushMessageGuideActivity.this.finish();
                // notifyCancel runs after finish was requested, so the listener sees onDismiss for
                // every animated close.
                PushMessageGuideActivity.this.notifyCancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38438")) {
                    ipChange.ipc$dispatch("38438", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38453")) {
                    ipChange.ipc$dispatch("38453", new Object[]{this, animation});
                }
            }
        });
        this.bottomFrame.startAnimation(loadAnimation);
    }

    /**
     * Returns the description of option 1 or 2, or "" for any other index.
     */
    private String getSelectedSwitchDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38084")) {
            return (String) ipChange.ipc$dispatch("38084", new Object[]{this});
        }
        int selected = this.selectedIndex;
        return selected == 1 ? this.firstSwitch.switchDesc : selected == 2 ? this.secondSwitch.switchDesc : "";
    }

    /**
     * Copies the intent extras into the views and into the two switch options, then applies the
     * current selection. Nothing happens when there is no intent.
     */
    private void bindIntentData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38149")) {
            ipChange.ipc$dispatch("38149", new Object[]{this});
        } else if (getIntent() != null) {
            // Read as a long; when the extra is missing the update request is sent with 0.
            this.guideId = getIntent().getLongExtra("PushGuideActivity.guide.id", 0);
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            if (TextUtils.isEmpty(title)) {
                title = defaultTitle;
            }
            this.titleView.setText(title);
            String bubble = getIntent().getStringExtra("PushGuideActivity.guide.bubble");
            // An empty bubble hides the tip view; otherwise the view is shown with the text.
            if (TextUtils.isEmpty(bubble)) {
                this.tipView.setVisibility(8);
            } else {
                this.tipView.setVisibility(0);
                this.tipView.setText(bubble);
            }
            String subtitle = getIntent().getStringExtra(EXTRA_SUBTITLE);
            // With no subtitle, its view is hidden and the title's bottom margin is set to 18 dp
            // to keep spacing below the title. This assumes the title sits in a layout whose
            // params are MarginLayoutParams.
            if (TextUtils.isEmpty(subtitle)) {
                this.subtitleView.setVisibility(8);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.titleView.getLayoutParams();
                marginLayoutParams.bottomMargin = ScreenUtil2.dpToPx(18.0f);
                this.titleView.setLayoutParams(marginLayoutParams);
            } else {
                this.subtitleView.setText(subtitle);
            }
            // The options are rebuilt from extras rather than passed as objects. Image size and
            // highlight lists are not stored on them and are read from the intent again where
            // needed.
            this.firstSwitch = new PushMsgGuideActivityConfig.GuideSwitchConfig();
            this.firstSwitch.guideImg = getIntent().getStringExtra(EXTRA_GUIDE_IMG_1);
            this.firstSwitch.guideRewardId = getIntent().getStringExtra(EXTRA_REWARD_ID_1);
            this.firstSwitch.guideRewardType = getIntent().getStringExtra("PushMessageGuideActivity.guide.reward.type.1");
            this.firstSwitch.switchDesc = getIntent().getStringExtra(EXTRA_SWITCH_DESC_1);
            this.firstSwitch.switchName = getIntent().getStringExtra(EXTRA_SWITCH_NAME_1);
            this.secondSwitch = new PushMsgGuideActivityConfig.GuideSwitchConfig();
            this.secondSwitch.guideImg = getIntent().getStringExtra(EXTRA_GUIDE_IMG_2);
            this.secondSwitch.guideRewardId = getIntent().getStringExtra(EXTRA_REWARD_ID_2);
            this.secondSwitch.guideRewardType = getIntent().getStringExtra("PushMessageGuideActivity.guide.reward.type.2");
            this.secondSwitch.switchDesc = getIntent().getStringExtra(EXTRA_SWITCH_DESC_2);
            this.secondSwitch.switchName = getIntent().getStringExtra(EXTRA_SWITCH_NAME_2);
            // Each description is colored for the words in its own highlight list.
            this.switchDescView1.setText(highlight(this.firstSwitch.switchDesc, parseHighlightList(getIntent().getStringExtra("highLightList_1"))));
            this.switchDescView2.setText(highlight(this.secondSwitch.switchDesc, parseHighlightList(getIntent().getStringExtra("highLightList_2"))));
            // Applies the initial selection, which is option 2 unless selectedIndex was changed
            // first.
            updateSelection();
        }
    }

    /**
     * Turns a list's toString() form such as "[a, b]" back into its trimmed, non-empty items.
     */
    private List<String> parseHighlightList(String listString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38073")) {
            return (List) ipChange.ipc$dispatch("38073", new Object[]{this, listString});
        }
        ArrayList arrayList = new ArrayList();
        if (listString != null && !listString.equals("")) {
            // Brackets and braces are removed, then the text is split on commas. For "[a, b]" this
            // gives "a" and " b", trimmed to a and b. An item that itself contains a comma ends up
            // as two words.
            for (String item : listString.replace("[", "").replace("]", "").replace("{", "").replace("}", "").split(",")) {
                String trimmed = item.trim();
                if (!trimmed.isEmpty()) {
                    arrayList.add(trimmed);
                }
            }
        }
        return arrayList;
    }

    /**
     * Colors every non-overlapping occurrence of each word in the text. For text "abab" and word
     * "ab", indexOf finds 0 and then, searching from 2, finds 2; the next search from 4 returns -1
     * and the loop ends. A null or empty list returns the text unchanged.
     */
    private SpannableString highlight(String text, List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38132")) {
            return (SpannableString) ipChange.ipc$dispatch("38132", new Object[]{this, text, list});
        }
        SpannableString spannableString = new SpannableString(text);
        if (list != null && list.size() >= 1) {
            for (String word : list) {
                for (int indexOf = text.indexOf(word); indexOf != -1; indexOf = text.indexOf(word, indexOf + word.length())) {
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the color does not spread to
                    // text inserted at either edge.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6200")), indexOf, indexOf + word.length(), 33);
                }
            }
        }
        return spannableString;
    }

    /**
     * Shows the selected option's image and marks its icon. The image height is the screen width
     * times the option's height-to-width ratio. For size {"height":300,"width":750} on a 1080 px
     * wide screen, the ratio is 0.4 and the height is 432 px. A ratio of 0 means the size is
     * unknown; the height is then left alone and 35 dp top and bottom margins are set.
     */
    private void updateSelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38195")) {
            ipChange.ipc$dispatch("38195", new Object[]{this});
        } else if (this.selectedIndex == 1) {
            ViewGroup.LayoutParams layoutParams = this.guideImageView.getLayoutParams();
            int imageHeight = (int) (ScreenUtil2.getScreenWidth() * getImageRatio(getIntent().getStringExtra(EXTRA_IMG_SIZE_1)));
            if (imageHeight == 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.guideImageView.getLayoutParams();
                marginLayoutParams.topMargin = ScreenUtil2.dpToPx(35.0f);
                marginLayoutParams.bottomMargin = ScreenUtil2.dpToPx(35.0f);
                this.guideImageView.setLayoutParams(marginLayoutParams);
            } else {
                layoutParams.height = imageHeight;
                this.guideImageView.setLayoutParams(layoutParams);
            }
            // The placeholder drawable shows while the image loads.
            EleImageLoader.load(this.firstSwitch.guideImg).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(this.guideImageView);
            this.selectIcon1.setBackgroundResource(R.drawable.select_icon);
            this.selectIcon2.setBackgroundResource(R.drawable.un_select_icon);
        } else {
            ViewGroup.LayoutParams layoutParams2 = this.guideImageView.getLayoutParams();
            int imageHeight2 = (int) (ScreenUtil2.getScreenWidth() * getImageRatio(getIntent().getStringExtra(EXTRA_IMG_SIZE_2)));
            if (imageHeight2 == 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.guideImageView.getLayoutParams();
                marginLayoutParams2.topMargin = ScreenUtil2.dpToPx(35.0f);
                marginLayoutParams2.bottomMargin = ScreenUtil2.dpToPx(35.0f);
                this.guideImageView.setLayoutParams(marginLayoutParams2);
            } else {
                layoutParams2.height = imageHeight2;
                this.guideImageView.setLayoutParams(layoutParams2);
            }
            EleImageLoader.load(this.secondSwitch.guideImg).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(this.guideImageView);
            this.selectIcon1.setBackgroundResource(R.drawable.un_select_icon);
            this.selectIcon2.setBackgroundResource(R.drawable.select_icon);
        }
    }

    /**
     * Height-to-width ratio from a JSON size like {"height":..,"width":..}, or 0 when unknown.
     */
    public float getImageRatio(String sizeJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38089")) {
            return ((Float) ipChange.ipc$dispatch("38089", new Object[]{this, sizeJson})).floatValue();
        } else if (sizeJson == null || sizeJson.isEmpty()) {
            return 0.0f;
        } else {
            com.alibaba.fastjson.JSONObject parseObject = com.alibaba.fastjson.JSONObject.parseObject(sizeJson);
            if (parseObject == null) {
                return 0.0f;
            }
            Integer height = parseObject.getInteger("height");
            Integer width = parseObject.getInteger("width");
            // Missing or non-positive sides return 0, which also keeps the division below from
            // using a zero width.
            if (height == null || width == null || width.intValue() <= 0 || height.intValue() <= 0) {
                return 0.0f;
            }
            // For height 300 and width 750 this gives 0.4; the multiplication by 1.0f does not
            // change the float result.
            return (((float) height.intValue()) * 1.0f) / ((float) width.intValue());
        }
    }

    /**
     * Handles the return from notification settings. Only when openingSettings is set is the
     * notification state checked. If it is now enabled, the switch is reported as opened; if not,
     * a toast is shown, the listener is told of a dismissal, and the activity finishes.
     */
    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38182")) {
            ipChange.ipc$dispatch("38182", new Object[]{this});
            return;
        }
        super.onResume();
        if (this.openingSettings) {
            if (MessageCenterUtils2.isNotificationEnabled(this)) {
                reportSwitchOpened();
            } else {
                MessageCenterUtils2.showToast("开启失败", this);
                notifyCancel();
                finish();
            }
            // Cleared on both outcomes, so a later resume without a new open click does nothing.
            this.openingSettings = false;
        }
    }

    /**
     * Returns the first option when selectedIndex is 1 and the second option otherwise.
     */
    private PushMsgGuideActivityConfig.GuideSwitchConfig getSelectedSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38078")) {
            return (PushMsgGuideActivityConfig.GuideSwitchConfig) ipChange.ipc$dispatch("38078", new Object[]{this});
        } else if (this.selectedIndex == 1) {
            return this.firstSwitch;
        } else {
            return this.secondSwitch;
        }
    }

    /**
     * Tells the listener the notification flow succeeded; with no listener registered nothing
     * happens.
     */
    private void notifySuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38166")) {
            ipChange.ipc$dispatch("38166", new Object[]{this});
        } else if (PushMsgGuideHelper.getListener() != null) {
            PushMsgGuideHelper.getListener().onRefresh();
        }
    }

    /**
     * Tells the listener the dialog was dismissed without success; with no listener registered
     * nothing happens.
     */
    private void notifyCancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38159")) {
            ipChange.ipc$dispatch("38159", new Object[]{this});
        } else if (PushMsgGuideHelper.getListener() != null) {
            PushMsgGuideHelper.getListener().onDismiss();
        }
    }

    /**
     * Called once notifications are confirmed on. With no selected option, it shows a toast,
     * reports success and finishes at once. Otherwise it sends an update request for the chosen
     * option, and the callbacks report success and finish. When onSuccess gets a reply with no
     * data, nothing further happens in that callback.
     */
    private void reportSwitchOpened() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38191")) {
            ipChange.ipc$dispatch("38191", new Object[]{this});
        } else if (getSelectedSwitch() == null) {
            NaiveToast.makeText("通知已开启", 1500).show();
            notifySuccess();
            finish();
        } else {
            // A weak reference keeps the pending request from holding the activity; each callback
            // checks it before touching the activity.
            final WeakReference weakReference = new WeakReference(this);
            requestUpdate(getSelectedSwitch(), new IRemoteBaseListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38349")) {
                        ipChange.ipc$dispatch("38349", new Object[]{this, Integer.valueOf(requestType), mtopResponse, requestContext});
                        return;
                    }
                    // Reuses onError's handling for system errors.
                    onError(requestType, mtopResponse, requestContext);
                    if (weakReference.get() != null) {
                        PushMessageGuideActivity.this.notifySuccess();
                        ((PushMessageGuideActivity) weakReference.get()).finish();
                    }
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38337")) {
                        ipChange.ipc$dispatch("38337", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, requestContext});
                    } else if (weakReference.get() != null) {
                        PushMsgGuideUpdateResponse pushMsgGuideUpdateResponse = (PushMsgGuideUpdateResponse) ViewUtils2.cast(baseOutDo);
                        // Only a reply with data reaches handleUpdateResult, which shows the
                        // result and finishes.
                        if (pushMsgGuideUpdateResponse != null && pushMsgGuideUpdateResponse.getData() != null && pushMsgGuideUpdateResponse.getData().data != null) {
                            ((PushMessageGuideActivity) weakReference.get()).handleUpdateResult(pushMsgGuideUpdateResponse.getData().data);
                        }
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "38323")) {
                        ipChange.ipc$dispatch("38323", new Object[]{this, Integer.valueOf(requestType), mtopResponse, requestContext});
                    } else if (weakReference.get() != null) {
                        PushMessageGuideActivity.this.notifySuccess();
                        ((PushMessageGuideActivity) weakReference.get()).finish();
                    }
                }
            });
        }
    }

    /**
     * Shows the server's guideDesc when the update succeeded; when the data is null or not a
     * success, it shows a fixed fallback. That text is also sent as realtitle in the result
     * exposures. Then success is reported and the activity finishes.
     */
    private void handleUpdateResult(PushMsgGuideUpdateData pushMsgGuideUpdateData) {
        String guideDesc;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38188")) {
            ipChange.ipc$dispatch("38188", new Object[]{this, pushMsgGuideUpdateData});
            return;
        }
        if (pushMsgGuideUpdateData == null || !pushMsgGuideUpdateData.isSuccess()) {
            guideDesc = "开启成功";
        } else {
            guideDesc = pushMsgGuideUpdateData.guideDesc;
        }
        NaiveToast.makeText(guideDesc, 1500).show();
        MessageCenterUtils2.trackExposure("通知权限引导窗", "a2ogi.bx36627.cx228996.dx341900", buildResultParams(guideDesc));
        // The extra exposure needs a non-empty openSpm, because getResultSpm cuts a prefix from
        // it.
        if (this.extraParams != null && this.extraParams.isValid() && !TextUtils.isEmpty(this.extraParams.openSpm)) {
            MessageCenterUtils2.trackExposure(this.pageName, getResultSpm(), buildResultParams(guideDesc));
        }
        notifySuccess();
        finish();
    }

    /**
     * Keeps the openSpm up to its last dot and appends a fixed last segment. For "a.b.c.d" the
     * result is "a.b.c.dx341908".
     */
    private String getResultSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38097")) {
            return (String) ipChange.ipc$dispatch("38097", new Object[]{this});
        }
        return this.extraParams.openSpm.substring(0, getSpmPrefixEnd(this.extraParams.openSpm)) + ".dx341908";
    }

    /**
     * Holds only the result title and the reward type, mapped as in buildTrackParams. It needs
     * firstSwitch and secondSwitch to be set.
     */
    private Map<String, String> buildResultParams(String resultTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38112")) {
            return (Map) ipChange.ipc$dispatch("38112", new Object[]{this, resultTitle});
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("realtitle", resultTitle);
        hashMap.put("reward_type", "1".equals(getSelectedSwitch().guideRewardType) ? "bean" : "2".equals(getSelectedSwitch().guideRewardType) ? "redpacket" : "nothing");
        return hashMap;
    }

    /**
     * Sends the chosen option's switch name and reward fields along with guideId, a guide type
     * fixed at 2, and the current location. The result arrives through the listener as a
     * PushMsgGuideUpdateResponse.
     */
    private void requestUpdate(PushMsgGuideActivityConfig.GuideSwitchConfig guideSwitchConfig, IRemoteBaseListener iRemoteBaseListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38208")) {
            ipChange.ipc$dispatch("38208", new Object[]{this, guideSwitchConfig, iRemoteBaseListener});
            return;
        }
        PushMsgGuideUpdateRequest pushMsgGuideUpdateRequest = new PushMsgGuideUpdateRequest();
        pushMsgGuideUpdateRequest.setSwitchName(guideSwitchConfig.switchName);
        pushMsgGuideUpdateRequest.setGuideId(this.guideId);
        pushMsgGuideUpdateRequest.setGuideType(2);
        pushMsgGuideUpdateRequest.setGuideRewardType(guideSwitchConfig.guideRewardType);
        pushMsgGuideUpdateRequest.setGuideRewardId(guideSwitchConfig.guideRewardId);
        pushMsgGuideUpdateRequest.setLatitude(MessageCenterUtils2.getLatitude());
        pushMsgGuideUpdateRequest.setLongitude(MessageCenterUtils2.getLongitude());
        MtopBusiness build = MtopBusiness.build(MtopManager.getMtopInstance(), pushMsgGuideUpdateRequest);
        build.registerListener(iRemoteBaseListener);
        build.startRequest(PushMsgGuideUpdateResponse.class);
    }
}
