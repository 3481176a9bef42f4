/*
 * Implements ImageShare as a singleton that routes each call to one of three injected senders.
 * QqShareHelper handles activity shares and activity bitmap shares, and DingTalkShare handles
 * ShareContent. WeixinShareApi handles mini-program params and the saving or caching of bitmaps.
 * The @Inject fields stay null until a component such as ShareServiceComponent injects this
 * object. Each method first hands the call to a replacement handler when one is registered for its
 * key.
 */
package me.ele.marketing.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.m.module.ModuleRegistration;
import me.ele.service.ui.ImageShare;
import me.ele.service.share.ShareCallback;
import me.ele.service.share.MiniProgramShareParams;
import me.ele.service.share.ShareContent;
import me.ele.service.share.ShareParams;

@Singleton
@ModuleRegistration(moduleClass = ImageShare.class)
public class ShareService implements ImageShare {
    private static transient IpChange $ipChange;
    
    /**
     * Used by shareTarget and shareBitmap, and cleared through setShareMode(1).
     */
    @Inject protected QqShareHelper helper;
    /**
     * Used only by shareContent, and detached through setShareMode(2).
     */
    @Inject protected DingTalkShare requestService;
    /**
     * Used by shareFrom, saveBitmap and cacheBitmap, and its callback is cleared through
     * setShareMode(0).
     */
    @Inject protected WeixinShareApi sender;

    @Override
    public void shareFrom(MiniProgramShareParams weexShareParams, ShareCallback shareListener) {
        if (AndroidInstantRuntime.support($ipChange, "18496")) {
            $ipChange.ipc$dispatch("18496",
                new Object[] { this, weexShareParams, shareListener });
             return;
        }
        sender.share(weexShareParams,shareListener);
    }

    @Override
    public void shareTarget(Activity activity, ShareParams shareParams, ShareCallback shareListener) {
        if (AndroidInstantRuntime.support($ipChange, "18492")) {
            $ipChange.ipc$dispatch("18492",
                new Object[] { this, activity, shareParams, shareListener });
             return;
        }
        helper.share(activity, shareParams, shareListener);
    }

    @Override
    public void shareContent(Activity activity, ShareContent content, ShareCallback listener) {
       if (AndroidInstantRuntime.support($ipChange, "18469")) {
           $ipChange.ipc$dispatch("18469",
               new Object[] { this, activity, content, listener });
            return;
       }
        requestService.share(activity, content, listener);
    }

    @Override
    public void saveBitmap(Bitmap bitmap, ShareCallback shareListener) {
       if (AndroidInstantRuntime.support($ipChange, "18487")) {
           $ipChange.ipc$dispatch("18487",
               new Object[] { this, bitmap, shareListener });
            return;
       }
        // saveBitmap and cacheBitmap differ only in this flag: false here, true in cacheBitmap.
        // Both go to the same sender method.
        sender.shareBitmap(bitmap, false, shareListener);
    }

    @Override
    public void cacheBitmap(Bitmap bitmap, ShareCallback shareListener) {
       if (AndroidInstantRuntime.support($ipChange, "18473")) {
           $ipChange.ipc$dispatch("18473",
               new Object[] { this, bitmap, shareListener });
            return;
       }
        sender.shareBitmap(bitmap, true, shareListener);
    }

    @Override
    public void shareBitmap(Activity activity, Bitmap bitmap, ShareCallback qqShareListener) {
       if (AndroidInstantRuntime.support($ipChange, "18482")) {
           $ipChange.ipc$dispatch("18482",
               new Object[] { this, activity, bitmap, qqShareListener });
            return;
       }
        // An activity-bound bitmap share goes through helper, while saveBitmap and cacheBitmap use
        // sender.
        helper.shareBitmap(activity, bitmap, qqShareListener);
    }

    @Override
    public void setShareMode(int mode) {
       if (AndroidInstantRuntime.support($ipChange, "18505")) {
           $ipChange.ipc$dispatch("18505",
               new Object[] { this, mode });
            return;
       }
        // The mode picks which sender to reset: 1 clears helper's listeners, 2 detaches
        // requestService, and 0 clears sender's callback. Any other value, such as 3 or -1, falls
        // through and does nothing.
        if (mode == 1) {
            helper.clearListeners();
        } else if (mode == 2) {
            requestService.detach();
        }else if (mode == 0) {
            sender.clearCallback();
        }
    }
}
