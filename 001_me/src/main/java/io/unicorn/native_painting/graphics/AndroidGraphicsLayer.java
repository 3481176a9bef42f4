package io.unicorn.native_painting.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.native_painting.NativePaintingContext;
import io.unicorn.native_painting.dl.AndroidDLResourceTable;
import io.unicorn.native_painting.dl.AndroidDlHeader;
import io.unicorn.native_painting.dl.GraphicsLayerProps;
import io.unicorn.native_painting.dl.PropsDecoder;
import io.unicorn.native_painting.dl.PropsPool;

import java.nio.ByteBuffer;

/**
 * A graphics layer on Android.
 *
 * <p>This is a lightweight wrapper whose job is receiving DL bytes via
 * JNI and dispatching them to the version-specific impl selected by
 * {@link AndroidGraphicsLayerFactory}:
 *
 * <ul>
 *   <li>API 29+ → {@link GraphicsLayerImplV29}
 *   <li>API 23-28 → {@link GraphicsLayerImplV23}
 *   <li>otherwise → {@link GraphicsLayerImplView}
 * </ul>
 *
 * @see GraphicsLayerImpl
 */
@Keep
public final class AndroidGraphicsLayer {

  private final long id;

  /** {@code null} after {@link #release()}. */
  @Nullable private GraphicsLayerImpl impl;

  /** Owning context, nulled on {@link #release()}; also supplies the DL decoder. */
  @Nullable NativePaintingContext ctx;

  /** Native peer pointer; 0 when detached. */
  long nativePeer = 0;

  /**
   * Cached bounds for recording. Updated whenever props are applied.
   * Defaults to 1×1 so recording never sees zero-size bounds.
   */
  private int cachedWidth = 1;
  /**
   * Starts at 1×1 so a display list applied before any props still records at a valid size.
   */
  private int cachedHeight = 1;

  /** Whether a display list has been applied at least once. */
  boolean hasEverRecorded = false;

  AndroidGraphicsLayer(long id, @NonNull GraphicsLayerImpl impl, @NonNull NativePaintingContext ctx) {
    this.id = id;
    this.impl = impl;
    this.ctx = ctx;
  }

  /** Set the native peer pointer used by {@link #reapplyFromNative()}. */
  public void setNativePeer(long peer) {
    this.nativePeer = peer;
  }

  /**
   * When the impl has lost its display list after a display list was
   * applied before, asks the native layer to reapply so it is rebuilt.
   *
   * @param impl The current GraphicsLayerImpl for this layer
   */
  private void recreateDisplayListIfNeeded(@NonNull GraphicsLayerImpl impl) {
    // Reapply only when a peer is attached, a list was recorded before (otherwise there is nothing
    // to rebuild), and the impl reports the list gone.
    if (nativePeer != 0 && hasEverRecorded && !impl.hasDisplayList()) {
      WeexTracing.begin("recreateDisplayList");
      reapplyFromNative();
      WeexTracing.end("recreateDisplayList");
    }
  }

  /** Asks the native peer to reapply its state to this layer. */
  void reapplyFromNative() {
    // Passes nativePeer as is; the only guarded caller checks it is non-zero first.
    nativeReapply(nativePeer);
  }

  public long getId() {
    return id;
  }

  @Nullable
  public GraphicsLayerImpl getImpl() {
    return impl;
  }

  // ---------------- applyLayerProps (metadata-only) ----------------

  /**
   * Apply a PROPS-only DL buffer to the impl, then ask the host to redraw.
   */
  @Keep
  public void applyLayerProps(ByteBuffer data) {
    // After release() both fields are null, so late JNI calls become no-ops.
    if (impl == null || ctx == null) return;
    WeexTracing.begin("AndroidGraphicsLayer#applyLayerProps", "id", String.valueOf(id));
    try {
      AndroidDlHeader header = AndroidDlHeader.read(data);
      AndroidDLResourceTable res =
          header.resourceOff != 0 ? AndroidDLResourceTable.parse(data, header.resourceOff) : AndroidDLResourceTable.EMPTY;
      GraphicsLayerProps tmp = PropsPool.acquire();
      try {
        PropsDecoder.decode(data, header.propsOff, res, tmp);
        // The impl receives a pooled object that returns to the pool right after this block and is
        // reset on its next acquire. The impl must copy what it keeps, not hold the reference.
        impl.setGraphicsLayerProps(tmp);
        // Refresh the recording size for the next display list.
        refreshCachedBounds(tmp);
      } finally {
        PropsPool.release(tmp);
      }
      ctx.invalidateHost();
      ctx.schedulePersist(this);
    } finally {
      WeexTracing.end("AndroidGraphicsLayer#applyLayerProps");
    }
  }

  // ---------------- applyDisplayList ----------------

  /**
   * Decode the DL commands into the impl's recording canvas. When the impl
   * offers no recording session, decoding is skipped.
   */
  @Keep
  public void applyDisplayList(ByteBuffer data, Bitmap[] bitmapCache) {
    if (impl == null || ctx == null) return;
    WeexTracing.begin("AndroidGraphicsLayer#applyDisplayList", "id", String.valueOf(id));
    try {
      AndroidDlHeader header = AndroidDlHeader.read(data);
      AndroidDLResourceTable res =
          header.resourceOff != 0 ? AndroidDLResourceTable.parse(data, header.resourceOff) : AndroidDLResourceTable.EMPTY;
      // Commands end where the resource table begins, or at the buffer limit when there is none.
      int ordersEnd = header.resourceOff != 0 ? header.resourceOff : data.limit();
      GraphicsLayerImpl.RecordingSession session = impl.beginRecording(cachedWidth, cachedHeight);
      if (session != null) {
        try {
          // Commands start at fixed byte 16; this variant carries no props block to skip.
          ctx.getDecoder()
              .decode(data, 16, ordersEnd, header.resourceOff, res, bitmapCache, session.getCanvas(), ctx);
        } finally {
          // Ending in finally means a decode exception never leaves the canvas recording.
          session.end();
        }
      } else {
        // No recording session: let the impl handle the skipped decode.
        impl.onApplyWithoutDecode();
      }
      ctx.invalidateHost();
      ctx.schedulePersist(this);
      // Set even when decoding was skipped, so later draws may ask the native peer to reapply.
      hasEverRecorded = true;
    } finally {
      WeexTracing.end("AndroidGraphicsLayer#applyDisplayList");
    }
  }

  /**
   * Applies layer props and the display list from a single buffer.
   *
   * <p>Flow:
   *   <li>PropsDecoder.decode into pooled GraphicsLayerProps
   *   <li>impl.setGraphicsLayerProps (metadata)
   *   <li>impl.beginRecording if available
   *   <li>decoder.decode DL commands → recording canvas
   *   <li>session.end() to finish recording
   *   <li>ctx.invalidateHost() — queue a redraw
   */
  @Keep
  public void applyPropsAndDisplayList(ByteBuffer data, Bitmap[] bitmapCache) {
    if (impl == null || ctx == null) return;
    WeexTracing.begin("AndroidGraphicsLayer#applyPropsAndDisplayList", "id", String.valueOf(id));
    try {
      AndroidDlHeader header = AndroidDlHeader.read(data);
      AndroidDLResourceTable res =
          header.resourceOff != 0 ? AndroidDLResourceTable.parse(data, header.resourceOff) : AndroidDLResourceTable.EMPTY;
      // Phase 1: Decode and apply layer props (metadata)
      GraphicsLayerProps tmp = PropsPool.acquire();
      int drawCommandsOff;
      try {
        PropsDecoder.decode(data, header.propsOff, res, tmp);
        impl.setGraphicsLayerProps(tmp);
        refreshCachedBounds(tmp);
        // Relies on the props reader advancing data's position: draw commands start exactly where
        // the props block ended.
        drawCommandsOff = data.position();
      } finally {
        PropsPool.release(tmp);
      }

      // Phase 2: Decode and record display list commands
      int ordersEnd = header.resourceOff != 0 ? header.resourceOff : data.limit();
      // Recording starts after refreshCachedBounds, so it uses this buffer's bounds.
      GraphicsLayerImpl.RecordingSession session = impl.beginRecording(cachedWidth, cachedHeight);
      if (session != null) {
        try {
          ctx.getDecoder()
              .decode(data, drawCommandsOff, ordersEnd, header.resourceOff, res, bitmapCache, session.getCanvas(), ctx);
        } finally {
          session.end();
        }
      } else {
        impl.onApplyWithoutDecode();
      }

      // Phase 3: Queue a redraw
      ctx.invalidateHost();
      ctx.schedulePersist(this);
      hasEverRecorded = true;
    } finally {
      WeexTracing.end("AndroidGraphicsLayer#applyPropsAndDisplayList");
    }
  }

  /**
   * Keep {@link #cachedWidth} / {@link #cachedHeight} in sync with the
   * new bounds, at least 1×1.
   */
  private void refreshCachedBounds(GraphicsLayerProps tmp) {
    // Ceil then clamp: bounds 0 to 10.2 give 11, and zero or negative widths give 1.
    cachedWidth = Math.max(1, (int) Math.ceil(tmp.bounds[2] - tmp.bounds[0]));
    cachedHeight = Math.max(1, (int) Math.ceil(tmp.bounds[3] - tmp.bounds[1]));
  }

  /** Forwards the parent offset to the impl. */
  public void applyParentOffset(float x, float y) {
    // The field is read once into a local so a concurrent release() cannot null it between the
    // check and the call.
    GraphicsLayerImpl i = impl;
    if (i == null) return;
    i.applyParentOffset(x, y);
  }

  /** Draws the layer into {@code canvas}. */
  public void drawInto(Canvas canvas) {
    GraphicsLayerImpl i = impl;
    if (i == null) return;
    WeexTracing.begin("AGL#drawInto", "id", String.valueOf(id));
    try {
      // Rebuild the display list from the native side if the impl lost it.
      recreateDisplayListIfNeeded(i);
      i.drawInto(canvas);
    } finally {
      WeexTracing.end("AGL#drawInto");
    }
  }

  // ---------------- teardown ----------------

  public void release() {
    if (impl == null || ctx == null) return;
    // The peer is zeroed first so teardown can never trigger a reapply. Guarded above, so a second
    // release() does nothing.
    nativePeer = 0;
    ctx.unpersistLayer(this);
    impl.release();
    ctx = null;
    impl = null;
  }

  /** JNI native: reapply state from the native layer. */
  native void nativeReapply(long peer);
}
