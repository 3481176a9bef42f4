// Stand-in for the live SDK's room-detail source (com.taobao.taolive.sdk.core.impl.TBLiveDataProvider).
// The live server can't be had: every request fails as it does with no network.
package com.taobao.taolive.sdk.core.impl;

import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.model.LiveEmbedType;

import java.util.List;
import java.util.Map;

public class TBLiveDataProvider implements ILiveDataProvider {
    static final String NO_NETWORK = "NETWORK_ERROR";

    /** Told the header fields of the detail answer. */
    public interface ResponseHeaderListener {
        void onGetHeaderFields(Map<String, List<String>> headerFields);
    }

    private IRemoteExtendListener mRemoteExtendListener;
    private ResponseHeaderListener mResponseHeaderListener;
    private LiveEmbedType mShopEmbedType;

    @Override
    public void getVideoInfo(String feedId, String userId, String timeMovingItemId, String sjsdItemId, String liveSource,
                             String rcmd, String extJson, String transParams, String forceFandom,
                             IGetVideoInfoListener listener) {
        if (listener != null) {
            listener.onGetVideoInfoFail(NO_NETWORK);
        }
    }

    @Override
    public void getVideoInfo(String feedId, String userId, String extJson, IGetVideoInfoListener listener) {
        getVideoInfo(feedId, userId, null, null, null, null, extJson, null, null, listener);
    }

    @Override
    public void setIRemoteExtendListener(IRemoteExtendListener listener) {
        mRemoteExtendListener = listener;
    }

    public void setResponseHeaderListener(ResponseHeaderListener listener) {
        mResponseHeaderListener = listener;
    }

    public void setShopEmbedType(LiveEmbedType type) {
        mShopEmbedType = type;
    }

    @Override
    public void destroy() {
        mRemoteExtendListener = null;
        mResponseHeaderListener = null;
    }
}
