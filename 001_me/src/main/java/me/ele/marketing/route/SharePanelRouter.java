package me.ele.marketing.route;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.DebugConfig;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.highlight.HighlightTextUtils;
import me.ele.component.share.ShareChannel;
import me.ele.component.share.ShareTracker;
import me.ele.component.share.ShareWebPage;
import me.ele.component.share.SmsInfo;
import me.ele.component.share.poster.PosterInfo;
import me.ele.component.share.poster.loader.template.SharePosterLoaderFactory;
import me.ele.component.web.ShareBottomSheetDialog;
import me.ele.component.web.ShareItem;
import me.ele.log.LogUtil2;
import me.ele.marketing.model.RandomQueryRequest2;
import me.ele.marketing.poster.GeneralSharePosterLoader;
import me.ele.marketing.util.MarketingLog;
import me.ele.marketing.util.ThirdPartyShareConfig;
import me.ele.poster.base.PosterLoader;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.share.codeword.EPwdShareData;

/**
 * Declares the keys this route reads: the S entries are read with getString, the B entry with
 * getBoolean, and the shareChannel[] entry is the list read with getList in execute().
 */
@Params(value = {
        ":S{title}",
        ":S{text}",
        ":S{url}",
        ":S{image}",
        ":S{shareTitle}",
        ":S{shareTitleIcon}",
        ":S{shareRichTitle}",
        ":B{functionAreaMultiline}",
        ":S{businessId}",
        ":S{trackParam}",
        ":S{source}",
        ":S{wxShareDegradeToPassword}",
        ":S{ePwdInfo}",
        ":S{posterInfo}",
        ":shareChannel[]{channels}"})
@RouterAlias(value = "eleme://sns_share_v2")
public class SharePanelRouter implements Executor2 {
    // Tag used by logInfo, logError and the LogUtil2 call in execute(), so every log line from
    // this router can be filtered together.
    private static final String TAG = "SharePanelRouter2";
    private static final boolean LOG_ENABLED = true;

    @Override
    public void execute(RouteRequest request) throws Exception {
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);
        LogUtil2.logContent("Share", TAG, Log.INFO, "sns_share_v2 scheme : " + request);
        // Resolves the Activity behind the request context. Without one no dialog or toast can be
        // shown, so the route stops after logging.
        Activity hostActivity = ViewUtils5.getActivity(request.getContext());
        if (hostActivity == null) {
            logError("---[execute]---activity-is-null---");
            return;
        }
        //基本信息
        String title = request.getString("title");
        String text = request.getString("text");
        String url = request.getString("url");
        String img = request.getString("image");
        String source = request.getString("source");

        EPwdShareData ePwdShareData = EPwdShareData.build(request);
        //桌面 图标
        String shareTitleIcon = request.getString("shareTitleIcon");
        //桌面 标题
        CharSequence shareRichTitle = buildShareTitle(request);
        //桌面布局逻辑
        boolean functionAreaMultiline = request.getBoolean("functionAreaMultiline", false);
        String businessId = request.getString("businessId");

        String trackParam = request.getString("trackParam");
        // The parsed PosterInfo travels through both the build and the display steps. It decides
        // whether a poster_save channel is kept and whether a poster is loaded before the panel
        // opens.
        final PosterInfo posterInfo = PosterInfo.fromJson(request.getString("posterInfo"));
        final Activity activity = hostActivity;
        // Marks permission as granted in the Tencent SDK before any share item is built;
        // ShareRouter makes the same call before it shares.
        Tencent.setIsPermissionGranted(true);
        // 所有需要分享的渠道打点信息
        final HashMap<String, String> trackParams = new HashMap<>();
        // String.valueOf turns a null businessId into the text "null", so the businessId key is
        // always present in the tracking map.
        trackParams.put("businessId", String.valueOf(businessId));
        if (PosterInfo.isPosterAvailable(posterInfo)) {
            // templateId is added only when the poster is available, so channels tracked without a
            // usable poster carry no template id.
            trackParams.put("templateId", posterInfo.template.value);
        }
        // trackParam is an optional JSON object string. Each non-empty key is copied with its
        // value stringified, and it replaces businessId or templateId if the same key appears. For
        // example, {"a":1,"":2} adds a -> "1" and skips the empty key. A null parse result is
        // skipped, and a parse error is logged while the map keeps the entries added before it.
        try {
            JSONObject trackParamJson = JSON.parseObject(trackParam);
            if (trackParamJson != null) {
                for (Map.Entry<String, Object> entry : trackParamJson.entrySet()) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        trackParams.put(key, String.valueOf(entry.getValue()));
                    }
                }
            }
        } catch (Throwable e) {
            logError("---[execute]---trackParam------------------" + trackParam);
            logError("---[execute]---parseTrackParamJsonError----" + e);
        }
        // The anonymous TypeToken subclass keeps the generic List<ShareChannel> type, so getList
        // can convert each entry into a ShareChannel.
        final List<ShareChannel> channels = request.getList("channels", new TypeToken<List<ShareChannel>>() {
        });
        // A missing or empty channel list ends the route with a toast, before any poster request
        // or dialog.
        if (CollectionUtils2.isCollectionEmpty(channels)) {
            logError("---[execute]---channels-is-empty---");
            showToast(activity, "分享失败，请指定分享渠道");
            return;
        }

        // smsInfo, showHot and randomQuery are read as objects, and each may be null. Later code
        // covers null for all three: empty SMS fields, an empty hot type, and the direct build
        // path.
        final SmsInfo smsInfo = request.getObject("smsInfo", SmsInfo.class);
        final ShareChannel hotChannel = request.getObject("showHot", ShareChannel.class);
        //生成海报需要
        final RandomQueryRequest2 randomQueryRequest2 = request.getObject("randomQuery", RandomQueryRequest2.class);
        // One list is filled by buildShareActions and then handed to showSharePanel, so it must be
        // built before the panel is shown.
        final List<ShareItem> actions = new ArrayList<>();

        // With a non-empty scene code, building and showing wait for the poster loader callback.
        // Otherwise both happen at once, with the plain url used as the link.
        if (null != randomQueryRequest2 && !TextUtils.isEmpty(randomQueryRequest2.getSceneCode())) {
            final String finalUrl = url;
            final GeneralSharePosterLoader loader = new GeneralSharePosterLoader(randomQueryRequest2.getSceneCode(), finalUrl);
            loader.load(new PosterLoader.LoadCallback() {

                @Override
                public void onComplete(@NonNull PosterLoader posterLoader) {
                    // Poster data is present, so the actions are built with isUsePoster true:
                    // WeChat session and timeline channels get posterData as their url, while
                    // other channels keep finalUrl.
                    if (!TextUtils.isEmpty(loader.posterData)) {
                        buildShareActions(posterInfo, activity, channels, title, text, finalUrl, img, source, ePwdShareData
                                , trackParam, smsInfo, actions, businessId, trackParams, hotChannel, true, loader.posterData);
                        showSharePanel(posterInfo, activity, shareTitleIcon, shareRichTitle, functionAreaMultiline, actions, businessId, trackParams);
                    } else {
                        // When poster data is empty, debug builds only show a toast that includes
                        // the loader message and open no panel. Release builds fall back to
                        // building with the plain url.
                        if (DebugConfig.DEBUG) {
                            showToast(activity, "系统繁忙" + (DebugConfig.DEBUG ? loader.posterMessage : ""));
                        } else {
                            buildShareActions(posterInfo, activity, channels, title, text, finalUrl, img, source, ePwdShareData
                                    , trackParam, smsInfo, actions, businessId, trackParams, hotChannel, false, finalUrl);
                            showSharePanel(posterInfo, activity, shareTitleIcon, shareRichTitle, functionAreaMultiline, actions, businessId, trackParams);
                        }
                    }
                }
            });

        } else {
            buildShareActions(posterInfo, activity, channels, title, text, url, img, source, ePwdShareData
                    , trackParam, smsInfo, actions, businessId, trackParams, hotChannel, false, url);
            showSharePanel(posterInfo, activity, shareTitleIcon, shareRichTitle, functionAreaMultiline, actions, businessId, trackParams);
        }

    }

    // Only alipay_session, matched case-insensitively, is gated, by
    // ThirdPartyShareConfig.isSupportAlipayShare(); every other channel type passes.
    private boolean isChannelAvailable(ShareChannel shareChannel) {
        if ("alipay_session".equalsIgnoreCase(shareChannel.getType())) {
            boolean alipaySshieldSpare = ThirdPartyShareConfig.isSupportAlipayShare();
            if (!alipaySshieldSpare) {
                logError("---[execute]---alipay_session is configured on supported.---");
                return false;
            }
        }
        return true;
    }

    /**
     * build all following share actions
     *
     * @param activity        the activity
     * @param channels        the channels
     * @param title           the title
     * @param text            the text
     * @param url             the url
     * @param img             the img
     * @param source          the source
     * @param ePwdInfo        the e pwd info
     * @param trackParam      the track param
     * @param smsInfo         the sms info
     * @param shareActionList the share action list
     */
    private void buildShareActions(PosterInfo posterInfo, Activity activity, List<ShareChannel> channels, String title,
                                   String text, String url, String img, String source, EPwdShareData ePwdInfo, String trackParam,
                                   SmsInfo smsInfo, List<ShareItem> shareActionList, String businessId, HashMap<String, String> trackParams,
                                   ShareChannel hotChannel, boolean isUsePoster, String link) {
        // Channels are handled in list order, so the panel keeps the requested order. poster_save
        // is dropped when no usable poster exists, and channels rejected by isChannelAvailable are
        // skipped.
        for (ShareChannel shareChannel : channels) {
            // 如果海报不可用，此时filter掉
            if ("poster_save".equalsIgnoreCase(shareChannel.getType()) && !PosterInfo.isPosterAvailable(posterInfo)) {
                logError("---[execute]---poster_save-is-filtered---");
                continue;
            }
            if (!isChannelAvailable(shareChannel)) {
                continue;
            }
            try {
                RouteRequest shareRequest = RouteRequest.newBuilder(activity, "eleme://share")
                        .appendParam("type", shareChannel.getShareType())
                        .appendParam("title", title)
                        .appendParam("text", text)
                        .appendParam("url", (isUsePoster
                                && ("weixin_session".equalsIgnoreCase(shareChannel.getType()) ||
                                ("weixin_timeline".equalsIgnoreCase(shareChannel.getType())))) ?
                                link : url)
                        .appendParam("image_url", img)
                        .putParam("poster", shareChannel.getPoster())
                        .appendParam("path", shareChannel.getPath())
                        .putParam("weapp_id", shareChannel.getWeappId())
                        .putParam("weapp_version", shareChannel.getWeappVersion())
                        .appendParam("source", source)
                        .appendParam("hint", shareChannel.getHint())
                        .putParam("ePwdInfo", ePwdInfo.getEPwdInfo())
                        .appendParam("weibo_url", shareChannel.getWeiboUrl())
                        .appendParam("businessId", businessId)
                        .appendParam("trackParam", trackParam)
                        .appendParam("mobile", smsInfo == null ? "" : smsInfo.getMobile())
                        .appendParam("smsMessage", smsInfo == null ? "" : smsInfo.getSmsMessage())
                        .build();

                ShareItem shareAction;
                // The hot flag is derived from the showHot channel's type, or from an empty string
                // when no hot channel was given.
                shareAction = new ShareWebPage(
                        shareChannel.getShareChannelName(),
                        shareRequest,
                        shareChannel.getShareChannelIcon(),
                        shareChannel.getShareChannelTrackId(),
                        shareChannel.getShareChannelUTTrackEventName(),
                        shareChannel.getType(),
                        trackParams,
                        shareChannel.getShareChannelHot(hotChannel != null ? hotChannel.getType() : "")
                );
                shareActionList.add(shareAction);
            } catch (Throwable e) {
                logError("---[execute]---buildSnsShareAction2Error---" + e);
            }
        }
    }

    /**
     * start a dialog to show all share actions
     *
     * @param activity        the host activity
     * @param shareTitleIcon  the share icon
     * @param shareRichTitle  the share rich title
     * @param isMultiline     the is multiline
     * @param shareActionList the share action list
     * @param trackParams     the track param for share action clicked
     */
    private void showSharePanel(final PosterInfo posterInfo, final Activity activity, final String shareTitleIcon, final CharSequence shareRichTitle, final boolean isMultiline
            , final List<ShareItem> shareActionList, final String businessId, final HashMap<String, String> trackParams) {
        // With an available poster and a non-null loader from SharePosterLoaderFactory, a loading
        // dialog covers the load and the panel opens from onPosterLoaded. The early return keeps
        // the panel from also opening below.
        if (PosterInfo.isPosterAvailable(posterInfo)) {
            PosterLoader posterLoader = SharePosterLoaderFactory.create(posterInfo);
            if (posterLoader != null) {
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                DialogDisplayer.showDialog(loadingDialog);
                posterLoader.load(poster -> onPosterLoaded(loadingDialog, posterInfo, activity, shareTitleIcon, shareRichTitle, isMultiline, shareActionList, businessId, trackParams, poster));
                return;
            }
        }
        // A posterInfo that has a template but is not available gets a toast, and the panel still
        // opens without poster info. An available poster with no loader falls through here too,
        // with no toast.
        if (posterInfo != null && posterInfo.hasTemplate() && !PosterInfo.isPosterAvailable(posterInfo)) {
            showToast(activity, "获取海报信息失败");
        }
        showActionSheet(activity, shareTitleIcon, shareRichTitle, isMultiline, shareActionList, businessId, trackParams, null);
    }

    // Runs as the poster loader callback and dismisses the loading dialog first. If canSavePoster
    // is true, the panel opens with the poster; otherwise it shows a toast and opens without
    // poster info and without the poster_save item.
    @SuppressWarnings("SameParameterValue")
    private static void onPosterLoaded(LoadingDialog loadingDialog, @NonNull PosterInfo posterInfo, Activity activity, String shareTitleIcon, CharSequence shareRichTitle, boolean isMultiline,
                                       List shareActionList, String businessId, HashMap trackParams, PosterLoader posterLoader) {
        DialogDisplayer.dismissDialog(loadingDialog);
        if (posterInfo.canSavePoster()) {
            showActionSheet(activity, shareTitleIcon, shareRichTitle, isMultiline, shareActionList, businessId, trackParams, posterInfo);
        } else {
            showToast(activity, "获取海报信息失败");
            showActionSheet(activity, shareTitleIcon, shareRichTitle, isMultiline, removeAction(shareActionList, "poster_save"), businessId, trackParams, null);
        }
    }

    /**
     * 海报加载未成功时，移除保存图片分享渠道
     */
    @NonNull
    private static List<ShareItem> removeAction(@NonNull List<ShareItem> shareActionList, @NonNull String type) {
        // Works on a copy, so the caller's list is left untouched and the loop over the original
        // never changes the list being iterated. Only the first ShareWebPage whose type equals the
        // given type is removed.
        List<ShareItem> items = new ArrayList<>(shareActionList);
        for (ShareItem item : shareActionList) {
            if (item instanceof ShareWebPage && TextUtils.equals(((ShareWebPage) item).type, type)) {
                items.remove(item);
                break;
            }
        }
        return items;
    }

    private static void showActionSheet(@NonNull Activity activity, @Nullable String shareTitleIcon, @Nullable CharSequence shareRichTitle, boolean isMultiline, @NonNull List<ShareItem> shareActionList, @Nullable String businessId,
                                        @Nullable Map<String, String> trackParams, @Nullable PosterInfo poster) {
        // An empty list, for example when every channel was filtered out or failed to build, ends
        // in a toast instead of an empty dialog.
        if (shareActionList.isEmpty()) {
            logError("---[showDlg]---actions-is-empty---");
            showToast(activity, "分享失败，请指定分享渠道");
            return;
        }
        ShareBottomSheetDialog dialog = new ShareBottomSheetDialog(activity);
        dialog.setTitleIcon(shareTitleIcon);
        dialog.setRichTitle(shareRichTitle);
        dialog.setFunctionAreaMultiline(isMultiline);
        dialog.setShareItems(shareActionList);
        dialog.setBusinessId(businessId);
        dialog.setTrackParams(trackParams);
        // poster is null whenever the poster is unavailable or cannot be saved, so in those cases
        // the dialog gets no poster.
        dialog.setPosterInfo(poster);
        // Exposure is tracked when the dialog is actually shown, not when it is built.
        dialog.setOnShowListener((di) -> trackTemplateExposure(trackParams, activity, di));
        DialogDisplayer.showDialog(dialog);
    }

    private static void trackTemplateExposure(Map map, Activity activity, DialogInterface di) {
        ShareTracker.trackExpo("EXP_ShareTemplate", map);
        EventTracker2.trackPageEvent(activity, 108852);
    }

    // Prefers the rich title parsed from the shareRichTitle JSON. If that yields empty text, the
    // plain shareTitle string is returned, which may be null.
    private static CharSequence buildShareTitle(@NonNull RouteRequest request) {
        SpannableString spannableString = HighlightTextUtils.buildFromJsonString(request.getString("shareRichTitle"));
        if (!TextUtils.isEmpty(spannableString)) {
            return spannableString;
        }
        return request.getString("shareTitle");
    }

    // Toast failures are caught and logged, so a toast problem never aborts the share flow.
    private static void showToast(@NonNull Activity activity, @NonNull String errorMessage) {
        try {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            logError("---[showToast]---" + e);
        }
    }

    private static void logInfo(@NonNull String msg) {
        MarketingLog.info(TAG, msg);
    }

    private static void logError(@NonNull String msg) {
        MarketingLog.error(TAG, msg);
    }
}
