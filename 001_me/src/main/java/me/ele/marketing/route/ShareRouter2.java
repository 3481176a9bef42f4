package me.ele.marketing.route;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.DebugConfig;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.share.DefaultSharePermissionEnsurer;
import me.ele.component.share.DefaultShareBitmapSaver;
import me.ele.component.share.ShareChannel;
import me.ele.component.share.SmsInfo;
import me.ele.component.share.api.PosterRenderer;
import me.ele.component.share.poster.PosterInfo;
import me.ele.component.share.poster.SharePosterProvider;
import me.ele.component.share.poster.loader.template.SharePosterLoaderFactory;
import me.ele.log.LogUtil2;
import me.ele.marketing.model.RandomQueryRequest2;
import me.ele.marketing.poster.GeneralSharePosterLoader;
import me.ele.marketing.share.WeixinShareApi;
import me.ele.marketing.share.interceptor.ShareInterceptor;
import me.ele.marketing.util.MainThreadUtils;
import me.ele.marketing.util.MarketingLog;
import me.ele.poster.base.PosterLoader;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.router.RouterAlias;
import me.ele.share.codeword.EPwdShareData;

@RouterAlias(value = "eleme://share_v2")
@Params({
        ":shareChannel{channel}",
        ":S{title}",
        ":S{text}",
        ":S{url}",
        ":S{image}",
        ":S{businessId}",
        ":S{trackParam}",
        ":S{source}",
        ":S{wxShareDegradeToPassword}",
        ":S{ePwdInfo}",
        ":S{posterInfo}"
})
public class ShareRouter2 implements Executor2 {

    // Logging switch: logInfo and logWarn write to MarketingLog only while this is true.
    private static final boolean ENABLED = true;

    private static final String TAG = "ShareRouter2";

    private static final String SHARE_FAILED_TIP = "分享失败";
    private static final String SAVED_TO_ALBUM_TIP = "图⽚已保存到手机相册";
    private static final String WECHAT_OPENING_TIP = "正在打开微信，请稍候";
    private static final String WECHAT_IMAGE_SAVED_TIP = "图片已保存，请下载微信客户端后分享";

    private static final String SAVE_FAILED_RETRY_TIP = "保存图⽚失败，请重试";
    private static final String STORAGE_PERMISSION_TIP = "保存图片失败，请在手机系统设置中打开示例应用访问【存储空间】的权限";

    @Override
    public void execute(RouteRequest request) throws Exception {
        logInfo("---[execute]---------------------------------------------------------------------------");
        logInfo("---[execute]---scheme---" + request);
        LogUtil2.logContent("Share", TAG, Log.INFO, "share_v2 scheme : " + request);
        // With no Activity there is nowhere to show toasts or dialogs, so the route is dropped
        // after a warning.
        final Activity activity = ViewUtils5.getActivity(request.getContext());
        if (activity == null) {
            logWarn("---[execute]---activity-is-null---");
            return;
        }
        final String title = request.getString("title");
        final String text = request.getString("text");
        final String url = request.getString("url");
        final String image = request.getString("image");
        final String source = request.getString("source");
        final String weappId = request.getString("weappId");
        final String path = request.getString("path");
        final String weappVersion = request.getString("weappVersion");
        final EPwdShareData ePwdShareData = EPwdShareData.build(request);
        final String businessId = request.getString("businessId");
        final String trackParam = request.getString("trackParam");
        final String posterInfoJson = request.getString("posterInfo");
        final RandomQueryRequest2 randomQuery = request.getObject("randomQuery", RandomQueryRequest2.class);
        final PosterInfo posterInfo = PosterInfo.fromJson(posterInfoJson);
        final HashMap<String, String> trackMap = new HashMap<>();
        // String.valueOf turns an absent businessId into the text "null" rather than leaving the
        // entry out.
        trackMap.put("businessId", String.valueOf(businessId));
        if (PosterInfo.isPosterAvailable(posterInfo)) {
            trackMap.put("templateId", posterInfo.template.value);
        }
        try {
            // Malformed trackParam makes parsing throw. The catch only logs, so bad tracking data
            // never stops the share, and a null parse result skips the loop.
            final JSONObject jsonObject = JSON.parseObject(trackParam);
            if (jsonObject != null) {
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    final String key = entry.getKey();
                    // Entries with empty keys are skipped, and every value is stored in its string
                    // form.
                    if (!TextUtils.isEmpty(key)) {
                        trackMap.put(key, String.valueOf(entry.getValue()));
                    }
                }
            }
        } catch (Throwable tr) {
            logWarn("---[execute]---trackParam------------------" + trackParam);
            logWarn("---[execute]---parseTrackParamJsonError----" + tr);
        }

        // The channel is the only required field; without it the user sees a failure toast and
        // nothing else runs.
        final ShareChannel channel = request.getObject("channel", ShareChannel.class);
        if (channel == null) {
            logWarn("---[execute]---channel-is-empty---");
            showToast(activity, "分享失败，请指定分享渠道");
            return;
        }

        // Sets the Tencent SDK permission flag to granted before any share path runs.
        Tencent.setIsPermissionGranted(true);
        final SmsInfo smsInfo = request.getObject("smsInfo", SmsInfo.class);

        // Any Throwable from the three branches is logged and swallowed, so a failing share never
        // propagates out of execute.
        try {
            // 实现海报不同的逻辑处理
            if ("poster_save".equalsIgnoreCase(channel.getType()) && PosterInfo.isPosterAvailable(posterInfo)) {
                logWarn("---[execute]---poster_save-is-filtered---");
                loadPoster(activity, posterInfo, null, SAVED_TO_ALBUM_TIP);
            } else if ("weixin_session".equalsIgnoreCase(channel.getType()) && channel.getPoster() != null) {
                // The channel's poster object is serialized with the router's Gson and reparsed as
                // ShareParams to obtain its PosterInfo.
                final ShareInterceptor.ShareParams shareParams = ShareInterceptor.ShareParams.parse(Router.getGson().toJson(channel.getPoster()));
                if (shareParams != null) {
                    shareParams.isPosterShareable();
                }
                final PosterInfo posterInfo1 = shareParams.getPosterInfo();
                // The tip depends on whether the WeChat API is enabled. In both cases the deferred
                // share still runs once the poster is saved.
                final boolean enabled = WeixinShareApi.getInstance().isEnabled();
                // Captures all request fields so the normal share can run later from the poster
                // save callback.
                final ShareAction shareAction = new ShareAction() {
                    @Override
                    public void run() {
                        shareWithScene(activity, channel, title, text, url, image, source, ePwdShareData, businessId, trackParam, smsInfo, request, weappId, path, weappVersion, randomQuery);
                    }
                };
                loadPoster(activity, posterInfo1, shareAction, enabled ? WECHAT_OPENING_TIP : WECHAT_IMAGE_SAVED_TIP);
            } else {
                shareWithScene(activity, channel, title, text, url, image, source, ePwdShareData, businessId, trackParam, smsInfo, request, weappId, path, weappVersion, randomQuery);
            }
        } catch (Throwable tx) {
            logWarn("---[execute]---buildSnsShareAction2Error---" + tx);
        }
    }

    // Loads generated poster data first, but only when randomQuery has a non-empty scene code and
    // the channel is weixin_session or weixin_timeline; all other requests go straight to
    // openShareUrl.
    private void shareWithScene(Activity activity,
                                ShareChannel channel, String title, String text, String url, String image,
                                String source,
                                EPwdShareData ePwdShareData, String businessId, String trackParam,
                                SmsInfo smsInfo,
                                RouteRequest request, String weappId, String path, String weappVersion, RandomQueryRequest2 randomQuery) {
        if (randomQuery != null && !TextUtils.isEmpty(randomQuery.getSceneCode())
                && ("weixin_session".equalsIgnoreCase(channel.getType())
                || "weixin_timeline".equalsIgnoreCase(channel.getType()))) {
            GeneralSharePosterLoader loader = new GeneralSharePosterLoader(randomQuery.getSceneCode(), url);
            // The callback reads posterData from the captured loader rather than from
            // completedLoader.
            loader.load(new PosterLoader.LoadCallback() {
                @Override
                public void onComplete(@NonNull PosterLoader completedLoader) {
                    if (!TextUtils.isEmpty(loader.posterData)) {
                        // The loaded poster data replaces the original url argument, while every
                        // other field is passed through unchanged.
                        openShareUrl(activity, channel, title, text, loader.posterData, image, source,
                                ePwdShareData, businessId, trackParam, smsInfo, request, weappId, path,
                                weappVersion);
                    } else if (DebugConfig.enabled) {
                        // With no poster data, debug builds show a busy toast with the loader
                        // message and do not share, while release builds fall back to sharing the
                        // original url.
                        showToast(activity, "系统繁忙" + (DebugConfig.enabled ? loader.posterMessage : ""));
                    } else {
                        openShareUrl(activity, channel, title, text, url, image, source,
                                ePwdShareData, businessId, trackParam, smsInfo, request, weappId, path,
                                weappVersion);
                    }
                }
            });
        } else {
            openShareUrl(activity, channel, title, text, url, image, source, ePwdShareData, businessId,
                    trackParam,
                    smsInfo, request, weappId, path, weappVersion);
        }
    }

    private void openShareUrl(Activity activity, ShareChannel channel, String title, String text,
                              String url, String image, String source,
                              EPwdShareData ePwdShareData, String businessId, String trackParam,
                              SmsInfo smsInfo, RouteRequest request, String weappId, String path,
                              String weappVersion) {
        // 处理分享
        final RouteRequest r = RouteRequest.newBuilder(activity, "eleme://share")
                .put("type", channel.getShareType()) // 分享渠道
                .put("title", title) // 分享标题
                .put("text", text)   // 分享文本
                .put("url", url)     // 分享链接
                .put("image_url", image) // 分享图片
                .put("poster", channel.getPoster())
                .put("path", path)
                .put("weapp_id", weappId)
                .put("weapp_version", weappVersion)
                .put("source", source)
                .put("hint", channel.getHint())
                .put("ePwdInfo", ePwdShareData.getEPwdInfo()) // 口令分享
                .put("weibo_url", channel.getWeiboUrl()) // 微博跳转链接
                .put("businessId", businessId)
                .put("trackParam", trackParam)
                .put("mobile", smsInfo == null ? "" : smsInfo.getMobile())
                .put("smsMessage", smsInfo == null ? "" : smsInfo.getSmsMessage())
                .build();
        // The built request is opened by its string form with the original request's context
        // rather than the Activity.
        Router.open(request.getContext(), r.toString());
    }

    // A null shareAction means save only, and successToastMessage is shown only after a successful
    // save.
    private void loadPoster(Activity activity, PosterInfo posterInfo, ShareAction shareAction, String successToastMessage) {
        // When the factory returns no loader, nothing happens: no dialog, no toast and no share.
        final PosterLoader posterLoader = SharePosterLoaderFactory.create(posterInfo);
        if (posterLoader != null) {
            final LoadingDialog dialog = new LoadingDialog(activity);
            // The dialog is dismissed as the first step of savePoster, so it stays up only while
            // the poster loads.
            DialogDisplayer.showDialog(dialog);
            // 加载海报
            posterLoader.load(loader -> savePoster(dialog, posterInfo,
                    activity,
                    /* save success message */
                    successToastMessage,
                    shareAction,
                    loader));
        }
    }

    // Width is 500dp converted to pixels, and a 10dp offset is passed to SharePosterProvider as a
    // negative value.
    private void savePoster(LoadingDialog dialog, PosterInfo posterInfo, Activity activity, String successToastMessage, ShareAction shareAction, PosterLoader loader) {
        DialogDisplayer.dismissDialog(dialog);
        final int width = ScreenUtil2.dpToPxRounded(500f);
        final int offset = ScreenUtil2.dpToPxRounded(10f);
        // Without a valid template the renderer is null and the save below is skipped, so neither
        // callback fires and the deferred share never runs.
        final PosterRenderer renderer = PosterInfo.isTemplateValid(posterInfo)
                ? new SharePosterProvider(activity, width, -offset, posterInfo)
                : null;
        // Both outcomes toast through the main thread.
        final PosterRenderer.PosterSaveCallback callback = new PosterRenderer.PosterSaveCallback() {
            @Override
            public void onSucceeded(@NonNull String saveFilePath) {
                logWarn("---[savePoster.onSucceeded]--------------------------------------------------------");
                logWarn("---[savePoster.onSucceeded]---path---" + saveFilePath);

                // 同时提示保存图片完成
                showToastOnMain(activity, successToastMessage);
                // 打开微信
                if (shareAction != null) {
                    // The share runs only after the image has been saved.
                    shareAction.run();
                }
            }

            @Override
            public void onFailed(@NonNull PosterSaveError cause, @NonNull String details) {
                logWarn("---[savePoster.onFailed]-----------------------------------------------------------");
                logWarn("---[savePoster.onFailed]---cause-----" + cause);
                logWarn("---[savePoster.onFailed]---details---" + details);
                // A storage permission failure gets a tip that points to the system permission
                // settings; any other cause gets the generic retry tip.
                if (PosterSaveError.STORAGE_PERMISSION.equals(cause)) {
                    showToastOnMain(activity, STORAGE_PERMISSION_TIP);
                } else {
                    showToastOnMain(activity, SAVE_FAILED_RETRY_TIP);
                }
            }
        };
        // The renderer is handed the permission ensurer and bitmap saver, with the callback
        // reporting the result.
        if (renderer != null) {
            renderer.save(new DefaultSharePermissionEnsurer(activity), new DefaultShareBitmapSaver(activity),
                    callback);
        }
    }

    private void showToastOnMain(Activity activity, @NonNull final String message) {
        // Routes the toast through MainThreadUtils so it can be called from any thread; execute
        // calls showToast directly because it already has the Activity.
        MainThreadUtils.runOnMainThread(() -> postToast(activity, message));
    }

    private static void postToast(Activity activity, String message) {
        showToast(activity, message);
    }

    private static void showToast(@NonNull Activity activity, @NonNull String message) {
        try {
            // Toast failures, such as those raised when called off a looper thread, are logged
            // instead of thrown.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } catch (Throwable tx) {
            logWarn("---[showToast]---" + tx);
        }
    }

    private static void logInfo(@NonNull String message) {
        if (ENABLED) {
            MarketingLog.info(TAG, message);
        }
    }

    private static void logWarn(@NonNull String message) {
        if (ENABLED) {
            MarketingLog.warn(TAG, message);
        }
    }

    private void clearPendingShare() {
    }

    // A deferred share step passed to loadPoster and run only from the successful save callback.
    public interface ShareAction {
        void run();
    }
}
