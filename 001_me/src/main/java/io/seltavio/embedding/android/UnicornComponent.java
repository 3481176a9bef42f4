/*
 * Runs a FlutterActivityAndFragmentDelegate inside a MIST component that is hosted by a plain
 * Context instead of a fragment, so one object serves both as the delegate's Host and as a
 * MistComponent. onAttach stores the MistInstanceImpl and creates the delegate. After that, the
 * view and lifecycle calls and most engine requests are passed on to the delegate or its
 * FlutterEngine, and most of them do nothing while either is missing. The Host settings are read
 * from the args Bundle, which CachedEngineComponentBuilder fills using the same keys: cached
 * engine id, render and transparency mode, shell args, and the destroy, attach and restore
 * policies. onDetach releases the delegate and destroys the native render context handle; that
 * handle shares a lock on this object with the first-screen and performance queries.
 */
package io.seltavio.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import io.seltavio.Log;
import io.seltavio.adapter.muise.UnicornMuiseJNI;
import io.seltavio.embedding.engine.FlutterEngine;
import io.seltavio.embedding.engine.FlutterShellArgs;
import io.seltavio.embedding.engine.renderer.FlutterUiDisplayListener;
import io.seltavio.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.android.mist.EventPhase;
import me.ele.android.mist.EventStateException;
import me.ele.android.mist.ExternalEvent;
import me.ele.android.mist.MistInstanceImpl;
import me.ele.android.mist_framework.e.KeepAliveBootstrap;
import me.ele.android.mist_framework.e.TaskExecutor;
import me.ele.android.mist_framework.ui.EventConsumptionOptions;
import me.ele.android.mist_framework.ui.MistComponent;
import me.ele.android.mist_framework.ui.SplashView;

public class UnicornComponent
        implements FlutterActivityAndFragmentDelegate.Host,
        IUnicornComponent,
        MistComponent {
    private static final String TAG = "UnicornComponent";

    /**
     * Keys of the args Bundle. CachedEngineComponentBuilder.createArgs writes every one of them
     * except ARG_ENABLE_STATE_RESTORATION, which this class only reads.
     */
    protected static final String ARG_FLUTTER_INITIALIZATION_ARGS = "initialization_args";

    private static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY =
            "should_attach_engine_to_activity";

    private static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    private static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    private static final String ARG_ENABLE_STATE_RESTORATION = "enable_state_restoration";
    private static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";
    private static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE = "flutterview_transparency_mode";

    /**
     * Executors that are told whenever the UI is shown or hidden. Because this is a HashSet,
     * adding the same executor twice notifies it only once, and the notification order is not
     * defined.
     */
    private final Set<TaskExecutor> mMistUiDisplayListeners = new HashSet<>();

    /**
     * Created in onAttach and set back to null in onDetach. Most forwarding methods check it, so
     * calls made outside that window quietly do nothing.
     */
    private FlutterActivityAndFragmentDelegate delegate;

    /**
     * Set only by onAttach. onCreateView reads its render config without a null check, so onAttach
     * must run first.
     */
    private MistInstanceImpl mInstance;

    // MIST event state.
    private boolean mExternalEventIsStart = false;

    /**
     * Returns a builder that stores engineId under ARG_CACHED_ENGINE_ID; getCachedEngineId later
     * hands that id to the delegate.
     */
    @NonNull
    public static UnicornComponent.CachedEngineComponentBuilder withCachedEngine(@NonNull String engineId) {
        return new UnicornComponent.CachedEngineComponentBuilder(engineId);
    }

    /**
     * Calling the builder's empty static method makes the JVM load and initialize that nested
     * class before its first real use.
     */
    public static void preloadClass() {
        UnicornComponent.CachedEngineComponentBuilder.preloadClass();
    }

    private final Context context;

    public UnicornComponent(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new delegate with this object as its Host and attaches it to the given
     * context. From this point on, the guarded forwarding methods start to act.
     */
    @Override
    public void onAttach(@NonNull Context context, MistInstanceImpl instance) {
        this.mInstance = instance;
        this.delegate = new FlutterActivityAndFragmentDelegate(this);
        this.delegate.onAttach(context);
    }

    @Override
    public void onPreRendering(int width, int height) {
        if (delegate != null) {
            delegate.onPreRendering(width, height);
        }
    }

    /**
     * Returns -1 when no delegate is attached; otherwise it returns whatever the delegate reports.
     */
    @Override
    public int forcePreRender() {
        if (delegate != null) {
            return delegate.forcePreRender();
        }

        return -1;
    }

    /**
     * Reads the id through the engine's JNI wrapper and returns -1 when either the delegate or its
     * engine is missing.
     */
    @Override
    public long getUnicornEngineId() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            return delegate.getFlutterEngine().getFlutterJNI().getUnicornEngineId();
        }

        return -1;
    }

    /**
     * Fallback splash for provideSplashScreen, used when the Activity is not a
     * SplashScreenProvider. It can be set directly, through setSplashView, or by the builder.
     */
    private SplashScreen splashScreen = null;

    public void setSplashScreen(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * Native render context handle, where 0 means none. onDetach destroys it under the lock on
     * this object and then sets it to 0, so a repeated onDetach skips the destroy.
     */
    private long mCtxNativePtr;

    public void setRenderContextNativePtr(long renderContextNativePtr) {
        mCtxNativePtr = renderContextNativePtr;
    }

    /**
     * The theme id comes from the instance's render config, or is null when there is no render
     * config. The delegate's first three arguments are passed as null. Neither mInstance nor
     * delegate is null-checked here, so onAttach must have run.
     */
    public View onCreateView() {
        Integer themeId =
                mInstance.getInstanceConfig().getRenderConfig() != null
                        ? mInstance.getInstanceConfig().getRenderConfig().getThemeId()
                        : null;

        return delegate.onCreateView(null, null, null, themeId);
    }

    public void onActivityCreated() {
        if (delegate != null) {
            delegate.onActivityCreated(null);
        }
    }

    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    public void onDestroyView() {
        if (delegate != null) {
            delegate.onDestroyView();
        }
    }

    /**
     * Delegate teardown happens in three steps: onDetach, then release, then clearing the field.
     * After that, every guarded forwarding method becomes a no-op.
     */
    @Override
    public void onDetach() {
        if (delegate != null) {
            delegate.onDetach();
            delegate.release();
            delegate = null;
        }

        // Uses the same lock as getFirstScreenInfo and getPerformanceInfo, so those queries cannot
        // read the handle while it is being destroyed.
        synchronized (this) {
            if (mCtxNativePtr != 0) {
                UnicornMuiseJNI.destroyRenderEngine(mCtxNativePtr);
                mCtxNativePtr = 0;
            }
        }
    }

    @Override
    public void convertToSurfaceView() {
        if (delegate != null) {
            delegate.convertToSurfaceView();
        }
    }

    @Override
    public void convertToTextureView() {
        if (delegate != null) {
            delegate.convertToTextureView();
        }
    }

    /**
     * Dropped when there is no delegate or no engine. In that case the callback is never passed
     * on.
     */
    public void setEventConsumptionMode(boolean consume, @Nullable EventConsumptionOptions options, MistComponent.EventConsumptionCallback callback) {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                delegate.getFlutterEngine().getEngineChannel().setEventConsumptionMode(consume, options, callback);
            }
        }
    }

    /**
     * Wraps the SplashView in a SplashScreen. View creation and the transition are passed through,
     * the splash never reports that it remembers its transition, and it saves no state (a null
     * Bundle). This replaces any splash set earlier.
     */
    @Override
    public void setSplashView(SplashView splashView) {
        setSplashScreen(new SplashScreen() {
            @Override
            @Nullable
            public View createSplashView(@NonNull Context context, @Nullable Bundle savedInstanceState) {
                return splashView.createView(context, savedInstanceState);
            }

            @Override
            public void transitionToFlutter(@NonNull Runnable onTransitionComplete) {
                splashView.transition(onTransitionComplete);
            }

            @Override
            public boolean doesSplashViewRememberItsTransition() {
                return false;
            }

            @Override
            public Bundle saveSplashScreenState() {
                return null;
            }
        });
    }

    /**
     * Passes true to cleanOrRestoreImages, while recoverImages passes false. Both calls are
     * skipped when there is no engine.
     */
    public void clearImageCache() {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(true);
            }
        }
    }

    public void recoverImages() {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(false);
            }
        }
    }

    /**
     * Returns an empty string instead of calling into JNI when the delegate or engine is missing.
     */
    public String getScreenshotPixelCheckInfo() {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                return delegate.getFlutterEngine().getFlutterJNI().getScreenshotPixelCheckInfo();
            }
        }
        return "";
    }

    /**
     * Returns 0 when there is no engine to ask.
     */
    public int getAverageFPS() {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                return delegate.getFlutterEngine().getFlutterJNI().getAverageFPS();
            }
        }
        return 0;
    }

    /**
     * Passes the font map to the engine's JNI unchanged; the map is ignored when no engine is
     * attached.
     */
    public void regsiterFonts(HashMap<String, String> map) {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                delegate.getFlutterEngine().getFlutterJNI().regsiterFonts(map);
            }
        }
    }

    @Deprecated
    public long getFirstScreenTimeStamp(int ts) {
        return -1;
    }

    public void offScreenRendering() {
    }

    public void onScreenRendering() {
    }

    @Deprecated
    public String getEngineTimeline(int ts) {
        return null;
    }

    @Deprecated
    public long getFirstScreenAreaCoverage(int ts) {
        return -1;
    }

    @Deprecated
    public HashMap<String, Long> getFirstScreenTimeInfo(int ts) {
        return null;
    }

    /**
     * Runs under the lock on this object, so onDetach cannot destroy the handle during the native
     * call. Returns null when the handle is 0.
     */
    public HashMap<String, String> getFirstScreenInfo(int ts) {
        synchronized (this) {
            if (mCtxNativePtr != 0) {
                return UnicornMuiseJNI.getUnicornMuiseFirstScreenInfo(mCtxNativePtr);
            }
        }
        return null;
    }

    /**
     * Follows the same locking and null rule as getFirstScreenInfo, but returns the native
     * performance map instead.
     */
    public HashMap<String, String> getPerformanceInfo(int ts) {
        synchronized (this) {
            if (mCtxNativePtr != 0) {
                return UnicornMuiseJNI.getPerformanceInfo(mCtxNativePtr);
            }
        }
        return null;
    }

    /**
     * Starts as an empty Bundle, so before setArguments every getter returns its default: surface
     * render mode, opaque transparency, no cached engine id, and false for attaching to the
     * Activity.
     */
    private Bundle args = new Bundle();

    public void setArguments(Bundle args) {
        this.args = args;
    }

    public Bundle getArguments() {
        return args;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Cleans the images first and then clears the engine cache. recoverEngineCache only restores
     * the images and does not undo the cache clear.
     */
    @Override
    public void clearEngineCache() {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                this.delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(true);
                this.delegate.getFlutterEngine().getFlutterJNI().clearEngineCache();
            }
        }
    }

    @Override
    public void recoverEngineCache() {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                this.delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(false);
            }
        }
    }

    @Override
    public void showRecoverSurface() {
        if (delegate != null) {
            delegate.showRecoverSurface();
        }
    }

    /**
     * Returns null when the component was built with a non-Activity context. In that case the
     * provider, configurator and UI listener hooks below are all skipped, and shell args cannot
     * come from an Intent.
     */
    @Nullable
    @Override
    public Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    /**
     * Always throws IllegalAccessError, so anything that asks this Host for a Lifecycle fails.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        throw new IllegalAccessError("not supported");
    }

    /**
     * Explicit args take priority over the Intent. For example, if the key is present but its
     * array is null, the Intent branch is skipped because it is an else-if, and the result is
     * empty args. If the key is absent and the Activity has a non-null Intent,
     * FlutterShellArgs.fromIntent is used.
     */
    @NonNull
    @Override
    public FlutterShellArgs getFlutterShellArgs() {
        if (getArguments().containsKey(ARG_FLUTTER_INITIALIZATION_ARGS)) {
            String[] flutterShellArgsArray =
                    getArguments().getStringArray(ARG_FLUTTER_INITIALIZATION_ARGS);
            if (flutterShellArgsArray != null) {
                return new FlutterShellArgs(flutterShellArgsArray);
            }
        } else if (context instanceof Activity) {
            if (((Activity) context).getIntent() != null)
                return FlutterShellArgs.fromIntent(((Activity) context).getIntent());
        }
        return new FlutterShellArgs(new String[0]);
    }

    /**
     * A null result means the component is not tied to a cached engine; the builder always writes
     * a value here.
     */
    @Nullable
    @Override
    public String getCachedEngineId() {
        return getArguments().getString(ARG_CACHED_ENGINE_ID, null);
    }

    /**
     * Reads the same key with two different defaults. With a cached engine id, or an engine
     * supplied by the host, a missing key gives false; otherwise it gives true. An explicit value
     * wins in both cases. For example, a builder-made component has a cached id and always stores
     * the key, so the result is its destroyEngineWithComponent value.
     */
    @Override
    public boolean shouldDestroyEngineWithHost() {
        // Control the host destruction behavior based on arg key first.
        boolean shouldDestroyEngineWithHost =
                getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, false);

        if (getCachedEngineId() != null || delegate.isFlutterEngineFromHost()) {
            return shouldDestroyEngineWithHost;
        }

        shouldDestroyEngineWithHost =
                getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, true);
        return shouldDestroyEngineWithHost;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException if the stored string is not a constant name.
     * The builder only ever stores the name() of a constant.
     */
    @NonNull
    @Override
    public RenderMode getRenderMode() {
        return RenderMode.valueOf(
                getArguments()
                        .getString(ARG_FLUTTERVIEW_RENDER_MODE, RenderMode.surface.name())
        );
    }

    @NonNull
    @Override
    public TransparencyMode getTransparencyMode() {
        return TransparencyMode.valueOf(
                getArguments()
                        .getString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                                TransparencyMode.opaque.name())
        );
    }

    /**
     * An Activity that is a SplashScreenProvider takes priority, even when it returns null. The
     * stored splashScreen is used only when the Activity is not a provider.
     */
    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        Activity parentActivity = getActivity();
        if (parentActivity instanceof SplashScreenProvider) {
            SplashScreenProvider splashScreenProvider = (SplashScreenProvider) parentActivity;
            return splashScreenProvider.provideSplashScreen();
        }

        if (splashScreen != null) return splashScreen;
        return null;
    }

    /**
     * Returns null unless the Activity is a FlutterEngineProvider. The provider receives the
     * component's own context from getContext(), not the parameter.
     */
    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        FlutterEngine flutterEngine = null;

        Activity activity = getActivity();

        // Defer to the Activity that owns us to provide a FlutterEngine.
        if (activity instanceof FlutterEngineProvider) {
            Log.v(TAG, "Deferring to attached Activity to provide a FlutterEngine.");

            FlutterEngineProvider flutterEngineProvider = (FlutterEngineProvider) activity;
            flutterEngine = flutterEngineProvider.provideFlutterEngine(getContext());
        }

        return flutterEngine;
    }

    /**
     * Reaches the Activity only when it implements FlutterEngineConfigurator; otherwise the engine
     * is left untouched. cleanUpFlutterEngine follows the same rule.
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        if (activity instanceof FlutterEngineConfigurator) {
            FlutterEngineConfigurator configurator = (FlutterEngineConfigurator) activity;
            configurator.configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        if (activity instanceof FlutterEngineConfigurator) {
            FlutterEngineConfigurator configurator = (FlutterEngineConfigurator) activity;
            configurator.cleanUpFlutterEngine(flutterEngine);
        }
    }

    /**
     * A missing key reads as false. The builder, however, defaults to true and always writes the
     * key.
     */
    @Override
    public boolean shouldAttachEngineToActivity() {
        return getArguments().getBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY);
    }

    /**
     * The Activity is notified before the registered executors, and onFlutterUiNoLongerDisplayed
     * keeps the same order. The executors are notified on every call, not just the first one.
     */
    @Override
    public void onFlutterUiDisplayed() {
        Activity parentActivity = getActivity();
        if (parentActivity instanceof FlutterUiDisplayListener) {
            FlutterUiDisplayListener listener = (FlutterUiDisplayListener) parentActivity;
            listener.onFlutterUiDisplayed();
        }

        for (TaskExecutor listener : mMistUiDisplayListeners) {
            listener.onFrameDisplayed();
        }
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        Activity parentActivity = getActivity();
        if (parentActivity instanceof FlutterUiDisplayListener) {
            FlutterUiDisplayListener listener = (FlutterUiDisplayListener) parentActivity;
            listener.onFlutterUiNoLongerDisplayed();
        }

        for (TaskExecutor listener : mMistUiDisplayListeners) {
            listener.onFrameNoLongerDisplayed();
        }
    }

    /**
     * Adding an executor that is already present has no effect, and removing one that was never
     * added does nothing.
     */
    @Override
    public void addOnFirstFrameRenderedListener(TaskExecutor listener) {
        mMistUiDisplayListeners.add(listener);
    }

    @Override
    public void removeOnFirstFrameRenderedListener(@NonNull TaskExecutor listener) {
        mMistUiDisplayListeners.remove(listener);
    }

    /**
     * The listener is dropped if it arrives before onAttach or after onDetach, because there is no
     * delegate to hold it.
     */
    @Override
    public void setMistUnicornListener(@NonNull KeepAliveBootstrap mistUnicornListener) {
        if (delegate != null) {
            delegate.setMistUnicornListener(mistUnicornListener);
        }
    }

    /**
     * An explicit key wins. Otherwise a cached engine id turns restoration off, and without one it
     * is on. For example, builder args hold a cached id and no restoration key, so this returns
     * false.
     */
    @Override
    public boolean shouldRestoreAndSaveState() {
        if (getArguments().containsKey(ARG_ENABLE_STATE_RESTORATION)) {
            return getArguments().getBoolean(ARG_ENABLE_STATE_RESTORATION);
        }

        if (getCachedEngineId() != null) {
            return false;
        }

        return true;
    }

    /**
     * Only takes effect once the engine exists; a listener set earlier is not kept.
     */
    @Override
    public void setOnOverscrollListener(MistComponent.OverscrollListener overscrollListener) {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                this.delegate.getFlutterEngine().getEngineChannel().setOnOverscrollListener(overscrollListener);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (delegate != null) {
            delegate.onTrimMemory(level);
        }
    }

    /**
     * Collects options in fields and only converts them to a Bundle in build. The fields start as
     * surface mode, opaque transparency, attach true, destroy false, and no shell args or splash.
     */
    public static class CachedEngineComponentBuilder {
        private final String engineId;
        private boolean destroyEngineWithFragment = false;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.opaque;
        private boolean shouldAttachEngineToActivity = true;
        private SplashScreen splashScreen = null;
        private FlutterShellArgs shellArgs = null;

        private CachedEngineComponentBuilder(@NonNull String engineId) {
            this.engineId = engineId;
        }

        @NonNull
        public UnicornComponent.CachedEngineComponentBuilder flutterShellArgs(@NonNull FlutterShellArgs shellArgs) {
            this.shellArgs = shellArgs;
            return this;
        }

        @NonNull
        public UnicornComponent.CachedEngineComponentBuilder destroyEngineWithComponent(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        @NonNull
        public UnicornComponent.CachedEngineComponentBuilder renderMode(@NonNull RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @NonNull
        public UnicornComponent.CachedEngineComponentBuilder transparencyMode(@NonNull TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        @NonNull
        public UnicornComponent.CachedEngineComponentBuilder shouldAttachEngineToActivity(boolean shouldAttachEngineToActivity) {
            this.shouldAttachEngineToActivity = shouldAttachEngineToActivity;
            return this;
        }

        @NonNull
        public UnicornComponent.CachedEngineComponentBuilder splash(SplashScreen splashScreen) {
            this.splashScreen = splashScreen;
            return this;
        }

        /**
         * Shell args are written only when they were set, so without them getFlutterShellArgs
         * falls back to the Activity's Intent. A null renderMode is stored as surface.
         */
        @NonNull
        protected Bundle createArgs() {
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            if (shellArgs != null) {
                args.putStringArray(ARG_FLUTTER_INITIALIZATION_ARGS, shellArgs.toArray());
            }
            args.putString(ARG_FLUTTERVIEW_RENDER_MODE,
                    (renderMode != null ? renderMode : RenderMode.surface).name()
            );
            args.putString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                    (transparencyMode != null
                            ? transparencyMode
                            : TransparencyMode.transparent).name()
            );
            args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttachEngineToActivity);

            return args;
        }

        /**
         * Each call creates a new component with a fresh args Bundle, so one builder can produce
         * several components that all share the same splash object.
         */
        @NonNull
        public UnicornComponent build(@NonNull Context context) {
            UnicornComponent component = new UnicornComponent(context);
            component.setArguments(createArgs());
            component.setSplashScreen(splashScreen);
            return component;
        }

        public static void preloadClass() {
        }
    }

    @Override
    public void validRenderSurface() {
        if (delegate != null) {
            delegate.validRenderSurface();
        }
    }

    @Override
    public void invalidRenderSurface() {
        if (delegate != null) {
            delegate.invalidRenderSurface();
        }
    }

    /**
     * Does nothing in image render mode. That check reads the args and runs only once the delegate
     * and engine are known to exist.
     */
    @Override
    public void invalidGlContext() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            if (RenderMode.image == getRenderMode()) {
                return;
            }
            delegate.getFlutterEngine().getFlutterJNI().invalidGlContext();
        }
    }

    /**
     * Goes through the engine channel, so nothing happens before an engine exists.
     */
    @Override
    public void forceBeginFrame() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            delegate.getFlutterEngine().getEngineChannel().forceBeginFrame();
        }
    }

    /**
     * Passed to the delegate unchanged; calls made before onAttach or after onDetach are ignored.
     */
    @Override
    public void updateViewport() {
        if (delegate != null) {
            delegate.updateViewport();
        }
    }

    /**
     * Returns the white screen check info of the Weex platform view with the given id.
     *
     * @param viewId The id of the Weex platform view.
     * @return The check info, or an empty map when no engine is attached.
     */
    public Map<String, String> checkPlatformViewWhiteScreen(int viewId) {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                WeexPlatformView platformView = (WeexPlatformView) delegate.getFlutterEngine()
                        .getPlatformViewsController().getEmbeddedViewById(viewId);
                return platformView.checkWhiteScreenInfo();
            }
        }

        return new HashMap<>();
    }

    /**
     * Both pixel-check calls go to the engine channel and are dropped when there is no engine.
     */
    @Override
    public void refreshPixelCheckTime() {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                delegate.getFlutterEngine().getEngineChannel().refreshPixelCheckTime();
            }
        }
    }

    @Override
    public void stopPixelCheck() {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                delegate.getFlutterEngine().getEngineChannel().stopPixelCheck();
            }
        }
    }

    @Override
    public void setRenderSurfaceSize(int width, int height) {
        if (delegate != null) {
            delegate.setRenderSurfaceSize(width, height);
        }
    }

    @Override
    public void setOnSurfaceTextureListener(MistComponent.SurfaceTextureListener surfaceTextureListener) {
        if (delegate != null) {
            delegate.setOnSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * Fire and forget: no result comes back to the caller, and the call is silently dropped when
     * there is no engine.
     */
    @Override
    public void invokeMethod(@NonNull String methodName, @Nullable Object argument) {
        if (delegate != null) {
            if (delegate.getFlutterEngine() != null) {
                delegate.getFlutterEngine().getEngineChannel().invokeMethod(methodName, argument);
            }
        }
    }

    /**
     * The MIST appear and disappear calls map onto the delegate's visible and invisible callbacks.
     */
    @Override
    public void onViewAppear() {
        if (delegate != null) {
            delegate.onViewVisible();
        }
    }

    @Override
    public void onViewDisappear() {
        if (delegate != null) {
            delegate.onViewInvisible();
        }
    }

    /**
     * Touches reach the delegate only while it is attached; events before onAttach or after
     * onDetach are lost.
     */
    @Override
    public void onTouchEvent(@NonNull MotionEvent event) {
        if (delegate != null) {
            delegate.onTouchEvent(event);
        }
    }

    /**
     * Checks that each external event fits the current gesture sequence before passing it to the
     * engine channel. An exception is thrown before any state change or dispatch.
     */
    @Override
    public void dispatchExternalEvent(@NonNull ExternalEvent event) throws EventStateException {
        EventPhase phase = event.getPhase();

        // Without a delegate or engine, the event is dropped and the sequence state is left
        // unchanged.
        if (delegate != null) {
            if (delegate.getFlutterEngine() == null) {
                return;
            }

            // START is rejected if a sequence is already open. UPDATE needs an open sequence. END
            // and CANCEL also need one, and they close it. For example, START, UPDATE, END passes,
            // while START, START throws on the second START.
            if (phase == EventPhase.START) {
                if (mExternalEventIsStart) {
                    throw EventStateException.fromState(mExternalEventIsStart, phase);
                }

                mExternalEventIsStart = true;
            } else if (phase == EventPhase.UPDATE) {
                if (!mExternalEventIsStart) {
                    throw EventStateException.fromState(mExternalEventIsStart, phase);
                }
            } else if (phase == EventPhase.END || phase == EventPhase.CANCEL) {
                if (!mExternalEventIsStart) {
                    throw EventStateException.fromState(mExternalEventIsStart, phase);
                }

                mExternalEventIsStart = false;
            }
            // Reached only after the state check has passed. Any phase not matched above is passed
            // on without touching the state.
            delegate.getFlutterEngine().getEngineChannel().dispatchExternalEvent(event);
        }
    }

    /**
     * Sizes are passed to the delegate as they are, and are ignored while no delegate is attached.
     */
    @Override
    public void updateScreenSize(float width, float height) {
        if (delegate != null) {
            delegate.updateScreenSize(width, height);
        }
    }
}
