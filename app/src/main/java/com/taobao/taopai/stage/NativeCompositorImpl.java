/*
 * Renders a layered video scene on an OpenGL command queue: project content changes are resolved
 * into tracks on the calling thread, then applied through enqueueTask to a scene tree owned by
 * NativeComposition. Each applied value is also cached in a field, so doInitialize can replay all
 * of them when the stage is rebuilt after doRelease. A frame enters via scheduleFrame or an
 * invalidation, notifies the extensions, and waits for layout until the source image, any vision
 * data and the stage report ready. Rendering then runs one or two layers through FrameContext. The
 * first goes offscreen when a second exists, and the last always goes to the current output
 * surface. Extensions reach the compositor's state only through the inner ExtensionHostImpl.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.text.TextUtils;

import androidx.annotation.Nullable;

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
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ContentCompat;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.stage.fx.BeautifierShaperEffect;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.content.image.ColorPaletteDescription;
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

public final
class NativeCompositorImpl
	extends AbstractCompositor
implements Stage.Callback
{
	static {
		// Runs once when the class is loaded, so the engine is initialized before any Stage or
		// NativeComposition can be built.
		EngineModule.initialize();
	}

	private static final String TAG = "LegacyCompositor";

	/**
	 * Phase bits chosen per frame in doRender; the number of set bits minus one is the number of
	 * layers rendered offscreen before the final one.
	 */
	private static final int PHASE_BIT_EFFECTS = 1 << 1;
	private static final int PHASE_BIT_OUTPUT = 1 << 3;

	/**
	 * Frames move IDLE, ENTER, LAYOUT_SCHEDULED, READY and back to IDLE, or park at LAYOUT_STALLED
	 * until onReady or notifyProgress schedules layout again.
	 */
	private static final int FRAME_STATE_IDLE = 0;
	private static final int FRAME_STATE_ENTER = 2;
	private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;
	private static final int FRAME_STATE_LAYOUT_STALLED = 4;
	private static final int FRAME_STATE_READY = 5;

	/**
	 * Scratch state for one frame, reused across frames; doRender refills its fields and calls
	 * initialize before the first newLayer.
	 */
	public static
	class FrameContext
	{
		/**
		 * Nanoseconds, stamped on the final surface when finishLayer commits it.
		 */
		long timestamp;

		/**
		 * Owned reference to the current input texture; it is released when replaced by setIn or
		 * when finish is called.
		 */
		AtomicRefCounted<Texture> in;

		/**
		 * Offscreen target of the layer being drawn; null while the layer draws to the surface.
		 */
		AtomicRefCounted<Texture> out;

		DefaultCommandQueue commandQueue;

		@Nullable
		RenderOutput last;

		/**
		 * Transform paired with in; it becomes null once an offscreen layer has been promoted to
		 * input.
		 */
		float[] inTransform;

		int width;

		int height;

		/**
		 * Layers still to open after the current one; while it is above zero, newLayer allocates a
		 * texture instead of targeting the surface.
		 */
		int depth;

		private FrameContext() {}

		public
		void initialize(int passCount)
		{
			this.depth = passCount;
		}

		/**
		 * allocate a destination for the new pass
		 */
		void newLayer()
		{
			// With passCount 1, the first call sees depth 1 and allocates a canvas-sized RGBA
			// texture; the second sees depth 0 and targets the surface. With passCount 0, the only
			// layer goes straight to the surface.
			if (0 < depth) {
				// setup the output render target
				Texture texture = GlUtil.createTexture2D(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
				out = new AtomicRefCounted<>(texture, Texture.RECYCLER);
			}
			else {
				// Final layer: makes the output surface current, binds its default framebuffer and
				// clears it to transparent black before drawing.
				commandQueue.setCurrentSurface(last);
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
				GLES20.glClearColor(0, 0, 0, 0);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}

			// Decremented in both branches, so after the final layer opens, depth is negative.
			-- depth;
		}

		void finishLayer()
		{
			// An offscreen result becomes the next input and hands its reference over without
			// addRef. Otherwise the surface, if any, is committed with the frame timestamp.
			if (null != out) {
				setIn(out, null);
				out = null;
			}
			else if (null != last) {
				last.setTimestamp(timestamp);
				commandQueue.commit(last);
			}
		}

		public
		void finish()
		{
			// Releases the input reference so no texture outlives the frame.
			clearIn();
		}

		private
		void clearIn()
		{
			if (null != in) {
				in.release();
				in = null;
			}
		}

		public
		void setIn(@PassRef  AtomicRefCounted<Texture> texture, float[] transform)
		{
			// The caller's reference is taken over (PassRef), so the previous input is released
			// first to keep one owned reference at a time.
			clearIn();
			this.in = texture;
			inTransform = transform;
		}

		public
		int getInTarget() {
			// Requires an input to be set; there is no null check.
			return in.get().target;
		}

		public
		int getInName() {
			return in.get().id;
		}

		public
		int getOutTarget() {
			// With no offscreen target, this reports GL_FRAMEBUFFER and name GL_NONE (0), which
			// stage.render receives as the surface's default framebuffer.
			return null != out ? out.get().target : GLES20.GL_FRAMEBUFFER;
		}

		public
		int getOutName() {
			return null != out ? out.get().id : GLES20.GL_NONE;
		}

		public
		boolean isLast()
		{
			// True when the next newLayer will target the surface rather than a texture.
			return 0 == depth;
		}
	}

	/**
	 * Scene tree for the stage: master video, effect group, drawing, combined beautifier/shaper
	 * and color palette are appended once in the constructor. Text and image elements are added
	 * and removed again on each update.
	 */
	public static
	class NativeComposition
	{
		private static final String TAG = "Composition";

		final TextRasterizer textRasterizer = new TextRasterizer();

		final ArrayList<TextLineElement> textLineElements = new ArrayList<>();

		final ArrayList<TextureElement> imageElements = new ArrayList<>();

		/**
		 * Until setCanvasSize runs, text layout multiplies by 1, so rectangles keep their
		 * normalized values.
		 */
		private int canvasWidth = 1;

		private int canvasHeight = 1;

		final SceneElement scene = new SceneElement();

		final TextureElement masterVideoElement;

		final GroupElement effectGroup;

		final DrawingElement drawingElement;

		private final ShaderEffectElement combinedBeautifierShaper;

		private final ColorPaletteElement colorPalette;

		NativeComposition(AssetManager assetManager)
		{
			masterVideoElement = new TextureElement();
			masterVideoElement.setAlpha(Float.NaN);
			scene.appendChild(masterVideoElement);

			effectGroup = new GroupElement();
			scene.appendChild(effectGroup);

			drawingElement = new DrawingElement();
			scene.appendChild(drawingElement);

			combinedBeautifierShaper = new ShaderEffectElement();
			combinedBeautifierShaper.setEffect(new BeautifierShaperEffect(assetManager));
			scene.appendChild(combinedBeautifierShaper);

			colorPalette = new ColorPaletteElement();
			scene.appendChild(colorPalette);

			masterVideoElement.setAlpha(Float.NaN);
		}

		public
		void setCanvasSize(int width, int height)
		{
			canvasWidth = width;
			canvasHeight = height;

			drawingElement.setLayerSize(width, height);
		}

		public
		void setTextList(TextTrack[] textList, int shardMask)
		{
			// The list is rebuilt from scratch: all previous text elements leave the scene first,
			// and a null list simply leaves none.
			for (TextLineElement textLineElement : textLineElements) {
				scene.removeChild(textLineElement);
			}
			textLineElements.clear();

			if (null == textList) {
				return;
			}

			for (TextTrack textTrack : textList) {
				// A track shows only if it shares at least one bit with the mask; with the default
				// ~0 every track with a non-zero mask shows.
				if (0 == (textTrack.getShardMask() & shardMask)) {
					Log.fv(TAG, "ignored masked TextElement: %s", textTrack.getName());
					continue;
				}

				TextLineElement textLineElement = new TextLineElement(textRasterizer);
				textLineElement.setText(textTrack.getText());
				textLineElement.setTextStyle(textTrack.getFontSize(), textTrack.getTextColor(), textTrack.getTypeface());
				scene.appendChild(textLineElement);
				textLineElement.setInPoint(textTrack.getInPoint());
				textLineElement.setOutPoint(textTrack.getOutPoint());
				// Track edges are fractions of the canvas; for example, left 0.25 and top 0.5 on a
				// 1280x720 canvas give 320 and 360 pixels.
				float dx = canvasWidth;
				float dy = canvasHeight;
				float left = textTrack.getLeftValue() * dx;
				float top = textTrack.getTopValue() * dy;
				float right = textTrack.getRightValue() * dx;
				float bottom = textTrack.getBottomValue() * dy;
				textLineElement.setLayout(left, top, right, bottom);

				textLineElements.add(textLineElement);
			}
		}

		public
		void setImageLayer(ImageTrack[] imageList)
		{
			// Rebuilt from scratch like the text list; tracks with a null or empty path are
			// skipped, and size and position are passed through without canvas scaling.
			for (TextureElement imageElement : imageElements) {
				scene.removeChild(imageElement);
			}
			imageElements.clear();

			if (null == imageList) {
				return;
			}

			for (ImageTrack imageTrack : imageList) {
				String path = imageTrack.getPath();
				if (TextUtils.isEmpty(path)) {
					continue;
				}

				TextureElement imageElement = new TextureElement();
				scene.appendChild(imageElement);
				imageElement.setBitmapPath(path);

				imageElement.setSize(imageTrack.getWidth(), imageTrack.getHeight());
				imageElement.setPosition(imageTrack.getPositionX(), imageTrack.getPositionY());

				imageElements.add(imageElement);
			}
		}

		public
		void setDrawing2D(com.taobao.tixel.dom.nle.Track track)
		{
			drawingElement.setDrawing(track);
			// Visibility follows whether a drawing track is present.
			drawingElement.setVisible(null != track);
		}

		public
		void release()
		{
			scene.release();
		}

		public
		void setBeautifierParameterSet(@Nullable float[] beautifier)
		{
			((BeautifierShaperEffect) combinedBeautifierShaper.getEffect()).setBeautifierParameterSet(beautifier);
			// Visibility of the combined element follows only the beautifier parameter set; a null
			// set hides it.
			combinedBeautifierShaper.setVisible(null != beautifier);
		}

		public
		void setShaperParameterSet(@Nullable float[] shaper)
		{
			((BeautifierShaperEffect) combinedBeautifierShaper.getEffect()).setShaperParameterSet(shaper);
		}

		public
		void setColorPalettePath(String path, float opacity)
		{
			// Each call pairs the path with the default palette description from ContentCompat and
			// uses the opacity as the element weight.
			ColorPaletteDescription colorPaletteDocument = ContentCompat.getDefaultColorPaletteDescription64();
			colorPalette.setColorPalettePath(path, colorPaletteDocument);
			colorPalette.setWeight(opacity);
		}

		public
		void setSticker(StickerRes1 stickerRes)
		{
		}
	}

	/**
	 * Inner class, so every override reads or writes the enclosing compositor's fields;
	 * addExtension passes this one instance to each extension factory.
	 */
	public
	class ExtensionHostImpl
		extends ExtensionHost
	{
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

		@Override
		public void setRenderOutput(@Nullable RenderOutput output, int width, int height) {
			// Must run on the command queue's handler thread. A null output detaches the current
			// surface; a non-null one also resizes the canvas.
			ThreadCompat.threadGuard(commandQueue.getHandler());

			currentOutput = output;
			if (null == currentOutput) {
				commandQueue.setCurrentSurface(null);
			}
			else {
				doSetCanvasSize(width, height);
			}
		}

		@Override
		public void setCaptureOutput(TextureOutputLink output) {
			ThreadCompat.threadGuard(commandQueue.getHandler());

			textureOutput = output;
		}

		@Override
		public void setSourceImage(DeviceImageHost source) {
			sourceImage = source;
		}

		@Override
		public void setVisionData(DataHost source) {
			sourceData = source;
		}

		@Override
		public void notifyProgress() {
			// Called by an extension once its data is available; it resumes only a stalled layout
			// and otherwise logs an unexpected state.
			doScheduleLayoutChecked();
		}

		@Override
		public boolean hasPendingFrame() {
			return FRAME_STATE_IDLE != frameState;
		}

		@Override
		public long getScheduleInTimestamp() {
			return scheduleData.inTimestamp;
		}

		@Override
		public boolean scheduleFrame(ScheduleData data) {
			// At most one frame is in flight; while any frame state other than IDLE is held, the
			// request is refused and the caller must retry.
			if (FRAME_STATE_IDLE != frameState) {
				return false;
			}

			scheduleData.outTimestamp = data.outTimestamp;
			scheduleData.inTimestamp = data.inTimestamp;
			doEnterFrameChecked();
			return true;
		}

		@Override
		public void alogrithmCalculation(int milliseconds, boolean isScreenTransition) {

		}

		@Override
		public void clculationFrameInterval(int engineFlags, int frameInterval) {

		}

		@Override
		public void setAlgorithmOutput(AlgorithmOutputLink algorithmOutput) {

		}

		@Override
		public void setRenderOutput(@Nullable RenderOutput output, int width, int height,
									int targetComponentIndex) {

		}

		@Override
		public void setRenderStateOutput(RenderStateOutputLink stateOutput) {

		}
	}

	/**
	 * Every do-method runs as a task on this queue, which also owns the GL device and current
	 * surface.
	 */
	protected final DefaultCommandQueue commandQueue;

	private Context context;

	private final
	BitmapLoader bitmapLoader;

	/**
	 * When true, content changes do not start frames by themselves; only scheduleFrame does.
	 */
	private final boolean passive;

	private final Tracker tracker;

	private CompositorTracker mCompositorTracker;

	private RenderOutput currentOutput;

	@Nullable
	protected TextureOutputLink textureOutput;

	private CompositorStatistics statistics;

	protected Stage stage;

	protected NativeComposition composition;

	private TrackGroup effectTrack = null;

	private final TypefaceResolver typefaceResolver;

	protected int surfaceWidth;

	protected int surfaceHeight;

	private int surfacePixelFormat = -1;

	private int videoWidth;

	private int videoHeight;

	protected FilterTrack filterTrack;

	private String stickerDir;

	private TextTrack[] textList;

	private ImageTrack[] imageList;

	private Track drawing2D;

	private  DefaultSkinBeautifierTrack skinBeautifierTrack;

	private DefaultFaceShaperTrack faceShaperTrack;

	protected FramebufferCache framebufferCache;

	private
	Draw2DContext draw2D;

	private
	ByteBuffer draw2DParameterSet;

	@Nullable
	private
	DataHost sourceData;

	@Nullable
	private
	DeviceImageHost sourceImage;

	private
	final FaceActionDetector0 faceAction = new FaceActionDetector0();

	private
	MessageQueue messageQueue;

	private
	final ExtensionHostImpl extensionHost = new ExtensionHostImpl();

	private
	final ArrayList<AbstractExtension> extensions = new ArrayList<>();

	/**
	 * Written by setShardMask and read by the notify methods on the caller's thread and by
	 * doSetTextList on the queue thread; ~0 selects every shard.
	 */
	private volatile
	int shardMask = ~0;

	private
	int frameState;

	private final
	ScheduleData scheduleData = new ScheduleData();

	private final
	FrameContext frameContext = new FrameContext();

	/**
	 * Does no GL work; the stage and composition are created later by ensureStage once a GL
	 * context is current.
	 */
	public
	NativeCompositorImpl(Context context, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, boolean passive) {
		this.context = context;
		this.commandQueue = commandQueue;

		this.context = context;
		this.typefaceResolver = typefaceResolver;
		this.passive = passive;

		tracker = TrackerFactory.newTracker();

		bitmapLoader = getBitmapLoader();
	}

	@Override
	public
	<T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory)
	{
		// Extensions added here receive onCreate only during doInitialize, so one added after the
		// stage exists waits for the next rebuild.
		AbstractExtension extension = factory.create(extensionHost);
		extensions.add(extension);
		return (T)extension;
	}

	@Override
	public
	<T extends Extension> T getExtension(Class<T> type)
	{
		// Returns the first extension in insertion order that is an instance of the type, or null
		// if none matches.
		for (AbstractExtension extension : extensions) {
			if (type.isInstance(extension)) {
				return type.cast(extension);
			}
		}
		return null;
	}

	@Override
	public
	void onPause()
	{
		// Pause and resume tear down and rebuild the stage on the queue thread; cached track
		// fields survive, so the rebuild restores the same content.
		enqueueTask(this::doRelease);
	}

	@Override
	public
	void onResume()
	{
		enqueueTask(this::ensureStage);
	}

	@Override
	public
	void close()
	{
		// Releases and drops the extensions but not the stage, which doRelease handles.
		enqueueTask(() -> doClose());
	}

	public
	void setStatisticsCallback(CompositorStatistics statistics)
	{
		this.statistics = statistics;
	}

	public
	void setCompositorTracker(CompositorTracker compositorTracker) {
		this.mCompositorTracker = compositorTracker;
		if (mCompositorTracker instanceof Tracker) {
			tracker.setNext((Tracker)mCompositorTracker);
		}
	}

	private
	void notifyEffectChanged(Project project)
	{
		// The track group is resolved now on the caller's thread, and only the result is handed to
		// the queue task.
		TrackGroup track = ProjectCompat.getEffectTrackGroup(project, shardMask);

		enqueueTask(new Runnable() {
			@Override
			public
			void run() {
				doSetEffectTrack(track);

				// The tracker hears about effects only when the group has at least one child.
				if (mCompositorTracker != null && track != null && track.hasChildNodes()) {
					mCompositorTracker.onAddEffectTrack();
				}
			}
		});
	}

	private
	void notifyTextChanged(Project project)
	{
		TextTrack[] list = ProjectCompat.getTextTrackArray(project.getDocument());

		enqueueTask(new Runnable() {
			@Override
			public
			void run() {
				doSetTextList(list);

				if (mCompositorTracker != null && list != null && list.length != 0) {
					mCompositorTracker.onAddCaption();
				}
			}
		});
	}

	private
	void notifyImageChanged(Project project)
	{
		final ImageTrack[] imageTrackList = ProjectCompat.getImageTrackList(project, shardMask);

		enqueueTask(() -> doSetImageLayer(imageTrackList));
	}

	private
	void notifyDrawingChanged(Project project)
	{
		Track track = ProjectCompat.cloneAnimationTrackGroup(project);

		enqueueTask(() -> doSetDrawing2D(track));
	}

	@Override
	public
	void notifyContentChanged(Project project, int contentTags)
	{
		// Each bit routes to one notifier, and several may be set at once; 0x41, for example,
		// enqueues the filter task and then the text task, in this fixed order.
		if (0 != (contentTags & 0x1)) {
			notifyFilterChanged(project);
		}

		if (0 != (contentTags & 0x8)) {
			notifyStickerChanged(project);
		}

		if (0 != (contentTags & 0x2)) {
			notifySkinBeautifierChanged(project);
		}

		if (0 != (contentTags & 0x4)) {
			notifyFaceShaperChanged(project);
		}

		if (0 != (contentTags & 0x80)) {
			notifyEffectChanged(project);
		}

		if (0 != (contentTags & 0x40)) {
			notifyTextChanged(project);
		}

		if (0 != (contentTags & 0x100)) {
			notifyImageChanged(project);
		}

		if (0 != (contentTags & 0x400)) {
			notifyDrawingChanged(project);
		}
	}

	private
	void notifySkinBeautifierChanged(Project project)
	{
		DefaultSkinBeautifierTrack skinBeautifierTrack = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(), DefaultSkinBeautifierTrack.class, shardMask);

		enqueueTask(() -> {
			doUpdateBeautyData(skinBeautifierTrack);

			if (mCompositorTracker != null) {
				mCompositorTracker.updateBeautyData();
			}
		});
	}

	private
	void notifyFaceShaperChanged(Project project)
	{
		DefaultFaceShaperTrack faceShaperTrack = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement(), DefaultFaceShaperTrack.class, shardMask);

		enqueueTask(() -> {
			doUpdateShapeData(faceShaperTrack);

			if (mCompositorTracker != null) {
				mCompositorTracker.updateShapeData();
			}
		});
	}

	private
	void notifyFilterChanged(Project project)
	{
		FilterTrack filterTrack = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);

		enqueueTask(() -> {
			doSetFilterRes(filterTrack);

			if (mCompositorTracker != null) {
				mCompositorTracker.onAddFilter();
			}
		});
	}

	private
	void notifyStickerChanged(Project project)
	{
		StickerTrack stickerTrack = ProjectCompat.getActiveStickerTrack(project, shardMask);
		String sticker = stickerTrack != null ? stickerTrack.getPath() : null;

		enqueueTask(() -> {
			doSetStickerRes(sticker);

			if (mCompositorTracker != null) {
				mCompositorTracker.onAddSticker();
			}
		});
	}

	@Override
	public
	void setVideoTransform(int width, int height, int rotationDegrees, boolean horizontalFlip, float[] matrix)
	{
		// Quarter-turn rotations swap the dimensions, so 1920x1080 rotated by 90 degrees is stored
		// as 1080x1920.
		if (90 == rotationDegrees || 270 == rotationDegrees) {
			int t = width; width = height; height = t;
		}

		setVideoFrame(width, height);
	}

	@Override
	public
	void setVideoFrame(final int width, final int height)
	{
		enqueueTask(new Runnable() {
			@Override
			public
			void run() {
				doSetVideoTransform(width, height);
			}
		});
	}

	@Override
	public
	void setShardMask(int shardMask)
	{
		// Unchanged masks are ignored. Only the text list is re-filtered here; other tracks pick
		// up the mask at their next content notification.
		if (this.shardMask == shardMask) {
			return;
		}

		this.shardMask = shardMask;
		enqueueTask(() -> doShardMaskChanged());
	}

	private
	void doShardMaskChanged()
	{
		doSetTextList(textList);
	}

	protected
	void enqueueTask(Runnable r)
	{
		commandQueue.enqueue(r);
	}

	@Override
	public
	void realize()
	{
		// Runs synchronously on the caller's thread, unlike onResume; without a current EGL
		// context, ensureStage returns and does nothing.
		ensureStage();
	}

	@Override
	public
	void unrealize()
	{
		doRelease();
	}

	private
	void doSetCanvasSize(int width, int height)
	{
		// Text layout is stored in pixels, so after the size is pushed to the stage, composition
		// and source image, the text list is rebuilt.
		surfaceWidth = width;
		surfaceHeight = height;

		if (null != stage) {
			stage.setSize(width, height);
		}

		if (null != composition) {
			composition.setCanvasSize(width, height);
		}

		if (null != sourceImage) {
			sourceImage.setImageSize(width, height);
		}

		// canvas size changed, recalculate all text elements.
		doSetTextList(textList);
	}

	@Override
	public
	void setCanvasPixelFormat(int format)
	{
		surfacePixelFormat = format;
	}

	private
	void doInvalidate()
	{
		// Non-passive compositors start a frame whenever scene content changes.
		if (passive) {
			// the stage is rendered explicitly
			return;
		}

		doEnterFrameChecked();
	}

	protected
	void doEnterFrameChecked()
	{
		// The state switches to ENTER before the task is queued, so repeated invalidations before
		// it runs collapse into one frame.
		if (FRAME_STATE_IDLE != frameState) {
			return;
		}
		// schedule a layout for this frame

		frameState = FRAME_STATE_ENTER;

		enqueueTask(() -> doEnterFrame());
	}

	private
	void doEnterFrame()
	{
		// Extensions get onFrameEnter before the layout check, which lets them prepare data that
		// doLayout then checks for readiness.
		for (AbstractExtension extension : extensions) {
			extension.onFrameEnter();
		}

		frameState = FRAME_STATE_LAYOUT_SCHEDULED;
		doLayoutChecked();
	}

	private
	void doLayoutChecked()
	{
		// Once layout passes, rendering and onFrameExit run in the same task; a stalled frame
		// skips both until it is rescheduled.
		if (FRAME_STATE_LAYOUT_SCHEDULED != frameState) {
			Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
			return;
		}

		if (!doLayout()) {
			frameState = FRAME_STATE_LAYOUT_STALLED;
			return;
		}

		frameState = FRAME_STATE_READY;
		doRender();

		frameState = FRAME_STATE_IDLE;

		for (AbstractExtension extension : extensions) {
			extension.onFrameExit();
		}
	}

	private
	boolean doLayout()
	{
		// Any false result stalls the frame; it continues only through onReady or notifyProgress.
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

		if (null != sourceData) {
			if (!sourceData.isReady()) {
				return false;
			}
		}

		// The stage time is the output timestamp; readiness is checked after setting it, so the
		// stage can report whether content for that time is loaded.
		float time = scheduleData.outTimestamp;
		stage.setTime(time);

		return stage.isReady();
	}

	private
	void doScheduleLayoutChecked()
	{
		if (FRAME_STATE_LAYOUT_STALLED != frameState) {
			Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
			return;
		}

		// The task runs later on the queue, so the state is already LAYOUT_SCHEDULED when
		// doLayoutChecked checks it.
		enqueueTask(() -> doLayoutChecked());
		frameState = FRAME_STATE_LAYOUT_SCHEDULED;
	}

	private
	void onBeginRender()
	{
		// Makes the output surface current and unbinds the array buffer and framebuffer, so
		// rendering starts from the default GL bindings.
		commandQueue.setCurrentSurface(currentOutput);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		if (null != statistics) {
			statistics.onBeginFrame();
		}
	}

	private
	void onRenderEnd()
	{
		if (null != statistics) {
			statistics.onEndFrame();
		}
	}

	private
	void onRenderProgress(int state)
	{
		if (null != statistics) {
			statistics.onRenderProgress(state);
		}
	}

	private
	void doRender()
	{
		// On these early returns doLayoutChecked still moves the state back to IDLE, so the frame
		// is dropped rather than retried.
		if (null == stage) {
			return;
		}

		if (null == composition) {
			return;
		}

		if (null == sourceImage) {
			return;
		}

		// timebase
		final long timestamp = (long)(scheduleData.outTimestamp * 1000000000f);

		onBeginRender();

		final boolean drawing = null != composition.drawingElement.getDrawing();

		// Examples: effects present, no capture output and format -1 give EFFECTS alone, one
		// layer, rendered straight to the surface. A capture output gives EFFECTS plus OUTPUT, two
		// layers. No content at all falls back to EFFECTS as a pass-through.
		int phases = 0;
		phases |= hasEffectTrack() || hasTextLayer() || hasImageLayer() || drawing
			? PHASE_BIT_EFFECTS
			: 0;

		// need pipeline input adapter
		if (null != textureOutput) {
			if (0 == (phases & PHASE_BIT_EFFECTS)) {
				phases |= PHASE_BIT_EFFECTS;
			}
		}

		if (-1 != surfacePixelFormat) {
			phases |= PHASE_BIT_OUTPUT;
		}

		if (null != textureOutput) {
			phases |= PHASE_BIT_OUTPUT;
		}

		if (0 == phases) {
			// enforce pass through output
			phases = PHASE_BIT_EFFECTS;
		}

		// With only an output format set, the stage still runs first so the source image is
		// adapted before formatting.
		if (phases == PHASE_BIT_OUTPUT) {
			// output-only needs source adapter for now
			phases |= PHASE_BIT_EFFECTS;
		}

		// EFFECTS alone gives 0 offscreen layers; both bits give 1.
		final int passCount = Integer.bitCount(phases) - 1;

		if (null != sourceData) {
			ResourceView resources = sourceData.getData();
			// Face actions are refreshed from the vision data before the stage draws.
			faceAction.update(resources);
		}

		frameContext.width = surfaceWidth;
		frameContext.height = surfaceHeight;
		frameContext.commandQueue = commandQueue;
		frameContext.last = currentOutput;
		frameContext.timestamp = timestamp;

		frameContext.initialize(passCount);
		// The acquired image reference is owned by the frame context and is released in finish or
		// when the first layer replaces it.
		frameContext.setIn(sourceImage.acquireImage(), sourceImage.getMatrix());

		onRenderProgress(0);

		onRenderProgress(1);

		// effects
		if (0 != (phases & PHASE_BIT_EFFECTS)) {
			frameContext.newLayer();

			if (null != composition.masterVideoElement) {
				Texture texture = frameContext.in.get();
				// The master video element samples the current input with the transform that came
				// with it.
				composition.masterVideoElement.setTexture(texture.target, texture.id, frameContext.inTransform);
			}

			// A name of 0 draws into the surface's default framebuffer; otherwise it draws into
			// the layer's offscreen texture.
			stage.render(frameContext.getOutName());

			frameContext.finishLayer();
		}

		onRenderProgress(2);

		// Clears cached framebuffers between the stage pass and the output pass.
		framebufferCache.reset();

		if (null != textureOutput) {
			// A capture output always sets both phases, so this is the stage's offscreen result;
			// addRef gives the link its own reference, while the frame context keeps the one it
			// releases in finish.
			AtomicRefCounted<Texture> frame = frameContext.in.addRef();
			textureOutput.write(commandQueue, frame, timestamp);
		}

		// Render to the output surface
		if (0 != (phases & PHASE_BIT_OUTPUT)) {
			// This layer is always the last one, so it draws to the surface, which finishLayer
			// then commits.
			frameContext.newLayer();

			// Passthrough or formatting
			Texture texture = frameContext.in.get();
			ByteBuffer parameterSet = draw2DParameterSet;
			Draw2DContext.setImage(parameterSet, texture.target, surfaceWidth, surfaceHeight);

			// A format of -1 uses output layout 1 with full-canvas rectangles; format 25 uses
			// layout 2; other format values leave the layout and rectangles as they were last set.
			if (-1 != surfacePixelFormat) {
				if (25 == surfacePixelFormat) {
					draw2D.doSetOutputLayout(2, surfaceWidth, surfaceHeight);
					Draw2DContext.setSrcRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
					Draw2DContext.setDstRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
				}
			}
			else {
				draw2D.doSetOutputLayout(1, surfaceWidth, surfaceHeight);
				Draw2DContext.setSrcRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
				Draw2DContext.setDstRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
			}

			// The identity matrix is used because the texture has already been drawn in canvas
			// orientation.
			Draw2DContext.setImageTexture(parameterSet, 0, texture.id, Matrix4.IDENTITY);

			draw2D.doDrawImage(parameterSet);

			frameContext.finishLayer();
		}

		DrawPass.doClear();

		onRenderProgress(3);

		// Releases the input texture; the surface has already been committed by finishLayer.
		frameContext.finish();

		onRenderEnd();
	}

	protected
	void ensureStage()
	{
		// Does nothing without a current EGL context or once a stage exists, so repeated calls are
		// harmless.
		if (EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
			return;
		}

		if (null != stage) {
			return;
		}

		doInitialize();
	}

	private
	void doInitialize()
	{
		try {
			// If the device cannot be acquired, the error is reported and no stage is built, so a
			// later ensureStage tries again.
			this.commandQueue.getDevice().acquire();
		}
		catch (IllegalStateException err) {
			tracker.sendError(err);
			return;
		}

		messageQueue = new MessageQueue();

		for (AbstractExtension extension : extensions) {
			extension.onCreate();
		}

		AssetManager assetManager = context.getApplicationContext().getAssets();

		draw2D = new Draw2DContext(assetManager);

		draw2DParameterSet = Draw2DContext.createParameterSet();

		framebufferCache = new FramebufferCache();

		stage = new Stage(messageQueue, context.getAssets());
		stage.setRenderer(1);
		stage.setCallback(this);

		// The composition is built and sized before stage.setScene, so the scene is attached with
		// its fixed elements already in place.
		composition = new NativeComposition(assetManager);
		composition.drawingElement.setTypefaceResolver(typefaceResolver);
		doSetCanvasSize(surfaceWidth, surfaceHeight);

		stage.setScene(composition.scene);

		// set all setups to render stage.
		doSetVideoTransform(videoWidth, videoHeight);
		doSetEffectTrack(effectTrack);
		doSetTextList(textList);
		doSetImageLayer(imageList);
		doSetStickerRes(stickerDir);
		doUpdateBeautyData(skinBeautifierTrack);
		doUpdateShapeData(faceShaperTrack);
		doSetFilterRes(filterTrack);
		doSetDrawing2D(drawing2D);
		stage.setTime(0);
	}

	private
	void doSetVideoTransform(int width, int height)
	{
		videoWidth = width;
		videoHeight = height;
	}

	private
	boolean hasEffectTrack()
	{
		return null != effectTrack && effectTrack.hasChildNodes();
	}

	private
	void doSetEffectTrack(TrackGroup track)
	{
		// The track is cached even without a composition, so doInitialize can replay it.
		effectTrack = track;

		if (null == composition) {
			return;
		}

		GroupElement effectGroup = composition.effectGroup;
		effectGroup.removeChildren();

		if (null != track) {
			// Every child is cast to EffectTrack, so the group must hold only effect tracks.
			for (Node node : track.getChildNodes()) {
				EffectTrack effectTrack = (EffectTrack) node;
				LegacyEffectElement effectElement = new LegacyEffectElement();
				effectGroup.addChild(effectElement);
				effectElement.setEffect(effectTrack.getEffect());
				effectElement.setInPoint(effectTrack.getInPoint());
				effectElement.setOutPoint(effectTrack.getOutPoint());
			}
		}

		doInvalidate();
	}

	private
	boolean hasTextLayer()
	{
		return null != textList && textList.length > 0;
	}

	private
	void doSetTextList(TextTrack[] textList)
	{
		this.textList = textList;
		if (null == composition) {
			return;
		}

		composition.setTextList(textList,shardMask);

		doInvalidate();
	}

	private
	boolean hasImageLayer()
	{
		return null != imageList && imageList.length > 0;
	}

	private
	void doSetImageLayer(ImageTrack[] imageList)
	{
		this.imageList = imageList;

		if (null == composition) {
			return;
		}

		composition.setImageLayer(imageList);

		doInvalidate();
	}

	private
	void doSetDrawing2D(Track track)
	{
		this.drawing2D = track;

		if (null == composition) {
			return;
		}

		composition.setDrawing2D(track);

		doInvalidate();
	}

	private
	void doUpdateBeautyData(DefaultSkinBeautifierTrack skinBeautifierTrack)
	{
		this.skinBeautifierTrack = skinBeautifierTrack;

		if (null == composition) {
			return;
		}

		// A missing track passes null, which hides the combined beautifier/shaper element.
		float[] parameterSet = null != this.skinBeautifierTrack ? this.skinBeautifierTrack.getParameterSet() : null;
		composition.setBeautifierParameterSet(parameterSet);
	}

	private
	void doUpdateShapeData(DefaultFaceShaperTrack faceShaperTrack)
	{
		this.faceShaperTrack = faceShaperTrack;

		if (null == composition) {
			return;
		}

		float[] parameterSet = null != this.faceShaperTrack ? this.faceShaperTrack.getParameterSet() : null;
		composition.setShaperParameterSet(parameterSet);
	}

	private
	void doSetFilterRes(FilterTrack filterTrack)
	{
		this.filterTrack = filterTrack;

		if (null == composition) {
			return;
		}

		String colorPalettePath = null != filterTrack ? filterTrack.getColorPalettePath() : null;
		// Without a filter track, the path is null and the weight defaults to 1.
		float opacity = null != filterTrack ? filterTrack.getWeight() : 1;
		composition.setColorPalettePath(colorPalettePath, opacity);

		doInvalidate();
	}

	private
	void doSetStickerRes(String dir)
	{
		// The directory is cached before parsing, so a failed parse is still retried on replay;
		// errors are reported and never propagate to the queue.
		stickerDir = dir;

		try {
			guardedSetStickerRes(dir);
		}
		catch (Throwable err) {
			TrackerFactory.newTracker().sendError(0, err);
		}
	}

	private
	void guardedSetStickerRes(String dir)
		throws Exception
	{
		if (null == composition) {
			return;
		}

		// A null directory clears the sticker; parsing reads the sticker document from disk on the
		// queue thread.
		StickerRes1 stickerRes = null != dir ? (StickerRes1) StickerDocuments.parse(new File(dir)) : null;
		composition.setSticker(stickerRes);
	}

	protected
	void doRelease()
	{
		// Does nothing when no stage exists. The stage is released before its framebuffer cache
		// and scene, extensions are told, and the GL device is released last, mirroring
		// doInitialize.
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
		}
		catch (IllegalStateException err) {
			tracker.sendError(err);
		}
	}

	private
	void doClose()
	{
		// Extensions are released and the list is emptied, so later frames and rebuilds run
		// without any.
		for (AbstractExtension extension : extensions) {
			extension.release();
		}
		extensions.clear();
	}

	@Override
	public final
	void onReady(Stage stage)
	{
		// Stage callback once pending resources load; it resumes a stalled layout and otherwise
		// only logs.
		doScheduleLayoutChecked();
	}

	@Override
	public
	void onRendered(Stage stage)
	{
	}

	private static
	BitmapLoader getBitmapLoader()
	{
		// Falls back to the default loader on any Throwable, including when the Phenix classes
		// cannot be loaded.
		try {
			return PhenixBitmapLoader.getInstance();
		}
		catch (Throwable err) {
			return DefaultBitmapLoader.getInstance();
		}
	}

	@Override
	public
	Composition0 getComposition()
	{
		// Returns itself as the Composition0.
		return this;
	}
}
