// Stand-in for the live SDK's request base (com.taobao.taolive.sdk.business.BaseDetailBusiness):
// sends a request object through the host's network adapter and hands its listener the answer,
// parsed into the response class that the caller names.
package com.taobao.taolive.sdk.business;

import com.alibaba.fastjson.JSON;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.INetworkAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

public class BaseDetailBusiness {
    protected INetworkListener mNetworkListener;
    /** The caller's second constructor argument (cache or optimisation switch); kept, unused here. */
    protected boolean mFlag;
    private boolean mDestroyed;

    public BaseDetailBusiness(INetworkListener listener) {
        this(listener, false);
    }

    public BaseDetailBusiness(INetworkListener listener, boolean flag) {
        mNetworkListener = listener;
        mFlag = flag;
    }

    public void startRequest(int type, INetDataObject request, Class<? extends NetBaseOutDo> outClass) {
        INetworkAdapter adapter = TLiveAdapter.getInstance().getNetworkAdapter();
        if (request == null || adapter == null) {
            deliverSystemError(type, null);
            return;
        }
        send(adapter, type, adapter.buildRequest(request), outClass);
    }

    /** Sends a request that the caller built itself. */
    public void startRequestbyMtopRequest(int type, NetRequest request, Class<? extends NetBaseOutDo> outClass) {
        INetworkAdapter adapter = TLiveAdapter.getInstance().getNetworkAdapter();
        if (adapter == null) {
            deliverSystemError(type, null);
            return;
        }
        send(adapter, type, request, outClass);
    }

    /** Drops the listener; answers that arrive later go nowhere. */
    public void destroy() {
        mDestroyed = true;
        mNetworkListener = null;
    }

    private void send(INetworkAdapter adapter, final int type, NetRequest request, final Class<? extends NetBaseOutDo> outClass) {
        if (request == null) {
            deliverSystemError(type, null);
            return;
        }
        adapter.request(request, new INetworkListener() {
            @Override
            public void onSuccess(int i, NetResponse response, NetBaseOutDo outDo, Object context) {
                INetworkListener listener = mNetworkListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                NetBaseOutDo parsed = outDo;
                if (outClass != null && response != null && response.getBytedata() != null) {
                    try {
                        parsed = JSON.parseObject(new String(response.getBytedata(), "UTF-8"), outClass);
                    } catch (Exception e) {
                        listener.onError(type, response, context);
                        return;
                    }
                }
                listener.onSuccess(type, response, parsed, context);
            }

            @Override
            public void onError(int i, NetResponse response, Object context) {
                INetworkListener listener = mNetworkListener;
                if (!mDestroyed && listener != null) {
                    listener.onError(type, response, context);
                }
            }

            @Override
            public void onSystemError(int i, NetResponse response, Object context) {
                deliverSystemError(type, response);
            }
        });
    }

    private void deliverSystemError(int type, NetResponse response) {
        INetworkListener listener = mNetworkListener;
        if (!mDestroyed && listener != null) {
            listener.onSystemError(type, response, null);
        }
    }
}
