/*
 * Contract for sharing: setChannel picks a channel int, and further methods save or share a
 * Bitmap, or share ShareContent, ShareContent2 or WeappShareContent. Each of these methods reports
 * back through a ShareCallback.
 */
package me.ele.service.share;

import android.app.Activity;
import android.graphics.Bitmap;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;
import me.ele.service.share2.ShareContent;
import me.ele.service.share2.ShareContent2;
import me.ele.service.share2.WeappShareContent;

@Singleton
@TypeMarker
public interface ShareImageHandler {

    /**
     * Channel codes 0, 1 and 2 are the values defined here for setChannel.
     */
    int CHANNEL_WECHAT = 0;
    int CHANNEL_MOMENTS = 1;

    int CHANNEL_QQ = 2;

    void setChannel(int channel);

    void saveImage(Bitmap bitmap, ShareCallback callback);

    void shareImage(Bitmap bitmap, ShareCallback callback);

    void shareMedia(Activity context, ShareContent2 shareContent, ShareCallback callback);

    void shareLink(WeappShareContent shareContent, ShareCallback callback);

    void shareBitmap(Activity context, Bitmap bitmap, ShareCallback callback);

    void shareContent(Activity context, ShareContent base, ShareCallback callback);
}
