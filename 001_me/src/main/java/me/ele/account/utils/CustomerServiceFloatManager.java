/*
 * Places a floating customer-service view at the bottom-right corner of a host view and shows or
 * hides it as the shared CustomerServiceFloatInfo instance signals. initFloatView must run first,
 * since it builds the view, works out the position and creates the listener that registerListener
 * and unregisterListener add to and remove from that instance. Showing needs two things, a known
 * position and a show signal, and they can arrive in either order. Each path sets its own half and
 * calls updateVisibility, which shows the view only when both are present. Errors from the float
 * view and from the listener registry are caught and logged rather than thrown.
 */
package me.ele.account.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.floatwindow.CustomerServiceFloatInfo;
import me.ele.component.widget.floatwindow.CustomerServiceFloatView;

/**
 * 悬浮球显示管理器
 */
public class CustomerServiceFloatManager {

  private static transient IpChange $ipChange;

  private final static String TAG = "FloatManager_PCFragment";

  private final static boolean ENABLED = true;

  /**
   * 悬浮客服
   */
  private CustomerServiceFloatView floatView = null;
  /**
   * Created once by initFloatView and reused on later calls, so registerListener and
   * unregisterListener pass the same object; before initFloatView has run, both pass null.
   */
  private CustomerServiceFloatInfo.CustomerServiceFloatListener listener = null;
  // 悬浮球的显示位置
  private Point showPosition = null;
  // 悬浮客服是否处于显示状态
  private boolean isShowing = false;

  public void initFloatView(@NonNull Context ctx, @NonNull View view) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52725")) {
      ipChange.ipc$dispatch("52725", new Object[] { this, ctx, view });
      return;
    }

    logDebug("initPager floatView=" + floatView);
    try {
      // A new view is built on every call and replaces any earlier one, while the position and
      // listener from an earlier call are kept.
      floatView = new CustomerServiceFloatView(ctx);
    } catch (Exception e) {
      logError("initPager new CustomerServiceFloatView error, e=" + e);
    }

    // Falls back to a 76dp square when the view reports no window info; the chosen size becomes
    // the offset that keeps the view's right and bottom edges inside the anchor.
    int width = ScreenUtil2.dpToPx(76);
    int height = ScreenUtil2.dpToPx(76);

    if (floatView.getWindowInfo() != null) {
      width = floatView.getWindowInfo().getWidth();
      height = floatView.getWindowInfo().getHeight();
    }

    final int offsetX = width;
    final int offsetY = height;

    final ViewTreeObserver observer = view.getViewTreeObserver();
    logDebug("initPager viewTreeObserver=" + observer);

    // The position is computed only once per manager. With a live observer it waits for the host's
    // next layout, because getX and getWidth read zero before layout; otherwise it takes the
    // screen size at once.
    if (observer != null && observer.isAlive() && this.showPosition == null) {
      observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "52770")) {
            ipChange.ipc$dispatch("52770", new Object[] { this });
            return;
          }

          logDebug("initPager onGlobalLayout");
          if (observer.isAlive()) {
            // Removing the listener first makes this a one-shot measurement; without it every
            // later layout pass would recompute the position and show the view again.
            observer.removeOnGlobalLayoutListener(this);
          }
          // Example: a host at x 0 with width 1080 and an offset of 228 gives x = 852, so the
          // view's right edge lines up with the host's.
          float x = view.getX() + view.getWidth() - offsetX;
          float y = view.getY() + view.getHeight() - offsetY;

          CustomerServiceFloatManager.this.showPosition = new Point((int) x, (int) y);
          updateVisibility();
        }
      });
    } else if (this.showPosition == null) {
      // Screen-based fallback that also lifts the view a further 48dp from the bottom; on a
      // 1080x2340 screen with 228px offsets and 48dp = 144px, the point is (852, 1968).
      this.showPosition = new Point(ScreenUtil2.getScreenWidth() - offsetX, ScreenUtil2.getScreenHeight() - offsetY - ScreenUtil2.dpToPx(48));
    }

    if (this.listener == null) {
      this.listener = new CustomerServiceFloatInfo.CustomerServiceFloatListener() {
        @Override
        public void onShow() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "52807")) {
            ipChange.ipc$dispatch("52807", new Object[] { this });
            return;
          }

          logDebug("CustomerServiceFloatInfo.CustomerServiceListener onShow");
          // The request is recorded before updating, so a show signal that arrives before layout
          // is kept and applied once the position is known.
          isShowing = true;
          updateVisibility();
        }

        @Override
        public void onHide() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "52802")) {
            ipChange.ipc$dispatch("52802", new Object[] { this });
            return;
          }

          logDebug("CustomerServiceFloatInfo.CustomerServiceListener onDismiss");
          // Clearing the flag stops a later layout callback from showing the view again.
          isShowing = false;

          try {
            if (floatView != null) {
              floatView.dismiss();
            }
          } catch (Exception e) {
            logError("CustomerServiceFloatInfo.CustomerServiceListener onDismiss error e=" + e);
          }
        }

        @Override
        public CustomerServiceFloatView getFloatView() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "52798")) {
            return (CustomerServiceFloatView) ipChange.ipc$dispatch("52798", new Object[] { this });
          }

          // Returns whatever view the manager holds at the time of the call, so a view built by a
          // later initFloatView call is seen here too.
          return CustomerServiceFloatManager.this.floatView;
        }
      };
    }
  }

  public void registerListener() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52744")) {
      ipChange.ipc$dispatch("52744", new Object[] { this });
      return;
    }

    try {
      // Pairs with unregisterListener, which removes this same listener object.
      CustomerServiceFloatInfo.INSTANCE.addListener(listener);
    } catch (Exception e) {
      logError("onFragmentSelected CustomerServiceFloatInfo.INSTANCE.addListener error, e=" + e);
    }
  }

  public void unregisterListener() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52749")) {
      ipChange.ipc$dispatch("52749", new Object[] { this });
      return;
    }

    try {
      CustomerServiceFloatInfo.INSTANCE.removeListener(listener);
    } catch (Exception e) {
      logError("onFragmentUnSelected CustomerServiceFloatInfo.INSTANCE.removeListener error, e=" + e);
    }
  }


  private void updateVisibility() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52721")) {
      ipChange.ipc$dispatch("52721", new Object[] { this });
      return;
    }

    logDebug("checkIfShow isShow=" + isShowing + " showPosition=" + showPosition + " floatView=" + floatView);
    // Does nothing until both halves are known, then passes the stored x and y to the view's show
    // call.
    if (isShowing && showPosition != null) {
      try {
        if (floatView != null) {
          floatView.show(showPosition.x, showPosition.y);
        }
      } catch (Exception e) {
        logError("CustomerServiceFloatInfo.CustomerServiceListener onShow error e=" + e);
      }
    }
  }

  /**
   * Both log helpers write through DebugLog under one tag; routine messages go out at verbose
   * level and errors at debug level.
   */
  private static void logDebug(@NonNull String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52731")) {
      ipChange.ipc$dispatch("52731", new Object[] { msg });
      return;
    }

    DebugLog.logVerbose(TAG, msg);
  }

  private static void logError(@NonNull String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "52741")) {
      ipChange.ipc$dispatch("52741", new Object[] { msg });
      return;
    }

    DebugLog.logDebug(TAG, msg);
  }
}
