// Stand-in for the push channel's service base (com.taobao.accs.base.TaoBaseService). The channel's server is not
// here: no connection is made and no data arrives.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

/** A service that receives what the push channel delivers for its service id. */
public abstract class TaoBaseService extends Service {

    /** Header fields that come with delivered data. */
    public enum ExtHeaderType {
        TYPE_TAG
    }

    /** What comes with delivered data. */
    public static class ExtraInfo {
        public Map<ExtHeaderType, String> extHeader;
    }

    /** The state of the channel's connection. */
    public static class ConnectInfo {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public boolean connected;
        public int errorCode;
        public String errordetail;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo info);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo info);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] data, ExtraInfo info);

    public void onConnected(ConnectInfo info) {
    }

    public void onDisconnected(ConnectInfo info) {
    }

    public void onAntiBrush(boolean result, ExtraInfo info) {
    }
}
