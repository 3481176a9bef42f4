/*
 * Drives a GL compositing pipeline that renders a source image texture through a native Stage,
 * optionally draws the result to a render surface and passes it to a capture output. Work runs as
 * tasks on the shared DefaultCommandQueue. A small frame state machine moves each frame through
 * these steps: scheduling via the extension host's scheduleFrame, extension onFrameEnter, a layout
 * step that can stall until the source or stage is ready, the render passes, and back to idle with
 * onFrameExit. The Stage, composition and GL helpers are built in doInitialize only when an EGL
 * context is current, and are torn down in doRelease. All extensions share one ExtensionHostImpl,
 * through which they set outputs, the source image and the canvas size.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Camera.CameraInfo;
import android.opengl.EGL14;
import android.opengl.GLES20;

import androidx.annotation.Nullable;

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
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Compositor that owns the Stage, its scene and the per-frame passes; as Stage.Callback it learns
 * through onReady when a stalled layout can resume.
 */
public final class BasicCompositorImpl extends AbstractCompositor
    implements
        Stage.Callback
{
    private static final String TAG = "LegacyCompositor";

    static {
        // Runs once at class load, so the engine is initialized before any instance creates a
        // Stage.
        EngineModule.initialize();
    }

    /**
     * IDLE accepts a new frame; ENTER means doEnterFrame is queued; LAYOUT_SCHEDULED allows
     * doLayoutChecked to run; LAYOUT_STALLED waits for notifyProgress or onReady; READY spans
     * doRender.
     */
    private static final int FRAME_STATE_IDLE = 0
        , FRAME_STATE_ENTER = 2
        , FRAME_STATE_LAYOUT_SCHEDULED = 3
        , FRAME_STATE_LAYOUT_STALLED = 4
        , FRAME_STATE_READY = 5
        ;

    /**
     * Phases are bits in a mask, and doRender derives the offscreen layer count from the bit
     * count: EFFECTS|OUTPUT is 2|8=10, two bits, giving one offscreen layer plus the final one.
     */
    private static final int PHASE_BIT_EFFECTS = 1 << 1;
    private static final int PHASE_BIT_OUTPUT = 1 << 3;

    /**
     * Per-frame pass bookkeeping: in is the texture being read, out is the texture a non-final
     * layer writes, and depth counts the offscreen layers still to open before drawing to last.
     */
    public static class FrameContext
    {
        DefaultCommandQueue commandQueue;

        int depth;

        /**
         * Final render target; when null, the last layer still draws to framebuffer 0 but nothing
         * is committed.
         */
        @Nullable
        RenderOutput last;

        /**
         * Reference owned by this context; it is replaced through setIn and released through
         * clearIn.
         */
        AtomicRefCounted<Texture> in;

        /**
         * Transform for in; set to null once an offscreen layer becomes the input.
         */
        float[] inTransform;

        AtomicRefCounted<Texture> out;

        int width;

        int height;

        long timestamp;

        private FrameContext() {}

        /**
         * Called each frame before newLayer, with the number of offscreen layers that precede the
         * last one.
         */
        public void initialize(int depth)
        {
            this.depth = depth;
        }

        /**
         * While depth is above zero, allocates a width×height RGBA texture as the layer target; at
         * zero, makes last current and clears the default framebuffer to transparent. With depth
         * 1, the first call therefore goes offscreen and the second targets last.
         */
        void newLayer()
        {
            if (depth > 0) {
                final Texture texture = GlUtil.createTexture2D(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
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
         * Passes an offscreen result on to the next layer as its input, releasing the previous
         * input; for the final layer it stamps and commits last instead.
         */
        void finishLayer()
        {
            if (null != out) {
                setIn(out, null);
                out = null;
            } else {
                if (null != last) {
                    last.setTimestamp(timestamp);
                    commandQueue.commit(last);
                }
            }
        }

        public void finish()
        {
            clearIn();
        }

        private void clearIn()
        {
            if (in != null) {
                in.release();
                in = null;
            }
        }

        /**
         * Takes ownership of the passed reference and releases the previous one first, so the
         * context holds one input at a time.
         */
        public void setIn(@PassRef AtomicRefCounted<Texture> in, float[] inTransform)
        {
            clearIn();

            this.in = in;
            this.inTransform = inTransform;
        }

        public int getInTarget()
        {
            return in.get().target;
        }

        public int getInName()
        {
            return in.get().id;
        }

        /**
         * Without an offscreen target the layer renders to the default framebuffer, so
         * GL_FRAMEBUFFER and name 0 are reported.
         */
        public int getOutTarget()
        {
            return null != out
                ? out.get().target
                : GLES20.GL_FRAMEBUFFER;
        }

        public int getOutName()
        {
            return null != out
                ? out.get().id
                : 0
                ;
        }

        public boolean isLast()
        {
            return 0 == depth;
        }
    }

    /**
     * Host handed to every extension's factory; it exposes compositor resources and routes
     * extension requests into the compositor's state.
     */
    public class ExtensionHostImpl extends ExtensionHost {

        private ExtensionHostImpl() {}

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

        /**
         * Must run on the command queue's handler thread. A null output detaches the current
         * surface; otherwise the desired size becomes the canvas size.
         */
        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int desired_width, int desired_height) {
            ThreadCompat.threadGuard(commandQueue.getHandler());
            currentOutput = output;
            if (null == currentOutput) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(desired_width, desired_height);
            }
        }

        @Override
        public void setCaptureOutput(TextureOutputLink output) {
            ThreadCompat.threadGuard(commandQueue.getHandler());
            textureOutput = output;
        }

        /**
         * While no source is set, doLayout and doRender skip the frame; later canvas sizes are
         * forwarded to the source by doSetCanvasSize.
         */
        @Override
        public void setSourceImage(DeviceImageHost imageHost) {
            sourceImage = imageHost;
        }

        /**
         * Resumes a stalled layout; if no layout is stalled, it only logs.
         */
        @Override
        public void notifyProgress() {
            doScheduleLayoutChecked();
        }

        @Override
        public boolean hasPendingFrame() {
            return frameState != FRAME_STATE_IDLE;
        }

        @Override
        public long getScheduleInTimestamp() {
            return scheduleData.inTimestamp;
        }

        /**
         * Accepts a frame only when idle, copying its timestamps into the compositor's own
         * ScheduleData. It returns false while another frame is in flight, so at most one frame is
         * pending.
         */
        @Override
        public boolean scheduleFrame(ScheduleData scheduleData) {
            if (frameState == FRAME_STATE_IDLE) {
                BasicCompositorImpl.this.scheduleData.outTimestamp = scheduleData.outTimestamp;
                BasicCompositorImpl.this.scheduleData.inTimestamp = scheduleData.inTimestamp;
                doEnterFrameChecked();
                return true;
            } else {
                return false;
            }
        }

        /**
         * This and the following overrides have empty bodies, so these requests have no effect on
         * this compositor.
         */
        @Override
        public void alogrithmCalculation(int algorithm, boolean enabled) {
        }

        @Override
        public void clculationFrameInterval(int algorithm, int interval) {
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink link) {
        }

        @Override
        public void setRenderOutput(@Nullable RenderOutput output, int desired_width, int desired_height ,  int facing) {

        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink stateOutput) {

        }

        @Override
        public void setVisionData(DataHost dataHost) {

        }
    };

    /**
     * Scene given to the stage: a SceneElement whose child element receives each frame's input
     * texture in doRender.
     */
    public static class BasicComposition
    {
        final SceneElement scene = new SceneElement();
        final TextureElement masterVideoElement = new TextureElement();

        BasicComposition()
        {
            scene.appendChild(masterVideoElement);
            masterVideoElement.setAlpha(Float.NaN);
        }

        public void release()
        {
            scene.release();
        }
    }

    private final Context context;
    protected final DefaultCommandQueue commandQueue;
    private final Tracker tracker;
    private final BitmapLoader bitmapLoader;

    /**
     * Created in doInitialize and cleared in doRelease; a null stage means the compositor is not
     * realized.
     */
    protected BasicComposition composition;
    protected Stage stage;
    private MessageQueue messageQueue;
    private RenderOutput currentOutput;
    protected TextureOutputLink textureOutput;

    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();

    protected FramebufferCache framebufferCache;
    /**
     * -1 means no canvas pixel format was set; in that case only a textureOutput adds the output
     * phase.
     */
    private int surfacePixelFormat = -1;
    private Draw2DContext draw2D;
    private ByteBuffer draw2DParameterSet;

    protected int surfaceWidth;
    protected int surfaceHeight;

    /**
     * Position in the frame state machine; scheduleFrame accepts work only in IDLE.
     */
    private int frameState = FRAME_STATE_IDLE;
    /**
     * Compositor-owned copy of the accepted schedule; outTimestamp drives both the layout time and
     * the render timestamp.
     */
    private final ScheduleData scheduleData = new ScheduleData();
    private final FrameContext frameContext = new FrameContext();

    protected int facing;

    private DeviceImageHost sourceImage;

    /**
     * Last video parameters, kept so that doInitialize can replay them after a new stage is built.
     */
    private int videoWidth;
    private int videoHeight;
    protected int videoRotation;
    private boolean videoMirrored;
    private float[] videoTransform;

    /**
     * Only stores collaborators; GL-dependent objects are created later, in doInitialize.
     */
    public BasicCompositorImpl(Context context, DefaultCommandQueue commandQueue, boolean sequential) {
        this.context = context;
        this.commandQueue = commandQueue;
        tracker = TrackerFactory.newTracker();
        bitmapLoader = getBitmapLoader();
    }

    /**
     * Extensions receive onCreate only from doInitialize, so one added after the stage exists
     * first receives it at the next initialize.
     */
    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        T extension = factory.create(extensionHost);
        extensions.add(extension);
        return extension;
    }

    /**
     * Returns the first registered extension of the given type in insertion order, or null.
     */
    @Override
    public <T extends Extension> T getExtension(Class<T> type) {
        for (AbstractExtension extension : extensions) {
            if (type.isInstance(extension)) {
                return type.cast(extension);
            }
        }
        return null;
    }

    /**
     * Lifecycle requests are enqueued rather than run inline, so they execute in order with the
     * other command queue tasks.
     */
    @Override
    public void onPause()
    {
        // signal a release
        enqueueTask(this::doRelease);
    }

    @Override
    public void onResume()
    {
        // signal a initialize
        enqueueTask(this::ensureStage);
    }

    @Override
    public void setVideoFrame(int width, int height)
    {
        setVideoTransform(width, height, 0, false, null);
    }

    /**
     * Deferred to the command queue; the captured parameters are stored by doSetVideoTransform
     * when the task runs.
     */
    @Override
    public void setVideoTransform(int width, int height, int rotation, boolean mirrored, float[] matrix)
    {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetVideoTransform(width, height, rotation, mirrored, matrix);
            }
        });
    }

    protected void enqueueTask(Runnable task)
    {
        commandQueue.enqueue(task);
    }

    /**
     * Runs on the caller's thread, so the stage is built only if that thread has a current EGL
     * context.
     */
    @Override
    public void realize() {
        // initialize the stage
        ensureStage();
    }

    @Override
    public void unrealize() {
        doRelease();
    }

    /**
     * Stores the size even without a stage so that doInitialize can reapply it; forwards it to the
     * stage and source image when they exist.
     */
    private void doSetCanvasSize(int width, int height)
    {
        surfaceWidth = width;
        surfaceHeight = height;

        if (null != stage) {
            stage.setSize(width, height);
        }

        if (null != sourceImage) {
            sourceImage.setImageSize(width, height);
        }
    }

    @Override
    public void setCanvasPixelFormat(int pixelFormat)
    {
        this.surfacePixelFormat = pixelFormat;
    }

    /**
     * Only an idle compositor moves to ENTER and queues doEnterFrame, so a second call cannot
     * queue a duplicate frame.
     */
    protected void doEnterFrameChecked()
    {
        if (frameState != FRAME_STATE_IDLE) {
            return;
        }
        frameState = FRAME_STATE_ENTER;
        // schedule
        enqueueTask(() -> doEnterFrame());
    }

    /**
     * Extensions see onFrameEnter before the layout attempt, within the same queued task.
     */
    private void doEnterFrame()
    {
        // trigger onFrameEnter
        for (AbstractExtension extension : extensions) {
            extension.onFrameEnter();
        }

        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
        doLayoutChecked();
    }

    /**
     * A failed layout parks the frame in LAYOUT_STALLED. Otherwise the frame is rendered and the
     * state returns to IDLE before onFrameExit, so an extension can schedule the next frame from
     * that callback.
     */
    private void doLayoutChecked()
    {
        if (frameState != FRAME_STATE_LAYOUT_SCHEDULED) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return ;
        }

        if (!doLayout()) {
            frameState = FRAME_STATE_LAYOUT_STALLED;
            return ;
        }

        frameState = FRAME_STATE_READY;
        doRender();
        frameState = FRAME_STATE_IDLE;

        for (AbstractExtension extension : extensions) {
            extension.onFrameExit();
        }
    }

    /**
     * Succeeds only when the stage, source image and composition exist and the source is ready.
     * Any missing piece stalls the frame until notifyProgress or onReady reschedules it.
     */
    private boolean doLayout()
    {
        if (null == stage) {
            return false;
        }
        if (null == sourceImage) {
            return false;
        }
        if (null == composition) {
            return false;
        }

        if (!sourceImage.isReady()) {
            return false;
        }

        // compute a layout
        final float time = scheduleData.outTimestamp;
        stage.setTime(time);

        return true;
    }

    /**
     * Queues a fresh layout attempt for a stalled frame. In any other state, including one already
     * rescheduled, the call is logged and ignored.
     */
    private void doScheduleLayoutChecked()
    {
        if (frameState != FRAME_STATE_LAYOUT_STALLED) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return ;
        }

        enqueueTask(() -> doLayoutChecked());

        frameState = FRAME_STATE_LAYOUT_SCHEDULED;
    }

    /**
     * Makes the render output current and unbinds any array buffer and framebuffer, so the passes
     * start from the default bindings.
     */
    private void onBeginRender()
    {
        commandQueue.setCurrentSurface(currentOutput);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Render the current layout to the display
     */
    private void doRender()
    {
        if (null == stage) {
            return;
        }
        if (null == composition) {
            return ;
        }
        if (null == sourceImage) {
            return;
        }

        // Output timestamp scaled by 1e9 in float arithmetic, so 0.04 becomes 40,000,000.
        final long timestamp = (long) (scheduleData.outTimestamp * 1e9f);

        onBeginRender();

        // With no textureOutput and format -1, the mask is EFFECTS alone, one pass straight to the
        // output. A textureOutput or a set format gives EFFECTS|OUTPUT. The two fix-ups below keep
        // EFFECTS in every mask.
        int phaseMask = 0;
        if (null != textureOutput) {
            phaseMask |= PHASE_BIT_EFFECTS;
        }
        if (-1 != surfacePixelFormat) {
            phaseMask |= PHASE_BIT_OUTPUT;
        }
        if (null != textureOutput) {
            phaseMask |= PHASE_BIT_OUTPUT;
        }

        if (0 == phaseMask) {
            phaseMask = PHASE_BIT_EFFECTS;
        }
        if (PHASE_BIT_OUTPUT == phaseMask) {
            phaseMask |= PHASE_BIT_EFFECTS;
        }

        // number of offscreen layers before the last one
        final int phaseCount = Integer.bitCount(phaseMask) - 1;

        // These fields must be set before initialize and newLayer, because newLayer reads width,
        // height, last and commandQueue.
        FrameContext frame = this.frameContext;
        frame.width = surfaceWidth;
        frame.height = surfaceHeight;
        frame.commandQueue = commandQueue;
        frame.last = currentOutput;
        frame.timestamp = timestamp;
        frame.initialize(phaseCount);

        // current frame
        frame.setIn(sourceImage.acquireImage(), sourceImage.getMatrix());
        onRenderProgress(0);

        onRenderProgress(1);

        // Renders the scene into the layer target. With a single pass this is the output's default
        // framebuffer; otherwise it is a new texture that finishLayer turns into the input.
        if (0 != (phaseMask & PHASE_BIT_EFFECTS)) {
            frame.newLayer();
            final Texture texture = frame.in.get();
            composition.masterVideoElement.setTexture(texture.target, texture.id, frame.inTransform);
            stage.render(frame.getOutName());
            frame.finishLayer();
        }

        onRenderProgress(2);

        framebufferCache.reset();

        // Whenever textureOutput is set, the effects pass ran offscreen, so the capture receives
        // an extra reference to the effects texture rather than the raw source.
        if (null != textureOutput) {
            textureOutput.write(commandQueue, frame.in.addRef(), timestamp);
        }

        // The final pass copies the effects texture to the render output with Draw2D, then
        // finishLayer commits it with the frame timestamp.
        if (0 != (phaseMask & PHASE_BIT_OUTPUT)) {
            frame.newLayer();
            final Texture texture = frame.in.get();
            final ByteBuffer parameters = draw2DParameterSet;
            Draw2DContext.setImage(parameters, texture.target, surfaceWidth, surfaceHeight);
            // Format -1 selects output layout 1 and format 25 selects layout 2, both with
            // full-surface source and destination rectangles; other formats keep whatever the
            // parameter set already holds.
            if (-1 == surfacePixelFormat) {
                draw2D.doSetOutputLayout(1, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
            }
            else if (25 == surfacePixelFormat) {
                draw2D.doSetOutputLayout(2, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(parameters, 0, 0, surfaceWidth, surfaceHeight);
            }
            Draw2DContext.setImageTexture(parameters, 0, texture.id, Matrix4.IDENTITY);
            draw2D.doDrawImage(parameters);
            frame.finishLayer();
        }

        DrawPass.doClear();

        onRenderProgress(3);

        // Releases the frame's input reference; the capture output holds its own reference through
        // addRef.
        frame.finish();

        onRenderEnd();
    }

    /**
     * Does nothing without a current EGL context, or when the stage already exists.
     */
    protected void ensureStage()
    {
        if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            if (null != stage) {
                // nothing to do
                return;
            }
            doInitialize();
        }
    }

    /**
     * A failed device acquire is reported and leaves stage null, so doLayout keeps stalling frames
     * and doRelease returns at once.
     */
    private void doInitialize()
    {
        try {
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException e) {
            tracker.sendError(e);
            return ;
        }

        messageQueue = new MessageQueue();

        // Extensions are created after the message queue and before the stage exists.
        for (AbstractExtension extension : extensions) {
            extension.onCreate();
        }

        final AssetManager assetManager = context.getApplicationContext().getAssets();

        draw2D = new Draw2DContext(assetManager);
        draw2DParameterSet = Draw2DContext.createParameterSet();

        framebufferCache = new FramebufferCache();

        stage = new Stage(messageQueue, context.getAssets());
        stage.setRenderer(1);
        stage.setCallback(this);

        composition = new BasicComposition();

        // Reapplies the stored canvas size now that a stage exists, then attaches the scene.
        doSetCanvasSize(surfaceWidth, surfaceHeight);
        stage.setScene(composition.scene);

        // the following will assign facing
        doSetVideoTransform(videoWidth, videoHeight, videoRotation, videoMirrored, videoTransform);

        stage.setTime(0);
    }

    private void doSetVideoTransform(int width, int height, int rotation, boolean mirrored, float[] matrix)
    {
        videoWidth = width;
        videoHeight = height;
        videoRotation = rotation;
        videoMirrored = mirrored;
        videoTransform = matrix;

        setCameraId(mirrored);
    }

    /**
     * Tears down roughly in the reverse order of doInitialize; the stage null check makes a
     * repeated call return immediately.
     */
    protected void doRelease()
    {
        if (null == stage) {
            return;
        }

        if (null != draw2D) {
            draw2D.close();
            draw2D = null;
        }

        stage.release();
        stage = null;

        framebufferCache.close();

        composition.release();
        composition = null;

        for (AbstractExtension extension : extensions) {
            extension.onDestroy();
        }

        messageQueue.release();
        messageQueue = null;

        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException e) {
            tracker.sendError(e);
        }
    }

    /**
     * Stage callback that resumes a layout stalled while the stage was not ready.
     */
    @Override
    public final void onReady(Stage source)
    {
        doScheduleLayoutChecked();
    }

    /**
     * facing depends only on the mirrored flag: mirrored video is treated as the front camera,
     * otherwise the back camera.
     */
    private void setCameraId(boolean videoMirrored)
    {
        if (videoMirrored) {
            facing = CameraInfo.CAMERA_FACING_FRONT;
        } else {
            facing = CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * Any Throwable from PhenixBitmapLoader, such as a missing class, falls back to the default
     * loader.
     */
    private static BitmapLoader getBitmapLoader() {
        try {
            // check for required classes
            return PhenixBitmapLoader.getInstance();
        } catch (Throwable t) {
            return DefaultBitmapLoader.getInstance();
        }
    }

    private void onRenderEnd()
    {
    }

    /**
     * Called with phases 0 to 3 during doRender; its empty body makes these calls no-ops here.
     */
    private void onRenderProgress(int phase)
    {
    }

    @Override
    public void close() {
    }

    @Override
    public void notifyContentChanged(Project project, int syncFlags) {
    }

    @Override
    public void onRendered(Stage stage) {
    }

    /**
     * The compositor serves as its own composition.
     */
    @Override
    public Composition0 getComposition() {
        return this;
    }

    @Override
    public void setShardMask(int mask) {
    }

}
