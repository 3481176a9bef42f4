/*
 * Hosts a Weex render instance on a Unicorn engine by creating a
 * FlutterActivityAndFragmentDelegate in onAttach and forwarding lifecycle, rendering, image-cache
 * and gesture calls to that delegate or to its engine. When the delegate or its engine is absent,
 * these calls do nothing or return defaults (-1, 0, "", null or an empty map). Settings travel in
 * an argument Bundle: CachedEngineComponentBuilder writes it and the delegate reads it back
 * through the Host getters. setArguments must come before onAttach, and onAttach before
 * onCreateView, because both later steps read state the earlier ones set. onDetach releases the
 * delegate and destroys the native render context pointer under the same lock that the
 * first-screen and performance queries use.
 */
package io.unicorn.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.taobao.android.weex.WeexExternalEvent;
import com.taobao.android.weex.WeexExternalEventCheckException;
import com.taobao.android.weex.WeexExternalEventType;
import com.taobao.android.weex.WeexExternalType;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener;
import com.taobao.android.weex_framework.listeners.IWeexUnicornListener;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.ISplashView;

import io.unicorn.Log;
import io.unicorn.adapter.muise.UnicornMuiseJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterShellArgs;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;
import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Acts both as the render component the Weex side drives and as the Host the delegate queries for
 * engine, render mode, splash and restore settings.
 */
public class UnicornComponent implements IRenderComponent,
        FlutterActivityAndFragmentDelegate.Host,
        IUnicornComponent
{
    /**
     * Holds the engine arguments as a String array; createArgs writes it and getFlutterShellArgs
     * reads it.
     */
    protected static final String ARG_FLUTTER_INITIALIZATION_ARGS =
            "initialization_args";
    private static final String TAG = "UnicornComponent";
    /**
     * Each ARG_ key below names one entry of the args Bundle, and the Host getters further down
     * read each entry back.
     */
    private static final String ARG_CACHED_ENGINE_ID =
            "cached_engine_id";
    private static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT =
            "destroy_engine_with_fragment";
    private static final String ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY =
            "should_attach_engine_to_activity";
    private static final String ARG_FLUTTERVIEW_RENDER_MODE =
            "flutterview_render_mode";
    private static final String ARG_FLUTTERVIEW_TRANSPARENCY_MODE =
            "flutterview_transparency_mode";
    /**
     * createArgs never writes this key, so it only affects shouldRestoreAndSaveState when a caller
     * supplies its own Bundle through setArguments.
     */
    private static final String ARG_ENABLE_STATE_RESTORATION =
            "enable_state_restoration";
    private static final String ARG_ENABLE_SUPPORT_VIEWPORT_ON_ATTACH_STATE_CHANGE =
            "enable_support_viewport_on_attach_state_change";

    /**
     * Used by getActivity and getFlutterShellArgs; Activity-specific hooks such as providers and
     * configurators apply only when this context is an Activity.
     */
    @NonNull
    private final Context context;

    // Created in onAttach and released in onDetach.
    private FlutterActivityAndFragmentDelegate delegate;

    /**
     * Builder that creates a {@code UnicornComponent} that attaches to a cached
     * {@link io.unicorn.embedding.engine.FlutterEngine}.
     */
  
    public static class CachedEngineComponentBuilder{
        private final String engineId;
        /**
         * Builder defaults: these values are written into the Bundle unless a setter changes them.
         */
        private boolean destroyEngineWithFragment = false;
        /**
         * A null value set through renderMode is written as surface by createArgs.
         */
        private RenderMode renderMode = RenderMode.surface;
        /**
         * A null value set through transparencyMode is written as transparent by createArgs, while
         * a Bundle with no such entry is read as opaque by getTransparencyMode.
         */
        private TransparencyMode transparencyMode = TransparencyMode.opaque;
        private boolean shouldAttachEngineToActivity = true;
        private SplashScreen splashScreen = null;
        private FlutterShellArgs shellArgs = null;
        private boolean enableSupportViewportOnAttachStateChange = false;

        /**
         * Private, so builders are obtained only through UnicornComponent.withCachedEngine.
         */
        private CachedEngineComponentBuilder(@NonNull String engineId) {
            this.engineId = engineId;
        }

        /**
         * The backend native flutter engine init args
         * @param shellArgs The engine arguments.
         * @return this Builder.
         */
        @NonNull
        public CachedEngineComponentBuilder flutterShellArgs(
                @NonNull FlutterShellArgs shellArgs) {
            // Kept as an object until createArgs flattens it with toArray.
            this.shellArgs = shellArgs;
            return this;
        }

        @NonNull
        public CachedEngineComponentBuilder enableSupportViewportOnAttachStateChange(
                boolean enableSupportViewportOnAttachStateChange) {
            // onAttach reads this flag and passes it to the delegate before delegate.onAttach
            // runs.
            this.enableSupportViewportOnAttachStateChange =
                    enableSupportViewportOnAttachStateChange;
            return this;
        }

        /**
         * Whether the cached {@link io.unicorn.embedding.engine.FlutterEngine} which backs this
         * {@code UnicornComponent} should be destroyed when this {@code UnicornComponent} is
         * destroyed.
         * <p>
         * {@code true} means "destroy the cached {@link io.unicorn.embedding.engine.FlutterEngine}
         * when this {@code UnicornComponent} is destroyed"
         * <p>
         * {@code false} means "do not destroy the cached
         * {@link io.unicorn.embedding.engine.FlutterEngine} when this {@code UnicornComponent} is
         * destroyed"
         * <p>
         * The default value is {@code false} in a {@code UnicornComponent}.
         * <p>
         * @param destroyEngineWithComponent
         *          Defines whether {@link io.unicorn.embedding.engine.FlutterEngine}
         *           will be destroyed or not.
         * @return this Builder.
         */
        @NonNull
        public CachedEngineComponentBuilder destroyEngineWithComponent(boolean destroyEngineWithComponent) {
            this.destroyEngineWithFragment = destroyEngineWithComponent;
            return this;
        }

        /**
         * The {@link RenderMode} the {@code UnicornView} will use.
         * @param renderMode Determines which {@link RenderMode} will be used,
         *                   {@link RenderMode#surface} by default.
         * @return this Builder.
         */

        @NonNull
        public CachedEngineComponentBuilder renderMode(
                @NonNull RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        /**
         * The desired {@link TransparencyMode} of the {@code UnicornView}.
         * @param transparencyMode Either {TransparencyMode#opaque}
         *                         or {@link TransparencyMode#transparent}.
         * @return this Builder.
         */
        @NonNull
        public CachedEngineComponentBuilder transparencyMode(
                @NonNull TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        /**
         * Whether the {@link io.unicorn.embedding.engine.FlutterEngine} in use by this
         * {@code UnicornComponent} should be attached to the {@link Activity} that owns this
         * {@code UnicornComponent}.
         *
         * <p>The default value is {@code true} for a {@code UnicornComponent}.
         *
         * @param shouldAttachEngineToActivity Defines whether {@link io.unicorn.embedding.engine.FlutterEngine}
         *                                     will be attached.
         * @return this Builder.
         */
        @NonNull
        public CachedEngineComponentBuilder shouldAttachEngineToActivity(
                boolean shouldAttachEngineToActivity) {
            this.shouldAttachEngineToActivity = shouldAttachEngineToActivity;
            return this;
        }

        @NonNull
        public CachedEngineComponentBuilder splash(SplashScreen splashScreen) {
            this.splashScreen = splashScreen;
            return this;
        }

        /* Create the arguments bundle that is placed in the {@link UnicornComponent}. */
        @NonNull
        protected Bundle createArgs() {
            // Flattens the builder into the Bundle keys read by the Host getters; enums are stored
            // by name() so getRenderMode and getTransparencyMode can rebuild them with valueOf.
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            // With no shell args the key stays absent, which makes getFlutterShellArgs fall back
            // to the Activity intent.
            if (shellArgs!=null) {
                args.putStringArray(ARG_FLUTTER_INITIALIZATION_ARGS, shellArgs.toArray());
            }

            args.putString(
                    ARG_FLUTTERVIEW_RENDER_MODE,
                    (renderMode != null ? renderMode : RenderMode.surface).name());
            args.putString(
                    ARG_FLUTTERVIEW_TRANSPARENCY_MODE,
                    (transparencyMode != null ? transparencyMode : TransparencyMode.transparent).name());
            args.putBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY, shouldAttachEngineToActivity);
            args.putBoolean(
                    ARG_ENABLE_SUPPORT_VIEWPORT_ON_ATTACH_STATE_CHANGE,
                    enableSupportViewportOnAttachStateChange);
            return args;
        }

        @NonNull
        public UnicornComponent build(@NonNull Context context) {
            // The arguments are set before the component is returned, so a later onAttach sees the
            // builder's settings rather than the empty default Bundle.
            UnicornComponent component = new UnicornComponent(context);
            component.setArguments(createArgs());
            component.setSplashScreen(splashScreen);
            return component;
        }

        /**
         * The body is empty, so calling it only loads and initializes the builder class.
         */
        public static void preloadClass() {
        }
    }

    /**
     * args starts as an empty Bundle, so every Host getter returns its own default until
     * setArguments replaces it.
     */
    public UnicornComponent(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Creates and returns a builder which creates a {@code UnicornComponent} that attaches to an
     * existing {@link io.unicorn.embedding.engine.FlutterEngine} identified by {@code engineId}.
     */
    @NonNull
    public static  CachedEngineComponentBuilder withCachedEngine(@NonNull String engineId) {
        return new CachedEngineComponentBuilder(engineId);
    }

    public static void preloadClass() {
        // Calling the builder's static method also loads the nested builder class along with this
        // one.
        CachedEngineComponentBuilder.preloadClass();
    }

    @Override
    public void onAttach(@NonNull Context context,WeexInstanceImpl instance) {
        // The instance is stored first because onCreateView and getEnableNewExposurePlan read it
        // later. The card id and viewport flag are set before delegate.onAttach so they are in
        // place while the delegate attaches. Each call creates a fresh delegate that reads the
        // args Bundle as it is at this moment.
        mInstance=instance;
        this.delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.setCardInstanceId(instance.getInstanceId());
        delegate.setEnableSupportViewportOnAttachStateChange(
                args.getBoolean(ARG_ENABLE_SUPPORT_VIEWPORT_ON_ATTACH_STATE_CHANGE, false));
        delegate.onAttach(context);
    }

    @Override
    public void onPreRendering(int state, int delayMs) {
        // A no-op before onAttach or after onDetach, like most forwarding methods here.
        if(delegate!=null){
            delegate.onPreRendering(state,delayMs);
        }

    }

    @Override
    public int forcePreRender(boolean isForcedPrerender, int strategy) {
        // -1 signals that no delegate exists to pre-render or promote the surface.
        return delegate != null
                ? delegate.forcePreRender(isForcedPrerender, strategy)
                : -1;
    }

    @Override
    public int promoteRenderSurface() {
        return delegate != null
                ? delegate.promoteRenderSurface()
                : -1;
    }

    @Override
    public void setAccessibilityEnabled(boolean enable){
        if(delegate!=null){
            delegate.setAccessibilityEnabled(enable);
        }
    }

    /**
     * Set by the builder or by setSplashView; provideSplashScreen returns it only when the
     * Activity does not provide its own.
     */
    private SplashScreen splashScreen = null;

    @Override
    public void resetContext(Context context){
        // Does nothing until the delegate has obtained an engine.
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().resetContext(context);
        }
    }

    @Override
    public long getUnicornEngineId() {
        // Returns the native engine id from JNI, or -1 when there is no delegate or engine.
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            FlutterEngine engine=delegate.getFlutterEngine();
            return engine.getFlutterJNI().getUnicornEngineId();
        }
        return -1;
    }

    public void setSplashScreen(SplashScreen splashScreen){
        this.splashScreen=splashScreen;
    }

    /**
     * Zero means no native render context. onDetach destroys a non-zero pointer once and resets it
     * to zero, and the first-screen and performance queries return null while it is zero.
     */
    private long mCtxNativePtr;

    public void setRenderContextNativePtr(long nativePtr) {
        mCtxNativePtr = nativePtr;
    }

    @Override
    public View onCreateView() {
        // Needs a prior onAttach because mInstance and delegate are used without null checks;
        // bgColor stays null when the instance has no unicorn config.
        Integer bgColor = mInstance.getInstanceConfig().getUnicornConfig() != null
                ? mInstance.getInstanceConfig().getUnicornConfig().getBackgroundSurfaceColor() : null;
        // No inflater, parent or saved state exist outside a Fragment, so nulls are passed and
        // only the background colour is supplied.
        return delegate.onCreateView(null, null, null, bgColor);
    }

    @Override
    public void onActivityCreated() {
        if(delegate!=null){
            delegate.onActivityCreated(null);
        }
    }

    @Override
    public void onStart() {
        if(delegate!=null){
            delegate.onStart();
        }
    }

    @Override
    public void onResume() {
        if(delegate!=null){
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        if(delegate!=null){
            delegate.onPause();
        }
    }

    @Override
    public void onStop() {
        if(delegate!=null){
            delegate.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        if(delegate!=null){
            delegate.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        // Order matters: the delegate detaches, then releases, then is cleared. After that every
        // forwarding method here becomes a no-op and onAttach is needed again.
        if(delegate!=null) {
            delegate.onDetach();
            delegate.release();
            delegate = null;
        }
        // Locks on this, as getFirstScreenInfo and getPerformanceInfo do, so neither reads the
        // pointer while it is being destroyed and zeroed.
        synchronized (this) {
            if (mCtxNativePtr != 0) {
                UnicornMuiseJNI.destroyRenderEngine(mCtxNativePtr);
                mCtxNativePtr = 0;
            }
        }
    }

    @Override
    public void convertToSurfaceView() {
        if (delegate!=null){
            delegate.convertToSurfaceView();
        }
    }

    @Override
    public void convertToTextureView() {
        if (delegate!=null){
            delegate.convertToTextureView();
        }
    }

    @Override
    public void setEventConsumptionMode(boolean isConsumptionMode, @Nullable GestureStateListener gestureStateListener, GestureEventListener gestureEventListener) {
        if (delegate!=null&&delegate.getFlutterEngine()!=null){
            // The listeners go to the engine channel, so calls made before the engine exists are
            // dropped.
            delegate.getFlutterEngine().getEngineChannel().setEventConsumptionMode(isConsumptionMode, gestureStateListener,gestureEventListener);
        }
    }

    @Override
    public void setSplashView(ISplashView providedSplashView){
        // Wraps the Weex splash view in a SplashScreen that forwards creation and the transition.
        // It reports that it does not remember its transition and saves no state. This replaces
        // any splash set by the builder.
        setSplashScreen(new SplashScreen() {
            @Override
            public @Nullable
            View createSplashView(@NonNull Context context, @Nullable Bundle savedInstanceState) {
                return providedSplashView.createSplashView(context,savedInstanceState);
            }

            @Override
            public void transitionToFlutter(@NonNull Runnable onTransitionComplete) {
                providedSplashView.transitionToFlutter(onTransitionComplete);
            }

            @Override
            public boolean doesSplashViewRememberItsTransition() {
                return false;
            }

            @Override
            public Bundle saveSplashScreenState(){
                return null;
            }
        });
    }



    @Override
    public void clearImageCache() {
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            // true tells JNI to clean images; recoverImages passes false to restore them.
            delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(true);
        }
    }

    @Override
    public void recoverImages() {
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(false);
        }
    }

    @Override
    public String getScreenshotPixelCheckInfo(){
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            return delegate.getFlutterEngine().getFlutterJNI().getScreenshotPixelCheckInfo();
        }
        // An empty string means there is no engine to query.
        return "";
    }

    @Override
    public int getAverageFPS(){
        if (delegate == null || delegate.getFlutterEngine() == null) {
            // 0 FPS is reported when there is no delegate or engine.
            return 0;
        }
        return delegate.getFlutterEngine().getFlutterJNI().getAverageFPS();
    }

    @Override
    public void regsiterFonts(HashMap<String, String> fontMaps) {
        // Fonts registered before the engine exists are ignored, not queued.
        if (delegate==null || delegate.getFlutterEngine()==null) {
            return;
        }
        delegate.getFlutterEngine().getFlutterJNI().regsiterFonts(fontMaps);
    }

    @Override
    public HashMap<String, String> getFirstScreenInfo(int code) {
        // The code argument is not used; the result comes from the native context, or is null when
        // none is set.
        synchronized (this) {
            if (mCtxNativePtr != 0) {
                return UnicornMuiseJNI.getUnicornMuiseFirstScreenInfo(mCtxNativePtr);
            }
        }
        return null;
    }

    @Override
    public HashMap<String, String> getPerformanceInfo(int code) {
        synchronized (this) {
            if (mCtxNativePtr != 0) {
                return UnicornMuiseJNI.getPerformanceInfo(mCtxNativePtr);
            }
        }
        return null;
    }


    /**
     * Replaces the whole Bundle, so keys from an earlier Bundle do not carry over.
     */
    public void setArguments(Bundle args) {
        this.args=args;
    }

    public Bundle getArguments(){
        return args;
    }

    @Override
    @NonNull
    public Context getContext() {
        return context;
    }

    @Override
    public void clearEngineCache() {
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            // Clears in two steps, images and then the engine cache. recoverEngineCache only
            // restores images and does not undo clearEngineCache.
            delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(true);
            delegate.getFlutterEngine().getFlutterJNI().clearEngineCache();
        }
    }

    @Override
    public void recoverEngineCache() {
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getFlutterJNI().cleanOrRestoreImages(false);
        }
    }

    @Override
    public void showRecoverSurface(){
        if (delegate!=null){
            delegate.showRecoverSurface();
        }
    }


    @Override
    @Deprecated
    public  HashMap<String,Long> getFirstScreenTimeInfo(int code) {
        // Deprecated: these three return fixed values (null or -1) without querying the engine.
        return null;
    }

    @Override
    @Deprecated
    public long getFirstScreenAreaCoverage(int code) {
        return -1;
    }

    @Override
    @Deprecated
    public long getFirstScreenTimeStamp(int code) {
        return -1;
    }

    @Override
    @Nullable
    public Activity getActivity() {
        // Returns null for non-Activity contexts, which turns off every Activity-based hook below.
        if(context instanceof Activity){
            return (Activity)context;
        }
        return null;
    }

    /**
     * Not supported by {@code UnicornComponent}; always throws.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        throw new IllegalAccessError("not supported");
    }
    /**
     * Returns a {@link FlutterShellArgs} taken from the arguments provided by the builder or,
     * when none were set, from the host activity's intent.
     */
    @Override
    @NonNull
    public FlutterShellArgs getFlutterShellArgs() {
        // If the key is present but holds a null array, the code skips the intent and returns
        // empty args. The intent is consulted only when the key is absent entirely.
        if(args.containsKey(ARG_FLUTTER_INITIALIZATION_ARGS)){// from builder
            String[] flutterShellArgsArray =
                    args.getStringArray(ARG_FLUTTER_INITIALIZATION_ARGS);
            if(flutterShellArgsArray != null){
                return new FlutterShellArgs(flutterShellArgsArray);
            }
        }else if(context instanceof Activity
                && ((Activity) context).getIntent() != null){// from extra
            return FlutterShellArgs.fromIntent(((Activity) context).getIntent());
        }
        return new FlutterShellArgs(new String[] {});
    }

    /**
     * Returns a cached {@link io.unicorn.embedding.engine.FlutterEngine} ID if one is provided,
     * or {@code null}.
     */
    @Override
    @Nullable
    public String getCachedEngineId() {
        // Null when args came from somewhere other than the builder, since createArgs always
        // writes this key.
        return getArguments().getString(ARG_CACHED_ENGINE_ID, null);
    }


    @Override
    public boolean shouldDestroyEngineWithHost() {
        // A stored value always wins; only the default changes. For example, with no key, a cached
        // id of "a" gives false, while no cached id and an engine the host did not provide gives
        // true. getCachedEngineId is checked first, so delegate is touched only when no id is
        // cached.
        boolean destroy = getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, false);
        if (getCachedEngineId() == null && !delegate.isFlutterEngineFromHost()) {
            // The engine is neither cached nor provided by the host, so destroy it by default.
            destroy = getArguments().getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, true);
        }
        return destroy;
    }

    @NonNull
    @Nullable
    @Override
    public RenderMode getRenderMode() {
        // valueOf throws IllegalArgumentException for a name that is not a RenderMode constant.
        String modeName=getArguments().getString(ARG_FLUTTERVIEW_RENDER_MODE, null);
        if(modeName==null){
            return RenderMode.surface;
        }else{
            return RenderMode.valueOf(modeName);
        }
    }

    @NonNull
    @Override
    public TransparencyMode getTransparencyMode() {
        // With no stored name the mode defaults to opaque.
        String transparencyModeName=getArguments().getString(ARG_FLUTTERVIEW_TRANSPARENCY_MODE, null);
        if(transparencyModeName==null){
            return TransparencyMode.opaque;
        }else{
            return TransparencyMode.valueOf(transparencyModeName);
        }
    }

    @Override
    @Nullable
    public SplashScreen provideSplashScreen() {
        // An Activity that is a SplashScreenProvider takes precedence, even when it returns null,
        // over a splash set on this component.
        Activity activity = getActivity();
        if (activity instanceof SplashScreenProvider) {
            return ((SplashScreenProvider) activity).provideSplashScreen();
        }
        if(splashScreen!=null){
            return splashScreen;
        }

        return null;
    }

    @Override
    @Nullable
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // Returns null unless the Activity is a FlutterEngineProvider, which leaves the delegate
        // to obtain an engine another way.
        FlutterEngine flutterEngine = null;

        // First, check if the host desires to provide a FlutterEngine.
        Activity activity = getActivity();
        if (activity instanceof FlutterEngineProvider) {
            // Defer to the Activity that owns us to provide a FlutterEngine.
            Log.v(TAG, "Deferring to attached Activity to provide a FlutterEngine.");
            FlutterEngineProvider flutterEngineProvider = (FlutterEngineProvider) getActivity();
            flutterEngine = flutterEngineProvider.provideFlutterEngine(getContext());
        }
        return flutterEngine;
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        // Configuration and clean-up reach the Activity only when it implements
        // FlutterEngineConfigurator.
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        Activity activity = getActivity();
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).cleanUpFlutterEngine(flutterEngine);
        }
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // With no key this returns false, whereas the builder writes true by default.
        return getArguments().getBoolean(ARG_SHOULD_ATTACH_ENGINE_TO_ACTIVITY);
    }
    @Override
    public void onFlutterUiDisplayed() {
        // The Activity is notified before the registered Weex listeners;
        // onFlutterUiNoLongerDisplayed keeps the same order.
        Activity activity = getActivity();
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiDisplayed();
        }
        for (IWeexUiDisplayListener listener : mWeexUiDisplayListeners) {
            listener.onWeexUiDisplayed();
        }
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        Activity activity = getActivity();
        if (activity instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) activity).onFlutterUiNoLongerDisplayed();
        }
        for (IWeexUiDisplayListener listener : mWeexUiDisplayListeners) {
            listener.onWeexUiNoLongerDisplayed();
        }
    }

    //weex
    private WeexInstanceImpl mInstance;

    /**
     * Replaced as a whole by setArguments and read by every Host getter.
     */
    private Bundle args=new Bundle();
    
    /**
     * A HashSet, so adding the same listener twice registers it once, and notification order is
     * not defined.
     */
    private final Set<IWeexUiDisplayListener> mWeexUiDisplayListeners =
            new HashSet<IWeexUiDisplayListener>();

    @Override
    public void addOnFirstFrameRenderedListener(@NonNull IWeexUiDisplayListener listener) {
        mWeexUiDisplayListeners.add(listener);
    }

    @Override
    public void removeOnFirstFrameRenderedListener(@NonNull IWeexUiDisplayListener listener) {
        mWeexUiDisplayListeners.remove(listener);
    }

    @Override
    public void setWeexUnicornListener(@NonNull IWeexUnicornListener unicornListener) {
        // A listener set before onAttach or after onDetach is discarded, not stored for later.
        if(delegate!=null)
            delegate.setWeexUnicornListener(unicornListener);
    }


    @Override
    public void setLayoutChangedListener(@NonNull ILayoutChangedListener layoutChangedListener) {
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getEngineChannel().setLayoutChangedListener(layoutChangedListener);
        }
    }
    
    @Override
    public void setCardLayoutChangedListener(ICardLayoutChangedListener layoutChangedListener) {
        if (delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getEngineChannel().setCardLayoutChangedListener(layoutChangedListener);
        }
    }
    
    @Override
    public boolean shouldRestoreAndSaveState() {
        // An explicit flag wins; otherwise a cached engine id disables restore. For example, an
        // empty Bundle gives true, and a Bundle with only a cached id gives false.
        if (getArguments().containsKey(UnicornComponent.ARG_ENABLE_STATE_RESTORATION)) {
            return getArguments().getBoolean(UnicornComponent.ARG_ENABLE_STATE_RESTORATION);
        }
        if (getCachedEngineId() != null) {
            return false;
        }
        return true; // Restore state by default when the engine isn't cached.
    }


    @Override
    public boolean getEnableNewExposurePlan() {
        // False before onAttach, since mInstance is still null.
        return mInstance != null && mInstance.isEnableNewExposurePlan();
    }

    @Override
    public void setOnOverscrollListener(IRenderComponent.OverscrollListener listener){
        if (delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getEngineChannel().setOnOverscrollListener(listener);
        }
    }
    @Override
    public void onFlutterSurfaceViewCreated(@NonNull UnicornSurfaceView flutterSurfaceView) {

    }

    @Override
    public void onFlutterTextureViewCreated(@NonNull UnicornTextureView flutterTextureView) {

    }

    @Override
    public void onTrimMemory(int level) {
        if(delegate!=null){
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void onScreenRendering() {

    }

    @Override
    public void offScreenRendering() {

    }

    @Override
    public void validRenderSurface() {
        if (delegate!=null){
            delegate.validRenderSurface();
        }
    }

    @Override
    public void invalidRenderSurface() {
        if (delegate!=null){
            delegate.invalidRenderSurface();
        }
    }

    @Override
    public void invalidGlContext() {
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            // In image render mode the GL context is left untouched.
            if(RenderMode.image==getRenderMode()){
                return;
            }
            delegate.getFlutterEngine().getFlutterJNI().invalidGlContext();
        }
    }

    @Override
    public void forceBeginFrame() {
        if(delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getEngineChannel().forceBeginFrame();
        }
    }

    @Override
    public void updateViewport(){
        if(delegate!=null){
            delegate.updateViewport();
        }
    }

    @Override
    public Map<String, String> checkPlatformViewWhiteScreen(int viewId) {
        if (delegate!=null&&delegate.getFlutterEngine()!=null){
            // The view registered under viewId is cast to WeexPlatformView to read its
            // white-screen info; an empty map is returned when there is no engine.
            Map<String, String> infoMap= ((WeexPlatformView) delegate.getFlutterEngine().getPlatformViewsController().getEmbeddedViewById(viewId)).checkWhiteScreenInfo();
            return infoMap;
        }
        return new HashMap<>();
    }

    @Override
    public void refreshPixelCheckTime() {
        if (delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getEngineChannel().refreshPixelCheckTime();
        }
    }

    @Override
    public void stopPixelCheck() {
        if (delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getEngineChannel().stopPixelCheck();
        }
    }

    @Override
    public void setRenderSurfaceSize(int width, int height) {
        if (delegate!=null){
            delegate.setRenderSurfaceSize(width, height);
        }
    }

    @Override
    public void setOnSurfaceTextureListener(final SurfaceTextureListener listener) {
        if (delegate!=null){
            delegate.setOnSurfaceTextureListener(listener);
        }
    }

    @Override
    public void invokeMethod(@NonNull String method, @Nullable Object args) {
        if (delegate!=null&&delegate.getFlutterEngine()!=null){
            delegate.getFlutterEngine().getEngineChannel().invokeMethod(method,args);
        }
    }

    @Override
    public void onViewAppear() {
        if (delegate!=null){
            delegate.onViewAppear();
        }
    }


    @Override
    public void onViewDisappear() {
        if (delegate!=null) {
            delegate.onViewDisappear();
        }
    }


    @Override
    public void onTouchEvent(@NonNull MotionEvent event) {
        if (delegate!=null){
            delegate.onTouchEvent(event);
        }
    }

    /**
     * True between a PAN START and its END or CANCEL; dispatchExternalEvent uses it to validate
     * event order.
     */
    private boolean mExternalEventIsStart = false;
    
    @Override
    public void dispatchExternalEvent(@NonNull WeexExternalEvent externalEvent) throws WeexExternalEventCheckException {

        // assert external event check
        if (externalEvent.getType() == WeexExternalType.PAN) {
            // Only PAN events are checked. START needs no open gesture, while UPDATE, END and
            // CANCEL need one, and END or CANCEL closes it. For example, START, UPDATE, END
            // passes, but UPDATE before START throws. The state changes even when no engine exists
            // to receive the event.
            final WeexExternalEventType eventType = externalEvent.getExternalEventType();

            if (eventType == WeexExternalEventType.START) {
                if (mExternalEventIsStart) {
                    throw WeexExternalEventCheckException.fromState(mExternalEventIsStart, eventType);
                }

                mExternalEventIsStart = true;
            } else if (eventType == WeexExternalEventType.UPDATE) {
                if (!mExternalEventIsStart) {
                    throw WeexExternalEventCheckException.fromState(mExternalEventIsStart, eventType);
                }
            } else if (eventType == WeexExternalEventType.END || eventType == WeexExternalEventType.CANCEL) {
                if (!mExternalEventIsStart) {
                    throw WeexExternalEventCheckException.fromState(mExternalEventIsStart, eventType);
                }

                mExternalEventIsStart = false;
            }
        }
        
        // dispatch to flutter
        if (delegate!=null&&delegate.getFlutterEngine()!=null){
            // Only events that passed the order check reach here, because a failed check throws
            // before dispatch.
            delegate.getFlutterEngine().getEngineChannel().dispatchExternalEvent(externalEvent);
        }
    }

    @Override
    public void updateScreenSize(float currentWidth, float currentHeight){
        if(delegate!=null){
            delegate.updateScreenSize(currentWidth,currentHeight);
        }
    }

    @Override
    @Deprecated
    public String getEngineTimeline(int code) {
        // Deprecated: always returns null.
        return null;
    }
}
