/*
 * Renders one bitmap through an image compositor and returns the result as a new bitmap. The
 * constructor, usually reached through Builder, keeps only the effects whose inputs qualify:
 * filter, sticker, skin beauty, face shape and watermark. It then calls initCompositor, which
 * builds the compositor, feeds it the bitmap and records each kept effect in a fresh project.
 * start() sets the output size and requests a capture, and the captured bitmap goes to the
 * Callback registered with setCallback. release() recycles the input bitmap and closes the
 * compositor, after which start() does nothing.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

public class ImageExporter {

    /**
     * Name of the track group that holds the watermark; initCompositor reuses a group with this
     * name under the project root if one exists, or creates it.
     */
    public final static String WATER_TRACK_GROUP_NAME = "water-exporter-group";

    /**
     * The constructor sets these flags and initCompositor reads them; a flag stays false when its
     * input is null or fails its check.
     */
    private boolean beautyEnable = false;
    private boolean beautyShapeEnable = false;
    private boolean stickerEnable = false;
    private boolean filterEnable = false;
    private boolean watermarkEnable = false;
    private float renderTimestamp = 0;

    private Context context;
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private String authCode;
    /**
     * Passed to the compositor unchanged through setShardMask; Builder supplies 0XFFFDFFFF unless
     * bindShardMask overrides it.
     */
    private int shardMask;

    private Compositor imageCompositor;
    private BitmapOutputExtension2 bitmapOut;
    private Callback callback;

    private FilterRes1 filterRes1;
    private StickerTrack stickerTrack;
    private BeautyData beautyData;
    private ShapeData shapeData;
    private DrawingTrack waterMark;

    private Bitmap bitmap;
    private int orientation;
    private Rect cropRect;
    /**
     * Zero sizes are allowed here; initBitmap fills them from the bitmap before the compositor
     * uses them.
     */
    int inputWidth;
    int inputHeight;
    int outputWidth;
    int outputHeight;

    /**
     * Each effect argument is stored only when its check passes, so a rejected effect leaves both
     * its field null and its flag false. The compositor is built before the constructor returns,
     * unless the bitmap is null or recycled.
     */
    public ImageExporter(
        Context context, SessionBootstrap bootstrap, SessionClient session, FilterRes1 filterRes1,
        StickerTrack stickerTrack, BeautyData beautyData, ShapeData shapeData, DrawingTrack waterMark,
        Bitmap bitmap, int orientation, Rect cropRect,
        int inputWidth, int inputHeight, int outputWidth, int outputHeight, String authCode, int shardMask,float renderTimestamp) {
        this.context = context;
        this.bootstrap = bootstrap;
        this.session = session;
        this.authCode = authCode;
        this.shardMask = shardMask;

        // A filter without a dir is dropped as if none had been bound.
        if(filterRes1 != null && filterRes1.dir != null){
            filterEnable = true;
            this.filterRes1 = filterRes1;
        }

        if (stickerTrack != null) {
            stickerEnable = true;
            this.stickerTrack = stickerTrack;
        }

        /**
         * 1、美肤
         */
        if (beautyData != null
            && beautyData.isEnabled
            && (beautyData.skinBeauty > 0 || beautyData.skinType > 0 || beautyData.whitenTeeth > 0)
            ) {
            // Skin beauty needs isEnabled and at least one positive value among skinBeauty,
            // skinType and whitenTeeth; with isEnabled true and all three at zero, it stays off.
            beautyEnable = true;
            this.beautyData = beautyData;
        }

        /**
         * 2、美型
         */
        if (shapeData != null && shapeData.isEnabled) {
            beautyShapeEnable = true;
            this.shapeData = shapeData;
        }

        /**
         * 3、水印
         */
        if (waterMark != null){
            watermarkEnable = true;
            this.waterMark = waterMark;
        }

        this.bitmap = bitmap;
        this.orientation = orientation;
        this.cropRect = cropRect;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;

        this.renderTimestamp = renderTimestamp;
        // Runs last because it reads every field assigned above.
        initCompositor();
    }

    /**
     * Returns early on a null or recycled bitmap, leaving imageCompositor and bitmapOut unset.
     * start() checks the same two conditions, so it never reaches the null bitmapOut.
     */
    public void initCompositor() {
        if (bitmap == null) {
            return;
        }
        if(bitmap.isRecycled()){
            return;
        }

        // Only the build(Context) path gets here. The context must implement ObjectLocator, or the
        // cast throws ClassCastException. When just one of bootstrap and session is null, no
        // lookup happens.
        if (bootstrap == null && session == null) {
            ObjectLocator<?> objectLocator = (ObjectLocator<?>) context;
            bootstrap = objectLocator.locate(null, SessionBootstrap.class);
            session = objectLocator.locate(null, SessionClient.class);
        }

        // A null or empty authCode picks the createImageExporter overload without it. Both
        // overloads size the exporter from the bitmap's own width and height, not from inputWidth
        // or inputHeight.
        if (authCode == null || "".equals(authCode)) {
            imageCompositor = bootstrap.createImageExporter(session, bitmap.getWidth(), bitmap.getHeight());
        } else {
            imageCompositor = bootstrap.createImageExporter(session, bitmap.getWidth(), bitmap.getHeight(), authCode);
        }

        imageCompositor.setShardMask(shardMask);

        imageCompositor.onResume();

        // Must come after the compositor is created and resumed, because initBitmap sets the frame
        // size and bitmap input on it.
        initBitmap();

        // Each call starts from a new project, so effects from an earlier call are not carried
        // over.
        Project project = bootstrap.createProject();

        /**
         * 1.滤镜
         */
        if (filterEnable) {
            if (null != filterRes1) {
                ProjectCompat.setFilter(project, filterRes1);
                // Each effect reports its change with its own value: filter 1, sticker 8, skin
                // beauty 2, face shape 4, watermark 1024.
                imageCompositor.getComposition().notifyContentChanged(project, 1);
            }
        }

        /**
         * 2.贴纸
         */
        if (stickerEnable) {
            TrackGroup rootTrackGroup = project.getDocument().getDocumentElement();
            // The sticker group is looked up by name under the root first, so a project that
            // already has one gets no second group.
            TrackGroup stickerTrackGroup = (TrackGroup)ProjectCompat.getChildTrackByName(rootTrackGroup, "sticker-group");
            if (stickerTrackGroup == null) {
                stickerTrackGroup = project.getDocument().createNode(TrackGroup.class);
                stickerTrackGroup.setName("sticker-group");
                // A new group gets float property 15 set to positive infinity before it is
                // attached to the root; the watermark group gets the same setting.
                stickerTrackGroup.setFloatProperty(15, Float.POSITIVE_INFINITY);
                rootTrackGroup.appendChild(stickerTrackGroup);
            }
            stickerTrackGroup.appendChild(stickerTrack);
            imageCompositor.getComposition().notifyContentChanged(project, 8);
        }

        /**
         * 3.美肤
         */
        if (beautyEnable && beautyData != null){
            ProjectCompat.setBeautyData(project, beautyData);
            // Skin beauty data is set before the skin beautifier is switched on. For face shape
            // the order is reversed: the shaper is enabled first, then the data is set.
            ProjectCompat.setSkinBeautifierEnable(project,true);
            imageCompositor.getComposition().notifyContentChanged(project, 2);
        }

        /**
         * 4.美型
         */
        if (beautyShapeEnable && shapeData != null) {
            ProjectCompat.setFaceShaperEnable(project, true);
            ProjectCompat.setShapeData(project, shapeData);
            imageCompositor.getComposition().notifyContentChanged(project, 4);
        }

        /**
         * 5.水印
         */
        if (watermarkEnable && waterMark != null) {
            TrackGroup rootTrackGroup = project.getDocument().getDocumentElement();
            TrackGroup wmTrackGroup = (TrackGroup)ProjectCompat.getChildTrackByName(rootTrackGroup, WATER_TRACK_GROUP_NAME);
            if (wmTrackGroup == null) {
                wmTrackGroup = project.getDocument().createNode(TrackGroup.class);
                wmTrackGroup.setName(WATER_TRACK_GROUP_NAME);
                wmTrackGroup.setFloatProperty(15, Float.POSITIVE_INFINITY);
                rootTrackGroup.appendChild(wmTrackGroup);
            }
            wmTrackGroup.appendChild(waterMark);
            imageCompositor.getComposition().notifyContentChanged(project, 1024);
        }

        bitmapOut = imageCompositor.getExtension(BitmapOutputExtension2.class);
        // The lambda reads the callback field when a capture completes, not when it is registered.
        // A callback set after construction is therefore still used, and with no callback the
        // captured bitmap is dropped.
        bitmapOut.setCaptureCallback((Bitmap bitmap) -> {
            if (callback != null) {
                callback.call(bitmap);
            }
        });
    }




    /**
     * Zero sizes fall back only when both values of a pair are zero. With 0x0 input and 0x0 output
     * on a 1080x1920 bitmap, both become 1080x1920. An input of 0x500 is kept as it is. An
     * IllegalArgumentException from the compositor is printed and swallowed, leaving the
     * compositor without its input set.
     */
    private void initBitmap() {
        try {
            if (bitmap == null) {
                return;
            }
            if (bitmap.isRecycled()) {
                return;
            }

            if (inputWidth == 0 && inputHeight == 0) {
                inputWidth = bitmap.getWidth();
                inputHeight = bitmap.getHeight();
            }
            if (outputWidth == 0 && outputHeight == 0) {
                outputWidth = inputWidth;
                outputHeight = inputHeight;
            }
            imageCompositor.setVideoFrame(inputWidth, inputHeight);

            BitmapExtension bitmapInput = imageCompositor.getExtension(BitmapExtension.class);
            // orientation defaults to 1 through Builder. cropRect is passed as bound and may be
            // null.
            bitmapInput.setBitmap(bitmap, orientation, cropRect,renderTimestamp);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The output size is applied on every call, just before capture, and the rendered bitmap is
     * delivered through the capture callback.
     */
    public void start() {
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        bitmapOut.setDesiredPicSize(outputWidth, outputHeight);
        bitmapOut.capture();
    }


    /**
     * Returns true only when the configured enable string parses as true, the memory level string
     * is non-empty, and the device level is non-zero and at most that level. For example, a level
     * string of "3" gives true at device level 2 and false at levels 0 or 4. Any Throwable, such
     * as a non-numeric level string, yields false.
     */
    private boolean checkIfUseHDSticker() {
        try {
            String useHDStr = OrangeUtil.getEnableHDStickerStr();
            String memoryLevelStr = OrangeUtil.getHDStickerMemLevelStr();

            if (TextUtils.isEmpty(useHDStr) || !Boolean.parseBoolean(useHDStr) || TextUtils.isEmpty(memoryLevelStr)) {
                return false;
            } else {
                AliHAHardware.MemoryInfo memoryInfo = AliHAHardware.getInstance().getMemoryInfo();

                int memLevelInt = Integer.parseInt(memoryLevelStr);
                if (memoryInfo.deviceLevel <= memLevelInt && memoryInfo.deviceLevel != 0) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
        }

        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Recycles the bitmap that was bound in, so the caller must not use it afterwards. onPause is
     * called before close, pairing with the onResume in initCompositor.
     */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (imageCompositor != null) {
            imageCompositor.onPause();
            imageCompositor.close();
        }
    }

    /**
     * Unbound fields keep their defaults: zero sizes are later filled from the bitmap, orientation
     * is 1, the shard mask is 0XFFFDFFFF and the render timestamp is 0.
     */
    public static class Builder {
        //params
        String authCode;
        int shardMask = 0XFFFDFFFF;

        //滤镜
        FilterRes1 filterRes1;
        //贴纸
        StickerTrack stickerTrack;
        //美肤
        BeautyData beautyData;
        //美型
        ShapeData shapeData;
        //水印
        DrawingTrack waterMark;

        Bitmap bitmap;
        int orientation = 1;
        Rect cropRect;
        int inputWidth;
        int inputHeight;

        int outputWidth;
        int outputHeight;

        float renderTimestamp = 0;

        public Builder() {

        }

        //滤镜
        public Builder bindFilter(FilterRes1 filterRes) {
            this.filterRes1 = filterRes;
            return this;
        }

        //贴纸
        public Builder bindSticker(StickerTrack sticker) {
            this.stickerTrack = sticker;
            return this;
        }

        /**
         * 设置渲染时间戳
         */
        public Builder bindRenderTimestamp(float timeStamp) {
            this.renderTimestamp = timeStamp;
            return this;
        }

        //美肤
        public Builder bindBeauty(BeautyData beauty) {
            this.beautyData = beauty;
            return this;
        }

        //美型
        public Builder bindBeautyShape(ShapeData shape) {
            this.shapeData = shape;
            return this;
        }

        //水印
        public Builder bindWaterMark(DrawingTrack waterMark) {
            this.waterMark = waterMark;
            return this;
        }

        //bitmap
        public Builder bindBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * 设置bitmap方向
         */
        public Builder bindOrientatio(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * 裁剪bitmap某个区域
         */
        public Builder bindCropRect(Rect cropRect) {
            this.cropRect = cropRect;
            return this;
        }

        //param
        public Builder bindAuthCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder bindShardMask(int shardMask) {
            this.shardMask = shardMask;
            return this;
        }

        /**
         * 输入画面宽高
         */
        public Builder bindInputSize(int width, int height) {
            this.inputWidth = width;
            this.inputHeight = height;
            return this;
        }

        /**
         * 输出画面宽高
         */
        public Builder bindOutputSize(int width, int height) {
            this.outputWidth = width;
            this.outputHeight = height;
            return this;
        }

        /**
         * Passes null bootstrap and session, so initCompositor locates both services through the
         * context.
         */
        public ImageExporter build(Context context) {
            return new ImageExporter(context, null, null, filterRes1, stickerTrack, beautyData, shapeData, waterMark, bitmap, orientation, cropRect, inputWidth, inputHeight, outputWidth, outputHeight, authCode, shardMask,renderTimestamp);
        }

        /**
         * Passes a null context, so at least one of bootstrap and session must be non-null, or
         * initCompositor would call locate on a null reference.
         */
        public ImageExporter build(SessionBootstrap bootstrap, SessionClient session) {
            return new ImageExporter(null, bootstrap, session, filterRes1, stickerTrack, beautyData, shapeData, waterMark, bitmap, orientation, cropRect, inputWidth, inputHeight, outputWidth, outputHeight, authCode, shardMask,renderTimestamp);
        }
    }

    /**
     * Receives the bitmap produced by a capture started with start().
     */
    public interface Callback {
        void call(Bitmap bitmap);
    }
}
