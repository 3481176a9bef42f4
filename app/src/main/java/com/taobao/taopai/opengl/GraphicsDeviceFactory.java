/*
 * Collects EGL display, config, naming, queue-count and tracking settings through chained setters,
 * then builds a GraphicsDevice backed by an EGL driver. newInstance reads the settings at call
 * time, so one factory can produce several devices. getDefault2DConfigChooser supplies a criteria
 * set asking for at least 8 bits per colour channel and alpha.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.api.function.Consumer;

public class GraphicsDeviceFactory {
    /**
     * The Android recordable attribute, not provided by EGL14, used below to prefer configs whose
     * surfaces can be recorded.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * Passed to the EGL driver. The device creates as many queues and threads as the driver
     * reports.
     */
    private int commandQueueCount = 1;

    /**
     * Thread name prefix. The device appends each queue index, giving DefaultCommandQueue0,
     * DefaultCommandQueue1 and so on.
     */
    private String instanceName = "DefaultCommandQueue";
    private EGLDisplay display;
    private EGLConfig config;
    private EGLConfigChooser configChooser;
    private int defaultSurfaceWidth = 1;
    private int defaultSurfaceHeight = 1;
    private Tracker tracker = Trackers.TRACKER;

    /**
     * Handed to the device, which calls it on queue 0's thread once the description is set.
     */
    private Consumer<GraphicsDevice> deviceInitializedCallback;

    public GraphicsDeviceFactory setCommandQueueCount(int commandQueueCount) {
        this.commandQueueCount = commandQueueCount;
        return this;
    }

    public GraphicsDeviceFactory setInstanceName(String instanceName) {
        this.instanceName = instanceName;
        return this;
    }

    public GraphicsDeviceFactory setDisplay(EGLDisplay display) {
        this.display = display;
        return this;
    }

    public GraphicsDeviceFactory setDefaultSurfaceSize(int width, int height) {
        this.defaultSurfaceWidth = width;
        this.defaultSurfaceHeight = height;
        return this;
    }

    public GraphicsDeviceFactory setConfig(EGLConfig config) {
        this.config = config;
        return this;
    }

    public GraphicsDeviceFactory setConfigChooser(EGLConfigChooser configChooser) {
        this.configChooser = configChooser;
        return this;
    }

    public GraphicsDeviceFactory setTracker(Tracker tracker) {
        this.tracker = tracker;
        return this;
    }

    public GraphicsDeviceFactory setDeviceInitializedCallback(Consumer<GraphicsDevice> callback) {
        this.deviceInitializedCallback = callback;
        return this;
    }

    public GraphicsDevice newInstance() {
        EGLDisplay display = this.display;
        // Without an explicit display, the default display is fetched and initialized here, with
        // version[0] and version[1] receiving the EGL major and minor versions.
        if (null == display) {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
        }
        Driver driver = new DriverEGL(display, this.commandQueueCount, this.instanceName, this.tracker);
        Object config = this.config;
        // An explicit EGLConfig takes precedence over the chooser. Either one travels as Object,
        // and the value is null if neither was set.
        if (null == config) {
            config = this.configChooser;
        }
        return new GraphicsDevice(driver, config, this.deviceInitializedCallback);
    }

    public static EGLConfigChooser getDefault2DConfigChooser() {
        // Criteria are added in groups: channel sizes, stencil and depth, surface and renderable
        // type masks, recordable and caveat preferences, then smaller-is-better sizes.
        EGLConfigChooser configChooser = new EGLConfigChooser();

        // component depth size
        configChooser
            .least(EGL14.EGL_RED_SIZE, 8, 0)
            .least(EGL14.EGL_GREEN_SIZE, 8, 0)
            .least(EGL14.EGL_BLUE_SIZE, 8, 0)
            .least(EGL14.EGL_ALPHA_SIZE, 8, 0)
        ;

        // buffer clear depth size
        // the less the better
        configChooser
            .least(EGL14.EGL_STENCIL_SIZE, 0, 0)
            .least(EGL14.EGL_DEPTH_SIZE, 0, 0)
        ;

        // surface and renderable type masks
        // prefer window and pbuffer surfaces, GLES 3 and GLES 2
        configChooser
            .preferBitmask(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT, 0)
            .preferBitmask(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT, 0)
            .preferBitmask(EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT, 0)
            .preferBitmask(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 0)
            .preferBitmask(EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT, 0)
            .preferBitmask(EGL14.EGL_CONFORMANT, EGLExt.EGL_OPENGL_ES3_BIT_KHR, 0)
        ;

        // prefer recordable configs without caveats
        configChooser
            .prefer(EGL_RECORDABLE_ANDROID, EGL14.EGL_TRUE, 0)
            .prefer(EGL14.EGL_NATIVE_VISUAL_ID, EGL14.EGL_TRUE, 0)
            .prefer(EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE, 0)
            .prefer(EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_SLOW_CONFIG, 0)
        ;

        // the smaller the better
        configChooser
            .smaller(EGL14.EGL_BUFFER_SIZE)
            .smaller(EGL14.EGL_SAMPLE_BUFFERS)
            .smaller(EGL14.EGL_SAMPLES)
            .smaller(EGL14.EGL_CONFIG_ID)
        ;

        return configChooser;
    }

}
