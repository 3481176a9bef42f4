/*
 * Builds the media objects for one editing or capture session (compositors, players, exporters,
 * recorders, transcoders, thumbnailers, camera and audio clients) from a session configuration and
 * a session client. Most factory methods cast the SessionClient to DefaultSessionClient and get a
 * GraphicsDevice from getOrCreateGraphicsDevice, which stores one device per client as a shared
 * instance so that later factories reuse its command queues. The compositor type is chosen from
 * configuration flags: basic first, then native, otherwise legacy, and legacy becomes the race
 * variant when the client's biz_scene passes useRaceRender. createExporter calls the tracker
 * factory directly, so setTrackerFactory is expected to run before it.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.business.edit.DefaultCompositingPlayer;
import com.taobao.taopai.business.edit.VideoCoverGenerator;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.media.VideoThumbnailer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.media.DefaultEncoderFactory;
import com.taobao.taopai.media.DefaultTimelineThumbnailer;
import com.taobao.taopai.media.MediaCodecRecorderAdapter;
import com.taobao.taopai.media.android.DefaultAudioCaptureDevice;
import com.taobao.taopai.media.task.DefaultMediaJoinTaskBuilder;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.GraphicsDeviceFactory;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.AlgorithOutputExtension;
import com.taobao.taopai.stage.BasicCompositorImpl;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.DefaultVisionExtension;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.taopai.stage.LegacyCompositorRaceImpl;
import com.taobao.taopai.stage.NativeCompositorImpl;
import com.taobao.taopai.stage.RenderStateOutputExtension;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.impl.CompositorTrackerImpl;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.android.quirk.QuirkPolicy;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.config.BitSet32Key;
import com.taobao.tixel.api.config.Key;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;
import com.taobao.tixel.session.SessionConfigurationSource;
import com.taobao.tixel.tracking.android.CameraReportSupport;
import com.taobao.tixel.tracking.android.GraphicsDeviceReportSupport;
import com.taobao.tixel.tracking.android.SystemReportSupport;
import com.taobao.tixel.vision.VisionWorker;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executor;

public class DefaultSessionBootstrap
    implements SessionBootstrap
{
    private static final String TAG = "Bootstrap";

    /**
     * Default bit sets used for the importerFlags and exporterFlags keys when the configuration
     * holds no value for them. They are passed to the encoder factory and the task builders as
     * they are.
     */
    private static final int DEFAULT_IMPORTER_FLAGS = 2;
    private static final int DEFAULT_EXPORTER_FLAGS = 6;

    private final Bundle savedInstanceState;
    private final Intent intent;
    /**
     * Wraps the source passed to the constructor; every flag, policy and numeric tuning read in
     * this class goes through it.
     */
    private final SessionConfiguration config;
    private final Context context;
    private final Tracker tracker;
    /**
     * Created lazily by getMission on its first call and then cached for the lifetime of this
     * bootstrap.
     */
    private Mission mission;
    /**
     * Null until setTrackerFactory is called. While it is null, the compositor, recorder and
     * transcoder factories skip their trackers.
     */
    private SessionTrackerFactory trackerFactory;

    public DefaultSessionBootstrap(
        @NonNull Context context,
        @Nullable Intent intent,
        @Nullable Bundle savedInstanceState,
        @NonNull SessionConfigurationSource configurationSource,
        @NonNull Tracker tracker
    )
    {
        this.context = context;
        this.intent = intent;
        this.savedInstanceState = savedInstanceState;
        this.config = new SessionConfiguration(configurationSource);
        // Runs in the constructor so the engine is set up before any factory method builds
        // engine-backed objects.
        EngineModule.initializeNoThrow();
        this.tracker = tracker;

        /**
         * 发送一次性系统信息
         */
        SystemReportSupport.sendSystemReportAsync(context, this.tracker);
    }

    @Override
    public void setTrackerFactory(SessionTrackerFactory trackerFactory) {
        this.trackerFactory = trackerFactory;
    }

    /**
     * On the first call the mission id and sequence are read from the intent extras, so that call
     * needs a non-null intent. A missing sequence becomes 0 and a missing id is generated; later
     * calls return the cached mission, even if the intent's extras change.
     */
    public Mission getMission()
    {
        if (null == mission) {
            String id = intent.getStringExtra("taopai-mission-id");
            int sequence = intent.getIntExtra("taopai-mission-seq", 0);

            if (null == id) {
                id = generateMissionId();
            }

            mission = new Mission(id, sequence);
        }

        return mission;
    }



    /**
     * Formats the current time as 14 digits, from year down to seconds. SimpleDateFormat without
     * an explicit locale uses the default locale and time zone.
     */
    public static String getCurrentDateFormat(){


        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");

//格式化系统当前时间
        String nowTime=dateFormat.format(new Date());

        return nowTime;
    }

    /**
     * Each character is picked uniformly from the 62-character alphabet in str. nextInt(62) yields
     * 0 to 61, which covers exactly the valid indices, and a length of 0 gives an empty string.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
    /**
     * A compile-time constant, so it can be used by getRandomString above even though it is
     * declared after it.
     */
    private static final String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * The id is the 14-digit timestamp, a dash and 6 random characters, 21 characters in all. Two
     * ids made in the same second differ only in the random suffix.
     */
    public static String generateMissionId(){



        StringBuffer sbf = new StringBuffer();

        String value = getCurrentDateFormat();
        sbf.append(value).append("-").append(getRandomString(6));
        return sbf.toString();
    }

    @Override public Project createProject() {
        return new DefaultProject(null);
    }

    /**
     * 主要是TypefaceResolver和Taopai里面的SessionClient
     */
    @Override
    public SessionClient createSessionClient()
    {
        Mission mission = this.getMission();
        TypefaceResolver typefaceResolver = new DefaultTypefaceResolver(context, Trackers.TRACKER);
        DefaultSessionClient client = new DefaultSessionClient(context, mission, typefaceResolver, this);
        client.initialize(intent);
        return client;
    }

    /**
     * The basic flag wins over the native flag when both are set, and legacy is the fallback when
     * neither is. isExport is passed on to the chosen builder.
     */
    private AbstractCompositor createCompositor(SessionClient sessionClient, boolean isExport)
    {
        DefaultSessionClient client = (DefaultSessionClient)sessionClient;
        if (this.config.getBoolean(Keys.USE_BASIC_COMPOSITOR_IMPL)) {
            return this.createBasicCompositorForPlayer(client, isExport);
        }
        else if (this.config.getBoolean(Keys.USE_NATIVE_COMPOSITOR_IMPL)) {
            return this.createNativeCompositorForPlayer(client, isExport);
        }
        return this.createLegacyCompositorForPlayer(client, isExport);
    }

    /**
     * Renders on command queue 0 of the client's shared graphics device. A compositor tracker is
     * built from the client only when a tracker factory has been set; otherwise null is passed.
     */
    private AbstractCompositor createLegacyCompositorForPlayer(DefaultSessionClient client, boolean isExport)
    {
        GraphicsDevice device = this.getOrCreateGraphicsDevice(client);
        DefaultCommandQueue commandQueue = (DefaultCommandQueue)device.getCommandQueue(0);
        TypefaceResolver typefaceResolver = client.getTypefaceResolver();

        CompositorTrackerImpl compositorTracker = null;
        if (trackerFactory != null) {
            compositorTracker = new CompositorTrackerImpl(client);
        }

        // The race variant is used only when the client has biz info and its biz_scene entry, cast
        // to String, passes useRaceRender.
        if (client.getBizInfo() != null
            && this.config.useRaceRender((String) client.getBizInfo().get(
            "biz_scene"), this.context)){
            Log.e(TAG, "--------> race Render");
            return new LegacyCompositorRaceImpl(this.context, commandQueue, typefaceResolver, false, client.getCompositorCollector(), compositorTracker);
        }
        Log.e(TAG, "--------> old Render");
        return new LegacyCompositorImpl(this.context, commandQueue, typefaceResolver, false, client.getCompositorCollector(), compositorTracker);

    }

    /**
     * The camera compositor gets surface, surface-texture, bitmap, algorithm, render-state and
     * video output extensions, added in this order. A face detector is added afterwards only when
     * a vision worker can be created.
     */
    @Override
    public Compositor createCameraCompositor(SessionClient sessionClient, @Nullable String jsonConfig)
    {
        DefaultSessionClient client = (DefaultSessionClient)sessionClient;

        AbstractCompositor compositor = this.createCompositor(client, false);
        compositor.addExtension((host) -> {
            return new SurfaceOutputExtension(host);
        });
        compositor.addExtension((host) -> {
            return new SurfaceTextureExtension(host);
        });
        compositor.addExtension((host) -> {
            return new BitmapOutputExtension(host, false);
        });
        compositor.addExtension((host) -> {
            return new AlgorithOutputExtension(host);
        });

        compositor.addExtension((host) -> {
            return new RenderStateOutputExtension(host);
        });

        compositor.addExtension(VideoOutputExtension::new);

        // The returned extension is not needed here. When jsonConfig is null, no detector is
        // attached.
        this.addFaceDetector(client, compositor, jsonConfig);
        return compositor;
    }

    @Override
    public CompositionExporter createExporter(SessionClient sessionClient)
    {
        // Delegates with an empty bizScene, so the templated exporter keys are looked up with "".
        return createExporter(sessionClient, "");
    }

    /**
     * Target 1 selects the export tuning in createDefaultEncoderFactory, and exporterFlags falls
     * back to DEFAULT_EXPORTER_FLAGS. The exporter shares the client's graphics device.
     */
    @Override
    public CompositionExporter createExporter(SessionClient sessionClient, String bizScene)
    {
        DefaultSessionClient client = (DefaultSessionClient)sessionClient;

        DefaultProject project = client.getProject();
        // Calls the tracker factory directly, so setTrackerFactory must have been called before
        // this.
        VideoExportStatisticsCollector tracker = trackerFactory.createExporterTracker(client);

        DefaultEncoderFactory factory = this.createDefaultEncoderFactory(1, Keys.KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS,bizScene);

        int flags = this.config.getBitSet32("exporterFlags", DEFAULT_EXPORTER_FLAGS);

        GraphicsDevice sharedDevice = this.getOrCreateGraphicsDevice(client);

        TypefaceResolver typefaceResolver = client.getTypefaceResolver();

        // The exporter supplies the command queue and builds its compositor through this function.
        // The compositor is then made in export mode, with no statistics collector or tracker on
        // the legacy path.
        Function<DefaultCommandQueue, AbstractCompositor> compositorCtor = (commandQueue) -> {
            return this.createCompositorForVideoExporter(client, commandQueue, typefaceResolver);
        };

        return new DefaultCompositionExporter(sharedDevice, (DefaultProject)project, compositorCtor, tracker, factory, flags);
    }

    /**
     * Multithreaded rendering needs all of the following: the recorderMultiThreadRender policy, a
     * device description returned within the 100 timeout, ES3 fence sync and at least two command
     * queues. For example, with the policy on and fence sync present but only one queue, it falls
     * back to false and queue 0.
     */
    @Override
    public MediaCodecRecorderAdapter createRecorder(SessionClient client)
    {
        GraphicsDevice graphicsDevice = this.getOrCreateGraphicsDevice(client);
        boolean multithreadedRendering;
        GraphicsDeviceDescription desc = graphicsDevice.getDescriptionWithTimeout(100);

        multithreadedRendering = this.config.getPolicyBoolean("recorderMultiThreadRender");

        if (null == desc) {
            Log.w(TAG, "no graphics device desc");
            multithreadedRendering = false;
        }
        else if (!desc.hasFenceSyncES3() || graphicsDevice.getCommandQueueCount() < 2) {
            Log.w(TAG, "the device does not support mt rendering");
            multithreadedRendering = false;
        }
        Log.fi(TAG, "recorder multi-threaded rendering: %b", multithreadedRendering);

        // Queue 1 is used for recording only in multithreaded mode. Otherwise recording shares
        // queue 0 with the compositors.
        int commandIndex = multithreadedRendering ? 1 : 0;
        DefaultCommandQueue recordQueue = graphicsDevice.getCommandQueue(commandIndex);

        // Bit 1 is always set and bit 2 is added when the real-frame-rate key is true, giving 3.
        // This factory uses target 2 and is built directly rather than through
        // createDefaultEncoderFactory.
        int flags = 1;
        if (this.config.getBoolean(Keys.RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE)) {
            flags |= 2;
        }

        DefaultEncoderFactory factory = new DefaultEncoderFactory(2, flags);

        // 17.36 is the fallback used when the configuration has no recorder bitrate-per-pixel
        // value.
        float bitratePerPixel = this.config.getFloat("recorderVideoMediaCodecBitratePerPixel", 17.36F);
        factory.setRecordMediaCodecBitratePerPixel(bitratePerPixel);

        MediaCodecRecorderAdapter adapter = new MediaCodecRecorderAdapter(recordQueue, context, factory);

        if (this.trackerFactory != null) {
            adapter.setMediaRecorderTracker(this.trackerFactory.createRecorderTracker(client));
        }

        return adapter;
    }

    /**
     * Target 0 selects the importer branch of createDefaultEncoderFactory, and importerFlags falls
     * back to DEFAULT_IMPORTER_FLAGS. The builder shares the client's graphics device and resolves
     * resources through the client's assets.
     */
    @Override
    public MediaJoinTaskBuilder createMediaTranscoder(SessionClient sessionClient)
    {
        DefaultSessionClient client = (DefaultSessionClient)sessionClient;

        DefaultEncoderFactory factory = this.createDefaultEncoderFactory(
            0, Keys.KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS,"");

        int flags = this.config.getBitSet32("importerFlags", DEFAULT_IMPORTER_FLAGS);

        DefaultMediaJoinTaskBuilder builder = new DefaultMediaJoinTaskBuilder(factory, flags);
        builder.setGraphicsDevice(this.getOrCreateGraphicsDevice(client));

        AssetManager assets = client.getContext().getAssets();
        builder.setResourceResolver(assets);

        if (null != trackerFactory) {
            builder.setTracker(trackerFactory.createImporterTracker(client));
        }
        return builder;
    }

    /**
     * Flags come from the given bit-set key. Target 1 also sets x264 options, audio bitrate,
     * bitrate per pixel and I-frame interval, and target 0 sets only x264 options. Any other
     * target gets just the flags.
     */
    private DefaultEncoderFactory createDefaultEncoderFactory(int target, BitSet32Key key, String bizScene)
    {
        int flags = this.config.getBitSet32(key);
        DefaultEncoderFactory factory = new DefaultEncoderFactory(target, flags);

        if (target == 1) {
            // The key is resolved from a template and the biz scene. When no key is returned, the
            // option is left unset, and the key's defVal is used when the configuration has no
            // value.
            Key actualKey = Keys.KEY_S_EXPORTER_X264_OPTIONS.getKeyByTemplate("exporterX264Options",bizScene);
            if(actualKey != null) {
                String value = this.config.getString(actualKey.name, (String)actualKey.defVal);
                factory.setX264EncoderOptions(value);
            }

            Key bitrateKey = Keys.KEY_I_EXPORTER_AUDIO_BITRATE.getKeyByTemplate("exporterAudioBitrate",bizScene);
            if (bitrateKey != null) {
                // defVal is cast to Integer and unboxed, so this key's default must be an Integer.
                int bitrate = this.config.getInteger(bitrateKey.name, ((Integer) bitrateKey.defVal).intValue());
                factory.setExportAudioBitrate(bitrate);
            }

            // 4.34 and 60.0 are the fallbacks used when the configuration has no export
            // bitrate-per-pixel or I-frame interval value.
            float bitratePerPixel = this.config.getFloat("exporterVideoMediaCodecBitratePerPixel", 4.34F);
            factory.setExportMediaCodecBitratePerPixel(bitratePerPixel);

            float iFrameInterval = this.config.getFloat("exporterVideoMediaCodecIFrameInterval", 60.0F);
            factory.setExportMediaCodecIFrameInterval(iFrameInterval);
        } else if (target == 0) {

            Key actualKey = Keys.KEY_S_IMPORTER_X264_OPTIONS.getKeyByTemplate("importerX264Options",bizScene);

            if(actualKey != null) {
                String value = this.config.getString(actualKey.name, (String)actualKey.defVal);
                factory.setX264EncoderOptions(value);
            }

        }

        return factory;
    }

    /**
     * The player's compositor gets surface output bound to the given holder, surface-texture input
     * and render-state output.
     */
    @Override
    public CompositingPlayer createPlayer(SessionClient sessionClient, SurfaceHolder surfaceHolder)
    {
        DefaultSessionClient client = (DefaultSessionClient)sessionClient;

        AbstractCompositor compositor = this.createCompositor(client, false);
        // addExtension returns the extension it created, which is cast here so the surface holder
        // can be attached.
        SurfaceOutputExtension extension = (SurfaceOutputExtension)compositor.addExtension((host) -> {
            return new SurfaceOutputExtension(host);
        });
        extension.setSurfaceHolder(surfaceHolder);
        compositor.addExtension((host) -> {
            return new SurfaceTextureExtension(host);
        });

        compositor.addExtension((host) -> {
            return new RenderStateOutputExtension(host);
        });

        Context context = client.getContext();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, or the constructor throws.
        Handler handler = new Handler();
        return new DefaultCompositingPlayer(context, handler, compositor);
    }

    @Override
    public Compositor createImageCompositor(SessionClient client)
    {
       // With a null jsonConfig, shouldCreateVisionModule is false, so the BitmapExtension
       // receives a null vision worker.
       return createImageCompositor(client, null);
    }

    @Override
    public Compositor createImageCompositor(SessionClient client,  @Nullable String jsonConfig) {

        // Requests a vision worker in mode 1 through the client's getOrCreateVisionWorker before
        // the compositor is built.
        VisionWorker visionWorker = this.getFaceVisionWorker((DefaultSessionClient) client, 1, jsonConfig);

        AbstractCompositor compositor = this.createCompositor(client, false);
        compositor.addExtension((host) -> {
            return new BitmapExtension(host, visionWorker);
        });
        compositor.addExtension((host) -> {
            return new SurfaceOutputExtension(host);
        });
        compositor.addExtension((host) -> {
            return new BitmapOutputExtension(host, false);
        });
        return compositor;
    }

    @Override
    public Compositor createImageExporter(SessionClient client, int width, int height) {
        return createImageExporter(client, width, height, null);
    }

    @NonNull
    @Override
    public Compositor createImageExporter(@NonNull SessionClient client, int width, int height, @Nullable String jsonConfig) {
        DefaultSessionClient pClient = (DefaultSessionClient) client;

        // Builds the compositor in export mode, with BitmapOutputExtension2 as its output and a
        // mode-1 vision worker for the bitmap input.
        AbstractCompositor compositor = this.createCompositor(client, true);
        VisionWorker visionWorker = this.getFaceVisionWorker(pClient, 1, jsonConfig);
        compositor.addExtension((host) -> {
            return new BitmapExtension(host, visionWorker);
        });
        compositor.addExtension(BitmapOutputExtension2::new);

        return compositor;
    }

    /**
     * The device is looked up by class among the client's shared instances. On a miss, a device
     * with two command queues and the default 2D config chooser is created and stored, so later
     * calls for the same client reuse it.
     */
    private GraphicsDevice getOrCreateGraphicsDevice(SessionClient client)
    {
        DefaultSessionClient pClient = (DefaultSessionClient)client;

        GraphicsDevice graphicsDevice = (GraphicsDevice)pClient.getSharedInstance(GraphicsDevice.class);
        if (null == graphicsDevice) {
            GraphicsDeviceFactory factory = (new GraphicsDeviceFactory())
                .setCommandQueueCount(2)
                .setConfigChooser(GraphicsDeviceFactory.getDefault2DConfigChooser())
                .setDeviceInitializedCallback((device) -> {
                    this.onGraphicsDeviceInitialized(device);
                });

            graphicsDevice = factory.newInstance();
            pClient.addSharedInstance(graphicsDevice);
        }
        return graphicsDevice;
    }

    /**
     * The video path is a deferred Single mapped from the project's snapshot video track, so the
     * path is resolved when the thumbnailer subscribes, not here.
     */
    @Override
    public Thumbnailer createThumbnailer(SessionClient client)
    {
        DefaultSessionClient pClient = (DefaultSessionClient)client;
        VideoThumbnailer thumbnailer = new VideoThumbnailer();

        Project project = pClient.getProject();
        Single<String> path = ProjectCompat.getSnapshotVideoTrack(project).map((videoClip) -> {
            return videoClip.getPath();
        });
        thumbnailer.setVideoPath(path);
        return thumbnailer;
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient client, String path)
    {
        // A fixed locator is wrapped in Single.just so that all overloads share the Single-based
        // builder below.
        return this.createTimelineThumbnailer(client, Single.just(new DefaultDataLocator(path)));
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient client, Uri uri)
    {
        DefaultSessionClient pClient = (DefaultSessionClient)client;
        return this.createTimelineThumbnailer(client, Single.just(new DefaultDataLocator(pClient.getContext(), uri)));
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient client, String path, Uri uri)
    {
        DefaultSessionClient pClient = (DefaultSessionClient)client;
        return this.createTimelineThumbnailer(client, Single.just(new DefaultDataLocator(path, pClient.getContext(), uri)));
    }

    /**
     * The locator is derived lazily from the project's snapshot video track, as in
     * createThumbnailer.
     */
    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient client)
    {
        DefaultSessionClient pClient = (DefaultSessionClient)client;
        Project project = pClient.getProject();
        Single<DefaultDataLocator> locator = ProjectCompat.getSnapshotVideoTrack(project).map((videoClip) -> {
            return new DefaultDataLocator(videoClip.getPath());
        });
        return this.createTimelineThumbnailer(client, locator);
    }

    private TimelineThumbnailer createTimelineThumbnailer(SessionClient client, Single<DefaultDataLocator> single)
    {
        DefaultTimelineThumbnailer thumbnailer = new DefaultTimelineThumbnailer();
        thumbnailer.setSource(single);
        return thumbnailer;
    }

    /**
     * Produces an error Single when the project has no video track. Otherwise the offset is the
     * track's in point times 1000, truncated, so an in point of 2.5 gives 2500. The key-frame read
     * is deferred until subscription.
     */
    private Single<Bitmap> getPosterImageInternal(SessionClient client)
    {
        DefaultSessionClient pClient = (DefaultSessionClient)client;

        DefaultProject project = pClient.getProject();
        VideoTrack firstVideoClip = ProjectCompat.findFirstVideoTrack(project.getDocument());
        if (null == firstVideoClip) {
            return Single.error(new NullPointerException("no video track"));
        } else {
            String path = firstVideoClip.getPath();
            int offset = (int)(1000.0F * firstVideoClip.getInPoint());
            return Single.fromCallable(() -> {
                return MediaMetadataSupport.getKeyFrame(path, offset, -1);
            });
        }
    }

    @Override
    public Single<Bitmap> getPosterImage(SessionClient client)
    {
        // Extraction runs on the shared thread pool and the bitmap is delivered on the main
        // thread.
        return this.getPosterImageInternal(client).subscribeOn(AsyncTaskSchedulers.THREAD_POOL).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes the poster frame to the file as JPEG at quality 100, opening it in truncating mode.
     * The finally block matches try-with-resources: a close failure is added as suppressed to an
     * earlier error, and otherwise it propagates.
     */
    @Override
    public Single<File> getThumbnail(SessionClient client, File file)
    {
        return this.getPosterImageInternal(client).map((bitmap) -> {
            FileOutputStream stream = new FileOutputStream(file);
            Throwable primary = null;

            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (Throwable e) {
                primary = e;
                throw e;
            } finally {
                if (stream != null) {
                    if (primary != null) {
                        try {
                            stream.close();
                        } catch (Throwable suppressed) {
                            primary.addSuppressed(suppressed);
                        }
                    } else {
                        stream.close();
                    }
                }

            }

            // The file itself is emitted, on the main thread, once it has been written and closed.
            return file;
        }).subscribeOn(AsyncTaskSchedulers.THREAD_POOL).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public AudioCaptureDevice createAudioCaptureDevice(SessionClient client, Handler handler)
    {
        return new DefaultAudioCaptureDevice(handler);
    }

    @Override
    public TixelMission createMission(SessionClient client)
    {
        return new DefaultTixelMission(client, Trackers.TRACKER);
    }

    @Override
    public Single<File> createVideoCover(Project project, File coverFile, int frame, boolean exactly)
    {
        // Resolves the snapshot video track first, then chains into the cover generator with its
        // path.
        Single<File> cover = ProjectCompat.getSnapshotVideoTrack(project).flatMap((videoClip) -> {
            return VideoCoverGenerator.getCover(videoClip.getPath(), coverFile, frame, exactly);
        });

        return cover;
    }
    /**
     * Legacy camera is forced when the quirk policy allows only the legacy camera or when the
     * useCamera2 policy, default true, is false. Because of |=, a caller's true is never cleared;
     * for example, false plus useCamera2=false gives true.
     */
    @Override
    public CameraClient newCameraClient(Context context, CameraClient.Callback callback, boolean forceLegacyCamera)
    {
        if (QuirkPolicy.isCameraLegacyOnly()) {
            forceLegacyCamera = true;
        }

        forceLegacyCamera |= !this.config.getPolicyBoolean("useCamera2", true);
        // Camera callbacks are posted to the main looper, whatever thread this is called on.
        Handler handler = new Handler(Looper.getMainLooper());
        Tracker reportTracker = Trackers.TRACKER;
        // Once the client is active, its camera characteristics are reported through the global
        // tracker.
        Consumer<CameraClient> sendReportCallback = (client)-> {
            CameraReportSupport.sendCameraReport(context, reportTracker, client.getActiveCameraCharacteristicSet());
        };
        CameraClient client = new com.taobao.taopai.camera.CameraClient(context, handler, forceLegacyCamera, sendReportCallback);
        client.setCallback(callback);
        return client;
    }

    /**
     * Reports through the tracker given to this bootstrap. The report is skipped when the device
     * gives no description.
     */
    private void onGraphicsDeviceInitialized(GraphicsDevice device)
    {
        GraphicsDeviceDescription desc = device.getDescription();

        if (desc != null) {
            GraphicsDeviceReportSupport.sendGraphicsDeviceReport(context, tracker, desc);
        }
    }

    /**
     * Uses the same flag order as createCompositor, but for the command queue the exporter
     * supplies.
     */
    private AbstractCompositor createCompositorForVideoExporter(DefaultSessionClient client, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver)
    {
        if (this.config.getBoolean(Keys.USE_BASIC_COMPOSITOR_IMPL)) {
            return this.createBasicCompositorForVideoExporter(commandQueue, typefaceResolver);
        }
        else if (this.config.getBoolean(Keys.USE_NATIVE_COMPOSITOR_IMPL)) {
            return this.createNativeCompositorForVideoExporter(commandQueue, typefaceResolver);
        }
        return this.createLegacyCompositorForVideoExporter(client, commandQueue, typefaceResolver);
    }

    /**
     * Export compositors are built in export mode with a null collector and a null tracker, using
     * the same race-render test as the player path.
     */
    private AbstractCompositor createLegacyCompositorForVideoExporter(DefaultSessionClient client, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver)
    {
        if (client.getBizInfo() != null
                && this.config.useRaceRender((String) client.getBizInfo().get(
                        "biz_scene"), this.context)){
            Log.e(TAG, "--------> race Render");
            return new LegacyCompositorRaceImpl(this.context, commandQueue, typefaceResolver,true, null, null);
        }
        Log.e(TAG, "--------> old Render");
        return new LegacyCompositorImpl(this.context, commandQueue, typefaceResolver, true, null, null);

    }

    private AbstractCompositor createNativeCompositorForVideoExporter(DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver)
    {
        return new NativeCompositorImpl(this.context, commandQueue, typefaceResolver, true);
    }

    /**
     * Renders on queue 0 and attaches the client's statistics collector. A compositor tracker is
     * set only when a tracker factory has been set.
     */
    private AbstractCompositor createNativeCompositorForPlayer(DefaultSessionClient client, boolean isExport)
    {
        GraphicsDevice device = this.getOrCreateGraphicsDevice(client);
        DefaultCommandQueue commandQueue = (DefaultCommandQueue)device.getCommandQueue(0);
        TypefaceResolver typefaceResolver = client.getTypefaceResolver();
        NativeCompositorImpl compositor = new NativeCompositorImpl(this.context, commandQueue, typefaceResolver, isExport);
        compositor.setStatisticsCallback(client.getCompositorCollector());
        if (null != trackerFactory) {
            compositor.setCompositorTracker(new CompositorTrackerImpl(client));
        }
        return compositor;
    }

    /**
     * The basic compositor is built from the context, command queue and export flag alone.
     */
    private AbstractCompositor createBasicCompositorForVideoExporter(DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver)
    {
        return new BasicCompositorImpl(this.context, commandQueue, true);
    }

    private AbstractCompositor createBasicCompositorForPlayer(DefaultSessionClient client, boolean isExport)
    {
        GraphicsDevice device = this.getOrCreateGraphicsDevice(client);
        DefaultCommandQueue commandQueue = (DefaultCommandQueue)device.getCommandQueue(0);
        return new BasicCompositorImpl(this.context, commandQueue, isExport);
    }

    /**
     * Asks for a vision worker in mode 2 and, when one exists, adds a vision extension that runs
     * on the client's vision executor. Returns null when no worker is created.
     */
    @Nullable
    private DefaultVisionExtension addFaceDetector(DefaultSessionClient client, AbstractCompositor compositor,  @Nullable String jsonConfig) {
        VisionWorker visionWorker = this.getFaceVisionWorker(client, 2, jsonConfig);
        if (visionWorker != null) {
            Executor executor = client.getVisionExecutor();
            return (DefaultVisionExtension) compositor.addExtension((host) -> {
                return new DefaultVisionExtension(host, visionWorker, executor);
            });
        }
        return null;
    }

    /**
     * jsonConfig is passed as the create info's secret and type as its mode. needNativeInfo is
     * true when race render applies, and null is returned when shouldCreateVisionModule is false.
     */
    @NonNull
    private VisionWorker getFaceVisionWorker(@NonNull DefaultSessionClient client, int type, @Nullable String jsonConfig) {
        if (shouldCreateVisionModule(jsonConfig)) {
            boolean isNativeRender = false;
            VisionWorker.CreateInfo createInfo = new VisionWorker.CreateInfo();
            createInfo.secret = jsonConfig;
            createInfo.mode = type;

            if (client.getBizInfo() != null
                    && this.config.useRaceRender((String) client.getBizInfo().get(
                            "biz_scene"), this.context)){
                isNativeRender = true;
            }
            createInfo.needNativeInfo = isNativeRender;
            return client.getOrCreateVisionWorker(createInfo);
        }
        return null;
    }

    /**
     * A vision module needs a non-null jsonConfig and the basic compositor flag turned off.
     */
    private boolean shouldCreateVisionModule(@Nullable String jsonConfig) {
        return jsonConfig != null && !this.config.getBoolean(Keys.USE_BASIC_COMPOSITOR_IMPL);
    }

    @Override
    public Completable createVideoPreview(Project project, VideoView videoView) {
        return null;
    }
}
