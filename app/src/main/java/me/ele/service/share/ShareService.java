/*
 * Singleton sharing service. It shares bitmaps, ShareInfo text links, ShareInfo2 data and
 * mini-program payloads, and it can save a bitmap. Each call takes a ShareCallback that gets the
 * start and finish events.
 */
package me.ele.service.share;

import android.app.Activity;
import android.graphics.Bitmap;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.share2.MiniProgramShareInfo;
import me.ele.service.share2.ShareInfo;
import me.ele.service.share2.ShareInfo2;

@Singleton
@ModuleMarker
public interface ShareService {

    /**
     * Int channel codes for shareToChannel. ShareHandler and ShareChannel name channels by String
     * instead.
     */
    int CHANNEL_WECHAT = 0;
    int CHANNEL_MOMENTS = 1;
    int CHANNEL_QQ = 2;


    /**
     * 分享到指定渠道
     *
     * @param channel 分享渠道
     */
    void shareToChannel(int channel);


    /**
     * 分享图片
     */
    void shareBitmapFromActivity(Activity activity, Bitmap bitmap, ShareCallback callback);

    /**
     * 分享文字链接
     */
    void shareInfoFromActivity(Activity activity, ShareInfo info, ShareCallback callback);

    /**
     * 分享数据
     */
    void shareWithDismissible(Activity activity, ShareInfo2 info, ShareCallback callback);

    /**
     * 分享数据
     */
    void shareBitmap(Bitmap bitmap, ShareCallback callback);

    /**
     * 分享小程序
     */
    void shareFromPayload(MiniProgramShareInfo miniProgramShareInfo, ShareCallback callback);

    /**
     * 保存分享图片
     */
    void saveBitmap(Bitmap bitmap, ShareCallback callback);
}
