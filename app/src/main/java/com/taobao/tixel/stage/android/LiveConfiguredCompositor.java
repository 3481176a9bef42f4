/*
 * Wraps a native Stage renderer around a LiveConfiguredComposition to serve it as a
 * ConfiguredCompositor. initialize creates the Stage and its MessageQueue once, then resizes stage
 * and composition and binds the composition's scene. renderTo draws at time zero into a 2D texture
 * or the default framebuffer. release detaches the scene, releases the composition, then frees
 * stage and queue.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.os.Handler;

import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.stage.Stage;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.logging.Log;

public class LiveConfiguredCompositor implements Stage.Callback, ConfiguredCompositor {
  private static final String TAG = "LiveConfiguredCompositor";

  private final Context context;
  private final LiveConfiguredComposition composition;
  private final Handler handler;

  private Stage stage;
  private MessageQueue messageQueue;

  public LiveConfiguredCompositor(Context context) {
    this.context = context;
    // A no-argument Handler binds to the calling thread's Looper, so construction must happen on a
    // thread that has one.
    this.handler = new Handler();
    this.composition = new LiveConfiguredComposition(handler);
    composition.getLayer(SkinBeautifierLayer.class).setEnabled(false);
    composition.getLayer(FaceShaperLayer.class).setEnabled(false);
  }

  @Override
  public LiveConfiguredComposition getComposition() {
    return composition;
  }

  @Override
  public void initialize(int width, int height) {
    // Repeated calls reuse the existing stage and only resize it and rebind the scene.
    if (null == stage) {
      messageQueue = new MessageQueue();
      stage = new Stage(messageQueue, context.getAssets());
      stage.setRenderer(1);
      stage.setCallback(this);
    }

    AssetManager assets = context.getAssets();
    stage.setSize(width, height);
    composition.initialize(assets, width, height);
    stage.setScene(composition.getScene());
    stage.setTime(0);
  }

  @Override
  public void renderTo(int textureId, int target) {
    // The size comes from the composition on every frame, so it follows the most recent
    // initialize.
    stage.setSize(composition.getWidth(), composition.getHeight());
    stage.setTime(0F);

    switch (target) {
      case GLES20.GL_TEXTURE_2D:
        stage.render(textureId);
        break;
      case GLES20.GL_FRAMEBUFFER:
        // only the default framebuffer can be rendered to
        if (0 == textureId) {
          stage.render(0);
        } else {
          Log.fe(TAG, "non-default framebuffer not supported");
        }
        break;
      default:
        Log.fe(TAG, "unsupported output target: %d", target);
        break;
    }
  }

  @Override
  public void release() {
    if (null != stage) {
      // The scene is detached before the composition is released, so the stage no longer points at
      // it.
      stage.setScene(null);
    }

    composition.release();

    if (null != stage) {
      stage.release();
      stage = null;
      // The queue is released after the stage because the stage was built on it.
      messageQueue.release();
      messageQueue = null;
    }
  }

  @Override
  public void onReady(Stage stage) {
  }

  @Override
  public void onRendered(Stage stage) {
  }
}
