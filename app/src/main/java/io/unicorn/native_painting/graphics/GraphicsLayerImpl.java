package io.unicorn.native_painting.graphics;

import android.graphics.Canvas;

import androidx.annotation.Nullable;

import io.unicorn.native_painting.dl.GraphicsLayerProps;

/**
 * Layer renderer implementation.
 */
public interface GraphicsLayerImpl {

  /** Whether this impl carries display-list content. */
  boolean hasDisplayList();

  /** Open a recording session with the given size. May return null. */
  @Nullable
  RecordingSession beginRecording(int widthPx, int heightPx);

  /** Apply the given layer properties. */
  void setGraphicsLayerProps(GraphicsLayerProps props);

  /**
   * Takes fractional pixel deltas, while setStandalonePosition accepts whole pixels only.
   */
  void applyParentOffset(float dxPx, float dyPx);

  void setStandalonePosition(int offsetXPx, int offsetYPx);

  void onApplyWithoutDecode();

  void discardRecording();

  void release();

  /** Draw this layer's content into {@code canvas}. */
  void drawInto(Canvas canvas);

  /** Recording-session handle. */
  interface RecordingSession {
    /** Drawing surface for the current recording session. */
    Canvas getCanvas();

    /** Finish the session. */
    void end();
  }
}
