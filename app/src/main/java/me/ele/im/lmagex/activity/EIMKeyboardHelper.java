/*
 * Shows a KeyboardPopupWindow over a root view that reports keyboard state to a listener, and
 * later stops and dismisses it. Each public method first checks AndroidInstantRuntime with its own
 * key.
 */
package me.ele.im.lmagex.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.limoo.utils.OnKeyboardStateListener;

public class EIMKeyboardHelper {
  private static transient /* synthetic */ IpChange $ipChange;

  private static String TAG = "EIMKeyboardHelper";
  private KeyboardPopupWindow popup;
  private Context context;

  public EIMKeyboardHelper(Context context) {
    this.context = context;
  }


  public void show(ViewGroup rootview, OnKeyboardStateListener listener) {
    IpChange ipChange = $ipChange;
    // When support reports this key, the call goes to ipChange.ipc$dispatch with the receiver and
    // arguments, and the local body is skipped.
    if (AndroidInstantRuntime.support(ipChange,"70280")) {
      ipChange.ipc$dispatch("70280", new Object[]{this, rootview, listener});
      return;
    }

    // A second call is ignored while popup is set. Because hide does not clear popup, calling show
    // after hide creates no new window and does not attach the new listener.
    if (popup != null) {
      return;
    }
    popup = new KeyboardPopupWindow(context, rootview);
    popup.setListener(listener);
  }

  public void hide() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"70282")) {
      ipChange.ipc$dispatch("70282", new Object[]{this});
      return;
    }

    if (popup != null) {
      popup.stopListening();
      popup.dismiss();
    }
  }

}
