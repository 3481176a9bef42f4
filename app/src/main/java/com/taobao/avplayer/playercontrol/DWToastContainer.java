/*
 * Shows short-lived text toasts and full-size views inside a host ViewGroup given at construction.
 * showToast inflates a toast layout, pins it top-centre with a dp-based top margin, sets its text,
 * raises it above its siblings and posts its own removal for three seconds later. addWeexView adds
 * a given view sized to fill the host. Each method first hands the call to $ipChange when the
 * runtime reports support for its id, and then does nothing else.
 */
package com.taobao.avplayer.playercontrol;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.interactive.utils.DWViewUtil;

import me.ele.R;

public class DWToastContainer {
  private static transient IpChange $ipChange;
  private ViewGroup mHost;
  public DWToastContainer(ViewGroup viewGroup) {
    mHost = viewGroup;
  }
  public void showToast(String text, float marginTopDP) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143775")) {
      change.ipc$dispatch("143775", new Object[]{this, text, marginTopDP});
      return;
    }
    LayoutInflater inflater = LayoutInflater.from(mHost.getContext());
    // Inflated without a parent, so the view gets its layout params only from the FrameLayout
    // params passed to addView below.
    final View view = inflater.inflate(R.layout.dw_toast,null);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    //可以根据添加到的父布局来选择LayoutParams
    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    // A margin of 0 falls back to 20 dp; any other value, such as 12, is converted as given.
    layoutParams.topMargin = marginTopDP == 0 ? DWViewUtil.dip2px(mHost.getContext(),20):DWViewUtil.dip2px(mHost.getContext(),marginTopDP);
    //添加view到父布局
    mHost.addView(view,layoutParams);
    TextView textView = view.findViewById(R.id.dw_toast_tv);
    textView.setText(text);
    view.setVisibility(View.VISIBLE);
    view.bringToFront();
    // Every call adds its own view, so overlapping toasts stack and each one is removed 3000 ms
    // after it was shown.
    view.postDelayed(new Runnable() {
      private static transient IpChange $ipChange;

      @Override
      public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "143654")) {
          change.ipc$dispatch("143654", new Object[]{this});
          return;
        }
        mHost.removeView(view);
      }
    }, 3000);
  }

  public void addWeexView(View view){
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143771")) {
      change.ipc$dispatch("143771", new Object[]{this, view});
      return;
    }
    // A null host or view is skipped here, while showToast has no such check.
    if(mHost != null && view != null) {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      mHost.addView(view, layoutParams);
    }
  }
}
