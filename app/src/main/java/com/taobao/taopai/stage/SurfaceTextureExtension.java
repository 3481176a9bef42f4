/*
 * Supplies frames written through a SurfaceHolder to the host as its source image and schedules
 * one host frame for each latched input frame, mapping input nanoseconds to output seconds. The
 * constructor routes image descriptions to display-rotation updates. onCreate builds a
 * SurfaceTextureImageHost, installs it as the host source and gives its SurfaceTexture to the
 * holder, and onDestroy reverses this. Public setters post their writes to the host command queue
 * instead of writing fields directly. When the image becomes ready, onReadyStateChanged schedules
 * a frame or nudges the host. After each frame, onFrameExit drops or latches the next input and
 * schedules again while the image stays ready.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescription;

/**
 * Supplies the frames written through a {@link SurfaceHolder} as the source image of the host.
 */
public class SurfaceTextureExtension
    extends AbstractExtension
    implements OnReadyStateChangedCallback {

  private static transient IpChange $ipChange;

  static private final String TAG = "SurfaceTextureXT";

  /**
   * Marks that no rebase of the output clock is pending.
   */
  public static final long NO_TIMESTAMP = Long.MAX_VALUE;

  private final SurfaceTextureHolder surfaceTextureHolder;

  protected final ExtensionHost host;

  private SurfaceTextureImageHost image;

  // nanoseconds
  private long nextTimestampNanos = 0;

  /**
   * Reused for every scheduled frame, so each scheduleFrame overwrites the previous values.
   */
  private final ScheduleData scheduleData = new ScheduleData();

  /**
   * Input timestamp that maps to output time zero. nextTimestampNanos starts at 0 rather than
   * NO_TIMESTAMP, so the first scheduled frame sets this to its own timestamp, and its output time
   * is 0.
   */
  private long startTimeNanos = 0;

  private int displayRotation;

  static {
    ReportUtil.addClassCallTime(-1462652390);
    ReportUtil.addClassCallTime(-2040220459);
  }

  public SurfaceTextureExtension(ExtensionHost host) {
    this.host = host;
    this.surfaceTextureHolder = new SurfaceTextureHolder();
    this.surfaceTextureHolder.setImageDescriptorConsumer((imageDescription) -> {
      setImageDescriptor(imageDescription);
    });
  }

  public SurfaceHolder getSurfaceHolder() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177851")) {
      return (SurfaceHolder) change.ipc$dispatch("177851", new Object[]{this});
    }
    return surfaceTextureHolder;
  }

  /**
   * 出码开始时间
   *
   * @return 出码开始时间，单位：纳秒
   */
  public long getStartTimeNanos() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177847")) {
      return (Long) change.ipc$dispatch("177847", new Object[]{this});
    }
    return startTimeNanos;
  }

  /**
   * 设置下一帧开始时间
   *
   * @param nextTimestampNanos 下一帧开始时间戳，单位：纳秒
   */
  public void setNextTimestampNanos(long nextTimestampNanos) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177900")) {
      change.ipc$dispatch("177900", new Object[]{this, nextTimestampNanos});
      return;
    }
    // Posted to the command queue, so the new value only takes effect at the next scheduleFrame.
    this.host.getCommandQueue().enqueue(() -> {
      doSetNextTimestampNanos(nextTimestampNanos);
    });
  }

  private void doSetNextTimestampNanos(long nextTimestampNanos) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177841")) {
      change.ipc$dispatch("177841", new Object[]{this, nextTimestampNanos});
      return;
    }
    this.nextTimestampNanos = nextTimestampNanos;
  }

  private void setImageDescriptor(ImageDescription description) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177895")) {
      change.ipc$dispatch("177895", new Object[]{this, description});
      return;
    }
    // Applied on the command queue. If the image does not exist yet, the rotation is stored and
    // applied in onCreate.
    host.getCommandQueue().enqueue(() -> {
      doSetDisplayRotation(description.previewSurfaceRotation);
    });
  }

  private void doSetDisplayRotation(int displayRotation) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177833")) {
      change.ipc$dispatch("177833", new Object[]{this, displayRotation});
      return;
    }
    this.displayRotation = displayRotation;
    if (null != image) {
      image.setDisplayRotation(this.displayRotation);
    }
  }

  @Override
  protected void onCreate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177869")) {
      change.ipc$dispatch("177869", new Object[]{this});
      return;
    }
    // The image host reports its ready changes back through this object.
    this.image = new SurfaceTextureImageHost(host.getCommandQueue(), this);
    this.image.setDisplayRotation(displayRotation);

    host.setSourceImage(this.image);
    // The holder receives the SurfaceTexture only after the image is installed as the host source.
    surfaceTextureHolder.setSurfaceTexture(image.getSurfaceTexture());
  }

  @Override
  protected void onDestroy() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177876")) {
      change.ipc$dispatch("177876", new Object[]{this});
      return;
    }
    // Teardown in reverse order: the holder is detached first, so writers stop before the image is
    // released.
    surfaceTextureHolder.setSurfaceTexture(null);

    host.setSourceImage(null);

    this.image.release();
    this.image = null;
  }

  @Override
  protected void onFrameExit() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177880")) {
      change.ipc$dispatch("177880", new Object[]{this});
      return;
    }
    // Called after the host finishes a frame. doClear either drops the consumed frame or latches
    // one that arrived meanwhile; in the latter case the image is still ready and the next frame
    // is scheduled immediately.
    this.image.doClear();
    if (!this.image.isReady()) {
      return;
    }
    scheduleFrame();
  }

  @Override
  public void onReadyStateChanged(Object source) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177887")) {
      change.ipc$dispatch("177887", new Object[]{this, source});
      return;
    }
    // Notifications that do not leave the image ready are ignored.
    if (!this.image.isReady()) {
      return;
    }
    // request frame_progress
    if (host.hasPendingFrame()) {
      host.notifyProgress();
    } else {
      scheduleFrame();
    }
  }

  private void scheduleFrame() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177893")) {
      change.ipc$dispatch("177893", new Object[]{this});
      return;
    }
    long inTimestamp = image.getTimestamp();
    // One-shot rebase. With nextTimestampNanos set to 2e9 and an input at 10e9, startTimeNanos
    // becomes 8e9 and the output is 2.0 s. A later input at 10.5e9 then gives 2.5 s.
    if (NO_TIMESTAMP != nextTimestampNanos) {
      startTimeNanos = inTimestamp - nextTimestampNanos; // nanoseconds
      nextTimestampNanos = NO_TIMESTAMP;
    }
    scheduleData.inTimestamp = inTimestamp;
    // Converts the nanosecond offset to float seconds.
    scheduleData.outTimestamp = (inTimestamp - startTimeNanos) / 1e9f;
    host.scheduleFrame(scheduleData);
  }
}
