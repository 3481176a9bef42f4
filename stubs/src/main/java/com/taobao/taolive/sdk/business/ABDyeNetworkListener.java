// Stand-in for the live SDK's A/B-dye listener (com.taobao.taolive.sdk.business.ABDyeNetworkListener):
// the experiment tagging of answers is the SDK's and is not had here; answers go on to the wrapped listener.
package com.taobao.taolive.sdk.business;

import android.content.Context;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

public class ABDyeNetworkListener implements INetworkListener {
    private final INetworkListener mListener;

    public ABDyeNetworkListener(INetworkListener listener) {
        mListener = listener;
    }

    /** The context is the SDK's for its experiment tagging, which is not had here. */
    public ABDyeNetworkListener(INetworkListener listener, Context context) {
        this(listener);
    }

    @Override
    public void onSuccess(int type, NetResponse response, NetBaseOutDo outDo, Object context) {
        if (mListener != null) {
            mListener.onSuccess(type, response, outDo, context);
        }
    }

    @Override
    public void onError(int type, NetResponse response, Object context) {
        if (mListener != null) {
            mListener.onError(type, response, context);
        }
    }

    @Override
    public void onSystemError(int type, NetResponse response, Object context) {
        if (mListener != null) {
            mListener.onSystemError(type, response, context);
        }
    }
}
