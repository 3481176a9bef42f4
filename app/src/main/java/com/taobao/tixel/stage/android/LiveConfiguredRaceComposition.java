/*
 * Drives a live camera-effects pipeline around a single native media engine: the camera texture
 * and raw frames from the background layer feed the engine, which renders and runs face or hand
 * algorithms. initialize must run first: it copies model assets, builds and configures the engine,
 * and starts an asynchronous face-detection net load whose result arrives through NetLoader.
 * Document changes either rasterise a drawing into a bitmap overlay or pick a sticker path that
 * switches between face and hand detection. Skin-beautifier settings are posted to the handler and
 * applied to the engine there, and release tears everything down and cancels the pending load.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.RaceUtil;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;
import com.taobao.tixel.vision.android.FaceDetectionSupport;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.File;
import java.nio.ByteBuffer;

public class LiveConfiguredRaceComposition extends AbstractConfiguredComposition {

    private final Handler handler;

    /**
     * Texture size used for the overlay bitmap and the frame size given to detection; setSize
     * overwrites it, initialize does not.
     */
    private int width = 720;
    private int height = 1280;
    /**
     * Counts failed net loads across retries; after the fifth failure no further retry is posted.
     */
    private int loadCount = 0;
    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
    private final Canvas canvas = new Canvas();
    private NativeFaceInfo nativeFaceInfo;
    private FaceDetectionNet net;
    private MediaChainEngine mediaChainEngine;
    private NetLoader loader;

    /**
     * Bounds the document drawable is laid out in, taken from initialize; may differ from width
     * and height once setSize runs.
     */
    private int drawingWidth;
    private int drawingHeight;
    String faceModelsPath;
    String handModelsPath;
    private String stickerPath;
    /**
     * Chosen by onContentChanged from the sticker path; at most one of these two flags is true
     * after a sticker change, and setCameraData reads them per frame.
     */
    private boolean doFaceDectect =false;
    private boolean doHandDectect =false;
    public LiveConfiguredRaceComposition(Handler handler) {
        this.handler = handler;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public MediaChainEngine getMediaChainEngine() {
        return mediaChainEngine;
    }

    @Override
    Handler getHandler() {
        return handler;
    }

    /**
     * Models are copied before the engine is created. The engine is built only when none exists,
     * so a second call keeps the first engine and its viewport. If construction throws, the engine
     * stays null and beautifier updates, rendering and frame processing all do nothing.
     */
    public void initialize(Context context, int width, int height) {

        faceModelsPath = context.getCacheDir() + "/race_res/models/0_3";
        // 将assets中的模型文件拷贝到缓存目录
        RaceUtil.copyFilesFromAssets(context, "race_res/models/0_3", faceModelsPath);

        handModelsPath = context.getCacheDir() + "/race_res/models/hand";
        // 将assets中的模型文件拷贝到缓存目录
        RaceUtil.copyFilesFromAssets(context, "race_res/models/hand", handModelsPath);

        if (null == mediaChainEngine) {
            try {
                mediaChainEngine = new MediaChainEngine(context, false);

                // 设置旋转角度与水平镜像
                mediaChainEngine.setRenderAndFaceFlip(2, 0);
                mediaChainEngine.setInputTexture(0, width, height, true);
                mediaChainEngine.setScreenViewport(0, 0, width, height);

                mediaChainEngine.setAliNNNegative(false, false, false);
            } catch (@NonNull InitializationException e) {
                Log.e("LiveRace", "mediaChainEngine init error", e);
            }
        }


        // Applies any beautifier settings that layers received before the engine existed.
        onBeautifierShaperChanged();

        this.drawingWidth = width;
        this.drawingHeight = height;

        // The secret from this CreateInfo becomes the net's auth code in NetLoader; mode is not
        // read by the shown code.
        VisionWorker.CreateInfo createInfo = new VisionWorker.CreateInfo();
        createInfo.secret = "YOUR_AUTH_CODE";
        createInfo.mode = 2;
        loader = new NetLoader(context,createInfo);
        loader.start();

        // Build a event hit builder
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("liveprocess_race");
        // 此事件属于哪个页面
        builder.setEventPage("taopai");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Pending handler work, including queued beautifier updates and net-load retries, is dropped
     * first so none of it reaches a released engine. Cancelling the loader and nulling it makes
     * isClosed true, so a net delivered later is released rather than kept.
     */
    public void release() {

        if (null != getHandler()) {
            getHandler().removeCallbacksAndMessages(null);
        }

        if (null != mediaChainEngine) {
            mediaChainEngine.release();
            mediaChainEngine = null;
        }

        if (null != net) {
            net.release();
            net = null;
        }

        if (null != nativeFaceInfo) {
            nativeFaceInfo.release();
            nativeFaceInfo = null;
        }

        if (null != loader) {
            loader.cancel();
            loader = null;
        }
    }

    @Override
    @Nullable
    public <T extends Layer> T getLayer(Class<T> type) {
        if (FaceShaperLayer.class == type) {
            return type.cast(faceShaperLayer);
        }
        if (SkinBeautifierLayer.class == type) {
            return type.cast(skinBeautifierLayer);
        }
        if (TextureLayer.class == type) {
            return type.cast(backgroundLayer);
        }
        return null;
    }

    @Override
    void onContentChanged(@NonNull final DocumentSnapshot contentView, int changed) {

        // The drawing is redrawn only when bit 0x400 is set; bit 8 is checked only if that branch
        // does not run, so a change carrying both bits handles just the drawing.
        if ((changed & 0x400) != 0
                && null != mediaChainEngine
                && null != contentView.drawing) {
            // The previous overlay is removed before a fresh bitmap is registered under the same
            // "node" key.
            mediaChainEngine.removeBitmap("node");
            drawable.setNode(contentView.drawing);
            final int[] viewBox = contentView.viewBox;

            final Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(target);
            drawable.setBounds(0, 0, drawingWidth, drawingHeight);
            if (null != viewBox) {
                canvas.save();
                int vbWidth = viewBox[2];
                int vbHeight = viewBox[3];
                // Fits the view box inside the drawing bounds, keeping aspect ratio and centring.
                // For a 720x1280 area and a 1000x1000 view box: scale = min(0.72, 1.28) = 0.72,
                // offsetX = (720 - 720) / 2 = 0, offsetY = (1280 - 720) / 2 = 280.
                float scale = Math.min((float) drawingWidth / (float) vbWidth, (float) drawingHeight / (float) vbHeight);
                float offsetX = (float) (drawingWidth - vbWidth * scale) / 2;
                float offsetY = (float) (drawingHeight - vbHeight * scale) / 2;
                canvas.translate(offsetX, offsetY);
                canvas.scale(scale, scale);
            }
            // Clears to fully transparent so only the drawing covers the camera image.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawable.draw(canvas);
            if (null != viewBox) {
                canvas.restore();
            }
            // Centred at (width/2, height/2) and sized to the full texture, so the overlay covers
            // the whole frame.
            mediaChainEngine.setBitmap(target, "node", width/2, height/2, width, height);
        }else if (((changed & 8) != 0)
                && null != mediaChainEngine
                && null != contentView.stickerTrack) {
            String path = "";

            if (null != contentView.stickerTrack){
                path = contentView.stickerTrack.getPath();
            }
            // An empty or missing path turns both detectors off.
            if(TextUtils.isEmpty(path)) {
                TextUtils.isEmpty(stickerPath);
                doFaceDectect =false;
                doHandDectect =false;
            }else {
                // A file named by the sticker path with "guide.png" appended selects hand
                // detection; without it the sticker gets face detection.
                File testFile = new File( path +"guide.png");
                if (testFile.exists()){
                    doFaceDectect =false;
                    doHandDectect =true;
                }else {
                    doFaceDectect =true;
                    doHandDectect =false;
                }
            }
            stickerPath = path;

        }
    }

    /**
     * Each setter stores its value and queues an engine update; setEnabled queues only when the
     * value actually changes.
     */
    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {
        @Override
        public void setBeautifierParameterSet(@NonNull float[] parameters) {
            skinBeautifierParameterSet = parameters;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (skinBeautifierEnabled != enabled) {
                skinBeautifierEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }
    };

    /**
     * The shaper values and flag are stored here, but onBeautifierShaperChanged applies only the
     * skin-beautifier settings.
     */
    private final FaceShaperLayer faceShaperLayer = new FaceShaperLayer() {
        @Override
        public void setShaperParameterSet(@NonNull float[] shapers) {
            faceShaperParameterSet = shapers;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (faceShaperEnabled != enabled) {
                faceShaperEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }

        @Override
        public void setFaceData(int index, int total, @NonNull GeometryData<FaceDataLayout> geometryData) {
        }
    };

    private final TextureLayer backgroundLayer = new TextureLayer() {
        @Override
        public void setTexture(int id, int target, @Nullable float[] transformMatrix) {
            if (null != mediaChainEngine) {
                mediaChainEngine.updateInputTexture(id);
                mediaChainEngine.resetAllGLState();
                // Draw content
                mediaChainEngine.renderTexture(transformMatrix);
            }
        }

        @Override
        public void setSize(int width, int height) {
            LiveConfiguredRaceComposition.this.width = width;
            LiveConfiguredRaceComposition.this.height = height;
        }

        @Override
        public void setCameraData(byte[] data, int rotation, int facing, boolean highRes) {

            if (null != mediaChainEngine) {

                if (null != net && doFaceDectect) {
                    try {
                        // The frame is given with height before width, and the same order is used
                        // for hand detection below.
                        ResourceView ret = FaceDetectionSupport.forward(net, data, ImageFormat.NV21, LiveConfiguredRaceComposition.this.height, LiveConfiguredRaceComposition.this.width, getOrientationByRotation(rotation), 0, highRes,nativeFaceInfo );
                        if (ret != null) {
                            ByteBuffer nativeFaceInfoByteBuffer = ret.getNativeFaceInfoByteBuffer();
                            if (nativeFaceInfoByteBuffer == null) {
                                // A null buffer is still forwarded when detection returns a result
                                // without face data.
                                mediaChainEngine.updateFaceInfoByteBuffer(null, LiveConfiguredRaceComposition.this.width, LiveConfiguredRaceComposition.this.height);
                            } else {
                                mediaChainEngine.updateFaceInfoByteBuffer(nativeFaceInfoByteBuffer, LiveConfiguredRaceComposition.this.width, LiveConfiguredRaceComposition.this.height);
                            }
                        }

                    } catch (Exception e) {
                        Log.e("LiveRace", "faceDector error", e);
                    }

                }

                if (doHandDectect) {
                    // Hand stickers pass the raw NV21 frame; camera orientation is 270 when facing
                    // equals 1, otherwise 90.
                    mediaChainEngine.updateInputDataAndRunAlg(data,
                            1,                                      // format (for use of yuvbuffer)
                            LiveConfiguredRaceComposition.this.height, LiveConfiguredRaceComposition.this.width, // frame size.
                            0,                                      // rotation
                            facing == 1 ? 270 : 90,                 // camera orientation
                            0,                                      // flip
                            2
                    );

                } else {
                    // Without hand detection the engine runs its algorithms on data it already
                    // holds.
                    mediaChainEngine.runAlg();
                }
            }
        }

        @Override
        public void setEnabled(boolean enabled) {

        }
    };
    private float[] skinBeautifierParameterSet;
    private boolean skinBeautifierEnabled;
    private float[] faceShaperParameterSet;
    private boolean faceShaperEnabled;

    /**
     * Requires both a parameter set and the enabled flag, so enabling before any parameters arrive
     * keeps the effect off.
     */
    private boolean isSkinBeautifierEnabled() {
        return null != skinBeautifierParameterSet && skinBeautifierEnabled;
    }

    void onBeautifierShaperChanged() {
        if (null == mediaChainEngine) {
            return;
        }

        // The engine is touched only on the handler thread; the parameters are read when the
        // runnable runs, not when it is posted.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                final boolean enabled = isSkinBeautifierEnabled();
                mediaChainEngine.enableBeautyType(0, enabled);
                mediaChainEngine.enableBeautyType(4, enabled);
                if (enabled) {
                    // Index 1 of the parameter set feeds smoothing and index 0 brightening; a set
                    // shorter than two entries would throw here.
                    float smooth = null == skinBeautifierParameterSet ? 0f : skinBeautifierParameterSet[1];
                    float brighten = null == skinBeautifierParameterSet ? 0f : skinBeautifierParameterSet[0];
                    mediaChainEngine.setBeautyParam(1, smooth);
                    mediaChainEngine.setBeautyParam(3, brighten);
                }
            }
        });

    }

    /**
     * Normalises into 0..359 first, so -90 becomes 270 and 450 becomes 90. Any angle that is not a
     * multiple of 90 maps to ORIENTATION_NORMAL.
     */
    public static int getOrientationByRotation(int rotation) {
        // 将旋转角度转换为exif方向
        int normalized = rotation % 360;
        if (normalized < 0) {
            normalized += 360;
        }
        switch (normalized) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            case 0:
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * True only after release has cleared the loader while no net is held; during loading the
     * loader is non-null, so a delivered net is accepted.
     */
    private boolean isClosed() {
        return null == net&&null==loader;
    }

    /**
     * Installs the net together with a fresh NativeFaceInfo that face detection fills on each
     * frame. A failure to set the smooth threshold is logged and the net is kept anyway.
     */
    private void doReceiveFaceDetectionNet(@NonNull FaceDetectionNet net) {
        if (this.isClosed()) {
            net.release();
        } else {
            Log.e("LiveRace", "----->net success");
            this.net = net;
            nativeFaceInfo = new NativeFaceInfo();
            try {
                net.setSmoothThreshold(0.2f);
            } catch (@NonNull Throwable e) {
                Log.e("LiveRace", "unable to set smooth threshold", e);
            }
        }
    }

    /**
     * Bridges the asynchronous net preparation back to the composition; start may be called again
     * on failure, reusing the same config and auth code.
     */
    public class NetLoader implements NetPreparedListener<FaceDetectionNet> {

        private final Context context;
        private final String authCode;

        private final FaceDetectionNet.FaceCreateConfig createConfig;

        /**
         * Read and written only inside synchronized methods, so a cancel cannot interleave with
         * onSucceeded.
         */
        @GuardedBy("{this}")
        private boolean cancelled;

        public NetLoader(Context context, VisionWorker.CreateInfo createInfo) {
            this.context = context;
            this.authCode = createInfo.secret;
            this.createConfig = new FaceDetectionNet.FaceCreateConfig();

            // Video detect mode is fixed regardless of the mode set on CreateInfo.
            this.createConfig.mode = com.taobao.android.alinnkit.net.FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        }

        public void start() {
            FaceDetectionNet.prepareFaceNet(context.getApplicationContext(), this.createConfig, this.authCode, this);
        }

        public synchronized void cancel() {
            this.cancelled = true;
        }

        @Override
        public synchronized void onSucceeded(FaceDetectionNet net) {
            if (this.cancelled) {
                net.release();
            } else {
                doReceiveFaceDetectionNet(net);
            }
        }

        @Override
        public void onFailed(Throwable e) {
            Log.e("LiveRace", "----->net faild");
            // The first four failures each schedule a retry 3 seconds later, giving at most five
            // attempts; the retry checks the loader field so it stops after release.
            loadCount++;
            if (loadCount < 5) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loader) {
                            loader.start();
                        }
                    }
                }, 3000l);
            }
        }

        @Override
        public void onProgressUpdate(int progress) {
        }
    }

}
