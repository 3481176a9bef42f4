package com.taobao.taopai.business.qianniu.bind;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

/**
 * Hears the end of uploading a video and binding it to a shop item: the id it got, or the error,
 * with the property info of the failing step where there is one.
 */
public interface QNBindVideoListener {
    void onCompleted(ShareVideoInfo video, String videoId);

    void onError(ShareVideoInfo video, String propertyInfo, Throwable throwable);
}
