/*
 * Moves an embedded video view into a small floating window on the activity's decor view, and back
 * again. toSmall records the view's parent, child index and layout params, moves the view to the
 * top-right corner and lays mHost over it. mHost is a frame holding a thin progress bar, a hidden
 * error label and a close button. toNormal uses the recorded values to put the view back and
 * removes the overlay. The controller registers itself as a video lifecycle listener, so progress
 * updates drive the bar and a playback error shows the label before switching back to normal size.
 */
package com.taobao.avplayer.playercontrol;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.common.IDWFloatVideoView;
import com.taobao.avplayer.utils.DWViewUtil;

import me.ele.R;

public class DWFloatViewController implements IDWVideoLifecycleListener2 {
  /**
   * When the runtime reports support for a method's key, that method passes its arguments to this
   * object through ipc$dispatch and skips its own body.
   */
  private static transient /* synthetic */ IpChange $ipChange;
  private IDWFloatVideoView mDWFloatVideoViewEvent;
  ViewGroup mInstanceView;
  private FrameLayout mHost;
  /**
   * The layout params the instance view had before floating; toNormal applies them again.
   */
  private ViewGroup.LayoutParams mOldParams;
  private ProgressBar mProgressBar;
  private TextView mErrorTextView;
  private ImageView mCloseView;
  DWContext mDWContext;

  /**
   * Set by toSmall together with mIndex so that toNormal can put the view back at the same child
   * position.
   */
  private ViewGroup mParentView;
  private int mIndex;
  public DWFloatViewController(DWContext context, ViewGroup instanceView, IDWFloatVideoView floatVideoViewEvent) {
    this.mDWContext = context;
    this.mInstanceView = instanceView;
    this.mDWFloatVideoViewEvent = floatVideoViewEvent;
    // initView runs before registration so that mHost and its children exist before any lifecycle
    // callback uses them.
    this.initView();
    this.mDWContext.getVideo().registerIVideoLifecycleListener(this);
  }

  public void hide() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143772")) {
      change.ipc$dispatch("143772", new Object[]{this});
    } else {
      // 8 is View.GONE: the overlay stays attached but takes no space.
      this.mHost.setVisibility(8);
    }
  }

  private void initView() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143774")) {
      change.ipc$dispatch("143774", new Object[]{this});
    } else {
      // The host frame is built once and reused for every float; it is attached to the instance
      // view only while floating.
      this.mHost = new FrameLayout(this.mDWContext.getActivity());
      this.mProgressBar = (ProgressBar)LayoutInflater.from(this.mDWContext.getActivity()).inflate(R.layout.dw_tbavsdk_video_silence, null, false);
      // -1 is MATCH_PARENT, so the bar is full width and 2dp tall; gravity 80 (BOTTOM) pins it to
      // the bottom edge.
      FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(-1, DWViewUtil.dip2px(this.mDWContext.getActivity(), 2.0F));
      progressParams.gravity = 80;
      this.mHost.addView(this.mProgressBar, 0, progressParams);
      this.mErrorTextView = new TextView(this.mDWContext.getActivity());
      this.mErrorTextView.setEllipsize(TextUtils.TruncateAt.END);
      this.mErrorTextView.setMaxLines(1);
      // Unit 2 is sp, so the label follows the user's font size; colour -1 is opaque white.
      this.mErrorTextView.setTextSize(2, 12.0F);
      this.mErrorTextView.setTextColor(-1);
      this.mErrorTextView.setText("加载失败");
      this.mErrorTextView.setGravity(17);
      FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(-1, DWViewUtil.dip2px(this.mDWContext.getActivity(), 40.0F));
      errorParams.gravity = 17;
      this.mHost.addView(this.mErrorTextView, errorParams);
      this.mErrorTextView.setVisibility(8);
      this.mCloseView = new ImageView(this.mDWContext.getActivity());
      this.mCloseView.setImageResource(R.drawable.dw_floatview_close_icon);
      FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DWViewUtil.dip2px(this.mDWContext.getActivity(), 30.0F), DWViewUtil.dip2px(this.mDWContext.getActivity(), 30.0F));
      // 53 is TOP | RIGHT, which places the 30dp close button in the upper right corner.
      closeParams.gravity = 53;
      this.mHost.addView(this.mCloseView, closeParams);
      this.mCloseView.setOnClickListener(new View.OnClickListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void onClick(View view) {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "143694")) {
            change.ipc$dispatch("143694", new Object[]{this, view});
          } else if (DWFloatViewController.this.mDWContext != null) {
            // Switches back only while floating, and only if there is no event listener or the
            // listener's canSwitch allows it.
            if (DWFloatViewController.this.mDWContext.isFloating() && (DWFloatViewController.this.mDWFloatVideoViewEvent != null && DWFloatViewController.this.mDWFloatVideoViewEvent.canSwitch() || DWFloatViewController.this.mDWFloatVideoViewEvent == null)) {
              DWFloatViewController.this.toNormal();
            }

          }
        }
      });
      this.hide();
    }
  }

  public boolean toSmall() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143902")) {
      return (Boolean)change.ipc$dispatch("143902", new Object[]{this});
    } else {
      try {
        // If the view is already floating, nothing moves and the method returns false.
        if (this.mDWContext.isFloating()) {
          return false;
        }

        // Only an Activity context supplies the window decor view used as the new parent; any
        // other context leads to false.
        if (this.mDWContext.getActivity() instanceof Activity) {
          this.mDWContext.setFloating(true);
          this.mParentView = (ViewGroup)this.mInstanceView.getParent();
          FrameLayout decorView = (FrameLayout)this.mDWContext.getActivity().getWindow().getDecorView();
          if (this.mInstanceView.getLayoutParams() != null) {
            this.mOldParams = this.mInstanceView.getLayoutParams();
          }

          // small window at 46% of the screen width, keeping the video's aspect ratio
          int width = (int)(DWViewUtil.getPortraitScreenWidth() * 0.46F);
          // Height follows the video's aspect ratio, rounded up. With a 1080 px screen width,
          // width is (int)496.8 = 496, and a 1280x720 video gives ceil(496 * 0.5625) = 279.
          int height = (int)Math.ceil(width * ((double)this.mDWContext.mHeight / this.mDWContext.mWidth));
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
          int contentTop = 0;
          int margin = 10;
          // contentTop stays 0 when the window or its content view is not available.
          if (this.mDWContext.getActivity() != null && this.mDWContext.getActivity().getWindow() != null && this.mDWContext.getActivity().getWindow().findViewById(android.R.id.content) != null) {
            contentTop = this.mDWContext.getActivity().getWindow().findViewById(android.R.id.content).getTop();
          }

          // placed in the top right corner of the content area
          params.topMargin = DWViewUtil.getPortraitScreenHeight() - DWViewUtil.getContentAreaHeight(this.mDWContext.getActivity()) + contentTop + margin;
          // Margins are raw pixels. With a 1920 px screen, an 1800 px content area and contentTop
          // 0, topMargin = 1920 - 1800 + 0 + 10 = 130; leftMargin = 1080 - 10 - 496 = 574, which
          // leaves a 10 px gap at the right edge.
          params.leftMargin = DWViewUtil.getPortraitScreenWidth() - margin - width;
          // The index has to be read before removeView, because the view has no index in this
          // parent afterwards.
          this.mIndex = this.mParentView.indexOfChild(this.mInstanceView);
          this.mParentView.removeView(this.mInstanceView);
          decorView.addView(this.mInstanceView, params);
          if (this.mDWFloatVideoViewEvent != null) {
            this.mDWFloatVideoViewEvent.onToSmall(width, height);
          }
          // The overlay is added only when it has no parent, so floating again does not add it
          // twice.
          if (this.mHost.getParent() == null) {
            this.mInstanceView.addView(this.mHost, new ViewGroup.LayoutParams(-1, -1));
          }

          this.mHost.setVisibility(0);
          // A transparent background lets the video show through; onVideoError later turns it
          // black.
          this.mHost.setBackgroundColor(this.mDWContext.getActivity().getResources().getColor(R.color.dw_interactive_sdk_transparent));
          return true;
        }
      } catch (Throwable e) {
      }

      // Reached when the context is not an Activity or when any step above throws; the exception
      // is swallowed.
      return false;
    }
  }

  public boolean toNormal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143895")) {
      return (Boolean)change.ipc$dispatch("143895", new Object[]{this});
    } else {
      try {
        // Depends on mParentView, mIndex and mOldParams from a successful toSmall. If mParentView
        // is null, the exception is caught and false is returned, with the floating flag already
        // cleared.
        this.mDWContext.setFloating(false);
        ((ViewGroup)this.mInstanceView.getParent()).removeView(this.mInstanceView);
        // Adding the view back at mIndex with mOldParams restores its original position and size
        // in the former parent.
        this.mParentView.addView(this.mInstanceView, this.mIndex, this.mOldParams);
        if (this.mDWFloatVideoViewEvent != null) {
          this.mDWFloatVideoViewEvent.onToNormal();
        }
        // The overlay is taken off the normal-size view; toSmall attaches it again next time.
        if (this.mHost.getParent() != null) {
          this.mInstanceView.removeView(this.mHost);
        }

        return true;
      } catch (Throwable e) {
        return false;
      }
    }
  }

  public void onVideoError(Object player, int what, int extra) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143799")) {
      change.ipc$dispatch("143799", new Object[]{this, player, what, extra});
    } else {
      // A black background sits behind the error label, replacing the transparent one set by
      // toSmall.
      this.mHost.setBackgroundColor(this.mDWContext.getActivity().getResources().getColor(R.color.dw_tbavsdk_black_a));
      if (this.mErrorTextView != null) {
        this.mErrorTextView.setVisibility(0);
      }

      // hide the error after two seconds and return to the normal view
      (new Handler()).postDelayed(new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        // Runs 2000 ms after the error on the Looper of the thread that called onVideoError, since
        // new Handler() binds to that thread. If the view is still floating, the same switch rule
        // as the close button decides whether toNormal runs.
        public void run() {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "143653")) {
            change.ipc$dispatch("143653", new Object[]{this});
          } else if (DWFloatViewController.this.mErrorTextView != null) {
            DWFloatViewController.this.mErrorTextView.setVisibility(8);
            if (DWFloatViewController.this.mDWContext != null && DWFloatViewController.this.mDWContext.isFloating() && (DWFloatViewController.this.mDWFloatVideoViewEvent != null && DWFloatViewController.this.mDWFloatVideoViewEvent.canSwitch() || DWFloatViewController.this.mDWFloatVideoViewEvent == null)) {
              DWFloatViewController.this.toNormal();
            }

          }
        }
      }, 2000L);
    }
  }

  public void onVideoProgressChanged(int currentPosition, int bufferPercent, int duration) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143853")) {
      change.ipc$dispatch("143853", new Object[]{this, currentPosition, bufferPercent, duration});
    } else {
      // Progress is counted in thousandths of the duration, rounded up: 30000 ms of 120000 ms
      // gives ceil(0.25 * 1000) = 250. A zero or negative duration leaves progress at 0 and avoids
      // dividing by zero.
      int progress = 0;
      if (duration > 0) {
        progress = (int)Math.ceil(currentPosition * 1.0F / duration * 1000.0F);
      }

      this.mProgressBar.setProgress(progress);
      // bufferPercent is multiplied by 10 to match the same per-thousand scale, so 40% buffered
      // becomes 400.
      this.mProgressBar.setSecondaryProgress(bufferPercent * 10);
    }
  }

  /**
   * This callback and those after it do nothing beyond the dispatch check; the controller reacts
   * only to progress and errors.
   */
  public void onVideoClose() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143781")) {
      change.ipc$dispatch("143781", new Object[]{this});
    }
  }

  public void onVideoComplete() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143789")) {
      change.ipc$dispatch("143789", new Object[]{this});
    }
  }

  public void onVideoInfo(Object player, long what, long extra, long ext, Object obj) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143810")) {
      change.ipc$dispatch("143810", new Object[]{this, player, what, extra, ext, obj});
    }
  }

  public void onVideoPause(boolean fromUser) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143831")) {
      change.ipc$dispatch("143831", new Object[]{this, fromUser});
    }
  }

  public void onVideoPlay() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143835")) {
      change.ipc$dispatch("143835", new Object[]{this});
    }
  }

  public void onVideoPrepared(Object player) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143844")) {
      change.ipc$dispatch("143844", new Object[]{this, player});
    }
  }

  public void onVideoScreenChanged(DWVideoScreenType type) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143866")) {
      change.ipc$dispatch("143866", new Object[]{this, type});
    }
  }

  public void onVideoSeekTo(int position) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143876")) {
      change.ipc$dispatch("143876", new Object[]{this, position});
    }
  }

  public void onVideoStart() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "143882")) {
      change.ipc$dispatch("143882", new Object[]{this});
    }
  }
}
