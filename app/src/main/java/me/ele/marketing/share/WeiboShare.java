/*
 * Shares text, an optional link and an optional image to Weibo through the Weibo SDK. release()
 * builds the auth info and creates and registers the SDK handle, and share() later uses that
 * handle, so release() has to run before share() is called. share() first checks, with
 * isWeiboInstalled(), that some service answers the Weibo SDK identity intent, tags the link for
 * the Weibo channel, and then sends one message. Each method first checks whether the runtime
 * supplies a replacement for its id; if it does, the call is forwarded there and the body is
 * skipped.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import me.ele.base.AppConfig2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.component2.Releasable2;
import me.ele.marketing.util.LTrafficUtils;
import me.ele.marketing.util.MarketingLog;

@Singleton
public class WeiboShare implements Releasable2 {
    /**
     * The scope and redirect URL go into the AuthInfo built in release().
     */
    public static final String FOLLOW_SCOPE = "follow_app_official_microblog";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final boolean DEBUG_ENABLED = true;
    private static final String TAG = "WeiboApi";
    private static transient IpChange $ipChange;
    /**
     * Injected, and used both as the context for the SDK and for the package manager lookup.
     */
    @Inject
    protected Application application;
    /**
     * Stays null until release() runs, and share() calls it without a null check.
     */
    private IWBAPI api;

    /**
     * Looks the component up by its class from the application rather than constructing it.
     */
    public static WeiboShare getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42890") ? (WeiboShare) ipChange.ipc$dispatch("42890", new Object[0]) : BaseApplication.getInstance(WeiboShare.class);
    }

    @Override // me.ele.component2.Releasable2
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42901")) {
            ipChange.ipc$dispatch("42901", new Object[]{this});
            return;
        }
        // The app id comes from AppConfig2 credentials, so registration depends on that config
        // being filled in.
        AuthInfo authInfo = new AuthInfo(this.application, AppConfig2.CREDENTIALS.appId, REDIRECT_URL, FOLLOW_SCOPE);
        this.api = WBAPIFactory.createWBAPI(this.application);
        // Both listener callbacks only forward to a runtime replacement when one exists, so
        // registration success or failure is otherwise ignored.
        this.api.registerApp(this.application, authInfo, new SdkListener() {
            private static transient IpChange $ipChange;

            @Override // com.sina.weibo.sdk.openapi.SdkListener
            public void onInitFailure(Exception exc) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43210")) {
                    ipChange.ipc$dispatch("43210", new Object[]{this, exc});
                }
            }

            @Override // com.sina.weibo.sdk.openapi.SdkListener
            public void onInitSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43216")) {
                    ipChange.ipc$dispatch("43216", new Object[]{this});
                }
            }
        });
    }

    public boolean isWeiboInstalled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42885")) {
            return ((Boolean) ipChange.ipc$dispatch("42885", new Object[]{this})).booleanValue();
        }
        // Detection resolves a service for this action rather than looking up a package, so a
        // Weibo build without the SDK service counts as not installed.
        Intent intent = new Intent("com.sina.weibo.action.sdkidentity");
        intent.addCategory("android.intent.category.DEFAULT");
        List<ResolveInfo> queryIntentServices = this.application.getPackageManager().queryIntentServices(intent, 0);
        // A null result and an empty list both mean no handler, so the method returns false.
        if (queryIntentServices == null || queryIntentServices.isEmpty()) {
            return false;
        }
        return true;
    }

    public void share(@NonNull Activity activity, @NonNull String str, @Nullable String str2, @Nullable Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42904")) {
            ipChange.ipc$dispatch("42904", new Object[]{this, activity, str, str2, bitmap});
            return;
        }
        logDebug("---[share]-------------------------------------------------------------------------");
        logDebug("---[share]---activity---" + activity);
        logDebug("---[share]---text-------" + str);
        logDebug("---[share]---bitmap-----" + bitmap);
        logDebug("---[share]---url--------" + str2);
        // Without a handler the call returns silently, and the caller gets no signal.
        if (isWeiboInstalled()) {
            // The link is passed through the traffic utility with the WEIBO channel tag, which can
            // also receive a null link.
            String buildShareUrl = buildShareUrl(str2);
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            weiboMultiMessage.textObject = new TextObject();
            // The tagged URL is appended directly after the text with no separator, so "Hi" and
            // "u" become "Hi" followed by "u" as "Hiu". An empty or null URL leaves the text
            // unchanged.
            weiboMultiMessage.textObject.text = StringUtils2.isEmpty(buildShareUrl) ? str : str + buildShareUrl;
            // The image is optional, so the message carries only text when the bitmap is null.
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                weiboMultiMessage.imageObject = imageObject;
            }
            this.api.shareMessage(activity, weiboMultiMessage, true);
        }
    }

    @Nullable
    private static String buildShareUrl(@Nullable String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42870") ? (String) ipChange.ipc$dispatch("42870", new Object[]{str}) : LTrafficUtils.appendTagToUrl(str, LTrafficUtils.ShareChannel.WEIBO);
    }

    /**
     * Logs at info level through MarketingLog under the WeiboApi tag on every call.
     */
    private static void logDebug(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42897")) {
            ipChange.ipc$dispatch("42897", new Object[]{str});
        } else {
            MarketingLog.info(TAG, str);
        }
    }
}
