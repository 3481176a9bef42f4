/*
 * Implements Connection on top of the ACCS SDK for one service id. The constructor keeps the
 * application context, hands itself to AccsBridgeService through a static setter and registers a
 * receiver for ACCS connect-info broadcasts. Received data and send errors arrive through the
 * package-private on* methods, and connection changes through the inner receiver; each fans the
 * event out to every registered listener. sendData wraps the payload in a tagged AccsRequest and
 * returns the SDK's result, or an empty string when the network is unreachable or the call throws.
 */
package com.alibaba.dingtalk.accs.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.dingtalk.accs.Connection;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;

import java.util.concurrent.CopyOnWriteArrayList;

public class OverAccsConnection implements Connection {
  public static final String TAG = "[gaea]AccsConnection";
  /**
   * Copy-on-write lets listeners register or unregister during a dispatch loop without a
   * ConcurrentModificationException; nulls are never added.
   */
  private CopyOnWriteArrayList<Listener> mListener = new CopyOnWriteArrayList<Listener>();
  private Context mContext;
  private String mServiceId;

  public OverAccsConnection(Context context, String serviceId) {
    // The application context keeps the registered receiver from holding an activity.
    mContext = context.getApplicationContext();
    mServiceId = serviceId;
    AccsBridgeService.setConnection(this);
    registerAccsReceiver(mContext);
  }

  private void registerAccsReceiver(Context context) {
    AccsBroadcastReceiver receiver = new AccsBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.taobao.accs.intent.action.CONNECTINFO");
    context.registerReceiver(receiver, intentFilter);
  }

  @Override
  public String sendData(String tag, byte[] data) {
    try {
      BridgeLogger.d(TAG, "sendData start %s data %d", tag, data == null ? 0 : data.length);

      // An unreachable network returns the same empty string as the failure path below.
      if (!ACCSManager.isNetworkReachable(mContext)) {
        BridgeLogger.w(TAG, "sendData network is not reachable %s", tag);
        return "";
      }

      ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, mServiceId, data, null);
      request.setTag(tag);
      // Only the SDK call is timed: a call taking 250 ms exceeds the 200 ms threshold and is
      // logged as slow, but its result is still returned.
      long start = System.currentTimeMillis();
      String ret = ACCSManager.sendData(mContext, request);
      long cost = System.currentTimeMillis() - start;

      if (cost > 200) {
        BridgeLogger.w(TAG, "sendData too slow %s, api_cost=%l, len=%d", tag, cost, data == null ? 0 : data.length);
      }

      return ret;
    } catch (Throwable e) {
      BridgeLogger.e(TAG,"sendData error %s %s",tag, e.getMessage());
    }
    return "";
  }

  void onReceived(String tag, byte[] data) {
    for (Listener listener : mListener) {
      if (listener != null) {
        listener.onReceived(tag, data);
      }
    }
    // Dispatch runs first; this log only records that the data had no receiver.
    if (mListener.isEmpty()) {
      BridgeLogger.i(TAG, "no listener recv");
    }
  }

  void onDisconnected() {
    for (Listener listener : mListener) {
      if (listener != null) {
        listener.onDisconnected();
      }
    }
  }

  void onSendDataError(String tag, String data, int errorCode) {
    for (Listener listener : mListener) {
      if (listener != null) {
        listener.onSendDataError(tag, data, errorCode);
      }
    }
  }

  void onConnected() {
    for (Listener listener : mListener) {
      if (listener != null) {
        listener.onConnected();
      }
    }
  }

  @Override
  public void registerListener(Connection.Listener listener) {
    BridgeLogger.i(TAG, "register listener %s", listener);
    if (listener != null) {
      mListener.add(listener);
    }
  }

  @Override
  public void unregisterListener(Connection.Listener listener) {
    BridgeLogger.i(TAG, "unregister listener %s", listener);
    if (listener != null) {
      mListener.remove(listener);
    }
  }

  public boolean isConnected() {
    return ACCSManager.isAccsConnected(mContext);
  }

  public class AccsBroadcastReceiver extends BroadcastReceiver {

    AccsBroadcastReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      // Any failure reading the extras, including a wrong type under the connect_info key, is
      // logged and swallowed.
      try {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
          return;
        }
        TaoBaseService.ConnectInfo connectInfo =
            (TaoBaseService.ConnectInfo) bundle.get("connect_info");
        // Null or non-in-app connect info is ignored.
        if (null == connectInfo || !connectInfo.isInapp) {
          return;
        }
        BridgeLogger.i(TAG, "receive connect status %b code %d %s", connectInfo.connected, connectInfo.errorCode, connectInfo.errordetail);
        // True reaches onConnected on every listener, false reaches onDisconnected.
        if (connectInfo.connected) {
          onConnected();
        } else {
          onDisconnected();
        }
      } catch (Throwable e) {
        BridgeLogger.w(TAG, "receive connect info error %s", e.getMessage());
      }
    }
  }
}
