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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ViewHelper;
import me.ele.component.highlight.HighlightTextUtils;
import me.ele.component.share.ShareChannel;
import me.ele.component.share.ShareMenuItem;
import me.ele.component.share.ShareTracker;
import me.ele.component.share.poster.SharePosterInfo;
import me.ele.component.share.poster.loader.PosterLoaderFactory;
import me.ele.component.web.ShareBottomSheetDialog;
import me.ele.component.web.ShareItem;
import me.ele.b.result.ImageLoader2;
import me.ele.log.LogFacade;
import me.ele.marketing.util.MarketingLog;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.share.codeword.EPwdShareData;

/**
 * Each key names a parameter that execute reads. functionAreaMultiline is read with getBoolean,
 * channels with getList into ShareChannel objects, and the rest with getString.
 */
@RouteKeys(names = {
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
        ":shareChannel[]{channels}",
})
@RouterAlias("eleme://sns_share_v2")
public class SnsShareRouter implements RouteHandler {
    private static final String TAG = "SharePanelRouter2";
    private static final boolean ENABLED = true;

    @Override
    public void execute(final UriRequest request) throws Exception {
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);
        LogFacade.logText("Share", TAG, 4, "sns_share_v2 scheme : " + request);

        // Dialogs and toasts below need an Activity, so a context that resolves to none stops the
        // route with only a log line.
        final Activity activity = ViewHelper.getActivity(request.getContext());
        if (activity == null) {
            logError("---[execute]---activity-is-null---");
            return;
        }

        final String title = request.getString("title");
        final String text = request.getString("text");
        final String webUrl = request.getString("url");
        final String image = request.getString("image");
        final String source = request.getString("source");
        // The share data is built from the whole request, but only its ePwdInfo is forwarded into
        // each per-channel share request.
        final EPwdShareData ePwdShareData = EPwdShareData.build(request);
        // The value of the shareTitleIcon parameter is what is later passed to setShareContent on
        // the dialog.
        final String shareContent = request.getString("shareTitleIcon");
        final CharSequence shareTitle = buildShareTitle(request);
        final boolean showPlatformDivider = request.getBoolean("functionAreaMultiline", false);
        final String businessId = request.getString("businessId");
        final String trackParam = request.getString("trackParam");
        final SharePosterInfo poster = SharePosterInfo.fromJson(request.getString("posterInfo"));

        // businessId goes through String.valueOf, so an absent businessId is stored as the text
        // "null". templateId is added only for a valid template image, and trackParam keys put
        // later overwrite either entry.
        final HashMap<String, String> trackingParams = new HashMap<>();
        trackingParams.put("businessId", String.valueOf(businessId));
        if (SharePosterInfo.isTemplateImageValid(poster)) {
            trackingParams.put("templateId", poster.templateType.value);
        }
        //trackParam 追加埋点
        try {
            // Example: trackParam {"spm":"a.b","":1} adds spm=a.b and skips the empty key.
            // Malformed JSON only logs, so the share still goes on with the base tracking entries.
            final JSONObject jsonObject = JSON.parseObject(trackParam);
            if (jsonObject != null) {
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    final String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        trackingParams.put(key, String.valueOf(entry.getValue()));
                    }
                }
            }
        } catch (Throwable e) {
            logError("---[execute]---trackParam------------------" + trackParam);
            logError("---[execute]---parseTrackParamJsonError----" + e);
        }

        final List<ShareChannel> channels = request.getList("channels", new TypeToken<List<ShareChannel>>() {
        });
        // An empty or missing channel list has nothing to show, so the user gets a toast asking
        // for a share channel and no dialog opens.
        if (CollectionUtils2.isEmpty(channels)) {
            logError("---[execute]---channels-is-empty---");
            showToast(activity, "分享失败，请指定分享渠道");
            return;
        }

        final List<ShareItem> sharePanels = new ArrayList<>();
        for (ShareChannel c : channels) {
            // A poster_save channel is dropped when there is no valid template image, since there
            // would be no poster to save.
            if ("poster_save".equalsIgnoreCase(c.getType()) && !SharePosterInfo.isTemplateImageValid(poster)) {
                logError("---[execute]---poster_save-is-filtered---");
                continue;
            }

            // A failure while building one channel only drops that channel; the other channels
            // still reach the panel.
            try {
                final UriRequest shareUri = UriRequest.builder(activity, "eleme://share")
                        .with("type", c.getShareType())
                        .with("title", title)
                        .with("text", text)
                        .with("url", webUrl)
                        .with("image_url", image)
                        .with("poster", c.getPoster())
                        .with("path", c.getPath())
                        .with("weapp_id", c.getWeappId())
                        .with("weapp_version", c.getWeappVersion())
                        .with("source", source)
                        .with("hint", c.getHint())
                        .with("ePwdInfo", ePwdShareData.getEPwdInfo())
                        .with("weibo_url", c.getWeiboUrl())
                        .with("businessId", businessId)
                        .with("trackParam", trackParam)
                        .build();
                // Every menu item gets the same trackingParams map instance as the dialog, so they
                // all report the same tracking entries.
                final ShareMenuItem menuItem = new ShareMenuItem(c.getShareChannelName(), shareUri, c.getShareChannelIcon(), c.getShareChannelTrackId(), c.getShareChannelUTTrackEventName(), c.getType(), trackingParams);
                sharePanels.add(menuItem);
            } catch (Throwable e) {
                logError("---[execute]---buildSnsShareAction2Error---" + e);
            }
        }

        if (SharePosterInfo.isTemplateImageValid(poster)) { //海报有效时先加载再弹出分享面板
            final ImageLoader2 imageLoader = PosterLoaderFactory.create(poster);
            if (imageLoader != null) {
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                DialogDisplayer.showDialog(loadingDialog);
                // The callback runs after execute has already returned. From there showPosterShare
                // dismisses the loading dialog and decides whether the poster is kept.
                imageLoader.load(ret -> {
                    showPosterShare(
                            loadingDialog,
                            poster,
                            activity,
                            shareContent,
                            shareTitle,
                            showPlatformDivider,
                            sharePanels,
                            businessId,
                            trackingParams,
                            ret);
                });
                // Returning here keeps the plain dialog below from opening as well; the callback
                // is then the only path that shows the share panel.
                return;
            }
        }

        //弹框提示获取失败
        if (poster != null && poster.isTemplateSupported() && !SharePosterInfo.isTemplateImageValid(poster)) {
            showToast(activity, "获取海报信息失败");
        }

        //非海报场景直接弹出指定分享内容
        showShareDialog(activity, shareContent, shareTitle, showPlatformDivider, sharePanels, businessId, trackingParams, null);
    }

    // Closes the loading dialog first in both branches. If the poster is available it is attached
    // to the dialog; otherwise the user sees a toast and the dialog opens without a poster and
    // without the poster_save item.
    private static void showPosterShare(
            LoadingDialog loadingDialog,
            SharePosterInfo poster,
            Activity activity,
            String shareContent,
            CharSequence shareTitle,
            boolean showPlatformDivider,
            List<ShareItem> item,
            String businessId,
            HashMap<String, String> trackingParams,
            ImageLoader2 loadResult
    ) {
        DialogDisplayer.dismissDialog(loadingDialog);
        if (poster.isPosterAvailable()) {
            showShareDialog(activity, shareContent, shareTitle, showPlatformDivider, item, businessId, trackingParams, poster);
        } else {
            showToast(activity, "获取海报信息失败");
            showShareDialog(activity, shareContent, shareTitle, showPlatformDivider, removeActionByType(item, "poster_save"), businessId, trackingParams, null);
        }
    }

    // Works on a copy so the caller's list is left as it is, and removes only the first
    // ShareMenuItem whose type matches. Example: [wechat, poster_save, qq] with poster_save gives
    // [wechat, qq].
    private static List<ShareItem> removeActionByType(@NonNull List<ShareItem> actions, @NonNull String type) {
        final List<ShareItem> newList = new ArrayList<>(actions);
        for (ShareItem action : actions) {
            if (action instanceof ShareMenuItem && TextUtils.equals(((ShareMenuItem) action).type, type)) {
                newList.remove(action);
                break;
            }
        }
        return newList;
    }

    private static void showShareDialog(
            @NonNull Activity activity,
            @Nullable String shareContent,
            @Nullable CharSequence shareTitle,
            boolean showPlatformDivider,
            @NonNull List<ShareItem> sharePanels,
            @Nullable String businessId,
            @Nullable Map<String, String> trackingParams,
            @Nullable SharePosterInfo posterInfo
    ) {
        // The list can be empty when every channel was filtered out or failed to build, or when
        // removing poster_save left nothing.
        if (sharePanels.isEmpty()) {
            logError("---[showDlg]---actions-is-empty---");
            showToast(activity, "分享失败，请指定分享渠道");
            return;
        }

        final ShareBottomSheetDialog dialog = new ShareBottomSheetDialog(activity);
        dialog.setShareContent(shareContent);
        dialog.setShareTitle(shareTitle);
        dialog.setFunctionAreaMultiline(showPlatformDivider);
        dialog.setShareActions(sharePanels);
        dialog.onShareChannelSelected(businessId);
        dialog.setTrackingParams(trackingParams);
        dialog.setPoster(posterInfo);
        // Exposure tracking is tied to the show event, not to creation, so it fires only if the
        // dialog actually appears.
        dialog.setOnShowListener(dialog1 -> onShareDialogShown(trackingParams, activity, dialog1));
        DialogDisplayer.showDialog(dialog);
    }

    private static void onShareDialogShown(Map<String, String> trackingParams, Activity activity, DialogInterface dialog1) {
        // Uses the same tracking map that was handed to the dialog and the menu items, so the
        // exposure event carries businessId, templateId and the trackParam entries.
        ShareTracker.trackExposure("EXP_ShareTemplate", trackingParams);
        AnalyticsTracker.trackEvent(activity, 108852);
    }

    // A non-empty highlighted title parsed from the shareRichTitle JSON wins. If the parse gives
    // an empty or null result, the plain shareTitle string is used instead, and that may itself be
    // null.
    private static CharSequence buildShareTitle(@NonNull UriRequest request) {
        final SpannableString shareRichTitle = HighlightTextUtils.buildFromJsonString(request.getString("shareRichTitle"));
        return TextUtils.isEmpty(shareRichTitle) ? request.getString("shareTitle") : shareRichTitle;
    }

    // Any exception from building or showing the toast is caught and logged, so a toast failure
    // never breaks the share flow.
    private static void showToast(@NonNull Activity activity, @NonNull String tips) {
        try {
            Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            logError("---[showToast]---" + e);
        }
    }

    private static void logInfo(@NonNull String tips) {
        MarketingLog.info(TAG, tips);
    }

    // Errors are written at warn level through MarketingLog under the router's tag.
    private static void logError(@NonNull String error) {
        MarketingLog.warn(TAG, error);
    }
}
