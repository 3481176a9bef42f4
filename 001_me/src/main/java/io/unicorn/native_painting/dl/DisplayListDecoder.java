/*
 * Replays a binary display list onto an Android Canvas. AndroidDlReader walks the little-endian
 * stream one u8 opcode at a time, and each op reads its whole payload before the next op starts.
 * State ops change one shared Paint, and draw, clip and transform ops act on a current canvas.
 * Below API 28, a paint-carrying saveLayer with blend ordinal 5, 6 or 7 sends drawing into an
 * offscreen bitmap; the matching OP_RESTORE blends that bitmap back with a PorterDuff mode. Paths,
 * colour and mask filters come from the resource table, bitmaps from an index array, and layers
 * and platform views from the painting context.
 */
package io.unicorn.native_painting.dl;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;

import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.Log;
import io.unicorn.native_painting.NativePaintingContext;
import io.unicorn.native_painting.graphics.AndroidGraphicsLayer;
import io.unicorn.native_painting.graphics.FilterResolver;
import io.unicorn.native_painting.platform.NPPlatformViewWrapper;
import io.unicorn.native_painting.text.TextBlobOp;
import io.unicorn.native_painting.text.TextRunDispatcher;
import io.unicorn.native_painting.text.TypefaceRegistry;
import io.unicorn.plugin.platform.PlatformViewsController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * NativePainting display-list decoder.
 *
 * <p>Walks a little-endian POD op stream and issues equivalent
 * {@link Canvas} draw calls. Unsupported opcodes throw
 * {@link IllegalStateException} so the caller surfaces a clear error
 * instead of silent wrong output.
 */
public final class DisplayListDecoder {
    /**
     * Shared paint mutated in place across draws.
     */
    private final Paint paint = new Paint();
    /**
     * Software layers that are still open, newest on top. The stack is created on first use. An
     * entry is pushed by the emulated saveLayer branch and popped only by the OP_RESTORE whose
     * current canvas is that entry's bitmap canvas.
     */
    private ArrayDeque<SwLayerEntry> mSwLayerStack;

    /**
     * Nesting depth of {@link #decode}. When a decode re-enters (e.g. via
     * OP_DRAW_GRAPHICS_LAYER), the paint state is saved and restored so
     * the outer decode's remaining ops are unaffected by the nested one.
     */
    private int mDecodeDepth = 0;

    /**
     * May be null. It is handed to the TextRunDispatcher when the first text blob is drawn.
     */
    private final TypefaceRegistry mTypefaceRegistry;
    /**
     * Created lazily by decodeDrawTextBlob and reused for every later text blob on this decoder.
     */
    private TextRunDispatcher mTextRunDispatcher;
    /**
     * Used only as the instance tag on the warning events logged when an image op finds no usable
     * bitmap.
     */
    private final int mInstanceId;
    /**
     * Device pixel ratio; scales the blur-sigma threshold used by
     * {@link #shouldSkipBlurShadow}.
     */
    private final float mDevicePixelRatio;
    /**
     * Reused destination rect for stretched layer blits in OP_RESTORE, so a downscaled layer needs
     * no new RectF per restore.
     */
    private final RectF mSwDstRect = new RectF();
    /**
     * Reused path for dashed lines drawn through the stroke fallback. It is rewound before each
     * use, so no segment is left over from the previous line.
     */
    private Path mLinePathScratch;

    /**
     * Holds what one emulated layer needs at its restore: the canvas to switch back to, the
     * PorterDuff mode for the blit, the offscreen bitmap and its canvas, and the destination
     * rectangle (originX, originY, dstR, dstB). entrySaveCount is the bitmap canvas's save count
     * when the layer was pushed. A restore pops the layer only once nested saves inside it have
     * unwound to that count.
     */
    private static final class SwLayerEntry {
        final Canvas originalCanvas;
        final PorterDuff.Mode mode;
        final int restoreCount;
        final Bitmap bitmap;
        final Canvas bitmapCanvas;
        final float originX;
        final float originY;
        final float dstR;
        final float dstB;
        final int entrySaveCount;
        SwLayerEntry(Canvas originalCanvas, PorterDuff.Mode mode, int restoreCount,
                     Bitmap bitmap, Canvas bitmapCanvas,
                     float originX, float originY, float dstR, float dstB,
                     int entrySaveCount) {
            this.originalCanvas = originalCanvas;
            this.mode = mode;
            this.restoreCount = restoreCount;
            this.bitmap = bitmap;
            this.bitmapCanvas = bitmapCanvas;
            this.originX = originX;
            this.originY = originY;
            this.dstR = dstR;
            this.dstB = dstB;
            this.entrySaveCount = entrySaveCount;
        }
    }

    /**
     * Maps each colour channel c to 255 - c and leaves alpha as it is. For example, opaque red
     * (255, 0, 0) becomes (0, 255, 255). The filter is installed by OP_SET_INVERT_COLORS.
     */
    private static final ColorMatrixColorFilter INVERT_FILTER =
            new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0
            }));

    /** Software layers larger than this many pixels are rendered at half resolution. */
    private static final long DOWNSCALE_PX_THRESHOLD = 1000000L;

    /**
     * Multiplied by mDevicePixelRatio to form the sigma limit in shouldSkipBlurShadow. At a ratio
     * of 3 the limit is 1.5, so a blur with sigma 2 is skipped on a hardware canvas below API 28.
     */
    private static final float ZERO_BLUR_SIGMA_INTERCEPT = 0.5f;

    /**
     * True below API 28. It gates both the bitmap emulation of blend layers and the recording of
     * paintless saveLayer bounds.
     */
    private static final boolean NEEDS_SW_SAVE_LAYER =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P;

    /**
     * Blend ordinal last set by OP_SET_SK_BLEND_MODE, or 3 after a paint reset. The saveLayer case
     * reads it to decide on bitmap emulation and maps it to a PorterDuff mode for the layer's
     * blit.
     */
    private int mCurrentBlendOrdinal = 3;

    /**
     * Bounds of the latest paintless saveLayer below API 28. An emulated layer with ordinal 6 can
     * reuse them when mHasNoAttrsSaveLayerBounds is set. That flag is true only for a non-empty
     * rect and is cleared at each decode's paint reset.
     */
    private float mLastNoAttrsSaveLayerL;
    private float mLastNoAttrsSaveLayerT;
    private float mLastNoAttrsSaveLayerR;
    private float mLastNoAttrsSaveLayerB;
    private boolean mHasNoAttrsSaveLayerBounds;

    /**
     * Each shorter constructor chains to the full one, filling in a null registry, instance id 0
     * and a device pixel ratio of 1.0.
     */
    public DisplayListDecoder() {
        this(null, 0);
    }

    public DisplayListDecoder(@Nullable TypefaceRegistry typefaceRegistry) {
        this(typefaceRegistry, 0);
    }

    public DisplayListDecoder(@Nullable TypefaceRegistry typefaceRegistry, int instanceId) {
        this(typefaceRegistry, instanceId, 1.0f);
    }

    /**
     * The pixel ratio only scales the blur-skip limit. Text and geometry are not scaled by it.
     */
    public DisplayListDecoder(@Nullable TypefaceRegistry typefaceRegistry, int instanceId,
                              float devicePixelRatio) {
        mTypefaceRegistry = typefaceRegistry;
        mInstanceId = instanceId;
        mDevicePixelRatio = devicePixelRatio;
    }

    /**
     * Puts the shared paint back to fixed defaults: black fill, no antialias, butt cap, miter join
     * with limit 4, and no xfermode, filters, path effect, shader or bitmap filtering. It also
     * resets the blend ordinal to 3 and forgets the recorded paintless layer bounds. decodeImpl
     * calls it first, so a nested decode also starts from defaults; decode then puts the outer
     * paint back from its copy.
     */
    private void resetPaintForDecodeBoundary() {
        paint.reset();
        paint.setAntiAlias(false);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(4f);
        paint.setXfermode(null);
        mCurrentBlendOrdinal = 3;
        mHasNoAttrsSaveLayerBounds = false;
        paint.setColorFilter(null);
        paint.setMaskFilter(null);
        paint.setPathEffect(null);
        paint.setShader(null);
        paint.setFilterBitmap(false);
    }

    /**
     * Decode a little-endian POD op stream from {@code buffer} and issue
     * {@link Canvas} draw calls on {@code canvas}.
     *
     * @param buffer buffer holding the encoded display list.
     * @param offset position of the first op.
     * @param opsByteLen end position of the op stream; when {@code <= 0},
     *     {@code limit} is used instead.
     * @param limit fallback end position; when {@code <= 0}, the
     *     buffer's limit is used.
     * @param resources resource table for paths and filters.
     * @param bitmaps bitmaps addressed by index from image ops.
     * @param canvas the destination Canvas.
     * @param context painting context for graphics layers and platform views.
     */
    public void decode(
            ByteBuffer buffer,
            int offset,
            int opsByteLen,
            int limit,
            AndroidDLResourceTable resources,
            Bitmap[] bitmaps,
            Canvas canvas,
            NativePaintingContext context) {
        // This span covers the whole decode, including any nested decode started by an op inside
        // it.
        WeexTracing.begin("NPDisplayListDecoder#decode");

        // Save the paint state when re-entrant so the outer decode's
        // paint isn't corrupted.
        Paint savedPaint = null;
        // Only a nested call copies the paint. The reset at the start of decodeImpl would
        // otherwise wipe the attributes the outer decode still needs for its remaining ops.
        if (mDecodeDepth > 0) {
            savedPaint = new Paint(this.paint);
        }
        mDecodeDepth++;
        try {
            decodeImpl(buffer, offset, opsByteLen, limit, resources, bitmaps, canvas, context);
        } finally {
            // Runs even when an unsupported op throws, so the depth count and the outer paint stay
            // correct for the caller.
            mDecodeDepth--;
            if (savedPaint != null) {
                this.paint.set(savedPaint);
            }
            WeexTracing.end("NPDisplayListDecoder#decode");
        }
    }

    private void decodeImpl(
            ByteBuffer buffer,
            int offset,
            int opsByteLen,
            int limit,
            AndroidDLResourceTable resources,
            Bitmap[] bitmaps,
            Canvas canvas,
            NativePaintingContext context) {
        // The shared paint may still carry state from the previous
        // picture; start every decode from defaults.
        resetPaintForDecodeBoundary();
        // A new reader over the same buffer is built per decode and positioned at the first op.
        AndroidDlReader r = new AndroidDlReader(buffer);
        r.seek(offset);
        // The stream end is an absolute position, not a length added to offset. For example,
        // opsByteLen 0 and limit 512 give an end of 512; with both 0 the buffer's own limit is
        // used.
        int end = opsByteLen > 0 ? opsByteLen : (limit > 0 ? limit : buffer.limit());
        // Starts as the destination canvas. It switches to an offscreen bitmap canvas while an
        // emulated layer is open and switches back at that layer's restore, and every draw, clip
        // and transform op targets it.
        Canvas curCanvas = canvas;

        // The loop stops once the position reaches end. A payload that straddles end is still read
        // in full by its op.
        while (r.position() < end) {
            int op = r.readU8();
            switch (op) {
                // ================= State setters =================
                case 0: { // OP_SET_ANTI_ALIAS
                    // One-byte state ops read the value byte and then skip padding to the next
                    // 4-byte boundary, so the next opcode sits where the encoder put it.
                    int enabled = r.readU8();
                    r.alignTo4();
                    paint.setAntiAlias(enabled != 0);
                    break;
                }
                case 1: { // OP_SET_INVERT_COLORS
                    int enabled = r.readU8();
                    r.alignTo4();
                    // Turning inversion on replaces any colour filter from
                    // OP_SET_POD_COLOR_FILTER, and turning it off clears that filter too.
                    paint.setColorFilter(enabled != 0 ? INVERT_FILTER : null);
                    break;
                }
                case 2: { // OP_SET_STROKE_CAP
                    int cap = r.readU8();
                    r.alignTo4();
                    // toCap, toJoin and toStyle map unknown ordinals to the paint's defaults
                    // instead of failing.
                    paint.setStrokeCap(toCap(cap));
                    break;
                }
                case 3: { // OP_SET_STROKE_JOIN
                    int join = r.readU8();
                    r.alignTo4();
                    paint.setStrokeJoin(toJoin(join));
                    break;
                }
                case 4: { // OP_SET_STYLE
                    int style = r.readU8();
                    r.alignTo4();
                    paint.setStyle(toStyle(style));
                    break;
                }
                case 5: { // OP_SET_STROKE_WIDTH
                    paint.setStrokeWidth(r.readFloat());
                    break;
                }
                case 6: { // OP_SET_STROKE_MITER
                    paint.setStrokeMiter(r.readFloat());
                    break;
                }
                case 7: { // OP_SET_COLOR
                    // The 32-bit value is taken as an ARGB int. For example, 0xFF00FF00 is opaque
                    // green.
                    paint.setColor((int) r.readU32());
                    break;
                }
                case 8: { // OP_SET_SK_BLEND_MODE
                    int mode = (int) r.readU32();
                    // The ordinal is stored on every platform, because the saveLayer case reads it
                    // even when the paint carries a native blend mode.
                    mCurrentBlendOrdinal = mode;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Clears any xfermode left by a previous op, so the paint carries only the
                        // blend mode that Api29Helper applies.
                        paint.setXfermode(null);
                        BlendModeMapping.Api29Helper.setBlendMode(paint, mode);
                    } else {
                        // Below API 29 each blend op allocates a new PorterDuffXfermode from the
                        // mapped mode.
                        paint.setXfermode(new PorterDuffXfermode(BlendModeMapping.toPorterDuffMode(mode)));
                    }
                    break;
                }
                case 9: { // OP_SET_SK_PATH_EFFECT — Skia-opaque path effect
                    // Throwing ends the whole decode. The remaining ops are not drawn, and
                    // decode's finally block still restores its state.
                    throw new IllegalStateException(
                            "OP_SET_SK_PATH_EFFECT not supported on NP path "
                            + "(Skia-opaque effect)");
                }
                case 10: { // OP_SET_POD_PATH_EFFECT
                    // Layout: u8 kind + pad to 4; for DASH (kind=1):
                    // u32 intervalCount + f32 phase + f32[intervalCount].
                    // Only DASH is implemented.
                    int kind = r.readU8();
                    r.alignTo4();
                    // Any other kind throws before its payload is read, so the stream is never
                    // left half-consumed for a later op.
                    if (kind != 1) {
                        throw new IllegalStateException(
                                "OP_SET_POD_PATH_EFFECT: unsupported kind "
                                + kind + " (only DASH=1 is implemented; DISCRETE/CORNER"
                                + "/COMPOSE are reserved)");
                    }
                    // The count comes straight from the stream and sizes the intervals array.
                    int intervalsLength = (int) r.readU32();
                    float dashPhase = r.readFloat();
                    float[] intervals = new float[intervalsLength];
                    for (int i = 0; i < intervalsLength; i++) {
                        intervals[i] = r.readFloat();
                    }
                    // API <= 23: replace a zero-length first dash with a tiny one.
                    if (Build.VERSION.SDK_INT <= 23 && intervalsLength >= 2
                            && intervals[0] == 0.0f && intervals[1] > 0.0f) {
                        intervals[0] = 0.01f;
                        intervals[1] = Math.max(0.0f, intervals[1] - 0.01f);
                    }
                    // Android documents that dash intervals must hold an even number of entries,
                    // at least two. Replaces any earlier path effect.
                    paint.setPathEffect(new DashPathEffect(intervals, dashPhase));
                    break;
                }
                case 11: { // OP_CLEAR_SK_PATH_EFFECT
                    paint.setPathEffect(null);
                    break;
                }
                case 13: { // OP_SET_POD_COLOR_FILTER
                    // Replaces the colour filter, including the invert filter from
                    // OP_SET_INVERT_COLORS.
                    paint.setColorFilter(resources.resolveColorFilter(r.readU32()));
                    break;
                }
                case 15: { // OP_CLEAR_COLOR_SOURCE
                    // Without a shader, fills fall back to the paint colour.
                    paint.setShader(null);
                    break;
                }
                case 16: { // OP_SET_POD_COLOR_SOURCE
                    // Layout: u8 kind + u8 tileMode + u8 hasColorMatrix +
                    // u32 stopCount, then the kind-specific payload (see
                    // decodePodColorSource), then f32[9] local matrix
                    // values when hasColorMatrix != 0.
                    int kind = r.readU8();
                    // The three header bytes are followed directly by the u32 stop count, with no
                    // padding step in between.
                    int tileMode = r.readU8();
                    int hasColorMatrix = r.readU8();
                    int stopCount = (int) r.readU32();
                    // The trace span covers only building the gradient. The local matrix below is
                    // read outside it.
                    WeexTracing.begin("NPDisplayListDecoder#decodeGradient");
                    Shader shader;
                    try {
                        shader = decodePodColorSource(r, kind, tileMode, stopCount);
                    } finally {
                        WeexTracing.end("NPDisplayListDecoder#decodeGradient");
                    }
                    // The nine matrix floats are present even when decodePodColorSource returns
                    // null (zero stops), so they are read before the null check to keep the stream
                    // aligned.
                    if (hasColorMatrix != 0) {
                        Matrix localMatrix = new Matrix();
                        float[] values = new float[9];
                        for (int i = 0; i < 9; i++) {
                            values[i] = r.readFloat();
                        }
                        if (shader != null) {
                            // preConcat makes any matrix the shader already has (such as a sweep's
                            // start-angle rotation) apply first and the streamed matrix after it.
                            localMatrix.setValues(values);
                            Matrix existing = new Matrix();
                            if (shader.getLocalMatrix(existing)) {
                                localMatrix.preConcat(existing);
                            }
                            shader.setLocalMatrix(localMatrix);
                        }
                    }
                    paint.setShader(shader);
                    break;
                }
                case 17: { // OP_SET_SK_COLOR_SOURCE — Skia-opaque path
                    throw new IllegalStateException(
                            "OP_SET_SK_COLOR_SOURCE not supported on NP path "
                            + "(upstream must emit typed DlColorSource via "
                            + "Shader.set_dl_color_source)");
                }
                case 18: { // OP_SET_IMAGE_COLOR_SOURCE
                    int tileModeX = r.readU8();
                    int tileModeY = r.readU8();
                    int hasColorMatrix = r.readU8();
                    long imageResourceId = r.readU32();
                    // Second u32 is not used here.
                    r.readU32();
                    // Index into the bitmaps array.
                    int idx = (int) imageResourceId;
                    // The u32 resource id is used directly as an index into bitmaps.
                    Bitmap bitmap = bitmaps[idx];
                    // A missing or recycled bitmap clears the shader and logs a warning. The
                    // optional matrix floats are still consumed in the else branch.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapShader shader = new BitmapShader(
                                bitmap,
                                toShaderTileMode(tileModeX),
                                toShaderTileMode(tileModeY));
                        if (hasColorMatrix != 0) {
                            Matrix m = new Matrix();
                            // localMatrix values laid out row-major mat3 (9 floats).
                            float[] values = new float[9];
                            for (int i = 0; i < 9; i++) {
                                values[i] = r.readFloat();
                            }
                            m.setValues(values);
                            // Unlike OP_SET_POD_COLOR_SOURCE, the streamed matrix is set outright,
                            // since a new BitmapShader has no local matrix to combine with.
                            shader.setLocalMatrix(m);
                        }
                        paint.setShader(shader);
                    } else {
                        Log.event(RVLLevel.Warn, mInstanceId, "NP", "Decoder.ImageSkipped")
                                .append("op", "OP_SET_IMAGE_COLOR_SOURCE")
                                .append("idx", String.valueOf(idx))
                                .done();
                        paint.setShader(null);
                        // Skips the nine matrix floats so the next opcode is read from the right
                        // place.
                        if (hasColorMatrix != 0) {
                            for (int i = 0; i < 9; i++) {
                                r.readFloat();
                            }
                        }
                    }
                    break;
                }
                case 19: { // OP_SET_RUNTIME_EFFECT_COLOR_SOURCE
                    // Runtime effects and all four image-filter ops below are rejected outright,
                    // with no payload read.
                    throw new IllegalStateException(
                            "OP_SET_RUNTIME_EFFECT_COLOR_SOURCE not supported on NP path");
                }
                case 20: { // OP_CLEAR_IMAGE_FILTER
                    throw new IllegalStateException(
                            "OP_CLEAR_IMAGE_FILTER not supported on NP path "
                            + "(see OP_SET_POD_IMAGE_FILTER)");
                }
                case 21: { // OP_SET_POD_IMAGE_FILTER
                    throw new IllegalStateException(
                            "OP_SET_POD_IMAGE_FILTER not supported on NP "
                            + "path (Paint has no setImageFilter; use "
                            + "layer-level Props.imageFilter via setRenderEffect)");
                }
                case 22: { // OP_SET_SK_IMAGE_FILTER — Skia-opaque
                    throw new IllegalStateException(
                            "OP_SET_SK_IMAGE_FILTER not supported on NP "
                            + "path (Skia-opaque filter; encoder must "
                            + "normalize to POD form, and POD form is "
                            + "itself unsupported — see "
                            + "OP_SET_POD_IMAGE_FILTER)");
                }
                case 23: { // OP_SET_SHARED_IMAGE_FILTER — Skia-opaque shared
                    throw new IllegalStateException(
                            "OP_SET_SHARED_IMAGE_FILTER not supported on NP "
                            + "path (see OP_SET_POD_IMAGE_FILTER)");
                }

                case 25: { // OP_SET_SK_MASK_FILTER
                    // The resolved mask filter stays on the paint. A SigmaBlurMaskFilter here is
                    // what shouldSkipBlurShadow inspects.
                    paint.setMaskFilter(resources.resolveMaskFilter(r.readU32()));
                    break;
                }

                // ================= Save / restore =================
                case 27: { // OP_SAVE
                    // Inside an emulated layer this raises the bitmap canvas's save count, so the
                    // matching restore is a normal restore rather than a layer composite.
                    curCanvas.save();
                    break;
                }
                case 28: // OP_SAVE_LAYER_PAINT
                case 29: { // OP_SAVE_LAYER_PAINT_BOUNDS
                    // All four bounds floats are always present. Flag bit 0 marks a paint and bit
                    // 1 marks bounds, and OP_SAVE_LAYER_PAINT_BOUNDS carries one more u32 that is
                    // skipped.
                    float boundsL = r.readFloat();
                    float boundsT = r.readFloat();
                    float boundsR = r.readFloat();
                    float boundsB = r.readFloat();
                    int flags = (int) r.readU32();
                    if (op == 29) {
                        r.readU32();
                    }
                    boolean hasPaint = (flags & 0x01) != 0;
                    boolean hasBounds = (flags & 0x02) != 0;
                    RectF bounds = hasBounds
                            ? new RectF(boundsL, boundsT, boundsR, boundsB)
                            : null;
                    // Emulation needs all three conditions: API below 28, a paint on this layer,
                    // and a current blend ordinal of 5, 6 or 7. Anything else uses a native
                    // saveLayer.
                    if (NEEDS_SW_SAVE_LAYER && hasPaint
                            && isSwEmulatedBlend(mCurrentBlendOrdinal)) {
                        // Emulate the blend by drawing into an offscreen
                        // bitmap that is composited back on restore.
                        boolean useLastBounds =
                                mCurrentBlendOrdinal == 6
                                && mHasNoAttrsSaveLayerBounds
                                && (mLastNoAttrsSaveLayerR - mLastNoAttrsSaveLayerL) <= 4096f
                                && (mLastNoAttrsSaveLayerB - mLastNoAttrsSaveLayerT) <= 4096f;
                        // Ordinal 6 borrows the last paintless layer's bounds when each side is at
                        // most 4096, replacing the bounds carried by this op.
                        if (useLastBounds) {
                            boundsL = mLastNoAttrsSaveLayerL;
                            boundsT = mLastNoAttrsSaveLayerT;
                            boundsR = mLastNoAttrsSaveLayerR;
                            boundsB = mLastNoAttrsSaveLayerB;
                        } else if (!(boundsR > boundsL) || !(boundsB > boundsT)
                                || (boundsR - boundsL) > 4096f
                                || (boundsB - boundsT) > 4096f) {
                            // Own bounds that are empty, NaN (the negated comparisons catch NaN)
                            // or wider or taller than 4096 fall back to a native saveLayer with
                            // the paint, and no bitmap is made.
                            curCanvas.saveLayer(bounds, hasPaint ? paint : null);
                            break;
                        }
                        // The layer size is rounded up with a minimum of 1. For example, a width
                        // of 10.2 gives lw = 11.
                        int lw = Math.max(1, (int) Math.ceil(boundsR - boundsL));
                        int lh = Math.max(1, (int) Math.ceil(boundsB - boundsT));
                        // Worked case: 1200 × 1000 = 1,200,000 pixels exceeds the threshold, so
                        // scale is 2, bw = 1201 / 2 = 600 and bh = 1001 / 2 = 500. A 1000 × 1000
                        // layer stays at full size.
                        int scale = (long) lw * lh > DOWNSCALE_PX_THRESHOLD ? 2 : 1;
                        int bw = Math.max(1, (lw + scale - 1) / scale);
                        int bh = Math.max(1, (lh + scale - 1) / scale);
                        // The right and bottom edges come from the rounded-up size, so the blit
                        // target covers whole layer pixels even when the bounds are fractional.
                        float dstR = boundsL + lw;
                        float dstB = boundsT + lh;
                        Bitmap layerBitmap = Bitmap.createBitmap(
                                bw, bh, Bitmap.Config.ARGB_8888);
                        Canvas layerCanvas = new Canvas(layerBitmap);
                        // Scaling, then translating, maps the layer's top-left bound to the bitmap
                        // origin and shrinks content drawn there by the downscale factor.
                        layerCanvas.scale((float) bw / lw, (float) bh / lh);
                        layerCanvas.translate(-boundsL, -boundsT);
                        if (mSwLayerStack == null) {
                            mSwLayerStack = new ArrayDeque<>(2);
                        }
                        // The save count is taken after scale and translate, which do not change
                        // it. It is the level a restore must reach before the layer is composited.
                        mSwLayerStack.push(new SwLayerEntry(curCanvas,
                                BlendModeMapping.toPorterDuffMode(mCurrentBlendOrdinal),
                                curCanvas.getSaveCount(),
                                layerBitmap, layerCanvas,
                                boundsL, boundsT, dstR, dstB,
                                layerCanvas.getSaveCount()));
                        // No save is made on the original canvas. Only the current canvas changes,
                        // and the entry remembers where to return.
                        curCanvas = layerCanvas;
                    } else {
                        curCanvas.saveLayer(bounds, hasPaint ? paint : null);
                        // Only paintless layers below API 28 are recorded. The raw floats are kept
                        // even if the bounds flag was clear, and an empty rect leaves the reuse
                        // flag false.
                        if (!hasPaint && NEEDS_SW_SAVE_LAYER) {
                            mLastNoAttrsSaveLayerL = boundsL;
                            mLastNoAttrsSaveLayerT = boundsT;
                            mLastNoAttrsSaveLayerR = boundsR;
                            mLastNoAttrsSaveLayerB = boundsB;
                            mHasNoAttrsSaveLayerBounds = boundsR > boundsL && boundsB > boundsT;
                        }
                    }
                    break;
                }
                case 30: { // OP_RESTORE
                    // A layer is popped only when the current canvas is the top entry's bitmap
                    // canvas and its save count has fallen to the entry level. Any other restore,
                    // such as one matching a save inside the layer, is passed to the canvas.
                    ArrayDeque<SwLayerEntry> entries = mSwLayerStack;
                    if (entries != null && !entries.isEmpty()
                            && entries.peek().bitmapCanvas == curCanvas
                            && curCanvas.getSaveCount() <= entries.peek().entrySaveCount) {
                        SwLayerEntry entry = entries.pop();
                        curCanvas = entry.originalCanvas;
                        // The blit paint filters the bitmap, which matters when a half-resolution
                        // layer is stretched back, and uses the layer's mapped PorterDuff mode.
                        android.graphics.Paint blitPaint = new android.graphics.Paint(
                                android.graphics.Paint.FILTER_BITMAP_FLAG);
                        blitPaint.setXfermode(new android.graphics.PorterDuffXfermode(entry.mode));
                        float left = entry.originX;
                        float top = entry.originY;
                        float right = entry.dstR;
                        float bottom = entry.dstB;
                        // A full-size layer is drawn at its origin. A downscaled one (bitmap 600
                        // wide for a 1200-wide rect) is stretched into the stored destination
                        // rect.
                        if (entry.bitmap.getWidth() == (int) (right - left)
                                && entry.bitmap.getHeight() == (int) (bottom - top)) {
                            curCanvas.drawBitmap(entry.bitmap, left, top, blitPaint);
                        } else {
                            mSwDstRect.set(left, top, right, bottom);
                            curCanvas.drawBitmap(
                                    entry.bitmap, null, mSwDstRect, blitPaint);
                        }
                        // These modes also clear the destination outside the layer bounds.
                        if (entry.mode == PorterDuff.Mode.DST_IN
                                || entry.mode == PorterDuff.Mode.SRC_IN
                                || entry.mode == PorterDuff.Mode.SRC_OUT) {
                            // With DST_IN, SRC_IN or SRC_OUT, the destination outside the layer
                            // rect is cleared as well. This is done in four bands: above, below,
                            // and left and right of the layer, up to the canvas's width and
                            // height.
                            Paint clearPaint = new Paint();
                            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            float cw = curCanvas.getWidth(), ch = curCanvas.getHeight();
                            if (top > 0) curCanvas.drawRect(0, 0, cw, top, clearPaint);
                            if (bottom < ch) curCanvas.drawRect(0, bottom, cw, ch, clearPaint);
                            if (left > 0) curCanvas.drawRect(0, top, left, bottom, clearPaint);
                            if (right < cw) curCanvas.drawRect(right, top, cw, bottom, clearPaint);
                        }
                        // The bitmap is recycled right after compositing, and its entry is already
                        // off the stack.
                        entry.bitmap.recycle();
                    } else {
                        // Covers ordinary saves, native layers, and saves nested inside an
                        // emulated layer.
                        curCanvas.restore();
                    }
                    break;
                }

                // ================= Transform =================
                case 31: { // OP_TRANSLATE
                    float dx = r.readFloat();
                    float dy = r.readFloat();
                    curCanvas.translate(dx, dy);
                    break;
                }
                case 32: { // OP_SCALE
                    float sx = r.readFloat();
                    float sy = r.readFloat();
                    curCanvas.scale(sx, sy);
                    break;
                }
                case 33: { // OP_ROTATE
                    float degrees = r.readFloat();
                    curCanvas.rotate(degrees);
                    break;
                }
                case 34: { // OP_SKEW
                    float sx = r.readFloat();
                    float sy = r.readFloat();
                    curCanvas.skew(sx, sy);
                    break;
                }
                case 35: { // OP_TRANSFORM_2DAFFINE
                    // Six affine values in Android Matrix.setValues order:
                    // [MSCALE_X, MSKEW_X, MTRANS_X, MSKEW_Y, MSCALE_Y, MTRANS_Y, 0, 0, 1].
                    float a = r.readFloat();
                    // Wire order is a, c, e, b, d, f. Placed in that order, they fill the first
                    // two rows of setValues, so (1, 0, 5, 0, 1, 7) is a translation by (5, 7).
                    float c = r.readFloat();
                    float e = r.readFloat();
                    float b = r.readFloat();
                    float d = r.readFloat();
                    float f = r.readFloat();
                    Matrix m = new Matrix();
                    m.setValues(new float[]{a, c, e, b, d, f, 0f, 0f, 1f});
                    curCanvas.concat(m);
                    break;
                }
                case 36: { // OP_TRANSFORM_FULL
                    // 4x4 matrix reduced to 3x3 by dropping the z row and column.
                    float[] m = new float[16];
                    // Reads sixteen floats indexed row by row, matching the m[12], m[13], m[15]
                    // picks for the third row below.
                    for (int i = 0; i < 16; i++) {
                        m[i] = r.readFloat();
                    }
                    // 3x3 form: [m00 m01 m03; m10 m11 m13; m30 m31 m33]
                    Matrix mApply = new Matrix();
                    // The third row keeps the perspective terms, so a 4×4 with perspective still
                    // projects on the Canvas. Any z contribution is lost.
                    mApply.setValues(new float[]{
                            m[0], m[1], m[3],
                            m[4], m[5], m[7],
                            m[12], m[13], m[15]
                    });
                    curCanvas.concat(mApply);
                    break;
                }
                case 37: { // OP_RESET_TRANSFORM_TO_IDENTITY
                    // Replaces the whole current matrix with identity and discards transforms from
                    // enclosing saves until the next restore.
                    curCanvas.setMatrix(null);
                    break;
                }

                // ================= Clip =================
                case 38: { // OP_CLIP_RECT_INTERSECT
                    // payload: u8 antiAlias + 3 pad + 4×f32 (left, top, right, bottom)
                    r.readU8();
                    // The antialias byte is read and dropped. Clips are issued without it.
                    r.alignTo4();
                    float l = r.readFloat();
                    float t = r.readFloat();
                    float rr = r.readFloat();
                    float bb = r.readFloat();
                    curCanvas.clipRect(l, t, rr, bb);
                    break;
                }
                case 39: { // OP_CLIP_RRECT_INTERSECT
                    // payload: u8 antiAlias + 3 pad + 4×f32 rect bounds + 8×f32 radii
                    r.readU8();
                    r.alignTo4();
                    float l = r.readFloat();
                    float t = r.readFloat();
                    float rr = r.readFloat();
                    float bb = r.readFloat();
                    float[] radii = new float[8];
                    for (int i = 0; i < 8; i++) radii[i] = r.readFloat();
                    // The clip uses the same rounded-rect or oval outline that rrect fills use.
                    curCanvas.clipPath(buildClipRRectPath(l, t, rr, bb, radii));
                    break;
                }
                case 40: { // OP_CLIP_PATH_INTERSECT
                    // payload: u8 antiAlias + 3 pad + u32 pathId
                    r.readU8();
                    r.alignTo4();
                    // A path id with no entry in the resource table is fatal here and in the draw
                    // and difference variants, unlike missing bitmaps, which are only skipped.
                    int pathId = (int) r.readU32();
                    Path path = resources.resolvePath(pathId);
                    if (path == null) {
                        throw new IllegalStateException(
                                "clipPath: RT has no path for id " + pathId);
                    }
                    curCanvas.clipPath(path);
                    break;
                }
                case 41: { // OP_CLIP_RECT_DIFFERENCE
                    r.readU8();
                    r.alignTo4();
                    float l = r.readFloat();
                    float t = r.readFloat();
                    float rr = r.readFloat();
                    float bb = r.readFloat();
                    // Removes the rect from the clip instead of intersecting with it.
                    curCanvas.clipRect(new RectF(l, t, rr, bb), Region.Op.DIFFERENCE);
                    break;
                }
                case 42: { // OP_CLIP_RRECT_DIFFERENCE
                    r.readU8();
                    r.alignTo4();
                    float l = r.readFloat();
                    float t = r.readFloat();
                    float rr = r.readFloat();
                    float bb = r.readFloat();
                    float[] radii = new float[8];
                    for (int i = 0; i < 8; i++) radii[i] = r.readFloat();
                    curCanvas.clipPath(
                            buildClipRRectPath(l, t, rr, bb, radii),
                            Region.Op.DIFFERENCE);
                    break;
                }
                case 43: { // OP_CLIP_PATH_DIFFERENCE
                    r.readU8();
                    r.alignTo4();
                    int pathId = (int) r.readU32();
                    Path path = resources.resolvePath(pathId);
                    if (path == null) {
                        throw new IllegalStateException(
                                "clipPath: RT has no path for id " + pathId);
                    }
                    curCanvas.clipPath(path, Region.Op.DIFFERENCE);
                    break;
                }

                // ================= Fills =================
                case 44: { // OP_DRAW_PAINT
                    // Fills the whole current clip with the paint, including its shader and
                    // filters.
                    curCanvas.drawPaint(paint);
                    break;
                }
                case 45: { // OP_DRAW_COLOR
                    int color = (int) r.readU32();
                    // The mode here is its own ordinal from the stream and does not touch
                    // mCurrentBlendOrdinal or the shared paint.
                    int mode = (int) r.readU32();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        BlendModeMapping.Api29Helper.drawColor(curCanvas, color, mode);
                    } else {
                        curCanvas.drawColor(color, BlendModeMapping.toPorterDuffMode(mode));
                    }
                    break;
                }
                case 46: { // OP_DRAW_LINE
                    float x0 = r.readFloat();
                    float y0 = r.readFloat();
                    float x1 = r.readFloat();
                    float y1 = r.readFloat();
                    // Dashed lines may be routed through a stroked path below API 29.
                    drawLineWithDashFallback(curCanvas, x0, y0, x1, y1);
                    break;
                }
                case 47: { // OP_DRAW_RECT
                    float l = r.readFloat();
                    float t = r.readFloat();
                    float rr = r.readFloat();
                    float bb = r.readFloat();
                    // Rects and rrects are skipped when a large blur would be drawn on a hardware
                    // canvas below API 28. Ovals, circles and paths are always drawn.
                    if (!shouldSkipBlurShadow(curCanvas)) {
                        curCanvas.drawRect(l, t, rr, bb, paint);
                    }
                    break;
                }
                case 48: { // OP_DRAW_OVAL
                    float l = r.readFloat();
                    float t = r.readFloat();
                    float rr = r.readFloat();
                    float bb = r.readFloat();
                    curCanvas.drawOval(new RectF(l, t, rr, bb), paint);
                    break;
                }
                case 49: { // OP_DRAW_CIRCLE
                    float cx = r.readFloat();
                    float cy = r.readFloat();
                    float radius = r.readFloat();
                    curCanvas.drawCircle(cx, cy, radius, paint);
                    break;
                }
                case 50: { // OP_DRAW_RRECT
                    float l = r.readFloat();
                    float t = r.readFloat();
                    float rr = r.readFloat();
                    float bb = r.readFloat();
                    float[] radii = new float[8];
                    for (int i = 0; i < 8; i++) radii[i] = r.readFloat();
                    if (!shouldSkipBlurShadow(curCanvas)) {
                        // Below API 23 an rrect whose radii equal half its size is built as an
                        // oval.
                        Path p = buildRRectPath(l, t, rr, bb, radii);
                        curCanvas.drawPath(p, paint);
                    }
                    break;
                }
                case 51: { // OP_DRAW_DRRECT
                    // On API <= 22, a uniform ring is drawn as a single stroke when possible.
                    float outerL = r.readFloat();
                    float outerT = r.readFloat();
                    float outerR = r.readFloat();
                    float outerB = r.readFloat();
                    float[] outerRadii = new float[8];
                    for (int i = 0; i < 8; i++) outerRadii[i] = r.readFloat();
                    float innerL = r.readFloat();
                    float innerT = r.readFloat();
                    float innerR = r.readFloat();
                    float innerB = r.readFloat();
                    float[] innerRadii = new float[8];
                    for (int i = 0; i < 8; i++) innerRadii[i] = r.readFloat();
                    boolean drawn = false;
                    // The stroke shortcut is tried only below API 23. If it declines, the general
                    // path difference below is used.
                    if (Build.VERSION.SDK_INT <= 22) {
                        drawn = drawUniformDRRectAsStrokeIfPossible(curCanvas,
                                outerL, outerT, outerR, outerB, outerRadii,
                                innerL, innerT, innerR, innerB, innerRadii);
                    }
                    if (!drawn) {
                        Path outer = buildRRectPath(outerL, outerT, outerR, outerB, outerRadii);
                        Path inner = buildRRectPath(innerL, innerT, innerR, innerB, innerRadii);
                        // Subtract inner from outer to render the rrect-in-rrect donut.
                        outer.op(inner, Path.Op.DIFFERENCE);
                        curCanvas.drawPath(outer, paint);
                    }
                    break;
                }
                case 52: { // OP_DRAW_ARC
                    // payload: 4×f32 bounds + f32 startAngle + f32 sweepAngle
                    // + u8 useCenter + 3 pad
                    float l = r.readFloat();
                    float t = r.readFloat();
                    float rr = r.readFloat();
                    float bb = r.readFloat();
                    float startAngle = r.readFloat();
                    float sweepAngle = r.readFloat();
                    int useCenterByte = r.readU8();
                    // 3 pad bytes
                    r.alignTo4();
                    // A nonzero byte draws a wedge closed through the oval's centre rather than an
                    // open arc.
                    boolean useCenter = useCenterByte != 0;
                    curCanvas.drawArc(new RectF(l, t, rr, bb), startAngle, sweepAngle, useCenter, paint);
                    break;
                }
                case 53: { // OP_DRAW_PATH
                    int pathId = (int) r.readU32();
                    Path p = resources.resolvePath(pathId);
                    if (p == null) {
                        throw new IllegalStateException(
                                "drawPath: RT has no path for id " + pathId);
                    }
                    curCanvas.drawPath(p, paint);
                    break;
                }
                case 54: { // OP_DRAW_POINTS (points)
                    int count = (int) r.readU32();
                    // Bulk-read the point coordinates as little-endian floats.
                    byte[] rawPoints = r.readBytes(count * 8);
                    // Each point takes eight bytes (two floats). For example, count 3 reads 24
                    // bytes into 6 floats.
                    float[] pts = new float[count * 2];
                    java.nio.ByteBuffer.wrap(rawPoints).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                            .asFloatBuffer().get(pts);
                    // Each point is drawn with the paint's stroke width and cap.
                    curCanvas.drawPoints(pts, paint);
                    break;
                }
                case 55: { // OP_DRAW_POINTS (lines, pairs)
                    int count = (int) r.readU32();
                    byte[] rawPoints = r.readBytes(count * 8);
                    float[] pts = new float[count * 2];
                    java.nio.ByteBuffer.wrap(rawPoints).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                            .asFloatBuffer().get(pts);
                    // Points are taken in pairs as separate segments, so count 4 draws two lines.
                    curCanvas.drawLines(pts, paint);
                    break;
                }
                case 56: { // OP_DRAW_POINTS (polygon): closed path through the points
                    int count = (int) r.readU32();
                    byte[] rawPoints = r.readBytes(count * 8);
                    float[] pts = new float[count * 2];
                    ByteBuffer.wrap(rawPoints).order(ByteOrder.LITTLE_ENDIAN)
                            .asFloatBuffer().get(pts);
                    Path p = new Path();
                    // With zero points an empty path is drawn and nothing appears.
                    if (count > 0) {
                        p.moveTo(pts[0], pts[1]);
                        for (int i = 1; i < count; i++) {
                            p.lineTo(pts[i * 2], pts[i * 2 + 1]);
                        }
                        p.close();
                    }
                    curCanvas.drawPath(p, paint);
                    break;
                }

                case 58: // OP_DRAW_IMAGE
                    // Image payload parsing, the bitmap lookup and the skip logging live in
                    // decodeDrawImage and decodeDrawImageRect.
                    decodeDrawImage(r, bitmaps, curCanvas);
                    break;
                case 60: // OP_DRAW_IMAGE_RECT
                    decodeDrawImageRect(r, bitmaps, curCanvas);
                    break;
                // These opcodes are rejected by name before any payload is read.
                case 57:
                case 59:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 69:
                case 70:
                case 71:
                    throw new IllegalStateException(
                            "unsupported op (excluded this phase): " + opName(op));

                case 68: { // OP_DRAW_TEXT_BLOB
                    // Text runs are decoded by hand and drawn via TextRunDispatcher.
                    WeexTracing.begin("NPDisplayListDecoder#drawTextBlob");
                    try {
                        // The try/finally closes the trace span even when run decoding throws.
                        decodeDrawTextBlob(r, curCanvas);
                    } finally {
                        WeexTracing.end("NPDisplayListDecoder#drawTextBlob");
                    }
                    break;
                }

                case 72: { // OP_DRAW_GRAPHICS_LAYER
                    // Payload: a 64-bit layer id followed by the parent offset.
                    long layerId = r.readLong();
                    float parentL = r.readFloat();
                    float parentT = r.readFloat();
                    AndroidGraphicsLayer layer = context.getLayer(layerId);
                    // The payload is already consumed, so skipping an unknown id leaves the stream
                    // aligned.
                    if (layer == null) {
                        // Unknown layer: skip silently.
                        break;
                    }
                    // The parent offset is applied to the layer before it draws into the current
                    // canvas, which may be a layer bitmap canvas.
                    layer.applyParentOffset(parentL, parentT);
                    layer.drawInto(curCanvas);
                    break;
                }
                case 73: { // OP_DRAW_PLATFORM_VIEW
                    decodeDrawPlatformView(r, curCanvas, context);
                    break;
                }

                // Includes the gaps in the numbering (12, 14, 24, 26) and anything above 73.
                default:
                    throw new IllegalStateException(
                            "op not yet decoded (Phase 5.x will land): "
                                    + opName(op) + " (" + op + ")");
            }
        }
    }

    /**
     * Below API 28, skip drawing with a blur mask filter whose sigma
     * exceeds {@code devicePixelRatio * ZERO_BLUR_SIGMA_INTERCEPT} on a
     * hardware-accelerated canvas.
     */
    private boolean shouldSkipBlurShadow(Canvas canvas) {
        // From API 28 nothing is skipped. Below it all three must hold: a sigma blur mask filter,
        // a sigma above ratio × 0.5, and a hardware canvas. At ratio 2 the limit is 1.0, so sigma
        // 1.5 is skipped on the screen canvas but drawn into a software layer bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return false;
        MaskFilter mf = paint.getMaskFilter();
        return mf instanceof FilterResolver.SigmaBlurMaskFilter
                && ((FilterResolver.SigmaBlurMaskFilter) mf).sigma
                > (mDevicePixelRatio * ZERO_BLUR_SIGMA_INTERCEPT)
                && canvas.isHardwareAccelerated();
    }

    /**
     * Build a Path describing an RRect outline from 4×2 radii (TL, TR,
     * BR, BL order; (x, y) pairs). On API <= 22 an RRect whose radii
     * make it an oval is added as an oval.
     */
    private static Path buildRRectPath(
            float l, float t, float r, float b, float[] radii) {
        // The radii array holds eight values, corner by corner, as addRoundRect expects.
        Path p = new Path();
        RectF rect = new RectF(l, t, r, b);
        if (Build.VERSION.SDK_INT <= 22 && isOvalRRect(l, t, r, b, radii)) {
            p.addOval(rect, Path.Direction.CW);
            return p;
        }
        p.addRoundRect(rect, radii, Path.Direction.CW);
        return p;
    }

    /**
     * For a clip, returns the same outline buildRRectPath gives: an oval for an oval-shaped rrect
     * below API 23, otherwise a clockwise rounded rect.
     */
    private static Path buildClipRRectPath(
            float l, float t, float r, float b, float[] radii) {
        if (Build.VERSION.SDK_INT <= 22
                && isOvalRRect(l, t, r, b, radii)) {
            RectF rect = new RectF(l, t, r, b);
            Path p = new Path();
            p.addOval(rect, Path.Direction.CW);
            return p;
        }
        return buildRRectPath(l, t, r, b, radii);
    }

    /**
     * Draws a uniform ring as a single stroke along its centre line and returns true. It returns
     * false when the four side thicknesses differ by more than 0.01, either rrect has uneven
     * corners, or the inner radii are not the outer radii minus the thickness. Example: outer
     * 0..100 with radius 10 and inner 4..96 with radius 6 give thickness 4, centre rect 2..98 and
     * radius 8.
     */
    private boolean drawUniformDRRectAsStrokeIfPossible(
            Canvas canvas,
            float outerL,
            float outerT,
            float outerR,
            float outerB,
            float[] outerRadii,
            float innerL,
            float innerT,
            float innerR,
            float innerB,
            float[] innerRadii) {
        // The side thicknesses are measured from the inner to the outer edge on each side. A
        // non-positive left thickness rules out the stroke.
        float strokeL = innerL - outerL;
        float strokeT = innerT - outerT;
        float strokeR = outerR - innerR;
        float strokeB = outerB - innerB;
        if (strokeL <= 0f || !nearlyEqual(strokeL, strokeT)
                || !nearlyEqual(strokeL, strokeR)
                || !nearlyEqual(strokeL, strokeB)
                || !hasUniformCornerRadii(outerRadii)
                || !hasUniformCornerRadii(innerRadii)) {
            return false;
        }
        // The inner radii must match the outer radii shrunk by the thickness, clamped at zero, or
        // the ring is not a plain stroke.
        float expectedRx = Math.max(0f, outerRadii[0] - strokeL);
        float expectedRy = Math.max(0f, outerRadii[1] - strokeL);
        if (!nearlyEqual(innerRadii[0], expectedRx)
                || !nearlyEqual(innerRadii[1], expectedRy)) {
            return false;
        }
        float inset = strokeL * 0.5f;
        RectF centerRect = new RectF(
                outerL + inset,
                outerT + inset,
                outerR - inset,
                outerB - inset);
        float rx = Math.max(0f, outerRadii[0] - inset);
        float ry = Math.max(0f, outerRadii[1] - inset);
        // The caller's style and width are restored in finally, so later ops see the paint as set
        // by the stream.
        Paint.Style oldStyle = paint.getStyle();
        float oldStrokeWidth = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeL);
        try {
            // An oval-shaped outer rrect is stroked as an oval. Otherwise one rx/ry pair is used,
            // since all four corners match.
            if (isOvalRRect(outerL, outerT, outerR, outerB, outerRadii)) {
                canvas.drawOval(centerRect, paint);
            } else {
                canvas.drawRoundRect(centerRect, rx, ry, paint);
            }
        } finally {
            paint.setStrokeWidth(oldStrokeWidth);
            paint.setStyle(oldStyle);
        }
        return true;
    }

    /**
     * Compares every later corner pair with the first within 0.01. The array must hold eight
     * entries.
     */
    private static boolean hasUniformCornerRadii(float[] radii) {
        float rx = radii[0];
        float ry = radii[1];
        for (int i = 2; i < radii.length; i += 2) {
            if (!nearlyEqual(rx, radii[i])
                    || !nearlyEqual(ry, radii[i + 1])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The tolerance is an absolute 0.01, whatever the size of the values.
     */
    private static boolean nearlyEqual(float a, float b) {
        return Math.abs(a - b) <= 0.01f;
    }

    /**
     * Treats the rrect as an oval when all corners share one radius pair equal to half the width
     * and height. For example, rect 0,0,40,20 with every corner (20, 10) is an oval.
     */
    private static boolean isOvalRRect(
            float l, float t, float r, float b, float[] radii) {
        if (!hasUniformCornerRadii(radii)) {
            return false;
        }
        return nearlyEqual(radii[0], Math.max(0f, (r - l) * 0.5f))
                && nearlyEqual(radii[1], Math.max(0f, (b - t) * 0.5f));
    }

    private static Paint.Style toStyle(int ordinal) {
        switch (ordinal) {
            case 0:
                return Paint.Style.FILL;
            case 1:
                return Paint.Style.STROKE;
            case 2:
                return Paint.Style.FILL_AND_STROKE;
            default:
                return Paint.Style.FILL;
        }
    }

    private static Paint.Cap toCap(int ordinal) {
        switch (ordinal) {
            case 0:
                return Paint.Cap.BUTT;
            case 1:
                return Paint.Cap.ROUND;
            case 2:
                return Paint.Cap.SQUARE;
            default:
                return Paint.Cap.BUTT;
        }
    }

    private static Paint.Join toJoin(int ordinal) {
        switch (ordinal) {
            case 0:
                return Paint.Join.MITER;
            case 1:
                return Paint.Join.ROUND;
            case 2:
                return Paint.Join.BEVEL;
            default:
                return Paint.Join.MITER;
        }
    }

    /**
     * Only the number is used, as "OP_" plus the opcode, in exception messages.
     */
    private static String opName(int ordinal) {
        return "OP_" + ordinal;
    }

    /**
     * Fallback for gradients with fewer than two stops: {@code null} for
     * no stops, otherwise a solid gradient of the first color.
     */
    @Nullable
    private static Shader makeFallbackForUnderTwoStops(int stopCount, int[] colors) {
        // Zero stops give a null shader, so fills use the paint colour. One stop gives a two-stop,
        // same-colour gradient clamped over 0..1, which paints that colour everywhere.
        if (stopCount == 0) {
            return null;
        }
        int color = colors[0];
        return new LinearGradient(0, 0, 1, 0, new int[]{color, color}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
    }

    /**
     * Decode a {@code OP_SET_POD_COLOR_SOURCE} payload into an Android
     * {@link Shader}, advancing the reader past the payload.
     */
    private static Shader decodePodColorSource(
            AndroidDlReader r, int kind, int tileMode, int stopCount) {
        // Each kind reads its geometry, then stopCount colours, then stopCount stop offsets,
        // before any fallback returns, so the reader always ends past the payload.
        Shader.TileMode mode = toShaderTileMode(tileMode);
        switch (kind) {
            case 1: { // linear
                float fromX = r.readFloat();
                float fromY = r.readFloat();
                float toX = r.readFloat();
                float toY = r.readFloat();
                int[] colors = new int[stopCount];
                for (int i = 0; i < stopCount; i++) {
                    colors[i] = (int) r.readU32();
                }
                float[] stops = new float[stopCount];
                for (int i = 0; i < stopCount; i++) {
                    stops[i] = r.readFloat();
                }
                if (stopCount < 2) {
                    return makeFallbackForUnderTwoStops(stopCount, colors);
                }
                // Degenerate gradient on legacy platforms: draw a solid color.
                if (LegacyGradientCompat.shouldApplyDegenerateFallback()
                        && LegacyGradientCompat.isLinearGradientDegenerate(
                                fromX, fromY, toX, toY, stops)) {
                    // On platforms where LegacyGradientCompat asks for it, a degenerate linear
                    // gradient becomes one solid colour chosen from the colours, stops and tile
                    // mode.
                    int solid = LegacyGradientCompat.makeDegenerateGradientColor(colors, stops, mode);
                    return new LinearGradient(0, 0, 1, 0, new int[]{solid, solid}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
                }
                // When the compat helper returns an expanded stop list, those colours and stops
                // replace the streamed ones; a null result keeps the originals.
                LegacyGradientCompat.ExpandedGradient linExp = LegacyGradientCompat.expandGradientForPremulOnLegacy(colors, stops);
                if (linExp != null) {
                    return new LinearGradient(fromX, fromY, toX, toY, linExp.colors, linExp.stops, mode);
                }
                return new LinearGradient(fromX, fromY, toX, toY, colors, stops, mode);
            }
            case 2: { // radial
                float cx = r.readFloat();
                float cy = r.readFloat();
                float radius = r.readFloat();
                int[] colors = new int[stopCount];
                for (int i = 0; i < stopCount; i++) {
                    colors[i] = (int) r.readU32();
                }
                float[] stops = new float[stopCount];
                for (int i = 0; i < stopCount; i++) {
                    stops[i] = r.readFloat();
                }
                if (stopCount < 2) {
                    return makeFallbackForUnderTwoStops(stopCount, colors);
                }
                // Non-positive radius: solid first color.
                if (radius <= 0f) {
                    // A radius of zero or less paints the first colour solidly, since
                    // RadialGradient needs a positive radius.
                    return new LinearGradient(0, 0, 1, 0, new int[]{colors[0], colors[0]}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
                }
                LegacyGradientCompat.ExpandedGradient radExp = LegacyGradientCompat.expandGradientForPremulOnLegacy(colors, stops);
                if (radExp != null) {
                    return new RadialGradient(cx, cy, radius, radExp.colors, radExp.stops, mode);
                }
                return new RadialGradient(cx, cy, radius, colors, stops, mode);
            }
            case 3: { // sweep
                float centerX = r.readFloat();
                float centerY = r.readFloat();
                float startAngle = r.readFloat();
                // End angle is not used.
                r.readFloat();
                int[] colors = new int[stopCount];
                for (int i = 0; i < stopCount; i++) {
                    colors[i] = (int) r.readU32();
                }
                float[] stops = new float[stopCount];
                for (int i = 0; i < stopCount; i++) {
                    stops[i] = r.readFloat();
                }
                if (stopCount < 2) {
                    return makeFallbackForUnderTwoStops(stopCount, colors);
                }
                // The tile mode byte has no effect here; SweepGradient takes no tile mode.
                LegacyGradientCompat.ExpandedGradient sweepExp = LegacyGradientCompat.expandGradientForPremulOnLegacy(colors, stops);
                SweepGradient sweep = sweepExp != null
                        ? new SweepGradient(centerX, centerY, sweepExp.colors, sweepExp.stops)
                        : new SweepGradient(centerX, centerY, colors, stops);
                // Android has no startAngle on SweepGradient; apply
                // the rotation via localMatrix.
                if (startAngle != 0f) {
                    // The rotation is set as the sweep's local matrix, pivoting on its centre. A
                    // later streamed matrix in OP_SET_POD_COLOR_SOURCE is combined after it.
                    Matrix m = new Matrix();
                    m.preRotate(startAngle, centerX, centerY);
                    sweep.setLocalMatrix(m);
                }
                return sweep;
            }
            default:
                throw new IllegalStateException(
                        "OP_SET_POD_COLOR_SOURCE: unsupported kind " + kind
                                + " (Linear=1, Radial=2, Sweep=3; Conical=4 reserved)");
        }
    }

    /**
     * Map the POD {@code tileMode} byte to {@link Shader.TileMode}:
     * {0=Clamp, 1=Repeat, 2=Mirror, 3=Decal (API 31+, else Clamp)};
     * anything else is treated as {@code TileMode.CLAMP}.
     */
    private static Shader.TileMode toShaderTileMode(int tileMode) {
        // DECAL exists only from API 31, so tile mode 3 falls back to CLAMP on older platforms.
        switch (tileMode) {
            case 0: return Shader.TileMode.CLAMP;
            case 1: return Shader.TileMode.REPEAT;
            case 2: return Shader.TileMode.MIRROR;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    return Shader.TileMode.DECAL;
                }
                return Shader.TileMode.CLAMP;
            default: return Shader.TileMode.CLAMP;
        }
    }

    /**
     * Below API 29, a line on a paint with a path effect is drawn as a stroked two-point path. The
     * style is forced to STROKE because a filled single segment encloses no area and would draw
     * nothing. Other lines use drawLine, which ignores the style.
     */
    private void drawLineWithDashFallback(Canvas curCanvas, float x0, float y0, float x1,
                                            float y1) {
        // Below API 29 a line with a path effect is drawn as a stroked path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && paint.getPathEffect() != null) {
            // The scratch path is created once and rewound on later calls.
            if (mLinePathScratch == null) {
                mLinePathScratch = new Path();
            } else {
                mLinePathScratch.rewind();
            }
            mLinePathScratch.moveTo(x0, y0);
            mLinePathScratch.lineTo(x1, y1);
            Paint.Style savedStyle = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            try {
                curCanvas.drawPath(mLinePathScratch, paint);
            } finally {
                // Restored in finally, so a throwing draw cannot leave the shared paint in stroke
                // style.
                paint.setStyle(savedStyle);
            }
        } else {
            curCanvas.drawLine(x0, y0, x1, y1, paint);
        }
    }

    private void decodeDrawImage(
            AndroidDlReader r, Bitmap[] bitmaps, Canvas canvas) {
        // Payload: u32 bitmap index, left, top, and u32 sampling. All of it is read before the
        // bitmap check, so a skip keeps the stream aligned.
        int idx = (int) r.readU32();
        float left = r.readFloat();
        float top = r.readFloat();
        int sampling = (int) r.readU32();
        Bitmap bmp = bitmaps[idx];
        if (bmp == null || bmp.isRecycled()) {
            Log.event(RVLLevel.Warn, mInstanceId, "NP", "Decoder.ImageSkipped")
                    .append("op", "OP_DRAW_IMAGE")
                    .append("idx", String.valueOf(idx))
                    .done();
            return;
        }
        // Bitmap filtering is set on the shared paint and stays on for later draws until another
        // image op or the next decode's reset changes it.
        paint.setFilterBitmap(sampling != 0);
        canvas.drawBitmap(bmp, left, top, paint);
    }

    private void decodeDrawImageRect(
            AndroidDlReader r, Bitmap[] bitmaps, Canvas canvas) {
        int idx = (int) r.readU32();
        // Source and destination are four floats each, used as left, top, right, bottom.
        float[] src = r.readRect();
        float[] dst = r.readRect();
        int sampling = (int) r.readU32();
        Bitmap bmp = bitmaps[idx];
        if (bmp == null || bmp.isRecycled()) {
            Log.event(RVLLevel.Warn, mInstanceId, "NP", "Decoder.ImageSkipped")
                    .append("op", "OP_DRAW_IMAGE_RECT")
                    .append("idx", String.valueOf(idx))
                    .done();
            return;
        }
        paint.setFilterBitmap(sampling != 0);
        // Source edges are truncated toward zero, so 10.7 becomes pixel 10.
        Rect srcRect = new Rect(
                (int) src[0], (int) src[1], (int) src[2], (int) src[3]);
        canvas.drawBitmap(bmp, srcRect, new RectF(dst[0], dst[1], dst[2], dst[3]), paint);
    }

    private void decodeDrawPlatformView(
            AndroidDlReader r, Canvas canvas, NativePaintingContext ctx) {
        // The view id and bounds are read before the null checks, so an early return still leaves
        // the stream at the next op.
        long viewId = r.readU32();
        float l = r.readFloat();
        float t = r.readFloat();
        float ri = r.readFloat();
        float b = r.readFloat();
        if (ctx == null) {
            return;
        }
        PlatformViewsController controller = ctx.controller();
        if (controller == null) {
            return;
        }
        // The view size is rounded to whole pixels. For example, a width of 99.6 becomes 100.
        int width = Math.round(ri - l);
        int height = Math.round(b - t);

        NPPlatformViewWrapper wrapper = controller.ensurePlatformView((int) viewId);
        if (wrapper == null) {
            return;
        }

        // Sampled before setNPSize. The view is measured and laid out again when its size changed,
        // it has never been laid out, or a layout was already pending.
        boolean layoutRequested = wrapper.isLayoutRequested();
        boolean sizeChanged = wrapper.setNPSize(width, height);
        if (sizeChanged || !wrapper.isLaidOut() || layoutRequested) {
            wrapper.forceMeasureAndLayout();
        }

        // Translating inside a save/restore places the view at (l, t) without leaving the offset
        // on the canvas for later ops.
        canvas.save();
        canvas.translate(l, t);
        wrapper.drawPVIntoParent(canvas);
        canvas.restore();
    }

    private void decodeDrawTextBlob(AndroidDlReader r, Canvas canvas) {
        // Wire format:
        //   u32 runCount, then per run:
        //     u16 len + UTF-8 cssFamily, u16 len + UTF-8 familyHint
        //     u16 weight + u8 style flags (italic, fakeBold, fakeItalic) + [pad4]
        //     f32 textSize + f32 letterSpacingEm + f32 runOriginX + f32 runOriginY
        //     u32 charCount + u16[charCount]            (UTF-16LE)
        //     [pad4]
        //     u8 segment flags (typeface identity, glyph segment) + [pad4]
        //     optional: typeface identity (font path + u32 ttcIndex)
        //     optional: u32 glyphCount + u16[glyphCount] glyphIds + [pad4] + f32[glyphCount*2] glyphPositions
        TextBlobOp op = new TextBlobOp();
        // The run count from the stream sizes the runs array, and each run is read strictly in
        // wire order.
        op.runs = new TextBlobOp.Run[r.readU32()];
        for (int ri = 0; ri < op.runs.length; ri++) {
            TextBlobOp.Run run = new TextBlobOp.Run();
            run.cssFamily = readLengthPrefixedString(r);
            run.familyHint = readLengthPrefixedString(r);
            // Weight read as a little-endian u16 from two bytes.
            run.weight = (r.readU8() & 0xFF) | ((r.readU8() & 0xFF) << 8);
            // Weight comes from two bytes, low byte first; bytes 0x90, 0x01 give 400. Flag bits 0,
            // 1 and 2 mark italic, fake bold and fake italic.
            int flags = r.readU8();
            run.italic = (flags & 0x01) != 0;
            run.fakeBold = (flags & 0x02) != 0;
            run.fakeItalic = (flags & 0x04) != 0;
            // Padding after the flag byte puts the four floats on a 4-byte boundary.
            r.alignTo4();
            run.textSize = r.readFloat();
            run.letterSpacingEm = r.readFloat();
            run.runOriginX = r.readFloat();
            run.runOriginY = r.readFloat();
            run.charCount = r.readU32();
            if (run.charCount > 0) {
                // Each UTF-16 unit takes two bytes, so 3 chars read 6 bytes.
                byte[] raw = r.readBytes(run.charCount * 2);
                run.utf16Chars = new char[run.charCount];
                for (int i = 0; i < run.charCount; i++) {
                    // Little-endian UTF-16 code unit.
                    int lo = raw[i * 2] & 0xFF;
                    int hi = raw[i * 2 + 1] & 0xFF;
                    // The low byte comes first, so bytes 0x41, 0x00 give 'A'.
                    run.utf16Chars[i] = (char) (hi << 8 | lo);
                }
            } else {
                run.utf16Chars = new char[0];
            }
            // Skips padding so the segment flag byte starts on a 4-byte boundary. Bit 0 marks a
            // typeface identity and bit 1 a glyph segment.
            r.alignTo4();
            int idFlags = r.readU8();
            run.hasTypefaceIdentity = (idFlags & 0x01) != 0;
            run.hasGlyphSegment = (idFlags & 0x02) != 0;
            r.alignTo4();
            if (run.hasTypefaceIdentity) {
                // u16 pathLen; if pathLen > 0: u8 pathKind + [pad4] +
                // bytes[pathLen] + [pad4], else [pad4]; then u32 ttcIndex.
                int pathLen = (r.readU8() & 0xFF) | ((r.readU8() & 0xFF) << 8);
                // With a non-empty path, a kind byte and padding come before the path bytes, and
                // padding follows them. With an empty path only padding comes before the TTC
                // index.
                if (pathLen > 0) {
                    run.fontPathKind = (byte) r.readU8();
                    r.alignTo4();
                    byte[] pathBytes = r.readBytes(pathLen);
                    run.fontPath = new String(pathBytes, StandardCharsets.UTF_8);
                    r.alignTo4();
                } else {
                    run.fontPath = null;
                    r.alignTo4();
                }
                run.ttcIndex = (int) r.readU32();
            }
            if (run.hasGlyphSegment) {
                // Glyph ids are u16 each and are padded to 4 bytes. An x, y float pair per glyph
                // follows.
                run.glyphCount = (int) r.readU32();
                run.glyphIds = new int[run.glyphCount];
                for (int i = 0; i < run.glyphCount; i++) {
                    run.glyphIds[i] = r.readU16();
                }
                r.alignTo4();
                run.glyphPos = new float[run.glyphCount * 2];
                for (int i = 0; i < run.glyphPos.length; i++) {
                    run.glyphPos[i] = r.readFloat();
                }
            }
            op.runs[ri] = run;
        }

        // Every run is drawn with the shared paint, so colour, shader, filters and style from
        // earlier ops apply to text as well.
        if (mTextRunDispatcher == null) {
            mTextRunDispatcher = new TextRunDispatcher(mTypefaceRegistry);
        }
        mTextRunDispatcher.draw(canvas, op, paint);
    }

    /**
     * Read a {@code u16 length + bytes[length]} prefixed UTF-8 string
     * at the reader's current position. A zero length yields {@code ""}.
     */
    private static String readLengthPrefixedString(AndroidDlReader r) {
        // The length is a little-endian u16, so at most 65535 bytes. A zero length reads no
        // further bytes.
        int len = (r.readU8() & 0xFF) | ((r.readU8() & 0xFF) << 8);
        if (len == 0) {
            return "";
        }
        byte[] bytes = r.readBytes(len);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Blend ordinals that are emulated through a software bitmap layer
     * in the saveLayer path on API < 28.
     */
    private static boolean isSwEmulatedBlend(int ordinal) {
        // Exactly these three ordinals take the bitmap-layer path. Ordinal 6 can also reuse the
        // last paintless layer's bounds.
        return ordinal == 6 || ordinal == 5 || ordinal == 7;
    }

}
