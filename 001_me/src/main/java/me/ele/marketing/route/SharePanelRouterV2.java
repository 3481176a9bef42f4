package me.ele.marketing.route;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.AppConfig3;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.highlight.HighlightTextUtils;
import me.ele.component.share.ShareChannel;
import me.ele.component.share.ShareTracker;
import me.ele.component.share.SmsInfo;
import me.ele.component.share.WebShareAction;
import me.ele.component.share.poster.SharePosterInfo;
import me.ele.component.share.poster.loader2.PosterLoaderFactory;
import me.ele.component.web.ShareBottomSheetDialog;
import me.ele.component.web.ShareItem;
import me.ele.image.loader.ResourceLoader;
import me.ele.log.LogFacade;
import me.ele.marketing.model.RandomQueryParams;
import me.ele.marketing.poster.GeneralSharePosterLoader;
import me.ele.marketing.util.MarketingLog;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;
import me.ele.share.codeword.EPwdShareData;

@Params(value = {":S{title}", ":S{text}", ":S{url}", ":S{image}", ":S{shareTitle}", ":S{shareTitleIcon}", ":S{shareRichTitle}", ":B{functionAreaMultiline}", ":S{businessId}", ":S{trackParam}", ":S{source}", ":S{wxShareDegradeToPassword}", ":S{ePwdInfo}", ":S{posterInfo}", ":shareChannel[]{channels}"})
@RouteAlias("eleme://sns_share_v2")
public class SharePanelRouterV2 implements Action3 {
    // Patch hook used by every method: when AndroidInstantRuntime reports support for a method's
    // id, the call and its arguments go to this object and the method's own body is skipped.
    private static transient IpChange $ipChange;
    // Constant true, so logInfo and logError forward every message that no patch intercepts.
    private static final boolean DEBUG_ENABLED = true;
    private static final String TAG = "SharePanelRouter2";

    // Returns early with nothing shown when the route's context does not resolve to an activity.
    // Returns early with a toast when no channel is given. Otherwise the panel is reached through
    // showWithPoster, either directly or from the poster-link callback below.
    @Override
    public void execute(final Request2 route) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18742")) {
            ipChange.ipc$dispatch("18742", new Object[]{this, route});
            return;
        }
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + route);
        LogFacade.log("Share", TAG, 4, "sns_share_v2 scheme : " + route);
        final Activity activity = ViewUtils5.getActivity(route.getContext());
        if (activity == null) {
            logError("---[execute]---activity-is-null---");
            return;
        }
        final String title = route.getString("title");
        final String text = route.getString("text");
        final String url = route.getString("url");
        final String imageUrl = route.getString("image");
        final String source = route.getString("source");
        final EPwdShareData ePwdData = EPwdShareData.build(route);
        final String shareTitleIcon = route.getString("shareTitleIcon");
        // Prefers the parsed shareRichTitle and falls back to the plain shareTitle string.
        final CharSequence shareTitleRichText = buildRichTitle(route);
        final boolean functionAreaMultiline = route.getBoolean("functionAreaMultiline", false);
        final String businessId = route.getString("businessId");
        final String sbParam = route.getString("trackParam");
        final SharePosterInfo posterInfo = SharePosterInfo.fromJson(route.getString("posterInfo"));
        Tencent.setIsPermissionGranted(true);
        // Tracking map shared by every share action and by the panel. businessId is stored through
        // String.valueOf, so a missing businessId becomes the text "null".
        final HashMap trackingParams = new HashMap();
        trackingParams.put("businessId", String.valueOf(businessId));
        // templateId is only recorded when the poster info passes isPosterValid, because
        // posterInfo.templateType is only read after that check.
        if (SharePosterInfo.isPosterValid(posterInfo)) {
            trackingParams.put("templateId", posterInfo.templateType.value);
        }
        // Example: trackParam {"spm":"a.b","n":3,"":1} adds spm→"a.b" and n→"3" and skips the
        // empty key. A key named businessId or templateId would overwrite the values stored above.
        // Malformed JSON is caught and only logged, so the two base entries remain.
        try {
            JSONObject trackJson = JSON.parseObject(sbParam);
            if (trackJson != null) {
                for (Map.Entry<String, Object> json : trackJson.entrySet()) {
                    String key = json.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        trackingParams.put(key, String.valueOf(json.getValue()));
                    }
                }
            }
        } catch (Throwable error) {
            logError("---[execute]---trackParam------------------" + sbParam);
            logError("---[execute]---parseTrackParamJsonError----" + error);
        }
        // The TypeToken lets the router build a typed list of ShareChannel. A missing or empty
        // list ends the route here, before any loader starts.
        final List<ShareChannel> channels = route.getGenericList("channels", new TypeToken<List<ShareChannel>>() {
        });
        if (CollectionUtils2.isEmpty(channels)) {
            logError("---[execute]---channels-is-empty---");
            showToast(activity, "分享失败，请指定分享渠道");
            return;
        }
        final SmsInfo smsInfo = route.getObject("smsInfo", SmsInfo.class);
        final ShareChannel showHotInfo = route.getObject("showHot", ShareChannel.class);
        RandomQueryParams queryParams = route.getObject("randomQuery", RandomQueryParams.class);
        // Filled in place by buildShareActions and then read by showWithPoster. It is created here
        // as a final local so the asynchronous callback below can fill it too.
        final List<ShareItem> shareActions = new ArrayList<>();
        // A non-empty scene code means a generated link is fetched first, and the panel then waits
        // for the load callback.
        if (queryParams != null && !TextUtils.isEmpty(queryParams.getSceneCode())) {
            final GeneralSharePosterLoader posterLoader = new GeneralSharePosterLoader(queryParams.getSceneCode(), url);
            posterLoader.load(new ResourceLoader.LoadCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(@NonNull ResourceLoader loader) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18935")) {
                        ipChange.ipc$dispatch("18935", new Object[]{this, loader});
                    } else if (!TextUtils.isEmpty(posterLoader.posterUrl)) {
                        SharePanelRouterV2.this.buildShareActions(posterInfo, activity, channels, title, text, url, imageUrl, source, ePwdData, sbParam, smsInfo, shareActions, businessId, trackingParams, showHotInfo, true, posterLoader.posterUrl);
                        SharePanelRouterV2.this.showWithPoster(posterInfo, activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, shareActions, businessId, trackingParams);
                    } else if (AppConfig3.DEBUG) {
                        SharePanelRouterV2.showToast(activity, "系统繁忙" + (AppConfig3.DEBUG ? posterLoader.posterMessage : ""));
                    } else {
                        SharePanelRouterV2.this.buildShareActions(posterInfo, activity, channels, title, text, url, imageUrl, source, ePwdData, sbParam, smsInfo, shareActions, businessId, trackingParams, showHotInfo, false, url);
                        SharePanelRouterV2.this.showWithPoster(posterInfo, activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, shareActions, businessId, trackingParams);
                    }
                }
            });
        } else {
            // No scene code was given, so dynamic links stay off and every channel shares the
            // plain url.
            buildShareActions(posterInfo, activity, channels, title, text, url, imageUrl, source, ePwdData, sbParam, smsInfo, shareActions, businessId, trackingParams, showHotInfo, false, url);
            showWithPoster(posterInfo, activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, shareActions, businessId, trackingParams);
        }
    }

    // Appends one WebShareAction per usable channel to shareActions, in channel order. poster_save
    // channels are dropped unless the poster info is valid. A channel whose build throws is logged
    // and skipped, so the remaining channels still appear.
    private void buildShareActions(SharePosterInfo posterInfo, Activity activity, List<ShareChannel> channels, String title, String text, String url, String imageUrl, String source, EPwdShareData ePwdData, String cbParam, SmsInfo smsInfo, List<ShareItem> shareActions, String businessId, HashMap<String, String> trackingParams, ShareChannel showHotInfo, boolean supportDynamicPoster, String dynamicPosterUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18801")) {
            ipChange.ipc$dispatch("18801", new Object[]{this, posterInfo, activity, channels, title, text, url, imageUrl, source, ePwdData, cbParam, smsInfo, shareActions, businessId, trackingParams, showHotInfo, supportDynamicPoster, dynamicPosterUrl});
            return;
        }
        for (ShareChannel channel : channels) {
            if (!"poster_save".equalsIgnoreCase(channel.getType()) || SharePosterInfo.isPosterValid(posterInfo)) {
                try {
                    // WeChat channels share the dynamically generated link when one is available
                    String finalUrl = url;
                    // Example: with supportDynamicPoster true, a channel of type "WEIXIN_SESSION"
                    // or "weixin_timeline" gets dynamicPosterUrl because the match ignores case. A
                    // "qq" channel keeps the page url.
                    if (supportDynamicPoster && ("weixin_session".equalsIgnoreCase(channel.getType()) || "weixin_timeline".equalsIgnoreCase(channel.getType()))) {
                        finalUrl = dynamicPosterUrl;
                    }
                    // A missing smsInfo yields empty mobile and smsMessage values. The hot marker
                    // is looked up with the showHot channel's type, or with an empty string when
                    // showHot is absent.
                    shareActions.add(new WebShareAction(channel.getShareChannelName(), Request2.builder(activity, "eleme://share")
                            .appendParam("type", channel.getShareType())
                            .appendParam("title", title)
                            .appendParam("text", text)
                            .appendParam("url", finalUrl)
                            .appendParam("image_url", imageUrl)
                            .param("poster", channel.getPoster())
                            .param("path", channel.getPath())
                            .param("weapp_id", channel.getWeappId())
                            .param("weapp_version", Integer.valueOf(channel.getWeappVersion()))
                            .appendParam("source", source)
                            .param("hint", channel.getHint())
                            .param("ePwdInfo", ePwdData.getEPwdInfo())
                            .param("weibo_url", channel.getWeiboUrl())
                            .appendParam("businessId", businessId)
                            .appendParam("trackParam", cbParam)
                            .appendParam("mobile", smsInfo == null ? "" : smsInfo.getMobile())
                            .appendParam("smsMessage", smsInfo == null ? "" : smsInfo.getSmsMessage())
                            .build(), channel.getShareChannelIcon(), channel.getShareChannelTrackId(), channel.getShareChannelUTTrackEventName(), channel.getType(), trackingParams, channel.getShareChannelHot(showHotInfo != null ? showHotInfo.getType() : "")));
                } catch (Throwable error) {
                    logError("---[execute]---buildSnsShareAction2Error---" + error);
                }
            } else {
                logError("---[execute]---poster_save-is-filtered---");
            }
        }
    }

    // When the poster is valid and PosterLoaderFactory supplies a loader, a loading dialog is
    // shown and the panel waits for onPosterLoaded. In every other case the panel opens at once
    // with no poster config.
    private void showWithPoster(final SharePosterInfo posterInfo, final Activity activity, @Nullable final String shareTitleIcon, @Nullable final CharSequence shareTitleRichText, final boolean functionAreaMultiline, @NonNull final List<ShareItem> actions, @Nullable final String businessId, @Nullable final HashMap<String, String> trackingParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18852")) {
            ipChange.ipc$dispatch("18852", new Object[]{this, posterInfo, activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, actions, businessId, trackingParams});
            return;
        }
        if (SharePosterInfo.isPosterValid(posterInfo)) {
            ResourceLoader loader = PosterLoaderFactory.createLoader(posterInfo);
            if (loader != null) {
                // Load the poster first; the panel is shown once loading finishes
                final LoadingDialog waitDlg = new LoadingDialog(activity);
                DialogDisplayer.show(waitDlg);
                loader.load(result -> onPosterLoaded(waitDlg, posterInfo, activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, actions, businessId, trackingParams, result));
                return;
            }
        }
        // A supported template whose poster info is invalid gets a failure toast, but the panel
        // still opens. A valid poster that has no loader falls through here silently.
        if (posterInfo != null && posterInfo.isTemplateSupported() && !SharePosterInfo.isPosterValid(posterInfo)) {
            showToast(activity, "获取海报信息失败");
        }
        showShareDialog(activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, actions, businessId, trackingParams, null);
    }

    // Dismisses the loading dialog first so it never sits under the panel. If the bitmap is ready,
    // the poster is passed to the panel. If not, a toast is shown and the poster_save action is
    // removed before the panel opens without poster config.
    private static void onPosterLoaded(LoadingDialog waitDlg, SharePosterInfo posterInfo, Activity activity, String shareTitleIcon, CharSequence shareTitleRichText, boolean functionAreaMultiline, List<ShareItem> actions, String businessId, HashMap<String, String> trackingParams, ResourceLoader loader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18770")) {
            ipChange.ipc$dispatch("18770", new Object[]{waitDlg, posterInfo, activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, actions, businessId, trackingParams, loader});
            return;
        }
        DialogDisplayer.dismiss(waitDlg);
        if (posterInfo.isBitmapReady()) {
            showShareDialog(activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, actions, businessId, trackingParams, posterInfo);
        } else {
            showToast(activity, "获取海报信息失败");
            showShareDialog(activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, filterOutChannel(actions, "poster_save"), businessId, trackingParams, null);
        }
    }

    // Example: if shareRichTitle parses to non-empty highlighted text, that span is used as the
    // title. If it is absent or parses empty, the plain shareTitle is returned instead, and that
    // value may be null.
    private static CharSequence buildRichTitle(@NonNull Request2 route) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18876")) {
            return (CharSequence) ipChange.ipc$dispatch("18876", new Object[]{route});
        }
        SpannableString richTitle = HighlightTextUtils.buildFromJsonString(route.getString("shareRichTitle"));
        if (!TextUtils.isEmpty(richTitle)) {
            return richTitle;
        }
        return route.getString("shareTitle");
    }

    // Works on a copy so the caller's list is left unchanged. Only the first WebShareAction whose
    // type matches is removed, and items of any other ShareItem kind are kept.
    private static List<ShareItem> filterOutChannel(@NonNull List<ShareItem> actions, @NonNull String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18868")) {
            return (List) ipChange.ipc$dispatch("18868", new Object[]{actions, type});
        }
        List<ShareItem> out = new ArrayList<>(actions);
        for (ShareItem action : actions) {
            if ((action instanceof WebShareAction) && TextUtils.equals(((WebShareAction) action).type, type)) {
                out.remove(action);
                break;
            }
        }
        return out;
    }

    // An empty action list shows a failure toast and no dialog. This happens, for example, when
    // the only channel was poster_save and it was filtered out. Otherwise every input is handed to
    // the dialog's setters and the dialog is shown through DialogDisplayer.
    private static void showShareDialog(@NonNull Activity activity, @Nullable String shareTitleIcon, @Nullable CharSequence shareTitleRichText, boolean functionAreaMultiline, @NonNull List<ShareItem> actions, @Nullable String businessId, @Nullable Map<String, String> trackingParams, @Nullable SharePosterInfo result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18885")) {
            ipChange.ipc$dispatch("18885", new Object[]{activity, shareTitleIcon, shareTitleRichText, functionAreaMultiline, actions, businessId, trackingParams, result});
        } else if (actions.isEmpty()) {
            logError("---[showDlg]---actions-is-empty---");
            showToast(activity, "分享失败，请指定分享渠道");
        } else {
            ShareBottomSheetDialog dialog = new ShareBottomSheetDialog(activity);
            dialog.setShareUrl(shareTitleIcon);
            dialog.setShareTitle(shareTitleRichText);
            dialog.setFunctionAreaMultiline(functionAreaMultiline);
            dialog.setShareActions(actions);
            dialog.onShareTextChanged(businessId);
            dialog.setTrackingParams(trackingParams);
            dialog.setPosterConfig(result);
            // The listener fires the exposure and page events with the same trackingParams each
            // time the dialog is shown.
            dialog.setOnShowListener(dialogInterface -> onShareDialogShown(trackingParams, activity, dialogInterface));
            DialogDisplayer.show(dialog);
        }
    }

    private static void onShareDialogShown(Map<String, String> trackingParams, Activity activity, DialogInterface dialogInterface) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18783")) {
            ipChange.ipc$dispatch("18783", new Object[]{trackingParams, activity, dialogInterface});
            return;
        }
        ShareTracker.trackExpose("EXP_ShareTemplate", trackingParams);
        EventTracker2.trackPageEvent(activity, 108852);
    }

    // A duration of 0 is Toast.LENGTH_SHORT. Any failure while showing the toast is caught and
    // logged, so it cannot abort the route.
    private static void showToast(@NonNull Activity activity, @NonNull String tip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18918")) {
            ipChange.ipc$dispatch("18918", new Object[]{activity, tip});
            return;
        }
        try {
            Toast.makeText(activity, tip, 0).show();
        } catch (Throwable error) {
            logError("---[showToast]---" + error);
        }
    }

    // Info-level logging under TAG, gated by DEBUG_ENABLED.
    private static void logInfo(@NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18788")) {
            ipChange.ipc$dispatch("18788", new Object[]{log});
        } else if (DEBUG_ENABLED) {
            MarketingLog.info(TAG, log);
        }
    }

    // Error messages are written at warn level, not error level.
    private static void logError(@NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18796")) {
            ipChange.ipc$dispatch("18796", new Object[]{log});
        } else if (DEBUG_ENABLED) {
            MarketingLog.warn(TAG, log);
        }
    }
}
