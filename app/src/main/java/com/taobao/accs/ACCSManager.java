package com.taobao.accs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.client.GlobalClientInfo;

import java.util.UUID;

/**
 * Sends data over the push channel and binds services to it, by service id. The channel's server
 * cannot be reached here, so every bind and send is answered to the service's listener with
 * ACCSClient.ERROR_NO_CONNECTION, as when the connection is down.
 */
public class ACCSManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** One message for a service of the channel. */
    public static class AccsRequest {
        public final String userId;
        public final String serviceId;
        public final byte[] data;
        public final String dataId;
        public String tag;

        /** A null dataId gets a fresh one. */
        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId == null ? UUID.randomUUID().toString() : dataId;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /** The channel's server cannot be reached here, so the channel is never connected. */
    public static boolean isAccsConnected(Context context) {
        return false;
    }

    public static boolean isNetworkReachable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Returns the request's data id; the outcome reaches the service's listener. */
    public static String sendData(Context context, final AccsRequest request) {
        final AccsAbstractDataListener listener = GlobalClientInfo.getInstance(context).getListener(request.serviceId);
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSendData(request.serviceId, request.dataId, ACCSClient.ERROR_NO_CONNECTION, null);
                }
            });
        }
        return request.dataId;
    }

    public static void registerDataListener(Context context, String serviceId, AccsAbstractDataListener listener) {
        GlobalClientInfo.getInstance(context).registerListener(serviceId, listener);
    }

    public static void unRegisterDataListener(Context context, String serviceId) {
        GlobalClientInfo.getInstance(context).unregisterListener(serviceId);
    }

    public static void bindService(Context context, final String serviceId) {
        final AccsAbstractDataListener listener = GlobalClientInfo.getInstance(context).getListener(serviceId);
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBind(serviceId, ACCSClient.ERROR_NO_CONNECTION, null);
                }
            });
        }
    }

    public static void unbindService(Context context, final String serviceId) {
        final AccsAbstractDataListener listener = GlobalClientInfo.getInstance(context).getListener(serviceId);
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnbind(serviceId, ACCSClient.ERROR_NO_CONNECTION, null);
                }
            });
        }
    }

    /** The app keys the channel runs under: the one the network runtime was set up with, if any. */
    public static String[] getAppkey(Context context) {
        String appkey = anet.channel.GlobalAppRuntimeInfo.getAppkey();
        return appkey == null ? new String[0] : new String[]{appkey};
    }
}
