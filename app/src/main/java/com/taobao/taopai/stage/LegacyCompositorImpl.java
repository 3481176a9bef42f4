/*
 * Composes each frame on a GL command queue by passing a source image through up to four passes: a
 * beauty and sticker pass, a scene pass for effects, text, images and drawings, a color-filter
 * pass, and a final 2D copy to the surface. Content changes arrive through notifyContentChanged.
 * They are read from the project on the caller's thread, then applied by queued tasks that also
 * cache them in fields so doInitialize can replay them after GL objects are rebuilt. A frame state
 * machine keeps one frame in flight and lets a stalled layout resume from Stage.onReady or an
 * extension's notifyProgress. ExtensionHostImpl lets extensions set outputs, inputs and frame
 * timestamps, and FrameContext chains each pass's texture into the next.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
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
import com.taobao.taopai.opengl.Draw2DContext;
import com.taobao.taopai.opengl.DrawPass;
import com.taobao.taopai.opengl.FramebufferCache;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;
import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Acts as its own Stage.Callback, so the stage's readiness can restart a stalled layout;
 * getComposition returns this instance.
 */
public final class LegacyCompositorImpl extends AbstractCompositor implements Stage.Callback {

    /**
     * Dispatch hook checked at the top of most methods. When it reports support for a method's
     * key, the call goes to the hook with the receiver and arguments, and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Frame states in the order a frame moves through them. doEnterFrameChecked moves IDLE to
     * ENTER, doEnterFrame moves to LAYOUT_SCHEDULED, and doLayoutChecked moves to LAYOUT_STALLED
     * when inputs are not ready, or to READY and then back to IDLE around rendering.
     * doScheduleLayoutChecked turns STALLED back into SCHEDULED.
     */
    private static final int FRAME_STATE_IDLE = 0;
    private static final int FRAME_STATE_ENTER = 2;
    private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;
    private static final int FRAME_STATE_LAYOUT_STALLED = 4;
    private static final int FRAME_STATE_READY = 5;

    /**
     * One bit per pass in the step mask built by doRender. Passes run in ascending bit order, and
     * the number of set bits decides how many offscreen textures a frame uses.
     */
    private static final int PHASE_BIT_BEAUTIFIER = 1;
    private static final int PHASE_BIT_EFFECTS = 2;
    private static final int PHASE_BIT_FILTER = 4;
    private static final int PHASE_BIT_OUTPUT = 8;

    private static final String TAG = "LegacyCompositor";

    static {
        ReportUtil.addClassCallTime(1886594209);
        ReportUtil.addClassCallTime(849238850);
        // Runs once on class load, so the engine module is initialized before any compositor
        // instance is built.
        EngineModule.initialize();
    }

    /**
     * All GL work and every queued state change run as tasks on this queue; ExtensionHostImpl's
     * thread guard checks callers against its handler.
     */
    protected final DefaultCommandQueue commandQueue;

    /**
     * Last effect group given to doSetEffectTrack, kept while composition is null so doInitialize
     * can rebuild the effect elements from it.
     */
    private TrackGroup effectTrack = null;

    /**
     * Scene graph built in doInitialize and dropped in doRelease; each doSet method checks it for
     * null before touching scene elements.
     */
    protected BeautyComposition composition;
    /**
     * -1 means no pixel format was set. Any other value forces the output pass in doRender, and 25
     * selects output layout 2 there.
     */
    private int surfacePixelFormat = -1;

    /**
     * Surface set through the extension host; it becomes FrameContext.last, and the last layer of
     * each frame is committed to it.
     */
    private RenderOutput currentOutput;
    /**
     * Reusable parameter block, filled by the static Draw2DContext setters before each doDrawImage
     * call in the output pass.
     */
    private ByteBuffer draw2DParameterSet;
    private Draw2DContext draw2D;
    /**
     * Gives passes that must draw into a texture a framebuffer with that texture as its color
     * buffer; reset once per frame after the filter pass.
     */
    protected FramebufferCache framebufferCache;

    /**
     * Updated with the vision data once per frame and then handed to the sticker layer together
     * with that data.
     */
    private final FaceActionDetector0 faceAction = new FaceActionDetector0();
    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    /**
     * Extensions in insertion order. They receive create, frame enter, frame exit, destroy and
     * release callbacks in this order, and getExtension returns the first whose class matches.
     */
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();

    /**
     * The shard mask controls whether a text or a sticker should be visible to the current client.
     */
    private volatile int shardMask = -1;

    /**
     * Read by the extension host, which refuses a new frame while this is not IDLE.
     */
    private int frameState = FRAME_STATE_IDLE;

    /**
     * Timestamps copied in by scheduleFrame. outTimestamp drives stage time, sticker time and the
     * frame id; inTimestamp is only handed back to extensions.
     */
    private final ScheduleData scheduleData = new ScheduleData();
    /**
     * Reused for every frame; doRender refills its fields before each frame, and finish releases
     * the last input texture.
     */
    private final FrameContext frameContext = new FrameContext();

    /**
     * Null whenever GL objects do not exist. ensureStage treats a non-null stage as proof that
     * doInitialize ran, and doRelease treats null as nothing to release.
     */
    protected Stage stage;
    protected StickerDisplayLayer stickerLayer;

    /**
     * Passed to the composition's drawing element when it is created.
     */
    private final TypefaceResolver typefaceResolver;
    /**
     * When true, content changes do not start a frame; frames start through the extension host's
     * scheduleFrame.
     */
    private final boolean passive;
    /**
     * Tracker created in the constructor; when the caller's CompositorTracker is also a Tracker,
     * it is chained after this one.
     */
    private final Tracker tracker;
    private final BitmapLoader bitmapLoader;

    /**
     * Draws the source texture with beauty settings or with the color filter into a given
     * framebuffer; created in doInitialize and kept informed of surface size and face data.
     */
    private SurfaceTextureRender surfaceTextureRender;

    private Context context;
    /**
     * Optional; when present it receives begin-frame, progress and end-frame events from each
     * rendered frame.
     */
    private CompositorStatistics statistics;
    /**
     * Optional; after each kind of content change is applied on the queue, the matching method on
     * it is called.
     */
    private CompositorTracker mCompositorTracker;
    /**
     * Created in doInitialize and handed to the Stage, released in doRelease.
     */
    private MessageQueue messageQueue;

    // Surface size
    protected int surfaceWidth;
    protected int surfaceHeight;

    /**
     * Frame size after rotation swapping, replayed to the sticker layer's face display matrix when
     * GL objects are rebuilt.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Path of the active sticker track, or null for none; it is parsed into a sticker document
     * each time it is applied.
     */
    private String stickerDir;
    protected FilterTrack filterTrack;

    /**
     * Last caption array, reapplied after every resize and mask change because
     * composition.setTextList is called again with the current size state and shard mask.
     */
    private TextTrack[] textList;

    private ImageTrack[] imageList;

    private Track drawing2D;
    private DefaultSkinBeautifierTrack skinBeautifierTrack;
    private DefaultFaceShaperTrack faceShaperTrack;
    /**
     * Optional vision data. When set, a frame waits until it is ready, and its data feeds face
     * action detection, the beauty renderer and the sticker layer.
     */
    private DataHost sourceData;
    /**
     * Required input image. No frame lays out or renders without it, and its texture and matrix
     * become the first layer's input.
     */
    private DeviceImageHost sourceImage;
    /**
     * When set, every frame writes a reference to its last offscreen texture here, and the output
     * pass always runs.
     */
    protected TextureOutputLink textureOutput;

    /**
     * The tracker argument is kept as mCompositorTracker. The bitmap loader is chosen once here,
     * and GL objects are not created until ensureStage runs.
     */
    public LegacyCompositorImpl(
            Context applicationContext,
            DefaultCommandQueue commandQueue,
            TypefaceResolver typefaceResolver,
            boolean passive,
            CompositorStatistics statistics,
            CompositorTracker tracker
    ) {
        this.context = applicationContext;
        this.commandQueue = commandQueue;
        this.context = applicationContext;
        this.typefaceResolver = typefaceResolver;
        this.passive = passive;
        this.tracker = TrackerFactory.newTracker();
        this.bitmapLoader = getBitmapLoader();
        this.statistics = statistics;
        if (null != tracker) {
            this.mCompositorTracker = tracker;
            if (this.mCompositorTracker instanceof Tracker) {
                this.tracker.setNext((Tracker) this.mCompositorTracker);
            }
        }
    }

    /**
     * The factory receives the shared extension host, and the result is appended so it gets later
     * lifecycle callbacks. An extension added after doInitialize does not get onCreate until the
     * next initialization.
     */
    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> extensionFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177100")) {
            return (T) change.ipc$dispatch("177100", new Object[]{this, extensionFactory});
        }

        T extension = extensionFactory.create(extensionHost);
        extensions.add(extension);
        return extension;
    }

    /**
     * Linear search that returns the first extension that is an instance of the class, so an
     * interface or superclass also matches subclasses; null when none matches.
     */
    @Override
    public <T extends Extension> T getExtension(Class<T> extensionClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177582")) {
            return (T) change.ipc$dispatch("177582", new Object[]{this, extensionClass});
        }

        for (AbstractExtension extension : extensions) {
            if (extensionClass.isInstance(extension)) {
                return extensionClass.cast(extension);
            }
        }
        return null;
    }

    /**
     * Only queues the release; GL objects are destroyed later by a task on the command queue, not
     * on the caller's thread.
     */
    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177800")) {
            change.ipc$dispatch("177800", new Object[]{this});
            return;
        }

        enqueueTask(this::doRelease);
    }

    /**
     * The queued ensureStage rebuilds GL objects only if, when it runs, an EGL context is current
     * on the queue and no stage exists.
     */
    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177832")) {
            change.ipc$dispatch("177832", new Object[]{this});
            return;
        }

        enqueueTask(this::ensureStage);
    }

    /**
     * Releases and removes extensions on the queue but does not destroy GL objects; onPause or
     * unrealize does that.
     */
    @Override
    public void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177127")) {
            change.ipc$dispatch("177127", new Object[]{this});
            return;
        }

        enqueueTask(this::doClose);
    }

    /**
     * The effect group is filtered by the shard mask on the caller's thread, so a later
     * setShardMask does not refilter it. The tracker is told only when the group has children.
     */
    private void notifyEffectChanged(Project document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177725")) {
            change.ipc$dispatch("177725", new Object[]{this, document});
            return;
        }

        TrackGroup trackGroup = ProjectCompat.getEffectTrackGroup(document, shardMask);

        enqueueTask(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(540837102);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "178299")) {
                    change1.ipc$dispatch("178299", new Object[]{this});
                    return;
                }

                LegacyCompositorImpl.this.doSetEffectTrack(trackGroup);
                if (null != mCompositorTracker) {
                    if (trackGroup != null && trackGroup.hasChildNodes()) {
                        mCompositorTracker.onAddEffectTrack();
                    }
                }
            }
        });
    }

    /**
     * Captions are read without the shard mask; the mask is applied later in
     * composition.setTextList, which is why doShardMaskChanged can re-filter text alone.
     */
    private void notifyTextChanged(Project document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177789")) {
            change.ipc$dispatch("177789", new Object[]{this, document});
            return;
        }

        TextTrack[] captions = ProjectCompat.getTextTrackArray(document.getDocument());

        enqueueTask(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(540837103);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "178120")) {
                    change1.ipc$dispatch("178120", new Object[]{this});
                    return;
                }
                doSetTextList(captions);
                if (null != mCompositorTracker) {
                    if (captions != null && captions.length != 0) {
                        mCompositorTracker.onAddCaption();
                    }
                }
            }
        });
    }

    /**
     * Image tracks are selected with the current shard mask here; the queued task only stores and
     * applies the result.
     */
    private void notifyImageChanged(Project document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177765")) {
            change.ipc$dispatch("177765", new Object[]{this, document});
            return;
        }

        ImageTrack[] imageTrackList = ProjectCompat.getImageTrackList(document, shardMask);

        enqueueTask(() -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "177654")) {
                change1.ipc$dispatch("177654", new Object[]{this, imageTrackList});
                return;
            }
            doSetImageLayer(imageTrackList);
        });
    }

    /**
     * The animation track group comes from ProjectCompat.cloneAnimationTrackGroup on the caller's
     * thread and is stored and applied on the queue.
     */
    private void notifyDrawingChanged(Project document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177714")) {
            change.ipc$dispatch("177714", new Object[]{this, document});
            return;
        }

        Track drawing = ProjectCompat.cloneAnimationTrackGroup(document);

        enqueueTask(() -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "177629")) {
                change1.ipc$dispatch("177629", new Object[]{this, drawing});
                return;
            }
            doSetDrawing2D(drawing);
        });
    }

    /**
     * Each bit in hints selects one reader: 0x1 filter, 0x8 sticker, 0x2 skin beautifier, 0x4 face
     * shaper, 0x80 effects, 0x40 text, 0x100 images, 0x400 drawing; other bits are ignored.
     * Readers are called in the order written here, not bit order, so for hints 0x41 the filter
     * task is enqueued before the text task.
     */
    @Override
    public void notifyContentChanged(Project document, int hints) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177696")) {
            change.ipc$dispatch("177696", new Object[]{this, document, hints});
            return;
        }

        if ((hints & 1) != 0) {
            notifyFilterChanged(document);
        }
        if ((hints & 8) != 0) {
            notifyStickerChanged(document);
        }
        if ((hints & 2) != 0) {
            notifySkinBeautifierChanged(document);
        }
        if ((hints & 4) != 0) {
            notifyFaceShaperChanged(document);
        }
        if ((hints & 0x80) != 0) {
            notifyEffectChanged(document);
        }
        if ((hints & 0x40) != 0) {
            notifyTextChanged(document);
        }
        if ((hints & 0x100) != 0) {
            notifyImageChanged(document);
        }

        if ((hints & 0x400) != 0) {
            notifyDrawingChanged(document);
        }
    }

    /**
     * Looks up the active skin beautifier under the document element with the shard mask.
     * updateBeautyData is reported even when no track was found and null is applied.
     */
    private void notifySkinBeautifierChanged(Project document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177772")) {
            change.ipc$dispatch("177772", new Object[]{this, document});
            return;
        }

        DefaultSkinBeautifierTrack skinBeautifier = ProjectCompat.findActiveTrackByType(document.getDocument().getDocumentElement(), DefaultSkinBeautifierTrack.class, shardMask);

        enqueueTask(() -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "177660")) {
                change1.ipc$dispatch("177660", new Object[]{this, skinBeautifier});
                return;
            }

            doUpdateBeautyData(skinBeautifier);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    /**
     * Same pattern as the skin beautifier, for the active face shaper track; updateShapeData is
     * reported after every change, including a null track.
     */
    private void notifyFaceShaperChanged(Project document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177732")) {
            change.ipc$dispatch("177732", new Object[]{this, document});
            return;
        }

        DefaultFaceShaperTrack faceShaper = ProjectCompat.findActiveTrackByType(document.getDocument().getDocumentElement(), DefaultFaceShaperTrack.class, shardMask);

        enqueueTask(() -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "177634")) {
                change1.ipc$dispatch("177634", new Object[]{this, faceShaper});
                return;
            }

            doUpdateShapeData(faceShaper);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    /**
     * onAddFilter is reported after every filter change, including when no active filter was found
     * and the filter is cleared.
     */
    private void notifyFilterChanged(Project document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177752")) {
            change.ipc$dispatch("177752", new Object[]{this, document});
            return;
        }

        FilterTrack filter = ProjectCompat.getActiveFilter(document.getDocument(), shardMask);

        enqueueTask(() -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "177641")) {
                change1.ipc$dispatch("177641", new Object[]{this, filter});
                return;
            }

            doSetFilterRes(filter);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddFilter();
            }
        });
    }

    /**
     * Only the sticker path crosses to the queue, and parsing happens there in
     * guardedSetStickerRes. No active track gives a null path, which clears the sticker.
     */
    private void notifyStickerChanged(Project document) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177779")) {
            change.ipc$dispatch("177779", new Object[]{this, document});
            return;
        }

        // fetch sticker directory
        StickerTrack track = ProjectCompat.getActiveStickerTrack(document, shardMask);
        String stickerDir = track != null ? track.getPath() : null;
        enqueueTask(() -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "177677")) {
                change1.ipc$dispatch("177677", new Object[]{this, stickerDir});
                return;
            }

            doSetStickerRes(stickerDir);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddSticker();
            }
        });
    }

    /**
     * At 90 or 270 degrees, width and height trade places, so 1920x1080 at 90 becomes 1080x1920.
     * Other rotations, 180 included, pass through unchanged, and only the resulting size is
     * forwarded.
     */
    @Override
    public void setVideoTransform(int vw, int vh, int rotation, boolean hflip, float[] transform) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177864")) {
            change.ipc$dispatch("177864", new Object[]{this, vw, vh, rotation, hflip, transform});
            return;
        }

        // swap dimensions for rotated video
        if (rotation == 90 || rotation == 270) {
            int tmp = vw;
            vw = vh;
            vh = tmp;
        }

        setVideoFrame(vw, vh);
    }

    /**
     * Applies the size on the queue; doSetVideoTransform stores it even before the sticker layer
     * exists.
     */
    @Override
    public void setVideoFrame(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177857")) {
            change.ipc$dispatch("177857", new Object[]{this, width, height});
            return;
        }

        enqueueTask(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(540837104);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "178164")) {
                    change1.ipc$dispatch("178164", new Object[]{this});
                    return;
                }
                LegacyCompositorImpl.this.doSetVideoTransform(width, height);
            }
        });
    }

    /**
     * An equal value returns early and queues nothing. The field is written on the caller's
     * thread, so later notify calls filter with it, but only text is refreshed now; other tracks
     * pick up the mask on their next content notification.
     */
    @Override
    public void setShardMask(int shardMask) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177852")) {
            change.ipc$dispatch("177852", new Object[]{this, shardMask});
            return;
        }

        if (this.shardMask == shardMask) {
            return;
        }
        this.shardMask = shardMask;

        enqueueTask(() -> {
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "177691")) {
                change1.ipc$dispatch("177691", new Object[]{this});
                return;
            }
            doShardMaskChanged();
        });
    }

    /**
     * Reapplies the cached caption array, which composition.setTextList filters against the
     * current mask.
     */
    private void doShardMaskChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177511")) {
            change.ipc$dispatch("177511", new Object[]{this});
            return;
        }

        // update current text layer
        doSetTextList(textList);
    }

    /**
     * Every queued task in this class goes through here to the command queue.
     */
    protected void enqueueTask(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177538")) {
            change.ipc$dispatch("177538", new Object[]{this, runnable});
            return;
        }

        commandQueue.enqueue(runnable);
    }

    /**
     * Runs ensureStage on the calling thread rather than queuing it, so nothing is created unless
     * an EGL context is current on that thread.
     */
    @Override
    public void realize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177840")) {
            change.ipc$dispatch("177840", new Object[]{this});
            return;
        }

        ensureStage();
    }

    /**
     * Releases on the calling thread immediately, unlike onPause, which queues the same release.
     */
    @Override
    public void unrealize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177871")) {
            change.ipc$dispatch("177871", new Object[]{this});
            return;
        }

        doRelease();
    }

    /**
     * Stores the size first so doInitialize can replay it, then resizes each GL object that
     * exists. Reapplying text also calls doInvalidate, so a resize starts a frame when the
     * composition exists and the compositor is not passive.
     */
    private void doSetCanvasSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177422")) {
            change.ipc$dispatch("177422", new Object[]{this, width, height});
            return;
        }

        surfaceWidth = width;
        surfaceHeight = height;
        if (stage != null) {
            this.stage.setSize(width, height);
        }
        if (composition != null) {
            this.composition.setCanvasSize(width, height);
        }
        if (surfaceTextureRender != null) {
            surfaceTextureRender.onSurfaceChanged(width, height);
        }
        if (sourceImage != null) {
            sourceImage.setImageSize(width, height);
        }
        doSetTextList(textList);
    }

    /**
     * Written directly, not queued; doRender reads it on the queue when the next frame is built.
     */
    @Override
    public void setCanvasPixelFormat(int format) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177845")) {
            change.ipc$dispatch("177845", new Object[]{this, format});
            return;
        }

        this.surfacePixelFormat = format;
    }

    /**
     * Passive compositors ignore invalidation and render only when scheduleFrame starts a frame.
     */
    private void doInvalidate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177214")) {
            change.ipc$dispatch("177214", new Object[]{this});
            return;
        }

        if (this.passive) {
            return;
        }
        doEnterFrameChecked();
    }

    /**
     * Keeps at most one frame in flight: any state other than IDLE drops the request, and the
     * frame itself runs in a later queued task.
     */
    protected void doEnterFrameChecked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177164")) {
            change.ipc$dispatch("177164", new Object[]{this});
            return;
        }

        if (this.frameState != FRAME_STATE_IDLE) {
            return;
        }
        this.frameState = FRAME_STATE_ENTER;
        enqueueTask(() -> doEnterFrame());
    }

    /**
     * Extensions get onFrameEnter before layout is tried, even if layout then stalls; onFrameExit
     * comes only after a frame is rendered.
     */
    private void doEnterFrame() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177148")) {
            change.ipc$dispatch("177148", new Object[]{this});
            return;
        }

        for (AbstractExtension extension : extensions) {
            extension.onFrameEnter();
        }
        this.frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        doLayoutChecked();
    }

    /**
     * Calls made outside LAYOUT_SCHEDULED are logged and ignored. On a stall the frame stays
     * STALLED until onReady or notifyProgress. On success it renders synchronously and is IDLE
     * again before onFrameExit, so an extension can schedule the next frame from that callback.
     */
    private void doLayoutChecked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177279")) {
            change.ipc$dispatch("177279", new Object[]{this});
            return;
        }

        final int state = this.frameState;
        if (state != FRAME_STATE_LAYOUT_SCHEDULED) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", state);
            return;
        }

        if (!doLayout()) {
            this.frameState = FRAME_STATE_LAYOUT_STALLED;
            return;
        }

        this.frameState = FRAME_STATE_READY;
        this.doRender();
        this.frameState = FRAME_STATE_IDLE;

        for (AbstractExtension extension : extensions) {
            extension.onFrameExit();
        }
    }

    /**
     * Layout needs the stage, source image, composition and sticker layer; the source image must
     * be ready, and vision data, when present, must be ready too. Only then is the time pushed and
     * the stage asked whether it is ready. An outTimestamp of 0.5 gives stage time 0.5 and sticker
     * time 500.
     */
    private boolean doLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177237")) {
            return (boolean) change.ipc$dispatch("177237", new Object[]{this});
        }

        if (stage == null) {
            return false;
        }
        if (sourceImage == null) {
            return false;
        }
        if (composition == null) {
            return false;
        }
        if (stickerLayer == null) {
            return false;
        }
        if (!sourceImage.isReady()) {
            return false;
        }
        if (sourceData != null
            && !sourceData.isReady()) {
            return false;
        }
        float timestamp = scheduleData.outTimestamp;
        stage.setTime(timestamp);

        if (stickerLayer != null) {
            stickerLayer.setCurrentTime((long) (1000 * timestamp));
        }

        return stage.isReady();
    }

    /**
     * Only a stalled frame is rescheduled. The state becomes SCHEDULED after the task is queued,
     * and the queued doLayoutChecked expects SCHEDULED when it runs.
     */
    private void doScheduleLayoutChecked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177407")) {
            change.ipc$dispatch("177407", new Object[]{this});
            return;
        }

        final int state = this.frameState;
        if (state != FRAME_STATE_LAYOUT_STALLED) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", state);
            return;
        }
        enqueueTask(() -> doLayoutChecked());
        this.frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    /**
     * Makes the current output the queue's surface and unbinds any array buffer or framebuffer
     * left bound, so the passes start from framebuffer 0.
     */
    private void onBeginRender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177795")) {
            change.ipc$dispatch("177795", new Object[]{this});
            return;
        }

        commandQueue.setCurrentSurface(currentOutput);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (null != statistics) {
            statistics.onBeginFrame();
        }
    }

    private void onRenderEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177818")) {
            change.ipc$dispatch("177818", new Object[]{this});
            return;
        }

        if (null != statistics) {
            statistics.onEndFrame();
        }
    }

    /**
     * Forwards progress steps 0 to 3 of the frame to statistics when present.
     */
    private void onRenderProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177824")) {
            change.ipc$dispatch("177824", new Object[]{this, progress});
            return;
        }

        if (null != statistics) {
            statistics.onRenderProgress(progress);
        }
    }

    /**
     * Builds a mask of the passes this frame needs and derives the number of offscreen layers from
     * it. The passes then run through frameContext, so each reads the previous pass's texture and
     * the last draws to the surface.
     */
    private void doRender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177340")) {
            change.ipc$dispatch("177340", new Object[]{this});
            return;
        }

        if (stage == null) {
            return;
        }
        if (composition == null) {
            return;
        }
        if (sourceImage == null) {
            return;
        }

        // outTimestamp scaled by 1e9, so 0.5 gives 500000000. The same value is the committed
        // surface timestamp and the frame id written to the capture link.
        final long frameId = (long) (1E9f * scheduleData.outTimestamp);

        onBeginRender();

        int stepMask = 0;

        // Skin beautifying, face shaping and an active sticker all share the first pass.
        if (composition.skinBeautifier.enabled
            || composition.faceShaper.enabled) {
            stepMask |= PHASE_BIT_BEAUTIFIER;
        }

        if (stickerLayer.isActive()) {
            stepMask |= PHASE_BIT_BEAUTIFIER;
        }

        // Effects, text, images and drawings are all drawn by the stage in the second pass.
        final boolean hasDrawing = (composition.drawingElement.getDrawing() != null);
        if (hasEffectTrack()
            || hasTextLayer()
            || hasImageLayer()
            || hasDrawing
        ) {
            stepMask |= PHASE_BIT_EFFECTS;
        }
        if (hasFilter()) {
            stepMask |= PHASE_BIT_FILTER;
        }
        // A capture link needs at least one offscreen pass before output, so a mask with none of
        // the three content passes gains the effects pass, whose texture goes to the link.
        if (this.textureOutput != null) {
            if ((stepMask & (PHASE_BIT_BEAUTIFIER | PHASE_BIT_EFFECTS | PHASE_BIT_FILTER)) == 0) {
                stepMask |= PHASE_BIT_EFFECTS;
            }
        }
        if (-1 != surfacePixelFormat) {
            stepMask |= PHASE_BIT_OUTPUT;
        }
        if (textureOutput != null) {
            stepMask |= PHASE_BIT_OUTPUT;
        }
        // A mask still empty here means no content pass and no output pass were requested; the
        // beautifier pass then draws the source straight to the surface.
        if (stepMask == 0) {
            stepMask |= PHASE_BIT_BEAUTIFIER;
        }

        if (stepMask == PHASE_BIT_OUTPUT) {
            // never run the output phase straight from the source image
            stepMask |= PHASE_BIT_EFFECTS;
        }

        // One layer fewer than passes, because the last pass draws to the surface instead of a
        // texture. Beautifier, filter and output give mask 13, three bits and two offscreen
        // layers. Effects alone gives mask 2 and zero layers, so the scene goes straight to the
        // surface.
        final int numberOfLayers = Integer.bitCount(stepMask) - 1;

        // Vision data is read once per frame, before any pass, so face detection, beauty and
        // stickers all see the same data.
        if (null != this.sourceData) {
            ResourceView data = this.sourceData.getData();
            faceAction.update(data);
            if (surfaceTextureRender != null) {
                surfaceTextureRender.setFaceData(data);
            }
            if (stickerLayer != null) {
                stickerLayer.doUpdateFace(data, faceAction);
            }
        }

        frameContext.width = surfaceWidth;
        frameContext.height = surfaceHeight;
        frameContext.commandQueue = commandQueue;
        frameContext.last = currentOutput;
        frameContext.timestamp = frameId;
        frameContext.initialize(numberOfLayers);
        // The first input is the source image's acquired texture with its matrix; setIn takes over
        // that reference and releases any leftover input.
        frameContext.setIn(sourceImage.acquireImage(), sourceImage.getMatrix());

        if ((stepMask & PHASE_BIT_BEAUTIFIER) != 0) { // beautifier, sticker
            frameContext.newLayer();
            doRenderStickerBeautifier(frameContext);
            frameContext.finishLayer();
        }

        onRenderProgress(0);
        onRenderProgress(1);

        if ((stepMask & PHASE_BIT_EFFECTS) != 0) { // effect, text
            frameContext.newLayer();
            if (null != composition.masterVideoElement) {
                // The master video element samples the current input. After a beautifier layer,
                // the transform is null because finishLayer sets none.
                AtomicRefCounted<Texture> candidate = frameContext.in;
                Texture texture = candidate.get();
                composition.masterVideoElement.setTexture(texture.target, texture.id, frameContext.inTransform);
            }
            // The name is the layer's offscreen texture id, or 0 when this is the last layer.
            stage.render(frameContext.getOutName());
            frameContext.finishLayer();
        }

        onRenderProgress(2);

        if ((stepMask & PHASE_BIT_FILTER) != 0) { // color filter
            frameContext.newLayer();
            doRenderFilter(frameContext);
            frameContext.finishLayer();
        }

        // reset render cache
        framebufferCache.reset();

        // Here frameContext.in is the texture of the last finished offscreen pass. addRef gives
        // the link a reference of its own, apart from the one in holds.
        if (textureOutput != null) {
            AtomicRefCounted<Texture> candidate = frameContext.in.addRef();
            textureOutput.write(commandQueue, candidate, frameId);
        }

        // The output pass always follows another pass, so it copies a rendered texture to the
        // surface at full surface size.
        if ((stepMask & PHASE_BIT_OUTPUT) != 0) { // output
            frameContext.newLayer();

            Texture texture = frameContext.in.get();

            ByteBuffer dc = draw2DParameterSet;
            Draw2DContext.setImage(dc, texture.target, surfaceWidth, surfaceHeight);

            // With -1, the pass runs only because of the capture link and uses layout 1; 25 uses
            // layout 2. Any other format does not update the layout or rectangles in this call.
            if (-1 == surfacePixelFormat) {
                draw2D.doSetOutputLayout(1, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(dc, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(dc, 0, 0, surfaceWidth, surfaceHeight);
            } else if (surfacePixelFormat == 25) {
                draw2D.doSetOutputLayout(2, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(dc, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(dc, 0, 0, surfaceWidth, surfaceHeight);
            }
            // The input is a texture rendered by an earlier pass, so it is drawn with the identity
            // matrix.
            Draw2DContext.setImageTexture(dc, 0, texture.id, Matrix4.IDENTITY);
            draw2D.doDrawImage(dc);

            frameContext.finishLayer();
        }

        // clear framebuffer
        DrawPass.doClear();

        onRenderProgress(3);
        // Releases the input still held after the last layer, so the frame keeps no texture
        // reference once it ends.
        frameContext.finish();

        onRenderEnd();
    }

    /**
     * Draws the beautified source into either framebuffer 0 or a framebuffer wrapping the layer's
     * texture, then binds that framebuffer again and draws stickers over it.
     */
    private void doRenderStickerBeautifier(FrameContext input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177387")) {
            change.ipc$dispatch("177387", new Object[]{this, input});
            return;
        }

        // Sets linear filtering and edge clamping on the input texture before it is sampled.
        DrawPass.doUpdateSampler(input.in.get(), Sampler.LINEAR_CLAMP_TO_EDGE);

        // framebuffer the pass renders into
        int framebufferId = 0;
        int renderTarget = input.getOutTarget();
        int renderName = input.getOutName();
        // A GL_FRAMEBUFFER target means this is the last layer, and its name 0 is the default
        // framebuffer. A texture target is attached to a cached framebuffer at surface size. Any
        // other target leaves framebuffer 0.
        switch (renderTarget) {
            case GLES20.GL_FRAMEBUFFER: {
                framebufferId = renderName;
            }
            break;
            case GLES20.GL_TEXTURE_2D: {
                framebufferId = framebufferCache.setColorBufferTexture2D(surfaceWidth, surfaceHeight, renderName);
            }
            break;
        }

        surfaceTextureRender.draw(true, input.getInTarget(), input.getInName(), GLES20.GL_FRAMEBUFFER, framebufferId, sourceImage.getMatrix(), composition);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        stickerLayer.doDraw();

        DrawPass.doClear();
    }

    /**
     * A filter counts only when its palette path is non-empty, so a track with an empty path skips
     * the filter pass.
     */
    private boolean hasFilter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177607")) {
            return (boolean) change.ipc$dispatch("177607", new Object[]{this});
        }

        if (null == filterTrack) {
            return false;
        }

        String path = filterTrack.getColorPalettePath();
        return !TextUtils.isEmpty(path);
    }

    /**
     * Chooses its target the same way as the beauty pass, but draws with the flag false and adds
     * no sticker overlay.
     */
    private void doRenderFilter(FrameContext input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177358")) {
            change.ipc$dispatch("177358", new Object[]{this, input});
            return;
        }

        DrawPass.doUpdateSampler(input.in.get(), Sampler.LINEAR_CLAMP_TO_EDGE);

        // framebuffer the pass renders into
        int framebufferId = 0;
        int renderTarget = input.getOutTarget();
        int renderName = input.getOutName();
        switch (renderTarget) {
            case GLES20.GL_FRAMEBUFFER: {
                framebufferId = renderName;
            }
            break;
            case GLES20.GL_TEXTURE_2D: {
                framebufferId = framebufferCache.setColorBufferTexture2D(surfaceWidth, surfaceHeight, renderName);
            }
            break;
        }

        surfaceTextureRender.draw(false, input.getInTarget(), input.getInName(), GLES20.GL_FRAMEBUFFER, framebufferId, sourceImage.getMatrix(), composition);
    }

    /**
     * Does nothing when no EGL context is current on this thread or when the stage already exists,
     * so repeated realize or resume calls build nothing twice.
     */
    protected void ensureStage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177549")) {
            change.ipc$dispatch("177549", new Object[]{this});
            return;
        }

        if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            if (stage != null) {
                return;
            }

            doInitialize();
        }
    }

    /**
     * If the device cannot be acquired, the error is reported and nothing is built, so stage stays
     * null and a later ensureStage tries again. Otherwise extensions get onCreate, the GL helpers
     * and stage are built, and every cached setting is replayed: canvas size before the scene is
     * attached, content after.
     */
    private void doInitialize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177196")) {
            change.ipc$dispatch("177196", new Object[]{this});
            return;
        }

        try {
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException e) {
            tracker.sendError(e);
            return;
        }
        messageQueue = new MessageQueue();

        for (AbstractExtension extension : extensions) {
            extension.onCreate();
        }
        AssetManager assets = context.getApplicationContext().getAssets();
        draw2D = new Draw2DContext(assets);
        draw2DParameterSet = Draw2DContext.createParameterSet();
        framebufferCache = new FramebufferCache();
        stickerLayer = new StickerDisplayLayer(assets, bitmapLoader);
        stickerLayer.doCreate();
        // The stage's callbacks come back to onReady, which resumes a stalled layout.
        stage = new Stage(messageQueue, context.getAssets());
        stage.setRenderer(1);
        stage.setCallback(this);
        composition = new BeautyComposition();
        composition.drawingElement.setTypefaceResolver(typefaceResolver);
        surfaceTextureRender = new SurfaceTextureRender(context);
        doSetCanvasSize(surfaceWidth, surfaceHeight);
        stage.setScene(composition.scene);

        doSetVideoTransform(videoWidth, videoHeight);

        doSetEffectTrack(effectTrack);

        doSetTextList(textList);
        doSetImageLayer(imageList);

        doSetStickerRes(stickerDir);

        // skin beauty
        doUpdateBeautyData(skinBeautifierTrack);
        doUpdateShapeData(faceShaperTrack);

        doSetFilterRes(filterTrack);

        doSetDrawing2D(drawing2D);

        // Starts the stage at time 0; each frame's doLayout then sets the scheduled time.
        stage.setTime(0);
    }

    /**
     * Stores the size even without a sticker layer, so doInitialize can pass it on once the layer
     * exists.
     */
    private void doSetVideoTransform(int vw, int vh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177498")) {
            change.ipc$dispatch("177498", new Object[]{this, vw, vh});
            return;
        }

        this.videoWidth = vw;
        this.videoHeight = vh;
        if (stickerLayer != null) {
            stickerLayer.setFaceDisplayMatrix(vw, vh);
        }
    }

    /**
     * A group without children counts as no effects, so the effects pass is not added for it.
     */
    private boolean hasEffectTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177597")) {
            return (boolean) change.ipc$dispatch("177597", new Object[]{this});
        }

        return null != effectTrack
            && effectTrack.hasChildNodes()
        ;
    }

    /**
     * The old effect elements are removed first, so a null or empty group clears all effects. Each
     * child is cast to EffectTrack, so another node type throws ClassCastException, and each
     * becomes one element with the track's effect and in and out points.
     */
    private void doSetEffectTrack(TrackGroup effectTrack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177464")) {
            change.ipc$dispatch("177464", new Object[]{this, effectTrack});
            return;
        }

        this.effectTrack = effectTrack;
        if (composition == null) {
            return;
        }
        GroupElement effectGroup = composition.effectGroup;
        effectGroup.removeChildren();

        if (effectTrack != null) {
            for (Node node : effectTrack.getChildNodes()) {
                EffectTrack track = (EffectTrack) node;
                LegacyEffectElement effect = new LegacyEffectElement();
                effectGroup.addChild(effect);
                effect.setEffect(track.getEffect());
                effect.setInPoint(track.getInPoint());
                effect.setOutPoint(track.getOutPoint());
            }
        }
        doInvalidate();
    }

    /**
     * A null array and an empty array both mean no text pass.
     */
    private boolean hasTextLayer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177622")) {
            return (boolean) change.ipc$dispatch("177622", new Object[]{this});
        }

        return null != textList
            && textList.length > 0
        ;
    }

    /**
     * Stores the captions before the composition check, so doInitialize and doShardMaskChanged can
     * reapply them.
     */
    private void doSetTextList(TextTrack[] captions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177491")) {
            change.ipc$dispatch("177491", new Object[]{this, captions});
            return;
        }

        this.textList = captions;
        if (composition == null) {
            return;
        }
        composition.setTextList(captions, shardMask);
        doInvalidate();
    }

    /**
     * A null array and an empty array both mean no image layer.
     */
    private boolean hasImageLayer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177618")) {
            return (boolean) change.ipc$dispatch("177618", new Object[]{this});
        }

        return null != imageList
            && imageList.length > 0;
    }

    /**
     * Stores the list before the composition check, so the next initialization replays it.
     */
    private void doSetImageLayer(ImageTrack[] imageList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177477")) {
            change.ipc$dispatch("177477", new Object[]{this, imageList});
            return;
        }

        this.imageList = imageList;
        if (composition == null) {
            return;
        }
        composition.setImageLayer(imageList);
        doInvalidate();
    }

    /**
     * Stores the drawing before the composition check; doRender checks the drawing element rather
     * than this field.
     */
    private void doSetDrawing2D(Track drawing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177447")) {
            change.ipc$dispatch("177447", new Object[]{this, drawing});
            return;
        }

        this.drawing2D = drawing;
        if (composition == null) {
            return;
        }
        composition.setDrawing2D(drawing);
        doInvalidate();
    }

    /**
     * Stores and applies the settings but does not invalidate, so they appear on the next frame
     * started by another change or by scheduleFrame.
     */
    private void doUpdateBeautyData(DefaultSkinBeautifierTrack track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177522")) {
            change.ipc$dispatch("177522", new Object[]{this, track});
            return;
        }

        this.skinBeautifierTrack = track;
        if (composition == null) {
            return;
        }
        composition.skinBeautifier.setBeautyData(this.skinBeautifierTrack);
    }

    /**
     * Like the beauty update, this stores and applies the shape data without starting a frame.
     */
    private void doUpdateShapeData(DefaultFaceShaperTrack track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177530")) {
            change.ipc$dispatch("177530", new Object[]{this, track});
            return;
        }

        this.faceShaperTrack = track;
        if (composition == null) {
            return;
        }
        composition.faceShaper.setShapeData(this.faceShaperTrack);
    }

    /**
     * A null track clears the palette path and resets the weight to 1; hasFilter then reports no
     * filter.
     */
    private void doSetFilterRes(FilterTrack filterTrack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177469")) {
            change.ipc$dispatch("177469", new Object[]{this, filterTrack});
            return;
        }

        this.filterTrack = filterTrack;
        if (null == composition) {
            return;
        }

        String filterRes = null;
        float weight = 1;
        if (null != filterTrack) {
            filterRes = filterTrack.getColorPalettePath();
            weight = filterTrack.getWeight();
        }
        this.composition.colorFilter.setColorPalettePath(filterRes);
        this.composition.colorFilter.setWeight(weight);

        doInvalidate();
    }

    /**
     * The path is stored before parsing, so the same path is tried again on the next
     * initialization. Any Throwable from parsing is reported through a new tracker instead of
     * leaving the queued task, and no frame is started here.
     */
    private void doSetStickerRes(String stickerDir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177485")) {
            change.ipc$dispatch("177485", new Object[]{this, stickerDir});
            return;
        }

        this.stickerDir = stickerDir;
        try {
            guardedSetStickerRes(stickerDir);
        } catch (Throwable e) {
            Tracker tracker = TrackerFactory.newTracker();
            tracker.sendError(0, e);
        }
    }

    /**
     * A null dir clears the sticker. The parsed document is cast to StickerRes1, so any failure
     * here is reported by doSetStickerRes.
     */
    private void guardedSetStickerRes(String dir) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177589")) {
            change.ipc$dispatch("177589", new Object[]{this, dir});
            return;
        }

        if (stickerLayer == null) {
            return;
        }
        StickerRes1 sticker = null;
        if (dir != null) {
            File file = new File(dir);
            sticker = (StickerRes1) StickerDocuments.parse(file);
        }
        stickerLayer.setSticker(sticker);
    }

    /**
     * Destroy EGL related resource.
     */
    protected void doRelease() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177288")) {
            change.ipc$dispatch("177288", new Object[]{this});
            return;
        }

        // Null stage means nothing was built or it was already released, so a second call returns
        // at once.
        if (stage == null) {
            return;
        }

        if (draw2D != null) {
            draw2D.close();
            draw2D = null;
        }
        stage.release();
        stage = null;

        this.framebufferCache.close();
        stickerLayer.close();

        // Cached content fields are left in place, so the next doInitialize can rebuild the same
        // scene.
        composition.release();
        composition = null;

        if (surfaceTextureRender != null) {
            surfaceTextureRender.release();
            surfaceTextureRender = null;
        }
        // Extensions are destroyed after the compositor's own GL objects, and before the message
        // queue and device are released.
        for (AbstractExtension extension : extensions) {
            extension.onDestroy();
        }
        messageQueue.release();
        messageQueue = null;

        // Balances the acquire in doInitialize; a failure is reported, not thrown.
        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException e) {
            tracker.sendError(e);
        }
    }

    /**
     * After this, frames and later initializations run without any extension callbacks.
     */
    private void doClose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177135")) {
            change.ipc$dispatch("177135", new Object[]{this});
            return;
        }

        for (AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
    }

    /**
     * Stage readiness resumes a stalled frame; when no frame is stalled, doScheduleLayoutChecked
     * only logs.
     */
    @Override
    public final void onReady(Stage stage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177806")) {
            change.ipc$dispatch("177806", new Object[]{this, stage});
            return;
        }

        doScheduleLayoutChecked();
    }

    /**
     * Any Throwable while getting the Phenix loader, errors included, falls back to the default
     * loader.
     */
    private static BitmapLoader getBitmapLoader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177560")) {
            return (BitmapLoader) change.ipc$dispatch("177560", new Object[]{});
        }

        BitmapLoader loader;
        try {
            loader = PhenixBitmapLoader.getInstance();
        } catch (Throwable e) {
            loader = DefaultBitmapLoader.getInstance();
        }
        return loader;
    }

    /**
     * The compositor is its own composition.
     */
    @Override
    public Composition0 getComposition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177571")) {
            return (Composition0) change.ipc$dispatch("177571", new Object[]{this});
        }

        return this;
    }

    @Override
    public void onRendered(Stage stage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177829")) {
            change.ipc$dispatch("177829", new Object[]{this, stage});
        }
    }

    /**
     * Holds one frame's input texture and the current pass's optional output texture. initialize
     * sets how many layers still get a texture, newLayer and finishLayer bracket each pass, and
     * finish drops the last input.
     */
    public static class FrameContext {
        private static transient IpChange $ipChange;

        DefaultCommandQueue commandQueue;
        int width;
        int height;
        long timestamp;
        /**
         * Surface of the frame's last layer; when null, the last layer is drawn but not committed.
         */
        @Nullable
        RenderOutput last;
        /**
         * Reference owned by this context, replaced only through setIn, which releases the
         * previous one.
         */
        AtomicRefCounted<Texture> in;
        /**
         * Texture of the current layer; null between layers and during the last layer.
         */
        AtomicRefCounted<Texture> out;
        /**
         * Transform for in; set for the source image, and null after each layer swap.
         */
        float[] inTransform;
        /**
         * Number of layers still to get an offscreen texture; it ends at -1 after the last layer.
         */
        int depth;

        static {
            ReportUtil.addClassCallTime(-1697085755);
        }

        private FrameContext() {
        }

        public void initialize(int depth) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178248")) {
                change.ipc$dispatch("178248", new Object[]{this, depth});
                return;
            }

            this.depth = depth;
        }

        /**
         * With depth 2 there are three calls: the first two create RGBA textures of width by
         * height, and the third binds framebuffer 0 on the last surface and clears it to
         * transparent black.
         */
        void newLayer() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178258")) {
                change.ipc$dispatch("178258", new Object[]{this});
                return;
            }

            if (depth > 0) {
                Texture texture = GlUtil.createTexture2D(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
                out = new AtomicRefCounted<>(texture, Texture.RECYCLER);
            } else {
                commandQueue.setCurrentSurface(last);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            --depth;
        }

        /**
         * An offscreen result becomes the next input, releasing the old one, with no transform. A
         * last layer instead commits the surface with the frame timestamp; with no surface,
         * nothing happens.
         */
        void finishLayer() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178221")) {
                change.ipc$dispatch("178221", new Object[]{this});
                return;
            }

            if (null != out) {
                setIn(out, null);
                out = null;
            } else if (null != last) {
                last.setTimestamp(timestamp);
                commandQueue.commit(last);
            }
        }

        /**
         * Must run once after the last layer, or the final input reference is never released.
         */
        public void finish() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178212")) {
                change.ipc$dispatch("178212", new Object[]{this});
                return;
            }

            clearIn();
        }

        private void clearIn() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178204")) {
                change.ipc$dispatch("178204", new Object[]{this});
                return;
            }

            if (null != in) {
                in.release();
                in = null;
            }
        }

        /**
         * Takes over the caller's reference; the previous input is released before the new one is
         * stored.
         */
        public void setIn(@PassRef AtomicRefCounted<Texture> in, float[] inTransform) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178266")) {
                change.ipc$dispatch("178266", new Object[]{this, in, inTransform});
                return;
            }

            clearIn();
            this.in = in;
            this.inTransform = inTransform;
        }

        public int getInTarget() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178235")) {
                return (int) change.ipc$dispatch("178235", new Object[]{this});
            }

            return in.get().target;
        }

        public int getInName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178230")) {
                return (int) change.ipc$dispatch("178230", new Object[]{this});
            }

            return in.get().id;
        }

        /**
         * GL_FRAMEBUFFER with name 0 tells a pass to draw into the default framebuffer, used for
         * the last layer.
         */
        public int getOutTarget() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178245")) {
                return (int) change.ipc$dispatch("178245", new Object[]{this});
            }

            return null != out ? out.get().target : GLES20.GL_FRAMEBUFFER;
        }

        public int getOutName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178240")) {
                return (int) change.ipc$dispatch("178240", new Object[]{this});
            }

            return null != out ? out.get().id : 0;
        }

        /**
         * True when depth has reached 0, meaning the next newLayer targets the surface; after that
         * call, depth is -1 and this returns false.
         */
        public boolean isLast() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178253")) {
                return (boolean) change.ipc$dispatch("178253", new Object[]{this});
            }

            return depth == 0;
        }
    }

    /**
     * Inner class, so extensions can reach the compositor's fields. The methods that change the
     * render or capture target first check that they run on the command queue's handler thread.
     */
    public class ExtensionHostImpl extends ExtensionHost {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(809841636);
        }

        private ExtensionHostImpl() {
        }

        @Override
        public Context getContext() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177925")) {
                return (Context) change.ipc$dispatch("177925", new Object[]{this});
            }

            return LegacyCompositorImpl.this.context;
        }

        @Override
        public DefaultCommandQueue getCommandQueue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177920")) {
                return (DefaultCommandQueue) change.ipc$dispatch("177920", new Object[]{this});
            }

            return LegacyCompositorImpl.this.commandQueue;
        }

        @Override
        public BitmapLoader getBitmapLoader() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177914")) {
                return (BitmapLoader) change.ipc$dispatch("177914", new Object[]{this});
            }

            return LegacyCompositorImpl.this.bitmapLoader;
        }

        @Override
        public Tracker getTracker() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177935")) {
                return (Tracker) change.ipc$dispatch("177935", new Object[]{this});
            }

            return LegacyCompositorImpl.this.tracker;
        }

        /**
         * Calls doSetCanvasSize on the caller's thread without a thread guard.
         */
        @Override
        public void setCanvasSize(int width, int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177984")) {
                change.ipc$dispatch("177984", new Object[]{this, width, height});
                return;
            }

            LegacyCompositorImpl.this.doSetCanvasSize(width, height);
        }

        /**
         * A null output also clears the queue's current surface and leaves the canvas size as it
         * was; a non-null output applies the new size at once.
         */
        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int width, int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177999")) {
                change.ipc$dispatch("177999", new Object[]{this, output, width, height});
                return;
            }

            ThreadCompat.threadGuard(LegacyCompositorImpl.this.commandQueue.getHandler());
            LegacyCompositorImpl.this.currentOutput = output;
            if (LegacyCompositorImpl.this.currentOutput == null) {
                LegacyCompositorImpl.this.commandQueue.setCurrentSurface(null);
            } else {
                LegacyCompositorImpl.this.doSetCanvasSize(width, height);
            }
        }

        /**
         * Same steps as the overload without a format; the pixel format used by doRender is set
         * through setCanvasPixelFormat.
         */
        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int format, int width, int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178008")) {
                change.ipc$dispatch("178008", new Object[]{this, output, format, width, height});
                return;
            }

            ThreadCompat.threadGuard(LegacyCompositorImpl.this.commandQueue.getHandler());
            LegacyCompositorImpl.this.currentOutput = output;
            if (LegacyCompositorImpl.this.currentOutput == null) {
                LegacyCompositorImpl.this.commandQueue.setCurrentSurface(null);
            } else {
                LegacyCompositorImpl.this.doSetCanvasSize(width, height);
            }
        }

        /**
         * Once set, doRender always adds the output pass and writes each frame's texture to this
         * link; null stops that.
         */
        @Override
        public void setCaptureOutput(TextureOutputLink connector) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177995")) {
                change.ipc$dispatch("177995", new Object[]{this, connector});
                return;
            }

            ThreadCompat.threadGuard(LegacyCompositorImpl.this.commandQueue.getHandler());
            LegacyCompositorImpl.this.textureOutput = connector;
        }

        /**
         * Neither guarded nor queued; doLayout needs a ready source image before any frame can
         * complete.
         */
        @Override
        public void setSourceImage(DeviceImageHost img) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178022")) {
                change.ipc$dispatch("178022", new Object[]{this, img});
                return;
            }

            LegacyCompositorImpl.this.sourceImage = img;
        }

        /**
         * Null removes the readiness wait and the per-frame face data updates.
         */
        @Override
        public void setVisionData(DataHost vision) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178027")) {
                change.ipc$dispatch("178027", new Object[]{this, vision});
                return;
            }

            LegacyCompositorImpl.this.sourceData = vision;
        }

        /**
         * Lets an extension resume a stalled layout once its inputs are ready; outside STALLED
         * this only logs.
         */
        @Override
        public void notifyProgress() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177956")) {
                change.ipc$dispatch("177956", new Object[]{this});
                return;
            }

            LegacyCompositorImpl.this.doScheduleLayoutChecked();
        }

        /**
         * True from the moment a frame is requested until it has rendered, including while it is
         * stalled.
         */
        @Override
        public boolean hasPendingFrame() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177945")) {
                return (boolean) change.ipc$dispatch("177945", new Object[]{this});
            }

            return LegacyCompositorImpl.this.frameState != FRAME_STATE_IDLE;
        }

        /**
         * Returns the inTimestamp of the last frame accepted by scheduleFrame.
         */
        @Override
        public long getScheduleInTimestamp() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177929")) {
                return (long) change.ipc$dispatch("177929", new Object[]{this});
            }

            return LegacyCompositorImpl.this.scheduleData.inTimestamp;
        }

        /**
         * Returns false without copying anything while a frame is in progress. Otherwise the
         * timestamps are copied before the frame starts, so doLayout and doRender see them. This
         * path starts frames even for passive compositors.
         */
        @Override
        public boolean scheduleFrame(ScheduleData data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177965")) {
                return (boolean) change.ipc$dispatch("177965", new Object[]{this, data});
            }

            if (LegacyCompositorImpl.this.frameState != FRAME_STATE_IDLE) {
                return false;
            }
            LegacyCompositorImpl.this.scheduleData.outTimestamp = data.outTimestamp;
            LegacyCompositorImpl.this.scheduleData.inTimestamp = data.inTimestamp;
            LegacyCompositorImpl.this.doEnterFrameChecked();
            return true;
        }

        @Override
        public void alogrithmCalculation(int id, boolean isNoFace) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177897")) {
                change.ipc$dispatch("177897", new Object[]{this, id, isNoFace});
            }
        }

        @Override
        public void clculationFrameInterval(int id, int interval) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177908")) {
                change.ipc$dispatch("177908", new Object[]{this, id, interval});
            }
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink connector) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177977")) {
                change.ipc$dispatch("177977", new Object[]{this, connector});
            }
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink connector) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178016")) {
                change.ipc$dispatch("178016", new Object[]{this, connector});
            }
        }
    }
}
