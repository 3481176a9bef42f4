package me.ele.marketing.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.base.AppConfig;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.component2.Releasable2;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.MarketingLog;

@Singleton
public class WeiboShareManager implements Releasable2 {
    private static final String TAG = "WeiboApi";
    private static final boolean DEBUG_ENABLED = true;

    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "follow_app_official_microblog";

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Inject
    protected Application application;

    private IWBAPI wbApi;

    public static WeiboShareManager getInstance() {
        return BaseApplication.getInstance(WeiboShareManager.class);
    }

    @Override
    public void release() {
        String appKey = AppConfig.LoginConfig.WEIBO_APP_KEY;
        AuthInfo authInfo = new AuthInfo(application, appKey, REDIRECT_URL, SCOPE);
        // wbApi is assigned only here, and share() dereferences it, so calling share() first would
        // throw a NullPointerException.
        wbApi = WBAPIFactory.createWBAPI(application);
        // The registration callbacks are empty, so the SDK's init result is not acted on.
        wbApi.registerApp(application, authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailure(Exception e) {
            }
        });
    }

    public boolean isInstalled() {
        // The Weibo client exposes this service when it is installed
        Intent intent = new Intent("com.sina.weibo.action.sdkidentity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> services = application.getPackageManager().queryIntentServices(intent, 0);
        // A null or empty service list means no Weibo client, giving false.
        return !(services == null || services.isEmpty());
    }

    public void share(@NonNull Activity activity, @NonNull String text, @Nullable String url, @Nullable Bitmap bitmap) {
        logInfo("---[share]-------------------------------------------------------------------------");
        logInfo("---[share]---activity---" + activity);
        logInfo("---[share]---text-------" + text);
        logInfo("---[share]---bitmap-----" + bitmap);
        logInfo("---[share]---url--------" + url);

        // Without the client the share silently does nothing, and the caller gets no signal.
        if (!isInstalled()) {
            return;
        }

        String shareUrl = buildShareUrl(url);

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        // The link is joined with no separator: text "Hi " and link "u?t=x" give "Hi u?t=x", and
        // when shareUrl is empty the text alone is sent.
        message.textObject.text = StringUtils2.isEmpty(shareUrl) ? text : text + shareUrl;

        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(bitmap);
            message.imageObject = imageObject;
        }

        wbApi.shareMessage(activity, message, true);
    }

    @Nullable
    private static String buildShareUrl(@Nullable String shareUrl) {
        // LTrafficUtils tags the URL for the Weibo share channel, and the result may be null.
        return LTrafficUtils.appendTagToUrl(shareUrl, LTrafficUtils.ShareChannel.WEIBO);
    }

    private static void logInfo(@NonNull String message) {
        MarketingLog.info(TAG, message);
    }
}
