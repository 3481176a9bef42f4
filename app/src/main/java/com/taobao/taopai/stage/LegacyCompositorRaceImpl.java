/*
 * Composites camera or video frames through a race MediaChainEngine, applying beauty, face
 * shaping, filter, effects, stickers, text and drawing cards taken from a Project.
 * notifyContentChanged reads track snapshots on the caller's thread and enqueues do* tasks on the
 * command queue, which store them and set dirty flags. A frame moves IDLE → ENTER →
 * LAYOUT_SCHEDULED → (LAYOUT_STALLED) → READY → IDLE, and doRaceRender runs only when the source
 * image and optional vision data are ready. The engine is created lazily on the first frame that
 * has a valid input texture, and each frame the checkAndSet* methods push pending changes into it
 * before it renders to output 0, an editable sticker to output 1 and an optional capture texture.
 * Extensions are wired in through ExtensionHostImpl, and doRelease tears the engine down while
 * keeping the stored tracks so that doInitialize can replay them.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.StickerMaterial;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.media.android.DefaultBitmapLoader;
import com.taobao.taopai.media.android.PhenixBitmapLoader;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Most state is touched only inside tasks run by commandQueue; realize and unrealize run their
 * work on the calling thread without queueing, so they must be called where the queue's GL context
 * is current.
 */
final public class LegacyCompositorRaceImpl extends AbstractCompositor implements Stage.Callback {
    private static final String TAG = "LegacyCompositorImplRace";

    /**
     * Engine bitmap key prefix: text layers use it with a 1-based list index, and image layers use
     * it with the track name.
     */
    private static final String NAME_PREFIX = "name_";
    /**
     * Key prefix for drawing-track cards, followed by the DrawingTrack name, so each card's bitmap
     * can be found and removed by name.
     */
    private static final String NAME_EDITABLECARD_PREFIX = "name_editablecard_";
    /**
     * Bounds the effect id derived in checkAndSetEffect to 0..2 and sizes effectStage.
     */
    private static final int MAX_EFFECT_NUM = 3;
    /**
     * Phase bits OR-ed into the local algoFlags inside doRaceRender.
     */
    private static final int PHASE_BIT_BEAUTIFIER = 0x1;
    private static final int PHASE_BIT_EFFECTS = 0x2;
    private static final int PHASE_BIT_FILTER = 0x4;
    private static final int PHASE_BIT_OUTPUT = 0x8;
    protected final DefaultCommandQueue commandQueue;
    private final TypefaceResolver typefaceResolver;

    /**
     * When true, track changes do not start frames through doInvalidate, and frames begin only
     * through ExtensionHostImpl.scheduleFrame.
     */
    private final boolean passive;
    private TrackGroup effectTrack = null;
    private TrackGroup editableMaterialTrack = null;
    private Track drawing2D;
    private int surfacePixelFormat = -1;

    protected int surfaceWidth;
    protected int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    protected int videoRotation;
    protected int facing;
    private String stickerDir;
    private SkinBeautifierTrack skinBeautifierTrack;
    private FaceShaperTrack faceShaperTrack;
    protected FilterTrack filterTrack;
    private ImageTrack[] imageList;
    private TextTrack[] textList;
    private boolean videoMirrored;
    /**
     * Dirty flags are set by the do* setters and cleared by the matching checkAndSet* only once
     * mediaChainEngine exists, so a change made before the engine is created is applied on the
     * first frame after it is.
     */
    private boolean dirtyBeautyData = false;
    private boolean dirtyShapeData = false;
    private boolean dirtyFilterRes = false;
    private boolean dirtyStickerRes = false;
    private boolean dirtyEditSticker = false;

    private final Tracker tracker;
    private DataHost sourceData;
    private DeviceImageHost sourceImage;
    protected TextureOutputLink textureOutput;
    protected RenderStateOutputLink renderStateOutputLink;
    protected AlgorithmOutputLink algorithmOutputLink;
    private final BitmapLoader bitmapLoader;
    private MessageQueue messageQueue;
    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();
    private final FaceActionDetector0 faceAction = new FaceActionDetector0();
    private final TextRasterizer textRasterizer = new TextRasterizer();
    private CompositorStatistics statistics;
    private CompositorTracker mCompositorTracker;

    /**
     * Volatile because notify* read it on the caller's thread while setShardMask writes it; -1 has
     * every bit set, so every track's mask matches until a mask is set.
     */
    private volatile int shardMask = -1;

    /**
     * Filled by scheduleFrame; outTimestamp is treated as seconds and converted to nanoseconds for
     * each frame.
     */
    private final ScheduleData scheduleData = new ScheduleData();
    /**
     * Slot 0 is the main surface the engine renders to, and slot 1 is the surface for the editable
     * sticker drawn alone by doRaceRenderSticker.
     */
    private RenderOutput[] mRenderOutputs = new RenderOutput[2];

    private Context context;
    private MediaChainEngine mediaChainEngine;
    private float[] videoTransform;
    /**
     * Path of the material last added to the engine, removed before a new sticker path is added.
     */
    private String cahceStickerDir;
    private int[] effectStage = new int[MAX_EFFECT_NUM];
    /**
     * Editable-material stickers cached by the track's getMask() value, so each mask gets one
     * StickerMaterial until dirtyEditSticker or doRelease releases them.
     */
    private Map<String, StickerMaterial> stickerMap = new HashMap<>();
    private StickerMaterial fixedSticker;
    private StickerMaterial editSticker;
    ByteBuffer faceInfo;
    /**
     * The drawable and canvas are reused for every drawing-card bitmap that
     * checkAndSetEditableCard rasterizes.
     */
    private final DefaultDocumentDrawable drawable;
    private final Canvas canvas;

    public static final int FORMAT_UNKNOWN = 0;
    public static final int FORMAT_YUV420SP_NV21 = 6;

    static {
        // Runs once when the class loads, before any instance can create a MediaChainEngine.
        EngineModule.initialize();
    }

    /**
     * Only stores collaborators; no GL or engine work happens until ensureStage and the first
     * rendered frame.
     */
    public LegacyCompositorRaceImpl(Context context, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, boolean passive, CompositorStatistics statistics, CompositorTracker compositorTracker) {
        super();
        this.drawable = new DefaultDocumentDrawable();
        this.canvas = new Canvas();
        this.context = context;
        this.commandQueue = commandQueue;
        this.context = context;
        this.typefaceResolver = typefaceResolver;
        this.passive = passive;
        this.tracker = TrackerFactory.newTracker();
        this.bitmapLoader = getBitmapLoader();
        this.statistics = statistics;

        if (null != compositorTracker) {
            mCompositorTracker = compositorTracker;
            if (compositorTracker instanceof Tracker) {
                this.tracker.setNext((Tracker) compositorTracker);
            }

        }
    }

    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        // Every extension shares the single extensionHost, and the add order is the order in which
        // lifecycle and frame callbacks reach them.
        final T extension = factory.create(this.extensionHost);
        this.extensions.add(extension);
        return extension;
    }

    @Override
    public <T extends Extension> T getExtension(Class<T> extClass) {
        // Returns the first extension in add order that is an instance of extClass, or null when
        // none is.
        for (AbstractExtension ext : this.extensions) {
            if (extClass.isInstance(ext)) {
                return extClass.cast(ext);
            }
        }
        return null;
    }

    @Override
    public void onPause() {
        // Queued so the engine, stickers and device are released on the command queue thread,
        // after tasks already queued.
        enqueueTask(this::doRelease);
    }

    @Override
    public void onResume() {
        enqueueTask(this::ensureStage);
    }

    @Override
    public void close() {
        // Only releases and forgets the extensions; the engine and device are released through
        // onPause or unrealize.
        enqueueTask(() -> {
            this.doClose();
        });
    }

    private void doClose() {
        for (AbstractExtension ext : this.extensions) {
            ext.release();
        }
        this.extensions.clear();
    }

    @Override
    public void notifyContentChanged(Project project, int bits) {
        // Each bit is tested on its own and several may be set together; because every handler
        // enqueues a task, the tasks run in this fixed order: filter, sticker, editable material,
        // skin, face shape, effect, text, image, drawing.
        if (0 != (bits & 0x1)) {
            notifyFilterChanged(project);
        }
        if (0 != (bits & 0x8)) {
            notifyStickerChanged(project);
        }
        if (0 != (bits & 0x800)) {
            notifyEditableMaterialChanged(project);
        }
        if (0 != (bits & 0x2)) {
            notifySkinBeautifierChanged(project);
        }
        if (0 != (bits & 0x4)) {
            notifyFaceShaperChanged(project);
        }
        if (0 != (bits & 0x80)) {
            notifyEffectChanged(project);
        }
        if (0 != (bits & 0x40)) {
            notifyTextChanged(project);
        }
        if (0 != (bits & 0x100)) {
            notifyImageChanged(project);
        }
        if (0 != (bits & 0x400)) {
            notifyDrawingChanged(project);
        }
    }

    private void notifyEffectChanged(Project project) {
        // The group is taken with the shard mask current at call time, so a later setShardMask
        // does not re-filter it.
        final TrackGroup effectTrackGroup = ProjectCompat.getEffectTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEffectTrack(effectTrackGroup);

                // The tracker is told only when the new group actually has child tracks.
                if (mCompositorTracker != null && effectTrackGroup != null && effectTrackGroup.hasChildNodes()) {
                    mCompositorTracker.onAddEffectTrack();
                }
            }
        });
    }

    private void notifyTextChanged(Project project) {
        // Text tracks are not filtered by shard mask here; checkAndSetText filters them on each
        // frame, which is why doShardMaskChanged only has to rebuild text.
        final TextTrack[] tracks = ProjectCompat.getTextTrackArray(project.getDocument());
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetTextList(tracks);

                if (mCompositorTracker != null && tracks != null && tracks.length != 0) {
                    mCompositorTracker.onAddCaption();
                }
            }
        });
    }

    private void notifyImageChanged(Project project) {
        final ImageTrack[] imageTrackList = ProjectCompat.getImageTrackList(project, shardMask);
        enqueueTask(() -> doSetImageLayer(imageTrackList));
    }

    private void notifyDrawingChanged(Project project) {
        // The animation track group is cloned on the caller's thread, so the queued task and later
        // frames read a copy that later project edits do not change.
        final Track drawingTrack = ProjectCompat.cloneAnimationTrackGroup(project);
        enqueueTask(() -> doSetDrawing2D(drawingTrack));
    }

    private void notifySkinBeautifierChanged(Project project) {
        // A null result is ignored by doUpdateBeautyData, so removing the track leaves the
        // previous beauty settings in the engine.
        SkinBeautifierTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(), SkinBeautifierTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateBeautyData(track);

            if (mCompositorTracker != null) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    private void notifyFaceShaperChanged(Project project) {
        FaceShaperTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(), FaceShaperTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateShapeData(track);

            if (mCompositorTracker != null) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    private void notifyFilterChanged(Project project) {
        FilterTrack filterTrack = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);
        enqueueTask(() -> {
            doSetFilterRes(filterTrack);

            if (mCompositorTracker != null) {
                mCompositorTracker.onAddFilter();
            }
        });
    }

    private void notifyStickerChanged(Project project) {
        StickerTrack stickerTrack = ProjectCompat.getActiveStickerTrack(project, shardMask);
        // A missing sticker track gives a null path, which makes checkAndSetStickerRes remove the
        // current material and add nothing.
        final String path = (stickerTrack != null) ? stickerTrack.getPath() : null;

        enqueueTask(() -> {
            doSetStickerRes(path);

            if (mCompositorTracker != null) {
                mCompositorTracker.onAddSticker();
            }
        });
    }

    private void notifyEditableMaterialChanged(Project project) {
        final TrackGroup trackGroup = ProjectCompat.getEditableMaterialTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEditableMaterialTrack(trackGroup);

                if (mCompositorTracker != null && trackGroup != null && trackGroup.hasChildNodes()) {
                    mCompositorTracker.onAddEditableMaterialTrack();
                }
            }
        });
    }

    @Override
    public void setVideoFrame(int videoWidth, int videoHeight) {
        // Shorthand for setVideoTransform with rotation 0, no mirroring and no surface transform.
        setVideoTransform(videoWidth, videoHeight, 0, false, null);
    }

    @Override
    public void setVideoTransform(int videoWidth, int videoHeight, int videoRotation, boolean videoMirrored, float[] videoSurfaceTransform) {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetVideoTransform(videoWidth, videoHeight, videoRotation, videoMirrored, videoSurfaceTransform);
            }
        });
    }

    @Override
    public void setShardMask(int mask) {
        // Repeated equal masks are ignored, so no redundant text rebuild is queued.
        if (shardMask == mask) return;

        shardMask = mask;
        enqueueTask(() -> doShardMaskChanged());
    }

    private void doShardMaskChanged() {
        // Without an engine no text bitmaps exist yet, and the new mask is applied when they are
        // first created.
        if (mediaChainEngine == null) return;
        // Reassigning the same list removes every existing text bitmap, so checkAndSetText
        // recreates only those whose mask passes the new shard mask.
        doSetTextList(textList);
    }

    protected void enqueueTask(Runnable runnable) {
        commandQueue.enqueue(runnable);
    }

    @Override
    public void realize() {
        ensureStage();
    }

    @Override
    public void unrealize() {
        doRelease();
    }

    /**
     * Text layers are laid out in pixels from fractional track coordinates, so a size change
     * rebuilds them through doSetTextList.
     */
    private void doSetCanvasSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (null != mediaChainEngine) {
            this.mediaChainEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
        }

        if (null != sourceImage) {
            this.sourceImage.setImageSize(width, height);
        }
        doSetTextList(textList);
    }

    @Override
    public void setCanvasPixelFormat(int surfacePixelFormat) {
        // Set directly rather than queued; -1 means no pixel output, and the value 25 is examined
        // only when the engine is created.
        this.surfacePixelFormat = surfacePixelFormat;
    }

    /**
     * In passive mode content changes only update state, and the next externally scheduled frame
     * picks them up.
     */
    private void doInvalidate() {
        if (passive) return;

        doEnterFrameChecked();
    }

    /**
     * Only an idle compositor starts a frame, so at most one doEnterFrame is queued at a time,
     * however many changes arrive.
     */
    protected void doEnterFrameChecked() {
        if (FRAME_STATE_IDLE != frameState) return;

        frameState = FRAME_STATE_ENTER;

        enqueueTask(this::doEnterFrame);
    }

    /**
     * Frame states held in frameState; LAYOUT_STALLED waits for onReady or notifyProgress to
     * reschedule layout.
     */
    private static final int FRAME_STATE_IDLE = 0;
    private static final int FRAME_STATE_ENTER = 2;
    private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;
    private static final int FRAME_STATE_LAYOUT_STALLED = 4;
    private static final int FRAME_STATE_READY = 5;
    private int frameState = FRAME_STATE_IDLE;

    /**
     * Extensions get onFrameEnter before layout, and the matching onFrameExit comes in
     * doLayoutChecked only when the frame completes without stalling.
     */
    private void doEnterFrame() {
        for (AbstractExtension ext : extensions) {
            ext.onFrameEnter();
        }

        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        doLayoutChecked();
    }

    private void doLayoutChecked() {
        if (FRAME_STATE_LAYOUT_SCHEDULED != frameState) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return;
        }

        // A stalled frame keeps frameState non-idle, which blocks new frames until
        // doScheduleLayoutChecked queues this check again.
        if (!this.doLayout()) {
            Log.e(TAG, "doLayout is false");
            // layout is stalled
            frameState = FRAME_STATE_LAYOUT_STALLED;
            return;
        }

        frameState = FRAME_STATE_READY;

        // With no surface size the render is skipped, but the frame still returns to idle and
        // extensions still get onFrameExit.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            onBeginRender();
            doRaceRender();
            onRenderEnd();
        }

        frameState = FRAME_STATE_IDLE;
        for (AbstractExtension ext : extensions) {
            ext.onFrameExit();
        }
    }

    /**
     * Renders one frame: creates the engine on first use, feeds it the input texture and face
     * data, applies pending track changes, renders, then commits the main surface, the editable
     * sticker and the optional capture texture.
     */
    private void doRaceRender() {
        if (null == sourceImage) {
            Log.v(TAG, "sourceImage is null");
            return;
        }

        if (null == sourceImage.acquireImage()) {
            Log.v(TAG, "sourceImage acquireImage is null");
            return;
        }
        // Seconds to nanoseconds; for example outTimestamp 1.5 gives 1_500_000_000 ns, and
        // setCurrentPts later receives 1500.
        long outPtsNs = (long) (scheduleData.outTimestamp * 1_000_000_000f);

        int algoFlags = ((skinBeautifierTrack == null) || faceShaperTrack == null) ? PHASE_BIT_BEAUTIFIER : 0;

        algoFlags |= PHASE_BIT_BEAUTIFIER;

        if (hasFilter()) {
            algoFlags |= PHASE_BIT_FILTER;
        }

        if (null != textureOutput && 0 == (algoFlags & (PHASE_BIT_BEAUTIFIER | PHASE_BIT_EFFECTS | PHASE_BIT_FILTER))) {
            algoFlags |= PHASE_BIT_EFFECTS;
        }

        if (-1 != surfacePixelFormat) {
            algoFlags |= PHASE_BIT_OUTPUT;
        }

        if (null != textureOutput) {
            algoFlags |= PHASE_BIT_OUTPUT;
        }

        if (0 == algoFlags) {

        }

        // The engine is created only once a texture with a positive id is available, and creating
        // it needs the current GL context of the command queue thread.
        if (null == mediaChainEngine && ((Texture) sourceImage.acquireImage().get()).id > 0) {
            try {
                // 素材下载
                RaceResourceManager.downLoadBuildInResource(context, new RaceResourceManager.RaceDownLoaderListener() {

                    @Override
                    public void onRaceDownLoaderFinish(boolean success, String errorMsg) {
                        enqueueTask(new Runnable() {
                            @Override
                            public void run() {
                                // The engine may have been released by doRelease before the
                                // download finishes, hence the null check.
                                if (mediaChainEngine != null) {
                                    if (skinBeautifierTrack != null) {
                                        mediaChainEngine.enableBeautyType(4, true);
                                    }
                                    if (faceShaperTrack != null) {
                                        mediaChainEngine.enableBeautyType(3, true);
                                    }
                                }
                            }
                        });
                    }
                });

                mediaChainEngine = new MediaChainEngine(context, true);
                mediaChainEngine.setRenderAndFaceFlip(2, 0);
                mediaChainEngine.setAliNNNegative(false, false, false);
                mediaChainEngine.setInputTexture(((Texture) sourceImage.acquireImage().get()).id, surfaceWidth, surfaceHeight, true);

                if (25 == surfacePixelFormat) {
                    // nv12
                    if (null != mediaChainEngine && !mediaChainEngine.isOutputNV12Data()) {
                        mediaChainEngine.setOutputNV12Data();
                    }
                }

                mediaChainEngine.setScreenViewport(0, 0, surfaceWidth, surfaceHeight);
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.enableFacePointDebug(false);
                if (null != renderStateOutputLink) {
                    renderStateOutputLink.renderStateNotify(10087, null);
                }

            } catch (InitializationException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        if (null != mediaChainEngine) {
            // The main surface is made current before the engine uploads and processes the frame.
            commandQueue.setCurrentSurface(mRenderOutputs[0]);
            mediaChainEngine.updateInputTexture(((Texture) sourceImage.acquireImage().get()).id);
            // Face data and runAlg are used only when a vision data host is attached; a null face
            // buffer is still passed so the engine gets no stale faces.
            if (null != sourceData) {
                faceInfo = sourceData.getData().getNativeFaceInfoByteBuffer();
                if (null == faceInfo) {
                    mediaChainEngine.updateFaceInfoByteBuffer(null,surfaceWidth,surfaceHeight);
                }else{
                    mediaChainEngine.updateFaceInfoByteBuffer(faceInfo,surfaceWidth,surfaceHeight);
                }
                mediaChainEngine.runAlg();
            }
            mediaChainEngine.setCurrentPts(outPtsNs / 1000000);
            // Each checkAndSet call applies only what changed or what falls inside the frame's
            // time range; effects, text and cards use the nanosecond timestamp.
            checkAndSetEffect(outPtsNs);
            checkAndSetText(outPtsNs);
            checkAndSetBeautyData();
            checkAndSetFilterRes();
            checkAndSetShapeData();
            checkAndSetStickerRes();
            checkAndSetEditableMaterial();
            checkAndSetEditableCard(outPtsNs);
            checkAndSetImage(outPtsNs);

            AtomicRefCounted<Texture> outPutTexture = null;
            // A new RGBA texture is created per captured frame and wrapped in a reference count
            // whose recycler frees it once textureOutput and its consumers drop it.
            if (null != textureOutput) {
                Texture outText = GlUtil.createTexture2D(surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
                GLES20.glTexParameterf(outText.target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameterf(outText.target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(outText.target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(outText.target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                outPutTexture = new AtomicRefCounted<>(outText, Texture.RECYCLER);
                mediaChainEngine.updateOutTexture(outPutTexture.get().id, surfaceWidth, surfaceHeight);
            } else {
                // With no capture link and no pixel format the output texture is removed, leaving
                // only the render to the current surface.
                if (-1 == surfacePixelFormat) {
                    mediaChainEngine.removeOutTexture();
                }
            }

            // GL state is reset before renderTexture so bindings left by the sticker or text work
            // above do not leak into the engine's draw.
            mediaChainEngine.resetAllGLState();
            mediaChainEngine.renderTexture(sourceImage.getMatrix());

            // The main surface is stamped with the frame time in nanoseconds before it is
            // committed.
            if (null != mRenderOutputs[0]) {
                mRenderOutputs[0].setTimestamp(outPtsNs);
                commandQueue.commit(mRenderOutputs[0]);
            }
            doRaceRenderSticker(outPtsNs);

            if (null != textureOutput) {
                textureOutput.write(this.commandQueue, outPutTexture, outPtsNs);
            }
        }

    }

    /**
     * Draws the sticker in edit state alone onto output 1, cleared to transparent and sized to the
     * sticker's image, so it can be shown apart from the composed frame.
     */
    private void doRaceRenderSticker(long outPtsNs) {
        if (null != editSticker && null != mRenderOutputs[1]) {
            commandQueue.setCurrentSurface(mRenderOutputs[1]);
            GLES20.glClearColor(0, 0, 0, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, editSticker.getImageSize().x, editSticker.getImageSize().y);
            // checkAndSetEditableMaterial hides this sticker so renderTexture leaves it out of the
            // main frame; it is made visible only for this separate draw.
            editSticker.setVisiable(true);
            editSticker.draw();
            if (null != mRenderOutputs[0]) {
                mRenderOutputs[0].setTimestamp(outPtsNs);
            }
            commandQueue.commit(mRenderOutputs[1]);
        }
    }

    /**
     * Layout succeeds only when the source image exists and is ready and any attached vision data
     * is ready; a missing vision host does not block.
     */
    private boolean doLayout() {
        if (null == sourceImage) {
            Log.w(TAG, "sourceImage is null!");
            return false;
        }

        if (!sourceImage.isReady()) {
            Log.w(TAG, "sourceImage.is not ready!");
            return false;
        }

        if (null != sourceData && !sourceData.isReady()) {
            Log.w(TAG, "sourceData is null or sourceData is not ready!");
            return false;
        }
        return true;
    }

    /**
     * Resumes a stalled frame; the state is set to LAYOUT_SCHEDULED before the queued
     * doLayoutChecked runs, so that check passes.
     */
    private void doScheduleLayoutChecked() {
        if (FRAME_STATE_LAYOUT_STALLED != frameState) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }

        enqueueTask(this::doLayoutChecked);

        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    /**
     * Binds the main surface and unbinds any array buffer and framebuffer so the frame starts from
     * the default targets.
     */
    private void onBeginRender() {
        commandQueue.setCurrentSurface(mRenderOutputs[0]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (null != statistics) {
            statistics.onBeginFrame();
        }
    }

    private void onRenderEnd() {
        if (null != statistics) {
            statistics.onEndFrame();
        }
    }

    private void onRenderProgress(int progress) {
        if (null != statistics) {
            statistics.onRenderProgress(progress);
        }
    }

    /**
     * A filter counts only when its color palette path is non-empty.
     */
    private boolean hasFilter() {
        if (null == filterTrack) {
            return false;
        }
        return !TextUtils.isEmpty(filterTrack.getColorPalettePath());
    }

    /**
     * Initialization is skipped when no EGL context is current on this thread, and in that case
     * onResume does nothing.
     */
    protected void ensureStage() {
        if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            doInitialize();
        }
    }

    /**
     * Acquires the device, creates the message queue, starts extensions, then replays all stored
     * state through the do* setters so the dirty flags are raised again for the next engine.
     */
    private void doInitialize() {
        try {
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException e) {
            tracker.sendError(e);
            // When the device cannot be acquired, the error goes to the tracker and nothing else
            // is initialized.
            return;
        }

        messageQueue = new MessageQueue();

        for (AbstractExtension ext : extensions) {
            ext.onCreate();
        }

        context.getApplicationContext().getAssets();
        // initialize
        doSetCanvasSize(surfaceWidth, surfaceHeight);
        doSetVideoTransform(videoWidth, videoHeight, videoRotation, videoMirrored, videoTransform);
        doSetEffectTrack(effectTrack);
        doSetTextList(textList);
        doSetStickerRes(stickerDir);
        doUpdateBeautyData(skinBeautifierTrack);
        doUpdateShapeData(faceShaperTrack);
        doSetFilterRes(filterTrack);
        doSetDrawing2D(drawing2D);
        doSetImageLayer(imageList);
    }

    /**
     * Only stores the values; facing becomes 1 for a mirrored video and 0 otherwise.
     */
    private void doSetVideoTransform(int videoWidth, int videoHeight, int videoRotation, boolean videoMirrored, float[] videoTransform) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoRotation = videoRotation;
        this.videoMirrored = videoMirrored;
        this.videoTransform = videoTransform;
        setCameraId(videoMirrored);
    }

    private boolean hasEffectTrack() {
        return (null != effectTrack) && effectTrack.hasChildNodes();
    }

    private void doSetEffectTrack(TrackGroup track) {
        this.effectTrack = track;
        doInvalidate();
    }

    /**
     * Picks the effect whose open interval (inPoint, outPoint) in seconds contains the timestamp;
     * when several match, the last child in document order wins.
     */
    private void checkAndSetEffect(long timestamp) {
        for (int i = 0; i < MAX_EFFECT_NUM; i++) {
            effectStage[i] = 0;
        }
        int effectId = -1;
        if (null != effectTrack && null != mediaChainEngine) {
            for (Node node : effectTrack.getChildNodes()) {
                EffectTrack track = (EffectTrack) node;
                if (timestamp > (long) (track.getInPoint() * 1000000000f) &&
                        timestamp < (long) (track.getOutPoint() * 1000000000f)) {
                    // Effect codes start at 401: for example effect 402 gives candidateId 1 and
                    // setEffect(2), while 404 gives 3, which is out of range and skipped.
                    int candidateId = track.getEffect() - 401;
                    if (candidateId < 0 || candidateId >= MAX_EFFECT_NUM) {
                        Log.e(TAG, "effectId is wrong! effctId=" + candidateId);
                        continue;
                    }
                    effectId = candidateId;
                }
            }
        }

        if (effectId == -1) {
            mediaChainEngine.enableEffect(0, false);
        } else {
            mediaChainEngine.setEffect(effectId + 1);
            mediaChainEngine.enableEffect(effectId + 1, true);
        }
    }

    /**
     * Marks every cached editable sticker for release, so the next frame rebuilds them from the
     * new group.
     */
    private void doSetEditableMaterialTrack(TrackGroup track) {
        this.editableMaterialTrack = track;
        dirtyEditSticker = true;
        doInvalidate();
    }

    /**
     * On each frame with a track group and an engine, every editable sticker is fetched from
     * stickerMap or created, and its state is reapplied from its track.
     */
    private void checkAndSetEditableMaterial() {
        if (dirtyEditSticker) {
            for (String tmpKey : stickerMap.keySet()) {
                stickerMap.get(tmpKey).removeAndRelease();
            }
            stickerMap.clear();
            if (null != editSticker) {
                editSticker.removeAndRelease();
                editSticker = null;
            }
            dirtyEditSticker = false;
        }
        if (null != editableMaterialTrack && null != mediaChainEngine) {
            for (Node node : editableMaterialTrack.getChildNodes()) {
                EditableMaterialTrack track = (EditableMaterialTrack) node;
                StickerMaterial tmp_sticker = getSticker(track);
                // The sticker in edit state gets its own orthographic camera the size of its
                // image, is centred with no rotation or scaling, and has time range and face
                // following turned off.
                if (track.isEditState()) {
                    editSticker = tmp_sticker;
                    editSticker.setVisiable(false);
                    editSticker.setCameraOrthographicOffCenter(0, tmp_sticker.getImageSize().x, tmp_sticker.getImageSize().y, 0);
                    editSticker.setPosition(tmp_sticker.getImageSize().x / 2, tmp_sticker.getImageSize().y / 2);
                    editSticker.setRotation(0);
                    editSticker.setScale(1, 1);
                    editSticker.setPtsEnable(false);
                    editSticker.setFollowEnable(false);
                } else {
                    // Stickers not being edited use the engine's built-in camera with the track's
                    // transform, are shown only within the track's time range, and follow the
                    // face.
                    tmp_sticker.setVisiable(true);
                    tmp_sticker.useBuildInCamera();
                    tmp_sticker.setRotation(track.getRotation());
                    tmp_sticker.setScale(track.getScale()[0], track.getScale()[1]);
                    tmp_sticker.setPosition(track.getPosition()[0], track.getPosition()[1]);
                    tmp_sticker.setPtsRange((long) track.getInPoint() * 1000, (long) track.getOutPoint() * 1000);
                    tmp_sticker.setPtsEnable(true);
                    tmp_sticker.setFollowEnable(true);
                }
            }
            if (null != renderStateOutputLink) {
                renderStateOutputLink.renderStateNotify(10086, null);
            }
        }
    }

    /**
     * Creates a material once per mask; track fields that still hold -1 in both coordinates, or -1
     * for rotation, are filled back into the track from the material's defaults.
     */
    private StickerMaterial getSticker(EditableMaterialTrack track) {
        if (!stickerMap.containsKey(track.getMask())) {
            StickerMaterial material = new StickerMaterial(mediaChainEngine.getEngineHandler());
            material.initWithPath(track.getPath(), false);
            material.setFitMode(0);
            stickerMap.put(track.getMask(), material);

            if (track.getPosition()[0] == -1 && track.getPosition()[1] == -1) {
                track.setPosition(material.getPosition().x, material.getPosition().y);
            }
            if (track.getRotation() == -1) {
                track.setRotatio(material.getRotation());
            }
            if (track.getScale()[0] == -1 && track.getScale()[1] == -1) {
                track.setScale(material.getScale().x, material.getScale().y);
            }

            if (track.getSize()[0] == -1 && track.getSize()[1] == -1) {
                track.setSize(material.getImageSize().x, material.getImageSize().y);
            }
            if (track.getFollowAnchor()[0] == -1 && track.getFollowAnchor()[1] == -1) {
                track.setFollowAnchor(material.getFollowAnchor().x, material.getFollowAnchor().y);
            }
        }
        return stickerMap.get(track.getMask());
    }

    private boolean hasTextLayer() {
        return (null != textList) && (textList.length > 0);
    }

    /**
     * Old bitmaps are removed before the list is replaced because their keys depend on the old
     * list's indices.
     */
    private void doSetTextList(TextTrack[] list) {
        if (mediaChainEngine != null) {
            removeAllBitmap();
        }
        this.textList = list;
        doInvalidate();
    }

    /**
     * The timestamp is in nanoseconds and compared inclusively with the in and out points in
     * seconds; a bitmap is created only when the key is missing and removed once the frame leaves
     * the range.
     */
    private void checkAndSetText(float timestamp) {
        if (mediaChainEngine != null && textList != null) {
            int textId = 0;
            for (int i = 0; i < textList.length; i++) {
                TextTrack textTrack = textList[i];
                // The index advances before the mask check, so keys stay stable: with three tracks
                // and the second masked, the keys are name_1 and name_3.
                textId++;
                int shardMask = textTrack.getShardMask();
                if ((shardMask & this.shardMask) == 0) {
                    Log.fv(TAG, "ignored masked TextElement: %s", textTrack.getName());
                    continue;
                }
                String name = NAME_PREFIX + String.valueOf(textId);
                if (timestamp >= textTrack.getInPoint() * 1000000000f &&
                        timestamp <= textTrack.getOutPoint() * 1000000000f) {
                    if (!mediaChainEngine.isBitmapExit(name)) {
                        TextBitmap textBitmap = new TextBitmap(textRasterizer);
                        textBitmap.setText(textTrack.getText());
                        textBitmap.setTextStyle(textTrack.getFontSize(), textTrack.getTextColor(), textTrack.getTypeface());
                        // Fractions scale to pixels: on a 1080-wide surface, left 0.1 and right
                        // 0.5 give 108 and 540, so the bitmap is placed at centre x 324 with width
                        // 432.
                        float left = surfaceWidth * textTrack.getLeftValue();
                        float top = surfaceHeight * textTrack.getTopValue();
                        float right = surfaceWidth * textTrack.getRightValue();
                        float bottom = surfaceHeight * textTrack.getBottomValue();
                        textBitmap.setLayout(left, top, right, bottom);
                        Bitmap bitmap = textBitmap.getBitmap();
                        mediaChainEngine.setBitmap(bitmap, name, (left + right) / 2, (top + bottom) / 2, right - left, bottom - top);
                    }
                } else {
                    if (mediaChainEngine.isBitmapExit(name)) {
                        mediaChainEngine.removeBitmap(name);
                    }
                }
            }
        }
    }

    /**
     * Uses the same 1-based numbering as checkAndSetText so every key it may have created is
     * found.
     */
    private void removeAllBitmap() {
        if (mediaChainEngine != null && textList != null) {
            int textId = 0;
            for (TextTrack textTrack : textList) {
                textId++;
                String name = NAME_PREFIX + String.valueOf(textId);
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            }
        }
    }

    /**
     * Each drawing track inside its time range is rasterized once into a transparent bitmap the
     * size of the surface and placed by its centre, offset by the view box origin.
     */
    private void checkAndSetEditableCard(float timestamp) {
        if (drawing2D != null && mediaChainEngine != null) {
            for (Node node : drawing2D.getChildNodes()) {
                DrawingTrack textTrack = (DrawingTrack) node;
                int shardMask = textTrack.getShardMask();
                if ((shardMask & this.shardMask) == 0) {
                    Log.fv(TAG, "ignored masked TextElement: %s", textTrack.getName());
                    continue;
                }
                String name = NAME_EDITABLECARD_PREFIX + textTrack.getName();
                if (timestamp >= textTrack.getInPoint() * 1000000000f &&
                        timestamp <= textTrack.getOutPoint() * 1000000000f) {
                    if (!mediaChainEngine.isBitmapExit(name)) {
                        drawable.setNode(node);
                        drawable.setTypefaceResolver(typefaceResolver);
                        int width = (int) (surfaceWidth);
                        int height = (int) (surfaceHeight);
                        int x = (int) textTrack.getViewBoxX();
                        int y = (int) textTrack.getViewBoxY();
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        canvas.setBitmap(bitmap);
                        drawable.setBounds(0, 0, surfaceWidth, surfaceHeight);
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        drawable.draw(canvas);
                        // For example, on a 720x1280 surface with view box origin 0,0 the bitmap
                        // is centred at 360,640 with size 720x1280.
                        mediaChainEngine.setBitmap(bitmap, name, (x + width / 2), (y + height / 2), width, height);
                    }
                } else {
                    if (mediaChainEngine.isBitmapExit(name)) {
                        mediaChainEngine.removeBitmap(name);
                    }
                }
            }
        }
    }

    /**
     * Removes every drawing-card bitmap of the current drawing group, regardless of shard mask or
     * time.
     */
    public void removeAllEditableCard() {
        if (mediaChainEngine != null && drawing2D != null) {
            for (Node node : drawing2D.getChildNodes()) {
                DrawingTrack textTrack = (DrawingTrack) node;
                String name = NAME_EDITABLECARD_PREFIX + textTrack.getName();
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            }
        }
    }

    private boolean hasImageLayer() {
        return (null != imageList) && (imageList.length > 0);
    }

    /**
     * The old image bitmaps are removed only when a new list is given; a null list just forgets
     * the old one.
     */
    private void doSetImageLayer(ImageTrack[] list) {
        if (list != null) {
            removeAllImage();
        }
        this.imageList = list;
        doInvalidate();
    }

    private void removeAllImage() {
        if (mediaChainEngine != null && null != imageList) {
            for (ImageTrack track : imageList) {
                String name = NAME_PREFIX + track.getName();
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            }
        }
    }

    /**
     * Existing cards are removed only when a new group is given, so the next frame draws the new
     * group's cards from scratch.
     */
    private void doSetDrawing2D(Track track) {
        if (null != track) {
            removeAllEditableCard();
        }
        this.drawing2D = track;
        doInvalidate();
    }

    /**
     * A null track is ignored, which keeps the previous beauty settings instead of clearing them.
     */
    private void doUpdateBeautyData(SkinBeautifierTrack track) {
        if (track == null) {
            return;
        }
        this.skinBeautifierTrack = track;
        dirtyBeautyData = true;
    }

    /**
     * The flag stays set until an engine exists, so settings made before the engine is created are
     * applied on its first frame.
     */
    private void checkAndSetBeautyData() {
        if (dirtyBeautyData) {
            if (mediaChainEngine != null && skinBeautifierTrack != null) {
                mediaChainEngine.enableBeautyType(0, true);
                mediaChainEngine.enableBeautyType(4, true);

                // Track attribute 1 is passed to beauty parameter 1 and attribute 0 to parameter
                // 3.
                float firstValue = skinBeautifierTrack.getAttribute(1);
                mediaChainEngine.setBeautyParam(1, firstValue);
                float value = skinBeautifierTrack.getAttribute(0);
                mediaChainEngine.setBeautyParam(3, value);
                dirtyBeautyData = false;
            }
        }
    }

    private void doUpdateShapeData(FaceShaperTrack track) {
        if (track == null) {
            return;
        }
        this.faceShaperTrack = track;
        dirtyShapeData = true;
    }

    /**
     * Each face shape attribute index from the track is passed to updateFaceShape under the same
     * index.
     */
    private void checkAndSetShapeData() {
        if (dirtyShapeData) {
            if (mediaChainEngine != null && faceShaperTrack != null) {
                mediaChainEngine.enableBeautyType(3, true);

                float attributeEye = faceShaperTrack.getAttribute(8);
                mediaChainEngine.updateFaceShape(8, attributeEye);

                float attributeThinFace = faceShaperTrack.getAttribute(3);
                mediaChainEngine.updateFaceShape(3, attributeThinFace);

                float attributeVFaceStrength = faceShaperTrack.getAttribute(1);
                mediaChainEngine.updateFaceShape(1, attributeVFaceStrength);

                float attributeChinStrength = faceShaperTrack.getAttribute(2);
                mediaChainEngine.updateFaceShape(2, attributeChinStrength);

                float attributeThinNose = faceShaperTrack.getAttribute(4);
                mediaChainEngine.updateFaceShape(4, attributeThinNose);

                float attributeMouth = faceShaperTrack.getAttribute(18);
                mediaChainEngine.updateFaceShape(18, attributeMouth);

                dirtyShapeData = false;
            }
        }
    }

    /**
     * A null filter is ignored, so the last filter stays applied.
     */
    private void doSetFilterRes(FilterTrack track) {
        if (track == null) {
            return;
        }
        this.filterTrack = track;
        dirtyFilterRes = true;
        doInvalidate();
    }

    /**
     * The filter's weight is applied as beauty parameter 6 together with its palette path.
     */
    private void checkAndSetFilterRes() {
        if (dirtyFilterRes && mediaChainEngine != null && filterTrack != null) {
            String path = filterTrack.getColorPalettePath();
            mediaChainEngine.setFilter(path, true);
            mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
            dirtyFilterRes = false;
        }
    }

    /**
     * The path may be null; the dirty flag is raised anyway so the current material is removed.
     */
    private void doSetStickerRes(String path) {
        this.stickerDir = path;
        dirtyStickerRes = true;
    }

    private void checkAndSetStickerRes() {
        if (dirtyStickerRes) {
            if (mediaChainEngine != null) {
                // The previous material is removed first; when the new path is empty,
                // cahceStickerDir keeps the old path.
                mediaChainEngine.removeMaterial(cahceStickerDir);
                if (!TextUtils.isEmpty(stickerDir)) {
                    mediaChainEngine.addMaterial(stickerDir);
                    cahceStickerDir = stickerDir;
                }
                dirtyStickerRes = false;
            }
        }
    }

    /**
     * Stickers are released before the engine because they were created from its handler; the
     * device release pairs with the acquire in doInitialize.
     */
    protected void doRelease() {
        if (null != fixedSticker) {
            fixedSticker.removeAndRelease();
            fixedSticker = null;
        }

        for (String tmpKey : stickerMap.keySet()) {
            stickerMap.get(tmpKey).removeAndRelease();
        }
        stickerMap.clear();
        if (null != editSticker) {
            editSticker.removeAndRelease();
            editSticker = null;
        }

        // Only the engine is dropped; the tracks and dirty flags stay, so doInitialize and the
        // next frame can rebuild the same state.
        if (null != mediaChainEngine) {
            mediaChainEngine.release();
            mediaChainEngine = null;
        }

        for (AbstractExtension ext : extensions) {
            ext.onDestroy();
        }

        if (null != messageQueue) {
            messageQueue.release();
            messageQueue = null;
        }

        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException e) {
            tracker.sendError(e);
        }
    }

    @Override
    public final void onReady(Stage object) {
        // The stage reports readiness here, which resumes a frame stalled in layout.
        doScheduleLayoutChecked();
    }

    @Override
    public void onRendered(Stage object) {
        // nothing to do
    }

    @Override
    public Composition0 getComposition() {
        return this;
    }

    /**
     * Image tracks are stored by doSetImageLayer but never drawn, as this returns at once.
     */
    private void checkAndSetImage(float timestamp) {
        // 不支持
        return;
    }

    /**
     * Gives extensions access to the compositor's context, queue, loaders and outputs, and lets
     * them drive frame scheduling.
     */
    public class ExtensionHostImpl extends ExtensionHost {
        private ExtensionHostImpl() {
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public DefaultCommandQueue getCommandQueue() {
            return commandQueue;
        }

        @Override
        public BitmapLoader getBitmapLoader() {
            return bitmapLoader;
        }

        @Override
        public Tracker getTracker() {
            return tracker;
        }

        @Override
        public void setCanvasSize(int width, int height) {
            doSetCanvasSize(width, height);
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int width, int height) {
            // Must be called on the command queue's handler thread, because it changes the current
            // surface.
            ThreadCompat.threadGuard(commandQueue.getHandler());
            mRenderOutputs[0] = output;
            // Clearing the main output also clears the current surface; setting one resizes the
            // canvas to the given size.
            if (null == mRenderOutputs[0]) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int index, int width, int height) {
            // Only indices 0 and 1 are accepted, and only index 0 changes the current surface and
            // the canvas size.
            if (index < 0 || index >= 2) return;
            ThreadCompat.threadGuard(commandQueue.getHandler());
            mRenderOutputs[index] = output;
            if (0 == index) {
                if (null == mRenderOutputs[index]) {
                    commandQueue.setCurrentSurface(null);
                } else {
                    doSetCanvasSize(width, height);
                }
            }
        }

        @Override
        public void setCaptureOutput(TextureOutputLink output) {
            ThreadCompat.threadGuard(commandQueue.getHandler());
            textureOutput = output;
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink output) {
            algorithmOutputLink = output;
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink output) {
            renderStateOutputLink = output;
        }

        @Override
        public void setSourceImage(DeviceImageHost input) {
            LegacyCompositorRaceImpl.this.sourceImage = input;
        }

        @Override
        public void setVisionData(DataHost input) {
            LegacyCompositorRaceImpl.this.sourceData = input;
        }

        @Override
        public void notifyProgress() {
            doScheduleLayoutChecked();
        }

        @Override
        public boolean hasPendingFrame() {
            // True while a frame is queued, in layout, stalled or rendering.
            return frameState != FRAME_STATE_IDLE;
        }

        @Override
        public long getScheduleInTimestamp() {
            return scheduleData.inTimestamp;
        }

        /**
         * Rejects the request while a frame is in progress; otherwise it copies both timestamps
         * and starts a frame, which also works in passive mode.
         */
        @Override
        public boolean scheduleFrame(ScheduleData data) {
            // active
            if (frameState != FRAME_STATE_IDLE) return false;

            scheduleData.outTimestamp = data.outTimestamp;
            scheduleData.inTimestamp = data.inTimestamp;
            doEnterFrameChecked();
            return true;
        }

        @Override
        public void alogrithmCalculation(int algoFlag, boolean enable) {
        }

        @Override
        public void clculationFrameInterval(int algoFlag, int interval) {
        }
    }

    private void setCameraId(boolean mirrored) {
        if (mirrored) {
            facing = 1;
        } else {
            facing = 0;
        }
    }

    /**
     * Uses the Phenix loader when it is available; any Throwable, such as a missing class, falls
     * back to the default loader.
     */
    private static BitmapLoader getBitmapLoader() {
        try {
            return PhenixBitmapLoader.getInstance();
        } catch (Throwable ignore) {
            // no phenix
        }
        return DefaultBitmapLoader.getInstance();
    }
}
