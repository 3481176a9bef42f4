// Stand-in for the live SDK's room-detail source (com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider).
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/** Fetches the detail of a live room. */
public interface ILiveDataProvider {

    interface IGetVideoInfoListener {
        void onGetVideoInfoSuccess(VideoInfo videoInfo, String rawData);

        void onGetVideoInfoFail(String errorInfo);
    }

    void getVideoInfo(String feedId, String userId, String timeMovingItemId, String sjsdItemId, String liveSource,
                      String rcmd, String extJson, String transParams, String forceFandom, IGetVideoInfoListener listener);

    void getVideoInfo(String feedId, String userId, String extJson, IGetVideoInfoListener listener);

    void setIRemoteExtendListener(IRemoteExtendListener listener);

    void destroy();
}
