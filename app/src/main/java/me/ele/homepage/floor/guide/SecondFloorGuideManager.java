/*
 * Listens for a local broadcast asking the home page to auto-pull its second-floor guide. It turns
 * the broadcast extras into a GuideInfo, reports exposure and pulls the refresh view down to the
 * requested offset. It marks the refresh manager as auto-pulling and hands the motion to
 * PullDownAnimator. The show animation's callback schedules the automatic return after showTime,
 * and the return's callback clears the auto-pulling flag. The receiver is registered in the
 * constructor and stays registered until release is called.
 */
package me.ele.homepage.floor.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

public class SecondFloorGuideManager {

  private static transient IpChange $ipChange;

  private static final String TAG = "Floor2GuideManager";

  public static final String ACTION_SHOW_AUTO_PULL_DOWN = "SecondFloor_ShowAutoPullDown";

  private final Context context;
  private final FloorRefreshManager refreshManager;
  private final PullDownAnimator pullDownAnimator;

  public SecondFloorGuideManager(Context context, FloorRefreshManager refreshManager) {
    this.context = context;
    this.refreshManager = refreshManager;
    pullDownAnimator = new PullDownAnimator(context, refreshManager);
    // Field initializers run before the constructor body, so receiver is already set when it is
    // registered here.
    registerReceiver();
  }

  private void registerReceiver() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45712")) {
      change.ipc$dispatch("45712", new Object[]{this});
      return;
    }

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ACTION_SHOW_AUTO_PULL_DOWN);
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
  }

  private void unregisterReceiver() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45715")) {
      change.ipc$dispatch("45715", new Object[]{this});
      return;
    }

    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
  }

  private final BroadcastReceiver receiver = new BroadcastReceiver() {
    private static transient IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "45731")) {
        change.ipc$dispatch("45731", new Object[]{this, context, intent});
        return;
      }

      Log.i(TAG, "receive");
      try {
        // 兼容 TemplateObject 参数和 Bundle 参数
        if (intent.getExtras() != null) {
          // A TemplateObject under the "params" key is converted wholesale; otherwise every extra
          // in the Bundle is copied key by key into a JSON object.
          Object paramsObj = intent.getExtras().get("params");
          GuideInfo guideInfo;
          if (paramsObj instanceof TemplateObject) {
            JSONObject params = (JSONObject) JSON.toJSON(paramsObj);
            if (params == null) {
              return;
            }
            guideInfo = params.toJavaObject(GuideInfo.class);
          } else {
            Bundle bundle = intent.getExtras();
            JSONObject object = new JSONObject();
            for (final String key : bundle.keySet()) {
              Object value = bundle.get(key);
              if (value instanceof String) {
                String content = (String) value;
                String trimContent = content.trim();
                // Strings that look like a JSON object or array are parsed so they can bind to
                // nested fields. For example, "{\"a\":1}" becomes a JSONObject. On a parse failure
                // the raw string is kept, and null extras are dropped.
                if (trimContent.startsWith("{") && trimContent.endsWith("}") || trimContent.startsWith("[") && trimContent.endsWith("]")) {
                  try {
                    object.put(key, JSON.parse(trimContent));
                  } catch (Exception e) {
                    object.put(key, content);
                  }
                } else {
                  object.put(key, content);
                }
              } else if (value != null){
                object.put(key, JSON.toJSON(value));
              }
            }
            guideInfo = object.toJavaObject(GuideInfo.class);
          }
          // A guide without a title is ignored entirely, including exposure tracking.
          if (guideInfo == null || TextUtils.isEmpty(guideInfo.title)) {
            return;
          }

          // 事件上报
          JSONObject userTrack = guideInfo.userTrack;
          if (CollectionUtils2.isMapNotEmpty(userTrack)) {
            HomePageUtils.trackExposure((View) null, userTrack);
          }

          // Exposure has already been reported at this point, so an intercepted guide is still
          // tracked; only the pull is skipped when the toolbar state index is above zero.
          if (HomeToolbarState.getInstance().getIndex() > 0) {
            Log.i(TAG, "receive, scrollY > 0, intercept");
            return;
          }
          // 调整至指定位置
          SecondFloorGuideManager.this.refreshManager.onPullDistance((float) guideInfo.offsetY);
          SecondFloorGuideManager.this.refreshManager.setAutoPulling(true);
          showGuide(guideInfo);
        }
      } catch (Throwable e) {
        Log.e(TAG, e);
      }
    }
  };

  private void showGuide(final GuideInfo info) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45705")) {
      change.ipc$dispatch("45705", new Object[]{this, info});
      return;
    }

    if (refreshManager != null) {
      refreshManager.updateFloorGuide(false, info);
    }
    // This rewrites info.offsetY in place. For example, offsetY 200 with a 24 dp status bar gives
    // 200 - 6 + 24 - 120 = 98, then 99. A result below zero is clamped to 0, so animatePullBack
    // skips the animation and moves straight to scheduling the hide.
    if (HomeToolbarState.getInstance().getAlwaysShow()) {
      info.offsetY = info.offsetY - 6 + ScreenUtil2.pxToDp(HomeFragmentToolbar.STATUS_BAR_HEIGHT) - 120;
      info.offsetY = Math.max(info.offsetY + 1, 0);
    } else if (JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
      info.offsetY = info.offsetY - 6;
    }
    final int disY = ScreenUtil2.dpToPxRounded((float) info.offsetY);
    // Runs after the return animation ends, is cancelled, or is skipped, and clears auto-pulling.
    final PullDownAnimator.FinishCallback hideCallback = new PullDownAnimator.FinishCallback() {
      private static transient IpChange $ipChange;

      @Override
      public void onFinish() {
        IpChange change1 = $ipChange;
        if (AndroidInstantRuntime.support(change1, "45752")) {
          change1.ipc$dispatch("45752", new Object[]{this});
          return;
        }

        if (refreshManager != null) {
          refreshManager.setAutoPulling(false);
        }
      }
    };
    final PullDownAnimator.FinishCallback showCallback = new PullDownAnimator.FinishCallback() {
      private static transient IpChange $ipChange;

      @Override
      public void onFinish() {
        IpChange change1 = $ipChange;
        if (AndroidInstantRuntime.support(change1, "45724")) {
          change1.ipc$dispatch("45724", new Object[]{this});
          return;
        }

        // 计划任务缩放至复位位置
        pullDownAnimator.scheduleAutoHide(info.showTime, 100, hideCallback);
      }
    };

    pullDownAnimator.animatePullBack(disY, 100, showCallback);
  }

  public void hideGuide() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45694")) {
      change.ipc$dispatch("45694", new Object[]{this});
      return;
    }

    // Only cancels the pending auto-hide, so the view stays where it is and hideCallback is not
    // invoked.
    if (pullDownAnimator != null) {
      pullDownAnimator.cancelTimer();
    }
  }

  public void dismissGuide() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45710")) {
      change.ipc$dispatch("45710", new Object[]{this});
      return;
    }

    if (pullDownAnimator != null) {
      // resetPosition needs the timer to still be pending, so it must run before cancelTimer; in
      // the reverse order it would do nothing.
      pullDownAnimator.resetPosition();
      pullDownAnimator.cancelTimer();
    }
  }

  public void release() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45700")) {
      change.ipc$dispatch("45700", new Object[]{this});
      return;
    }

    // Must be called when the owner goes away, because the constructor's registration is not
    // undone anywhere else.
    unregisterReceiver();
  }
}
