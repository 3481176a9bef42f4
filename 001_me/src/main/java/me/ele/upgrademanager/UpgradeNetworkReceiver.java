/*
 * Tracks whether the device has a connected network and triggers an upgrade refresh when
 * connectivity returns. The state is a static volatile field shared by all receiver instances. The
 * constructor seeds it from the current active network, and onReceive updates it on each
 * connectivity broadcast. refresh is called only on a NOT_CONNECTED to CONNECT transition.
 */
package me.ele.upgrademanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.foundation.Application;

public class UpgradeNetworkReceiver extends BroadcastReceiver {
  public static transient volatile /* synthetic */ IpChange $ipChange;
  /**
   * Starts as NOT_CONNECTED and is static, so the transition check still works across new receiver
   * instances.
   */
  private static volatile ConnectionState connectionState = ConnectionState.NOT_CONNECTED;

  public enum ConnectionState {
    CONNECT,
    NOT_CONNECTED;
    
    public static transient volatile /* synthetic */ IpChange $ipChange;
  }

  static {
    ReportUtil.addClassCallTime(-535142921);
  }

  public UpgradeNetworkReceiver() {
    try {
      // Uses the application context. If the lookup throws, the state keeps its previous value.
      NetworkInfo networkInfo = ((ConnectivityManager) Application.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
      if (networkInfo == null || !networkInfo.isConnected()) {
        connectionState = ConnectionState.NOT_CONNECTED;
      } else {
        connectionState = ConnectionState.CONNECT;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if ($ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
    } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
      NetworkInfo netInfo;
      try {
        netInfo = connectivityManager.getActiveNetworkInfo();
      } catch (Exception e) {
        e.printStackTrace();
        // Without network info the state is left unchanged.
        return;
      }
      // A network that is missing, unavailable or not connected counts as lost.
      if (netInfo == null || !netInfo.isAvailable() || !netInfo.isConnected()) {
        connectionState = ConnectionState.NOT_CONNECTED;
      } else if (connectionState == ConnectionState.NOT_CONNECTED) {
        UpgradeHub.getManager().refresh();
        connectionState = ConnectionState.CONNECT;
      } else {
        connectionState = ConnectionState.CONNECT;
      }
    }
  }
}
