/*
 * Sends text to Weibo through the Weibo share SDK, optionally with an image. init creates and
 * registers the API with the injected application and must run before share. share checks again
 * that Weibo is installed, then builds a multi-message request and sends it through the given
 * Activity.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.Injectable;
import me.ele.ShareListener;
import me.ele.base.ServiceLocator;
import me.ele.base.config.LoginConfig;

@Singleton
public class WeiboShareManager implements Injectable {

    @Inject
    protected Application application;

    private static final String WEIBO_PACKAGE_NAME = "com.sina.weibo";

    /**
     * Stays null until init runs.
     */
    private IWeiboShareAPI weiboApi;

    public static WeiboShareManager getInstance() {
        return ServiceLocator.getInstance(WeiboShareManager.class);
    }

    public void init() {
        weiboApi = WeiboShareSDK.createWeiboAPI(application, LoginConfig.WEIBO_APP_KEY);
        weiboApi.registerApp();
    }

    public boolean isWeiboInstalled() {
        // Returns false after a toast and a store-page launch when Weibo is missing.
        return AppInstallUtil.openAppOrMarket(application, WEIBO_PACKAGE_NAME, "请先安装微博客户端");
    }

    public void share(Activity activity, Bitmap bitmap, String content, ShareListener listener) {
        if (!isWeiboInstalled()) {
            return;
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = content;

        weiboMessage.textObject = textObject;
        // The text object is always attached; the image is attached only when a bitmap is given,
        // so a null bitmap gives a text-only message.
        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction id is the current millisecond as a string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        weiboApi.sendRequest(activity, request);
    }
}
