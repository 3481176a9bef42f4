package me.ele.marketing.share.api;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.service.share.ShareCallback;

/**
 * 功能模块的 API
 * 业务方请参考 {@link #shareBitmap(String, Bitmap, boolean, ShareCallback)} 实现
 */
public interface ShareHandler {

    /**
     * 通知业务方分享图片
     *
     * @param path         图片保存到相册后的路径，未保存时为 null
     * @param qrCodeBitmap 生成的分享图片
     * @param saved        取自分享信息的标志位
     * @param callback     通知外部的业务分享状态
     */
    void shareBitmap(@Nullable String path,
                     @NonNull Bitmap qrCodeBitmap,
                     boolean saved,
                     @Nullable ShareCallback callback);
}
