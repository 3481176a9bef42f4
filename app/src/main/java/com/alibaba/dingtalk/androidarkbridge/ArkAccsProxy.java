/*
 * Connects a native-side object to the connection manager singleton. After init stores the native
 * handle and registers this object as a listener, the manager's callbacks for received data, send
 * errors and connection changes are forwarded to native methods along with that handle. Outgoing
 * sends and network queries go straight to the manager. onDestroy unregisters the listener.
 */
package com.alibaba.dingtalk.androidarkbridge;

import androidx.annotation.Keep;

import com.alibaba.dingtalk.accs.Connection;
import com.alibaba.dingtalk.accs.DtAccsManager;

@Keep
public class ArkAccsProxy implements Connection.Listener {
  /**
   * Zero means no native peer is attached. Every callback skips forwarding while it is zero, so
   * events that arrive before init are dropped.
   */
  private long mNativeArkAccsProxy = 0;

  @Keep
  public void init(long nativeArkAccsProxy) {
    this.mNativeArkAccsProxy = nativeArkAccsProxy;
    // The handle is stored before registering, so even the first callback already sees a non-zero
    // value.
    DtAccsManager.getInstance().registerListener(this);
  }

  @Keep
  public void onDestroy() {
    DtAccsManager.getInstance().unregisterListener(this);
  }

  @Keep
  public String sendData(String name, byte[] data) {
    return DtAccsManager.getInstance().sendData(name, data);
  }

  @Keep
  public static boolean isNetworkAvailable() {
    return DtAccsManager.getInstance().isNetworkAvailable();
  }

  @Keep
  public static int netType() {
    // Returns only the numeric type field of the manager's network type object.
    return DtAccsManager.getInstance().getNetworkType().type;
  }

  @Override
  public void onReceived(String tag, byte[] data) {
    if (mNativeArkAccsProxy != 0) {
      nativeOnRecv(mNativeArkAccsProxy, tag, data);
    }
  }

  @Override
  public void onSendDataError(String tag, String data, int errorCode) {
    if (mNativeArkAccsProxy != 0) {
      nativeOnSendDataError(mNativeArkAccsProxy, tag, data, errorCode);
    }
  }

  @Override
  public void onConnected() {
    if (mNativeArkAccsProxy != 0) {
      // Connect and disconnect share one native callback, told apart by this flag: true here,
      // false in onDisconnected.
      nativeOnAccsStatusChanged(mNativeArkAccsProxy, true);
    }
  }

  @Override
  public void onDisconnected() {
    if (mNativeArkAccsProxy != 0) {
      nativeOnAccsStatusChanged(mNativeArkAccsProxy, false);
    }
  }

  @Keep private native void nativeOnRecv(long proxy, String tag, byte[] data);

  @Keep private native void nativeOnAccsStatusChanged(long proxy, boolean connected);

  @Keep
  private native void nativeOnSendDataError(long proxy, String tag, String data, int errorCode);

}
