/*
 * Turns a parsed sticker resource into renderable layers. initialize walks the sub-resources in
 * order and puts face-part types into one list and frame or foreground types into another. For
 * each sprite-sheet frame it writes a textured quad into the geometry buffer and a timing record
 * into the animation buffer. Each sheet's image file is appended to an image list, and its
 * position there is the texture index stored in those records and in each layer's looping
 * ValueAnimator. initialize must run before any getter, since the buffers and lists are created
 * there. getOverlayLayout later builds the matrix that places an overlay quad for a given viewport
 * size.
 */
package com.taobao.taopai.stage.content;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.opengl.Matrix;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautysticker.json.FrameInfo1;
import com.taobao.taopai.business.beautysticker.json.RectObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class Sticker1Interop {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime reports support for that
     * method's id, the call is forwarded through ipc$dispatch and the body below it is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String PATH_VERTEX_INDEX = "vertexIndex";
    public static final String PATH_TEXTURE_INDEX = "textureIndex";

    private final StickerRes1 res;
    private final File dir;
    private ByteBuffer geometry;
    private ByteBuffer animation;
    private ArrayList<File> imageList;
    private ArrayList<StickerLayer1> facePartList;
    private ArrayList<StickerLayer1> overlayList;

    private final float[] projection = new float[16];
    private final float[] model = new float[16];

    /**
     * Byte strides of one vertex. Overlays carry four floats (x, y, u, v); face parts carry six,
     * adding the type and a constant 1.
     */
    private static final int FACE_VERTEX_SIZE = 24;
    private static final int OVERLAY_VERTEX_SIZE = 16;

    static {
        ReportUtil.addClassCallTime(509188828);
    }

    public Sticker1Interop(StickerRes1 res, File dir) {
        this.res = res;
        this.dir = dir;
    }

    public void initialize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177604")) {
            change.ipc$dispatch("177604", new Object[]{this});
            return;
        }
        // geometry is a 1 MiB heap buffer and animation a 1 MiB direct buffer, both in native byte
        // order. Writing past either capacity throws BufferOverflowException.
        geometry = ByteBuffer.allocate(1048576);
        geometry.order(ByteOrder.nativeOrder());
        animation = ByteBuffer.allocateDirect(1048576);
        animation.order(ByteOrder.nativeOrder());
        imageList = new ArrayList<>();
        facePartList = new ArrayList<>();
        overlayList = new ArrayList<>();

        // Sub-resources are handled in order, and that order fixes the layer indices in each list,
        // the image indices and the layout of both buffers. Afterwards both buffers are rewound to
        // position 0 for readers, with their limits left at capacity.
        for (StickerSubRes1 res : this.res.res) {
            transform(res);
        }

        ((Buffer) geometry).rewind();
        ((Buffer) animation).rewind();
    }

    /**
     * Returns the shared buffer itself, so a caller that moves its position affects every later
     * reader.
     */
    public ByteBuffer getGeometryData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177533")) {
            return (ByteBuffer) change.ipc$dispatch("177533", new Object[]{this});
        }
        return geometry;
    }

    /**
     * Copies the list into a new array on each call. Element i is the file whose index i appears
     * in the animation records and texture keyframes.
     */
    public File[] getImageList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177539")) {
            return (File[]) change.ipc$dispatch("177539", new Object[]{this});
        }
        return imageList.toArray(new File[0]);
    }

    public int getFacePartLayerCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177525")) {
            return (Integer) change.ipc$dispatch("177525", new Object[]{this});
        }
        return facePartList.size();
    }

    public StickerLayer1 getFacePartLayer(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177507")) {
            return (StickerLayer1) change.ipc$dispatch("177507", new Object[]{this, index});
        }
        return facePartList.get(index);
    }

    public int getOverlayLayerCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177575")) {
            return (Integer) change.ipc$dispatch("177575", new Object[]{this});
        }
        return overlayList.size();
    }

    public StickerLayer1 getOverlayLayer(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177559")) {
            return (StickerLayer1) change.ipc$dispatch("177559", new Object[]{this, index});
        }
        return overlayList.get(index);
    }

    /**
     * Fills result (16 floats, column-major as android.opengl.Matrix uses) with projection times
     * model for overlay index in a width x height viewport. For ASPECT_MODE_FULL, or any value
     * outside 0 to 3, it returns early and result keeps its previous contents.
     */
    public void getOverlayLayout(int index, int width, int height, float[] result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177581")) {
            change.ipc$dispatch("177581", new Object[]{this, index, width, height, result});
            return;
        }
        StickerLayer1 overlay = overlayList.get(index);
        int aspect = Sticker1.getAspectMode(width, height);
        switch (aspect) {
            case Sticker1.ASPECT_MODE_9_16:
            case Sticker1.ASPECT_MODE_1_1:
            case Sticker1.ASPECT_MODE_3_4:
            case Sticker1.ASPECT_MODE_16_9:
                break;
            case Sticker1.ASPECT_MODE_FULL:
            default:
                return;
        }

        float offsetX = overlay.getOffsetX(aspect);
        float offsetY = overlay.getOffsetY(aspect);
        // These match the quad packFrame wrote for an overlay: 2 * scale units wide, with the
        // first frame's height-to-width ratio. For example, scale 0.5 and a 200x100 frame give 1
        // by 0.5.
        float widthOfView = 2f * overlay.scale;
        float heightOfView = (float) overlay.height / (float) overlay.width * widthOfView;
        float ratio = (float)height / (float)width;

        /*
         * calculate the model-view translation and projection
         */
        Matrix.setIdentityM(model, 0);
        // Puts the quad's top-left corner at the view's left edge (-1) and top edge (ratio), then
        // shifts it right and down by the offsets, measured in quad sizes. In a 1080x1920 view
        // (ratio about 1.778) with zero offsets, the 1 by 0.5 quad is centred at (-0.5, about
        // 1.528).
        Matrix.translateM(
                model,
                0,
                -1f + widthOfView / 2f + offsetX * widthOfView,
                ratio - heightOfView / 2f - offsetY * heightOfView,
                0f);
        // The visible area is 2 units wide and 2 * ratio units tall, so an overlay's size follows
        // the view width.
        Matrix.orthoM(projection, 0, -1f, 1f, -ratio, ratio, 1f, -1f);
        Matrix.multiplyMM(result, 0, projection, 0, model, 0);
    }

    private void transform(StickerSubRes1 res) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177643")) {
            change.ipc$dispatch("177643", new Object[]{this, res});
            return;
        }
        // Only face-part types 0 to 6 and FRAME or FOREGROUND produce a layer. FACE, FACE_3D and
        // unknown types add nothing to either list, either buffer or the image list.
        switch (res.typeI) {
            case Sticker1.STICKER_TYPE_FOREHEAD:
            case Sticker1.STICKER_TYPE_EYE:
            case Sticker1.STICKER_TYPE_NOSE:
            case Sticker1.STICKER_TYPE_EAR:
            case Sticker1.STICKER_TYPE_MOUTH:
            case Sticker1.STICKER_TYPE_CHIN:
            case Sticker1.STICKER_TYPE_SHOULDER:
                transformFacePart(res, res.typeI);
                break;
            case Sticker1.STICKER_TYPE_FRAME:
            case Sticker1.STICKER_TYPE_FOREGROUND:
                transformOverlay(res);
                break;
        }
    }

    private void transformFacePart(StickerSubRes1 res, int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177645")) {
            change.ipc$dispatch("177645", new Object[]{this, res, type});
            return;
        }
        StickerLayer1 layer = addLayer(res, type, false);
        facePartList.add(layer);
    }

    private void transformOverlay(StickerSubRes1 res) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177653")) {
            change.ipc$dispatch("177653", new Object[]{this, res});
            return;
        }
        // -1 is passed as the type because overlay vertices carry no type field.
        StickerLayer1 layer = addLayer(res, -1, true);
        overlayList.add(layer);
    }

    private StickerLayer1 addLayer(StickerSubRes1 res, int type, boolean overlay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177451")) {
            return (StickerLayer1) change.ipc$dispatch("177451", new Object[]{this, res, type, overlay});
        }
        StickerLayer1 layer = new StickerLayer1();
        // Byte position of this layer's first 16-byte animation record. Each record holds a float
        // start time, an int image index, an int vertex offset and 4, the number of vertices
        // packFrame writes per frame.
        layer.animationOffset = animation.position();
        layer.aspectModeMask = res.aspectModeMask;
        layer.scale = res.scale;
        layer.action = res.actionI;

        // Slots 0 to 3 match ASPECT_MODE_9_16 through ASPECT_MODE_16_9; a missing offset leaves
        // its slot at 0.
        setLayerOffset(layer, 0, res.offset);
        setLayerOffset(layer, 1, res.mode1v1Offset);
        setLayerOffset(layer, 2, res.mode3v4Offset);
        setLayerOffset(layer, 3, res.mode16v9Offset);
        // The layer's pixel size comes from the first frame of the first sheet, so a resource with
        // no sheets, or an empty first sheet, throws here.
        RectObject frameRect = res.spriteSheetList[0].frames[0].frame;
        layer.width = frameRect.w;
        layer.height = frameRect.h;
        boolean facePart = !overlay;

        int vertexSize = overlay ? OVERLAY_VERTEX_SIZE : FACE_VERTEX_SIZE;
        // Total cycle length in seconds, summed over every frame of every sheet; the animator
        // multiplies it by 1e3 to get milliseconds.
        float duration = 0f;
        for (SpriteSheet1 sheet : res.spriteSheetList) {
            for (FrameInfo1 frame : sheet.frames) {
                duration += frame.duration;
            }
        }
        layer.duration = duration;

        ArrayList<Keyframe> textureList = new ArrayList<>();
        ArrayList<Keyframe> vertexList = new ArrayList<>();
        float time = 0f;
        for (int i = 0; i < res.spriteSheetList.length; i++) {
            SpriteSheet1 sheet = res.spriteSheetList[i];
            int sheetWidth = sheet.meta.size.w;
            int sheetHeight = sheet.meta.size.h;
            float x = 0f;
            float y = 0f;
            // Face parts bake the resource offset into their vertices. Overlays stay centred at
            // the origin, because getOverlayLayout places them with a matrix.
            if (null != res.offset && !overlay) {
                x = res.offset[0];
                y = res.offset[1];
            }
            // Each sheet's vertices start at the next multiple of the stride. For example, after
            // one overlay frame (64 bytes), a face sheet starts at (64 + 23) / 24 * 24 = 72, which
            // is vertex 3.
            float scale = res.scale;

            // align the write position to a whole vertex
            int position = (geometry.position() + vertexSize - 1) / vertexSize * vertexSize;
            ((Buffer) geometry).position(position);

            // Each sheet adds one image, dataList[i] resolved against dir, so dataList must be at
            // least as long as spriteSheetList.
            int imageIndex = imageList.size();
            String fileName = res.dataList[i];
            imageList.add(new File(dir, fileName));
            for (FrameInfo1 info : sheet.frames) {
                // A frame's keyframe sits at its start time divided by the total. Durations of
                // 0.1, 0.1 and 0.2 s give fractions 0, 0.25 and 0.5, and a zero total leaves every
                // fraction at 0.
                float fraction = 0f;
                if (duration > 0f) {
                    fraction = time / duration;
                }
                // Index of the frame's first vertex, counted in this layer's stride.
                int vertexOffset = geometry.position() / vertexSize;
                textureList.add(Keyframe.ofInt(fraction, imageIndex));
                vertexList.add(Keyframe.ofInt(fraction, vertexOffset));

                animation.putFloat(time);
                animation.putInt(imageIndex);
                animation.putInt(vertexOffset);
                animation.putInt(4);
                // time advances only after the record is written, so the stored time is the
                // frame's start.
                time += info.duration;
                packFrame(geometry, info, type, x, y, scale, sheetWidth, sheetHeight, facePart);
            }
        }

        fixLast(textureList);
        fixLast(vertexList);

        PropertyValuesHolder textureHolder = PropertyValuesHolder.ofKeyframe(PATH_TEXTURE_INDEX, textureList.toArray(new Keyframe[0]));
        // Returning startValue makes the value step rather than interpolate: between two keyframes
        // it holds the earlier frame's index.
        textureHolder.setEvaluator((fraction, startValue, endValue) -> {
            IpChange evaluatorChange = $ipChange;
            if (AndroidInstantRuntime.support(evaluatorChange, "177612")) {
                return evaluatorChange.ipc$dispatch("177612", new Object[]{fraction, startValue, endValue});
            }
            return startValue;
        });
        PropertyValuesHolder vertexHolder = PropertyValuesHolder.ofKeyframe(PATH_VERTEX_INDEX, vertexList.toArray(new Keyframe[0]));
        vertexHolder.setEvaluator((fraction, startValue, endValue) -> {
            IpChange evaluatorChange = $ipChange;
            if (AndroidInstantRuntime.support(evaluatorChange, "177617")) {
                return evaluatorChange.ipc$dispatch("177617", new Object[]{fraction, startValue, endValue});
            }
            return startValue;
        });

        // Both holders run on one animator that restarts forever; it is not started here.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(textureHolder, vertexHolder);
        animator.setDuration((long) (duration * 1e3f));
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        layer.animator = animator;

        return layer;
    }

    /**
     * Expects at least one keyframe, which addLayer always supplies. When the last keyframe starts
     * before 1, a copy at fraction 1 is appended so the final frame lasts to the end of each
     * cycle; for example, 0, 0.25, 0.5 becomes 0, 0.25, 0.5, 1.
     */
    private void fixLast(ArrayList<Keyframe> frameList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177470")) {
            change.ipc$dispatch("177470", new Object[]{this, frameList});
            return;
        }
        Keyframe last = frameList.get(frameList.size() - 1);
        if (last.getFraction() < 1f) {
            Keyframe fixed = last.clone();
            fixed.setFraction(1f);
            frameList.add(fixed);
        }
    }

    /**
     * An offset that is null, or not exactly two floats long, is ignored and leaves that aspect
     * slot unchanged.
     */
    private static void setLayerOffset(StickerLayer1 layer, int aspectMode, float[] maybeOffset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177638")) {
            change.ipc$dispatch("177638", new Object[]{layer, aspectMode, maybeOffset});
            return;
        }
        if (null != maybeOffset && maybeOffset.length == 2) {
            layer.setOffset(aspectMode, maybeOffset[0], maybeOffset[1]);
        }
    }

    /**
     * Writes one frame as four vertices in the order top-left, top-right, bottom-left,
     * bottom-right. The quad is 2 * scale wide, its height follows the frame's aspect, and it is
     * centred centerX quad widths right and centerY quad heights down. For example, scale 0.5, a
     * 100x50 frame and centre (0.1, 0.2) give x from -0.4 to 0.6 and y from -0.35 to 0.15.
     */
    private static void packFrame(ByteBuffer geometry, FrameInfo1 frame, int type, float centerX, float centerY,
                                  float scale, int sheetWidth, int sheetHeight, boolean facePart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177620")) {
            change.ipc$dispatch("177620", new Object[]{geometry, frame, type, centerX, centerY, scale,
                    sheetWidth, sheetHeight, facePart});
            return;
        }
        float baseWidth = scale;
        float baseHeight = baseWidth * (float) frame.frame.h / (float) frame.frame.w;
        float x1 = 2f * centerX - 1f;
        float x2 = 2f * centerX + 1f;
        float centerYI = -2f * centerY;
        float y1 = centerYI - 1f;
        float y2 = centerYI + 1f;
        x1 *= baseWidth;
        x2 *= baseWidth;
        y1 *= baseHeight;
        y2 *= baseHeight;
        // Texture coordinates are the frame's pixel rectangle divided by the sheet size. A 100x50
        // frame at (100, 0) in a 400x200 sheet maps to u 0.25 to 0.5 and v 0 to 0.25, with v1
        // paired with the top edge y2.
        float u1 = (float) frame.frame.x / (float) sheetWidth;
        float v1 = (float) frame.frame.y / (float) sheetHeight;
        float u2 = ((float) frame.frame.w + (float) frame.frame.x) / (float) sheetWidth;
        float v2 = ((float) frame.frame.h + (float) frame.frame.y) / (float) sheetHeight;
        geometry.putFloat(x1);
        geometry.putFloat(y2);
        geometry.putFloat(u1);
        geometry.putFloat(v1);
        // Face-part vertices append the type as a float and a constant 1, which makes the 24-byte
        // stride.
        if (facePart) {
            geometry.putFloat(type);
            geometry.putFloat(1f);
        }

        geometry.putFloat(x2);
        geometry.putFloat(y2);
        geometry.putFloat(u2);
        geometry.putFloat(v1);
        if (facePart) {
            geometry.putFloat(type);
            geometry.putFloat(1f);
        }

        geometry.putFloat(x1);
        geometry.putFloat(y1);
        geometry.putFloat(u1);
        geometry.putFloat(v2);
        if (facePart) {
            geometry.putFloat(type);
            geometry.putFloat(1f);
        }

        geometry.putFloat(x2);
        geometry.putFloat(y1);
        geometry.putFloat(u2);
        geometry.putFloat(v2);
        if (facePart) {
            geometry.putFloat(type);
            geometry.putFloat(1f);
        }
    }
}
