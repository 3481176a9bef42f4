/*
 * Wraps a freshly generated GL texture in a SurfaceTexture so a producer can write frames into it,
 * then hands each latched frame on as an external OES texture with its transform matrix.
 * onAttachStage creates the texture and SurfaceTexture and publishes the SurfaceTexture through
 * the holder, and onDetachStage undoes this in reverse order. Each time change calls update to
 * latch the newest frame. Frame-available events go only to the optional listener. Before attach
 * or after detach, update does nothing and getTimestamp returns Long.MIN_VALUE.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.graphics.SurfaceTextureHolder;

/**
 * 创建SurtfaceTexture并作为纹理传给下一个element
 */
public class SurfaceTextureElement extends TextureElement implements
    SurfaceTexture.OnFrameAvailableListener {

  private static transient IpChange $ipChange;

  private final SurfaceTexture.OnFrameAvailableListener frameAvailableListener;

  private final SurfaceTextureHolder holder;

  /**
   * 4x4 matrix refilled from the SurfaceTexture on every update and reused, so no array is
   * allocated per frame.
   */
  private final float[] matrix = new float[16];

  /**
   * GL texture name generated on attach and deleted on detach; the SurfaceTexture streams its
   * frames into it.
   */
  private int texture;

  private SurfaceTexture surfaceTexture;

  static {
    ReportUtil.addClassCallTime(982085527);
    ReportUtil.addClassCallTime(1196229057);
  }

  public SurfaceTextureElement(
      SurfaceTextureHolder holder,
      @Nullable SurfaceTexture.OnFrameAvailableListener frameAvailableListener) {
    this.holder = holder;
    this.frameAvailableListener = frameAvailableListener;
  }

  @Override
  protected void onAttachStage() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177183")) {
      change.ipc$dispatch("177183", new Object[]{this});
      return;
    }
    super.onAttachStage();
    int[] array = new int[1];
    GLES10.glGenTextures(1, array, 0);
    this.texture = array[0];

    // Built only after the texture exists, because the SurfaceTexture binds to that texture name.
    this.surfaceTexture = new SurfaceTexture(texture);
    this.surfaceTexture.setOnFrameAvailableListener(this);

    // Published last, so the holder never sees a SurfaceTexture without its listener.
    this.holder.setSurfaceTexture(surfaceTexture);
  }

  @Override
  protected void onDetachStage() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177187")) {
      change.ipc$dispatch("177187", new Object[]{this});
      return;
    }
    // Cleared before release so the holder cannot hand out a released SurfaceTexture.
    this.holder.setSurfaceTexture(null);

    this.surfaceTexture.release();
    this.surfaceTexture = null;

    int[] array = new int[]{this.texture};
    GLES10.glDeleteTextures(1, array, 0);
    this.resetTexture();

    // Parent teardown runs last, mirroring attach, where the parent setup runs first.
    super.onDetachStage();
  }

  @Override
  protected void onTimeChanged(float time) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177211")) {
      change.ipc$dispatch("177211", new Object[]{this, time});
      return;
    }
    update();
  }

  @Override
  public void onFrameAvailable(SurfaceTexture texture) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177198")) {
      change.ipc$dispatch("177198", new Object[]{this, texture});
      return;
    }
    if (frameAvailableListener != null) {
      frameAvailableListener.onFrameAvailable(texture);
    }
  }

  public SurfaceTexture getSurfaceTexture() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177163")) {
      return (SurfaceTexture) change.ipc$dispatch("177163", new Object[]{this});
    }
    return surfaceTexture;
  }

  public void update() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177253")) {
      change.ipc$dispatch("177253", new Object[]{this});
      return;
    }
    if (null == surfaceTexture) {
      return;
    }
    // Latches only the most recent queued frame and needs the GL context that owns the texture to
    // be current; getTransformMatrix reads the matrix for that frame.
    this.surfaceTexture.updateTexImage();
    this.surfaceTexture.getTransformMatrix(matrix);
    this.setTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, matrix);
  }

  public long getTimestamp() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177174")) {
      return (Long) change.ipc$dispatch("177174", new Object[]{this});
    }
    // Long.MIN_VALUE marks that no SurfaceTexture exists.
    return null != surfaceTexture ? surfaceTexture.getTimestamp() : Long.MIN_VALUE;
  }
}
