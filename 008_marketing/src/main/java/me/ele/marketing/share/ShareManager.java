/*
 * Implements ShareService as a singleton by forwarding each call to one of three injected helpers.
 * Links and activity-less bitmaps go to the WeChatShareManager, data and screenshots go to the
 * QqShare, and media goes to the DingTalkShare. It holds no state beyond those helpers, which must
 * be injected before any call.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.graphics.Bitmap;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.ShareData;
import me.ele.ShareLinkParams;
import me.ele.ShareListener;
import me.ele.ShareMediaParams;
import me.ele.ShareService;

@Singleton
@BindsTo(ShareService.class)
public class ShareManager implements ShareService {

    @Inject
    protected QqShare shareHelper;
    @Inject
    protected DingTalkShare imageShareHelper;
    @Inject
    protected WeChatShareManager linkShareHelper;

    @Override
    public void shareLink(ShareLinkParams linkParams, ShareListener listener) {
        linkShareHelper.shareMessage(linkParams, listener);
    }

    @Override
    public void shareData(Activity activity, ShareData data, ShareListener listener) {
        shareHelper.share(activity, data, listener);
    }

    @Override
    public void shareMedia(Activity activity, ShareMediaParams video, ShareListener listener) {
        imageShareHelper.share(activity, video, listener);
    }

    @Override
    public void shareBitmap(Bitmap bitmap, ShareListener listener) {
        // The boolean passed to shareImage is false here and true in shareBitmapAsFile; that flag
        // is the only difference between the two methods.
        linkShareHelper.shareImage(bitmap, false, listener);
    }

    @Override
    public void shareBitmapAsFile(Bitmap bitmap, ShareListener listener) {
        linkShareHelper.shareImage(bitmap, true, listener);
    }

    @Override
    public void shareBitmapFromActivity(Activity activity, Bitmap bitmap, ShareListener listener) {
        shareHelper.shareScreenshot(activity, bitmap, listener);
    }

    /**
     * Maps a type code to one helper's cleanup: 1 resets QqShare, 2 clears DingTalkShare's
     * listener, and 0 clears WeChatShareManager's callback. Any other value does nothing.
     */
    @Override
    public void handleShareAction(int shareType) {
        if (shareType == 1) {
            shareHelper.reset();
        } else if (2 == shareType) {
            imageShareHelper.clearListener();
        } else if (0 == shareType) {
            linkShareHelper.clearCallback();
        }
    }
}
