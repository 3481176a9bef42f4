/*
 * Owns an external OES texture and the SurfaceTexture writing into it, and exposes the latched
 * frame as a reference-counted image with a rotation-adjusted transform matrix and a timestamp.
 * Frame-available events are moved onto the command queue's handler thread before any state
 * changes. The inherited state value means 0 for no frame, 1 for one latched frame in use, and 2
 * for a latched frame plus a newer one still waiting in the SurfaceTexture. doFrameAvailable and
 * doClear move between these states, and each transition into 1 calls doUpdate. Only the step from
 * 0 to 1 in doFrameAvailable notifies the callback. release frees both resources.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.logging.Log;

public class SurfaceTextureImageHost extends DeviceImageHost implements
    SurfaceTexture.OnFrameAvailableListener {

  private static transient IpChange $ipChange;

  static private final String TAG = "SurfaceTextureImageHost";

  private final DefaultCommandQueue commandQueue;

  private final OnReadyStateChangedCallback onChanged;

  private AtomicRefCounted<Texture> texture;

  private SurfaceTexture surfaceTexture;

  private long timestamp;

  private int displayRotation;

  static {
    ReportUtil.addClassCallTime(-1728609410);
    ReportUtil.addClassCallTime(1196229057);
  }

  public SurfaceTextureImageHost(
      DefaultCommandQueue commandQueue,
      OnReadyStateChangedCallback onChanged) {
    this.commandQueue = commandQueue;
    this.onChanged = onChanged;

    Texture textureObj = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    // Reference-counted with a recycler, so consumers holding references from acquireImage keep
    // the texture alive.
    this.texture = new AtomicRefCounted<Texture>(textureObj, Texture.RECYCLER);

    surfaceTexture = new SurfaceTexture(this.texture.get().id);
    // On API 23 and later, callbacks arrive on the queue's handler thread; on older versions
    // onFrameAvailable re-posts them itself.
    if (23 <= Build.VERSION.SDK_INT) {
      surfaceTexture.setOnFrameAvailableListener(this, commandQueue.getHandler());
    } else {
      surfaceTexture.setOnFrameAvailableListener(this);
    }
  }

  public void setDisplayRotation(int displayRotation) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177454")) {
      change.ipc$dispatch("177454", new Object[]{this, displayRotation});
      return;
    }
    this.displayRotation = displayRotation;
  }

  public SurfaceTexture getSurfaceTexture() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177409")) {
      return (SurfaceTexture) change.ipc$dispatch("177409", new Object[]{this});
    }
    return surfaceTexture;
  }

  @PassRef
  @Override
  public AtomicRefCounted<Texture> acquireImage() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177349")) {
      return (AtomicRefCounted) change.ipc$dispatch("177349", new Object[]{this});
    }
    // Each call adds a reference that the caller takes over and must release.
    return this.texture.addRef();
  }

  public void doClear() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177367")) {
      change.ipc$dispatch("177367", new Object[]{this});
      return;
    }
    // 1 becomes 0 because the frame has been consumed. 2 latches the waiting frame and stays ready
    // at 1. 0 is left unchanged.
    switch (state) {
      case 1:
        state = 0;
        break;
      case 2:
        doUpdate();
        state = 1;
        break;
    }
  }

  public void release() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177443")) {
      change.ipc$dispatch("177443", new Object[]{this});
      return;
    }
    // Null checks make repeated calls harmless; this drops only this host's reference to the
    // texture.
    if (null != texture) {
      texture.release();
      texture = null;
    }
    if (null != surfaceTexture) {
      surfaceTexture.release();
      surfaceTexture = null;
    }
  }

  @Override
  public void onFrameAvailable(SurfaceTexture texture) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177435")) {
      change.ipc$dispatch("177435", new Object[]{this, texture});
      return;
    }
    // Runs inline on the queue's thread, otherwise posts itself there, so state is only changed on
    // that thread.
    if (ThreadCompat.isCurrentThread(commandQueue.getHandler())) {
      doFrameAvailable();
    } else {
      commandQueue.enqueue(this::doFrameAvailable);
    }
  }

  private void doFrameAvailable() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177380")) {
      change.ipc$dispatch("177380", new Object[]{this});
      return;
    }
    // Events arriving after release are ignored.
    if (null == surfaceTexture) {
      return;
    }
    switch (state) {
      case 0:
        doUpdate();
        state = 1;
        onChanged.onReadyStateChanged(this);
        break;
      case 1:
        state = 2;
        break;
      // Only one waiting frame is tracked; the next updateTexImage still latches the newest frame.
      case 2:
        Log.w(TAG, "unexpected frame available event");
        break;
    }
  }

  public long getTimestamp() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177431")) {
      return (Long) change.ipc$dispatch("177431", new Object[]{this});
    }
    return timestamp;
  }

  private void doUpdate() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177398")) {
      change.ipc$dispatch("177398", new Object[]{this});
      return;
    }
    if (null == surfaceTexture) {
      return;
    }
    try {
      surfaceTexture.updateTexImage();
      surfaceTexture.getTransformMatrix(matrix);
      // Rotates about the texture centre (0.5, 0.5); for example, a rotation of 90 turns the
      // sampled image a quarter turn.
      if (0 != displayRotation) {
        Matrix4.preRotateZFast(matrix, 0, 0.5f, 0.5f, displayRotation);
      }
      timestamp = surfaceTexture.getTimestamp();
    } catch (Throwable ex) {
      Log.e(TAG, "", ex);
    }
  }

  @Override
  public void setImageSize(int width, int height) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177482")) {
      change.ipc$dispatch("177482", new Object[]{this, width, height});
      return;
    }
  }
}
