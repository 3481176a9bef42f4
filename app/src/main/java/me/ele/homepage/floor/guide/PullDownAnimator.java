/*
 * Drives an animated pull-down on the floor refresh view and the later return to rest. Each
 * animation runs a ValueAnimator over a gesture distance, which is the target offset divided by
 * the refresh manager's overscroll rate. Each frame feeds the current value to currentSwipe.
 * scheduleAutoHide arms a Timer whose task moves onto the UI handler and animates back from the
 * current offset. The shared timer field marks an auto-hide that is still pending: it is cleared
 * once the task runs or when it is cancelled. resetPosition relies on that field being set. Every
 * method first checks AndroidInstantRuntime.support for its key; when that returns true, the call
 * goes to ipc$dispatch and the body is skipped.
 */
package me.ele.homepage.floor.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Timer;
import java.util.TimerTask;

import me.ele.base.utils.MainHandler2;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.utils.HomeConfigManager;

/**
 * 下拉动画
 */
public class PullDownAnimator {

  private static transient IpChange $ipChange;

  /**
   * Non-null only while an auto-hide is scheduled and has not yet started; resetPosition and
   * cancelTimer depend on this.
   */
  private Timer timer;
  private Context context;
  private FloorRefreshManager refreshManager;
  /**
   * The latest animator; a new pull cancels the one still running before replacing it.
   */
  private ValueAnimator animator;

  public PullDownAnimator(Context context, FloorRefreshManager refreshManager) {
    this.context = context;
    this.refreshManager = refreshManager;
  }

  /**
   * 计算滑动到指定位置的滑动距离
   *
   * @param targetOffset 目标位置
   * @param durationTime 下拉展开动画时间
   * @param callback     动画结束回调
   */
  public void animatePullBack(int targetOffset, int durationTime, FinishCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45707")) {
      change.ipc$dispatch("45707", new Object[]{this, targetOffset, durationTime, callback});
      return;
    }

    // The rate converts a view offset into finger distance, so zero is rejected below to avoid
    // dividing by it.
    float overscrollTopDistance = refreshManager.getmOverscrollRate();

    // When the guard fails (no context, a non-positive target, or a zero rate), nothing animates
    // and the callback runs at once, so callers always get a finish signal.
    if (context != null && targetOffset > 0 && overscrollTopDistance != 0) {

      if (animator != null) {
        animator.cancel();
      }

      // 并且要转换成手指滑动距离
      int gestureDistance = (int) (targetOffset / overscrollTopDistance);

      startAnimation(true, gestureDistance, durationTime, callback);

    } else {
      if (null != callback) {
        callback.onFinish();
      }
    }
  }

  /**
   * 计算目标位置的滑动距离，并回弹复位
   *
   * @param targetOffset 目标位置
   * @param durationTime 下拉复位动画时间
   * @param callback     动画结束回调
   */
  private void animatePullBackFromCurrent(int targetOffset, int durationTime, FinishCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45714")) {
      change.ipc$dispatch("45714", new Object[]{this, targetOffset, durationTime, callback});
      return;
    }

    // The distance to travel is the current offset minus the target; with target 0 and current
    // offset 240 at rate 0.5, the animation runs from 480 down to 0.
    int currentOffset = refreshManager.getCurrentTargetOffsetTopAndBottom();
    currentOffset = currentOffset - targetOffset;
    float overscrollTopDistance = refreshManager.getmOverscrollRate();

    // A zero difference means the view is already at the target, so the callback fires immediately
    // without animating.
    if (context != null && currentOffset != 0 && overscrollTopDistance != 0) {
      // 先取消正在进行的动画
      if (animator != null) {
        animator.cancel();
      }

      // 并且要转换成手指滑动距离
      int gestureDistance = (int) (currentOffset / overscrollTopDistance);

      startAnimation(false, gestureDistance, durationTime, callback);
    } else {
      if (null != callback) {
        callback.onFinish();
      }
    }
  }

  public void resetPosition() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45699")) {
      change.ipc$dispatch("45699", new Object[]{this});
      return;
    }

    // 定时复位任务未执行时，立即复位
    // 楼层动画进行中则不做处理
    if (HomeConfigManager.getInstance().isFloor2ForcePullUpEnabled() && timer != null && refreshManager != null &&
            refreshManager.getCurrentTargetOffsetTopAndBottom() > 0 && !refreshManager.isFloorAnimating()) {
      cancelTimer();
      refreshManager.currentSwipe(0f);
    }
  }

  /**
   * 计划调度定时隐藏任务
   *
   * @param showTime     指定时间后调度
   */
  public Timer scheduleAutoHide(long showTime, final int durationTime, final FinishCallback callback) {
    // showTime is the Timer delay in milliseconds; any earlier pending hide is cancelled first, so
    // only one is ever scheduled.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45691")) {
      return (Timer) change.ipc$dispatch("45691", new Object[]{this, showTime, durationTime, callback});
    }

    cancelTimer();
    timer = new Timer();
    timer.schedule(new TimerTask() {
      private static transient IpChange $ipChange;

      @Override
      public void run() {
        IpChange change1 = $ipChange;
        if (AndroidInstantRuntime.support(change1, "45730")) {
          change1.ipc$dispatch("45730", new Object[]{this});
          return;
        }

        // Timer tasks run on the Timer's own thread, so the animation is started on the UI handler
        // instead.
        MainHandler2.UiHandler.post(new Runnable() {
          private static transient IpChange $ipChange;

          @Override
          public void run() {
            IpChange change2 = $ipChange;
            if (AndroidInstantRuntime.support(change2, "45737")) {
              change2.ipc$dispatch("45737", new Object[]{this});
              return;
            }

            // Clearing the timer before animating makes resetPosition treat the hide as no longer
            // pending.
            cancelTimer();
            animatePullBackFromCurrent(0, durationTime, callback);
          }
        });

      }
    }, showTime);

    return timer;
  }

  public void cancelTimer() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45687")) {
      change.ipc$dispatch("45687", new Object[]{this});
      return;
    }

    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * isExpand animates from 0 up to the gesture distance; otherwise it animates from the distance
   * down to 0. The accelerate interpolator makes the motion speed up toward the end.
   */
  private void startAnimation(boolean isExpand, int gestureDistance, int durationTime, final FinishCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45720")) {
      change.ipc$dispatch("45720", new Object[]{this, isExpand, gestureDistance, durationTime, callback});
      return;
    }

    if (isExpand) {
      animator = ValueAnimator.ofInt(0, gestureDistance);
    } else {
      animator = ValueAnimator.ofInt(gestureDistance, 0);
    }

    animator.setDuration(durationTime);
    animator.setInterpolator(new AccelerateInterpolator());

    animator.addUpdateListener((ValueAnimator animation) -> applyAnimatedValue(animation));

    animator.start();

    animator.addListener(new AnimatorListenerAdapter() {
      private static transient IpChange $ipChange;

      @Override
      public void onAnimationCancel(Animator animation) {
        IpChange change1 = $ipChange;
        if (AndroidInstantRuntime.support(change1, "45746")) {
          change1.ipc$dispatch("45746", new Object[]{this, animation});
          return;
        }

        super.onAnimationCancel(animation);
        // A cancel also reports finish, so a pull that is replaced or interrupted still releases
        // its caller's state.
        if (null != callback) {
          callback.onFinish();
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        IpChange change1 = $ipChange;
        if (AndroidInstantRuntime.support(change1, "45750")) {
          change1.ipc$dispatch("45750", new Object[]{this, animation});
          return;
        }

        if (null != callback) {
          callback.onFinish();
        }
      }

      @Override
      public void onAnimationStart(Animator animator) {
        IpChange change1 = $ipChange;
        if (AndroidInstantRuntime.support(change1, "45754")) {
          change1.ipc$dispatch("45754", new Object[]{this, animator});
          return;
        }
      }
    });
    animator.start();
  }

  private void applyAnimatedValue(final ValueAnimator animation) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "45703")) {
      change.ipc$dispatch("45703", new Object[]{this, animation});
      return;
    }

    int value = (Integer) animation.getAnimatedValue();
    // The animated integer is passed as a float gesture distance, not a view offset; the refresh
    // manager applies the rate itself.
    float swipeY = value * 1.0f;
    refreshManager.currentSwipe(swipeY);
  }

  /**
   * Invoked once the move completes or is cancelled, or immediately when there is nothing to
   * animate.
   */
  public interface FinishCallback {
    void onFinish();
  }
}
