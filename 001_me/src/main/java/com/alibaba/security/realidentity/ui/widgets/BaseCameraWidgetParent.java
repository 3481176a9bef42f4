/*
 * Hosts a GL camera preview surface inside a frame layout that subclasses extend. After inflation
 * it finds the surface view by id and keeps it in a public field. Pause, resume, render requests
 * and queued GL events go to that surface and are dropped while it is null. updateSurfaceLayout
 * resizes the surface to match a camera preview.
 */
package com.alibaba.security.realidentity.ui.widgets;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.security.realidentity.LocationProvider2;
import com.alibaba.security.realidentity.ui.view.CameraGLSurfaceView;

import java.text.DecimalFormat;

import me.ele.R;

public abstract class BaseCameraWidgetParent extends FrameLayout {
  private static final String TAG = "BaseCameraWidgetParent";
  public CameraGLSurfaceView surfaceView;

  public BaseCameraWidgetParent(Context context) {
    super(context);
  }

  public BaseCameraWidgetParent(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseCameraWidgetParent(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void prepare() {
  }

  // Sizes the surface from the preview ratio and places its top half a width above bioTop.
  public void updateSurfaceLayout(int previewWidth, int previewHeight, int bioTop) {
    // The "#0" pattern rounds to a whole number with no fraction, so each formatted value parses
    // back as an integral float.
    DecimalFormat decimalFormat = new DecimalFormat("#0");
    float surfaceWidth =
        Float.parseFloat(decimalFormat.format(LocationProvider2.a(getContext()) * 2.0F));
    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
    // Height keeps the preview's width-to-height ratio: a 1280x720 preview with a 600 px surface
    // width gives 1280/720*600 ≈ 1066.67, which the int cast below turns into 1066.
    float surfaceHeight = Float.parseFloat(decimalFormat.format(previewWidth))
        / Float.parseFloat(decimalFormat.format(previewHeight)) * surfaceWidth;
    layoutParams.width = (int) surfaceWidth;
    layoutParams.height = (int) surfaceHeight;
    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    // Uses the int width, so a width of 600 with bioTop 900 gives a top margin of 600.
    layoutParams.topMargin = bioTop - layoutParams.width / 2;
    surfaceView.setLayoutParams(layoutParams);
  }

  public void queueEvent(Runnable runnable) {
    if (surfaceView != null) {
      surfaceView.queueEvent(runnable);
    }
  }

  public void pause() {
    if (surfaceView != null) {
      surfaceView.onPause();
    }
  }

  public void resume() {
    if (surfaceView != null) {
      surfaceView.onResume();
    }
  }

  public void requestRender() {
    if (surfaceView != null) {
      surfaceView.requestRender();
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    // This must run before setRenderer or setVisibility, because both call the surface without a
    // null check.
    surfaceView = findViewById(R.id.abfl_widget_camera_surface);
  }

  public void setRenderer(GLSurfaceView.Renderer renderer) {
    surfaceView.setRenderer(renderer);
  }

  @Override
  public void setVisibility(int visibility) {
    // The surface's visibility is set before the frame's own, so the GL view follows the
    // container's state.
    surfaceView.setVisibility(visibility);
    super.setVisibility(visibility);
  }
}
