package io.unicorn.native_painting;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.taobao.android.weex_framework.listeners.IWeexUiDisplayListener;
import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.FlutterInjector;
import io.unicorn.Log;
import io.unicorn.embedding.android.AndroidTouchProcessor;
import io.unicorn.embedding.engine.FlutterJNI;
import io.unicorn.embedding.engine.loader.FlutterLoader;
import io.unicorn.embedding.engine.renderer.FlutterRenderer;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.embedding.engine.systemchannels.AccessibilityChannel;
import io.unicorn.embedding.engine.systemchannels.EngineChannel;
import io.unicorn.embedding.engine.systemchannels.LifecycleChannel;
import io.unicorn.plugin.platform.DefaultPlatformViewRegistry;
import io.unicorn.plugin.platform.PlatformViewsController;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Native 绘制引擎类
 *
 * 核心功能：
 * 1. 引擎生命周期管理：创建、配置、销毁引擎实例
 * 2. JNI 桥接：与 Native 层进行通信
 * 3. Channel 管理：管理 Lifecycle、Engine、Accessibility 等系统 Channel
 * 4. Platform View 控制：管理 Platform View 的注册和生命周期
 * 5. 事件分发：处理触摸事件、生命周期事件等
 * 6. 帧回调：管理首帧展示监听器
 * 7. 视图度量：管理屏幕尺寸、窗口插入等视图度量信息
 * 8. 字体管理：注册和管理自定义字体
 * 9. 内存管理：处理低内存警告，释放资源
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NativePaintingEngine implements AndroidTouchProcessor.PointerSink {
    // 引擎生命周期 Channel：管理 Activity/Fragment 的生命周期事件
    @NonNull
    private final LifecycleChannel mLifecycleChannel;
    // 引擎配置 Channel：管理引擎的配置更新
    @NonNull
    private final EngineChannel mEngineChannel;
    // 无障碍功能 Channel：管理无障碍功能的桥接
    @NonNull
    private final AccessibilityChannel mAccessibilityChannel;
    // Platform View 控制器：管理 Platform View 的注册和生命周期
    @NonNull
    private final PlatformViewsController mPlatformViewsController;
    // 引擎实例 ID：用于日志跟踪和区分不同的引擎实例
    private final int mInstanceId;
    // Unicorn 执行器：基于 FlutterJNI 创建，供各个 Channel 使用
    @NonNull
    private final UnicornExecutor mUnicornExecutor;
    // FlutterJNI 实例：与 Native 层通信的桥梁
    @NonNull
    private final FlutterJNI mFlutterJNI;
    // Native 绘制上下文：封装 Native 绘制所需的所有上下文信息
    @NonNull
    private final NativePaintingContext mNativePaintingContext;
    // UI 显示监听器：监听 Flutter UI 的显示状态变化
    @NonNull
    private final FlutterUiDisplayListener mHubDisplayListener;
    // 首帧监听器列表：用于通知首帧展示事件（Flutter -> WeexUi 单向通知）
    @NonNull
    private final List<IWeexUiDisplayListener> mFirstFrameListeners = new ArrayList<>();

    /**
     * 创建 Native 绘制引擎实例（静态工厂方法）
     *
     * 该方法是创建 NativePaintingEngine 的入口，负责完成引擎的初始化和配置。
     * 执行流程：
     * 1. 记录引擎创建开始事件
     * 2. 确保 FlutterLoader 已完成初始化
     * 3. 创建 NativePaintingContext（Native 绘制上下文）
     * 4. 创建 FlutterJNI 实例并将其附加到 Native Painting 上下文
     * 5. 设置 AssetManager
     * 6. 创建 PlatformViewsController（Platform View 控制器）
     * 7. 创建 NativePaintingEngine 实例
     * 8. 注册默认的 Platform View
     *
     * @param context       Android 上下文，用于初始化 FlutterLoader 和获取资源
     * @param engineIds     传递给 Native 绘制层的字符串参数列表
     * @param nativePaintingInstanceId Native 绘制实例 ID，用于日志跟踪和区分不同的实例
     * @return 创建的 NativePaintingEngine 实例
     */
    public static NativePaintingEngine create(@NonNull Context context,
                                              @NonNull List<String> engineIds,
                                              int nativePaintingInstanceId) {
        // The trace section is closed in the finally block, so it ends even if loader init, the
        // native attach or registration throws.
        WeexTracing.begin("NativePaintingEngine#create");
        try {
            Log.event(0, "NP", "NativePaintingEngine.Create.Start")
                    .done();
            // The loader is initialised only once per process. Later engines skip this and reuse
            // the loaded state, and the application context is used so no Activity is retained.
            FlutterLoader loader = FlutterInjector.instance().flutterLoader();
            if (!loader.initialized()) {
                loader.ensureInitializationComplete(context.getApplicationContext(), null);
            }
            // The painting context must exist before the attach, because attachToNativePainting
            // takes it together with the ids.
            NativePaintingContext nativePaintingContext = new NativePaintingContext(context, nativePaintingInstanceId);
            FlutterJNI jni = new FlutterJNI();
            // The id list is copied into a String array. An empty list still attaches and passes a
            // zero-length array.
            jni.attachToNativePainting(nativePaintingContext, engineIds.toArray(new String[0]));
            // This is logged after the attach, so the native shell id printed here is the one just
            // assigned.
            Log.event(nativePaintingInstanceId, "NP", "NativePaintingEngine.Create.End")
                    .append("nativeShellId", String.valueOf(jni.getUnicornEngineId()))
                    .append("attached", "true")
                    .done();
            jni.setAssetManager(context.getApplicationContext().getAssets());
            PlatformViewsController controller = new PlatformViewsController();
            // The constructor sets the controller on the JNI and attaches the executor. Built-in
            // platform views are therefore registered only after both are wired up.
            NativePaintingEngine engine = new NativePaintingEngine(jni, nativePaintingContext, context, controller, nativePaintingInstanceId);
            DefaultPlatformViewRegistry.getInstance().registerBuiltInPlatformViews(controller.getRegistry(), jni);
            return engine;
        } finally {
            WeexTracing.end("NativePaintingEngine#create");
        }
    }

    /**
     * 包内可见的构造函数
     *
     * 初始化流程：
     * 1. 保存 JNI 和上下文引用
     * 2. 创建并初始化 UnicornExecutor
     * 3. 创建各种 Channel（Lifecycle、Engine、Accessibility）
     * 4. 初始化并配置 PlatformViewsController
     * 5. 设置 UI 显示监听器
     *
     * @param flutterJNI  FlutterJNI 实例，用于与 Native 层通信
     * @param nativePaintingContext     Native 绘制上下文
     * @param context     Android 上下文
     * @param platformViewsController     Platform View 控制器
     * @param nativePaintingInstanceId     Native 绘制实例 ID
     */
    NativePaintingEngine(@NonNull FlutterJNI flutterJNI,
                         @NonNull NativePaintingContext nativePaintingContext,
                         @NonNull Context context,
                         @NonNull PlatformViewsController platformViewsController,
                         int nativePaintingInstanceId) {
        // Construction order matters. The executor is attached before the channels that wrap it,
        // and the display listener is registered last, once every field is set.
        this.mFlutterJNI = flutterJNI;
        this.mNativePaintingContext = nativePaintingContext;
        this.mUnicornExecutor = new UnicornExecutor(flutterJNI);
        this.mUnicornExecutor.onAttachedToJNI();
        this.mLifecycleChannel = new LifecycleChannel(this.mUnicornExecutor);
        this.mEngineChannel = new EngineChannel(this.mUnicornExecutor);
        this.mAccessibilityChannel = new AccessibilityChannel(this.mUnicornExecutor, this.mFlutterJNI);
        // The controller is handed to the JNI before its own onAttachedToJNI runs.
        flutterJNI.setPlatformViewsController(platformViewsController);
        this.mPlatformViewsController = platformViewsController;
        this.mPlatformViewsController.onAttachedToJNI();
        this.mInstanceId = nativePaintingInstanceId;
        this.mHubDisplayListener = new FlutterUiDisplayListener() {
            @Override
            public void onFlutterUiDisplayed() {
                // Each event iterates a snapshot of the list. A listener that adds or removes
                // itself during the callback does not disturb the loop.
                for (IWeexUiDisplayListener listener : new ArrayList<>(mFirstFrameListeners)) {
                    listener.onWeexUiDisplayed();
                }
            }

            @Override
            public void onFlutterUiNoLongerDisplayed() {
                for (IWeexUiDisplayListener listener : new ArrayList<>(mFirstFrameListeners)) {
                    listener.onWeexUiNoLongerDisplayed();
                }
            }
        };
        this.mFlutterJNI.addIsDisplayingFlutterUiListener(this.mHubDisplayListener);
    }

    /**
     * 获取引擎实例 ID
     *
     * 用于日志跟踪和区分不同的引擎实例。
     *
     * @return 引擎实例 ID
     */
    public int getInstanceId() {
        return mInstanceId;
    }

    /**
     * 获取 FlutterJNI 实例
     *
     * @return FlutterJNI 实例，用于与 Native 层通信
     */
    @NonNull
    public FlutterJNI getFlutterJNI() {
        return mFlutterJNI;
    }

    /**
     * 获取 Native 绘制上下文
     *
     * @return Native 绘制上下文
     */
    @NonNull
    public NativePaintingContext getNativePaintingContext() {
        return mNativePaintingContext;
    }

    /**
     * 获取无障碍功能 Channel
     *
     * @return 无障碍功能 Channel
     */
    @NonNull
    public AccessibilityChannel getAccessibilityChannel() {
        return mAccessibilityChannel;
    }

    /**
     * 获取生命周期 Channel
     *
     * @return 生命周期 Channel
     */
    @NonNull
    public LifecycleChannel getLifecycleChannel() {
        return mLifecycleChannel;
    }

    /**
     * 获取引擎配置 Channel
     *
     * @return 引擎配置 Channel
     */
    @NonNull
    public EngineChannel getEngineChannel() {
        return mEngineChannel;
    }

    /**
     * 获取 Platform View 控制器
     *
     * @return Platform View 控制器
     */
    @NonNull
    public PlatformViewsController getPlatformViewsController() {
        return this.mPlatformViewsController;
    }

    /**
     * 附加 PlatformViewsController 到上下文
     *
     * 将 PlatformViewsController 附加到给定的上下文和执行器。
     *
     * @param context Android 上下文
     */
    public void attachPlatformViewsController(@NonNull Context context){
        // The controller is attached with the same executor the channels use. Call this after
        // construction; the constructor only attaches it to the JNI.
        mPlatformViewsController.attach(context, null, mUnicornExecutor);
    }

    /**
     * 获取平台唯一标识 ID
     *
     * 返回当前引擎的唯一标识符，用于区分不同的引擎实例。
     *
     * @return 平台唯一标识 ID
     */
    public long getPlatformUniqueId() {
        return mFlutterJNI.getUnicornEngineId();
    }

    /**
     * 检查引擎是否已附加到 Native 层
     *
     * @return true：已附加，false：未附加
     */
    public boolean isAttached() {
        return mFlutterJNI.isAttached();
    }

    /**
     * 引擎启动时调用
     *
     * 通知 PlatformViewsController 引擎已启动。
     */
    public void onStart() {
        mPlatformViewsController.onActivityStart();
    }

    /**
     * 引擎恢复时调用
     *
     * 当引擎从后台恢复到前台时调用，通知生命周期 Channel 和 PlatformViewsController 引擎已恢复。
     */
    public void onResume() {
        // The three lifecycle hooks map to the channel as follows: resume to resumed, pause to
        // inactive, stop to paused.
        mLifecycleChannel.appIsResumed();
        mPlatformViewsController.onActivityResume();
    }

    /**
     * 引擎暂停时调用
     *
     * 当引擎从前台切换到后台时调用，先执行白屏检测，再通知生命周期 Channel 和 PlatformViewsController 引擎已暂停。
     */
    public void onPause() {
        // The pixel check runs first, while the lifecycle still reports resumed.
        runWhiteScreenCheck();
        mLifecycleChannel.appIsInactive();
        mPlatformViewsController.onActivityPause();
    }

    public void onActivityCreated() {
    }

    /**
     * 引擎停止时调用
     *
     * 通知生命周期 Channel 和 PlatformViewsController 引擎已停止。
     */
    public void onStop() {
        mLifecycleChannel.appIsPaused();
        mPlatformViewsController.onActivityStop();
    }

    /**
     * 处理内存警告
     *
     * 当系统发出内存警告时调用，通知引擎释放资源以减少内存占用。
     */
    public void onTrimMemory(int level) {
        Log.event(mInstanceId, "NP", "Lifecycle.TrimMemory")
                .append("level", String.valueOf(level))
                .done();
        mUnicornExecutor.notifyLowMemoryWarning();
        if (mNativePaintingContext != null) {
            mNativePaintingContext.onTrimMemory(level);
        }
    }

    /**
     * 通知 Native Painting 视图出现/消失
     *
     * 当 Native Painting 视图的可见性发生变化时调用，通知 Flutter 层相应的生命周期事件。
     *
     * @param appear true：视图出现，false：视图消失
     */
    public void notifyAppear(boolean appear) {
        // Disappearing maps to paused, the same state as onStop. The platform views controller is
        // not told about this change.
        if (appear) {
            mLifecycleChannel.appIsResumed();
        } else {
            mLifecycleChannel.appIsPaused();
        }
    }

    public void runWhiteScreenCheck() {
        mFlutterJNI.runScreenshotPixelCheck();
    }

    public String getScreenshotPixelCheckInfo() {
        // Once detached, this returns an empty string instead of calling into the JNI.
        if (!mFlutterJNI.isAttached()) {
            return "";
        }
        return mFlutterJNI.getScreenshotPixelCheckInfo();
    }

    /**
     * 发送视图度量信息到 Native 层
     *
     * 用于设置视图的尺寸、边距、窗口插入等度量信息。
     *
     * @param viewWidth  视图宽度
     * @param viewHeight 视图高度
     * @param pixelRatio 设备像素比
     */
    public void sendViewportMetrics(int viewWidth, int viewHeight, float pixelRatio) {
        // Padding, insets and visible area are all sent as zero, and the device size is set to the
        // view size. For example, a 1080x1920 view at ratio 3.0 sends width and device_width 1080,
        // and height and device_height 1920.
        mFlutterJNI.setViewportMetrics(pixelRatio, viewWidth, viewHeight,
                0,  0,  0,  0, 0, 0, 0, 0, 0, 0, 0, 0,
                viewWidth, viewHeight, 0, 0, 0, 0
        );
    }

    /**
     * 发送视图度量信息到 Native 层（使用 ViewportMetrics 对象）
     *
     * 该方法是 sendViewportMetrics(viewWidth, viewHeight, pixelRatio) 的重载版本，
     * 使用 ViewportMetrics 对象传递度量信息，更加灵活和完整。
     *
     * @param metrics    视图度量信息对象
     * @param pixelRatio 设备像素比
     */
    public void sendViewportMetrics(@NonNull FlutterRenderer.ViewportMetrics metrics, float pixelRatio) {
        // The argument order must match the JNI signature. Padding and insets go top, right,
        // bottom, left, but the visible area goes top, bottom, left, right.
        mFlutterJNI.setViewportMetrics(pixelRatio,
                metrics.width,
                metrics.height,
                metrics.paddingTop,
                metrics.paddingRight,
                metrics.paddingBottom,
                metrics.paddingLeft,
                metrics.viewInsetTop,
                metrics.viewInsetRight,
                metrics.viewInsetBottom,
                metrics.viewInsetLeft,
                metrics.systemGestureInsetTop,
                metrics.systemGestureInsetRight,
                metrics.systemGestureInsetBottom,
                metrics.systemGestureInsetLeft,
                metrics.device_width,
                metrics.device_height,
                metrics.visibleAreaTop,
                metrics.visibleAreaBottom,
                metrics.visibleAreaLeft,
                metrics.visibleAreaRight
        );
    }

    public void forceBeginFrame() {
        mFlutterJNI.scheduleFrame();
    }

    /**
     * 注册字体
     *
     * 将自定义字体注册到引擎，使 Flutter 应用可以使用这些字体进行渲染。
     *
     * @param fontsMap 字体映射表
     */
    public void registerFonts(@NonNull HashMap<String, String> fontsMap) {
        // The logged count is the number of map entries passed in.
        mFlutterJNI.regsiterFonts(fontsMap);
        Log.event(mInstanceId, "NP", "Font.Register")
                .append("count", String.valueOf(fontsMap.size()))
                .done();
    }

    /**
     * 获取平均帧率
     *
     * @return 平均帧率（FPS）
     */
    public int getAverageFPS() {
        return mFlutterJNI.getAverageFPS();
    }

    /**
     * 添加首帧监听器
     *
     * 用于监听 Flutter UI 的展示事件，实现 Flutter -> WeexUi 的单向通知。
     * Flutter UI 展示时触发 onWeexUiDisplayed()
     * Flutter UI 不再展示时触发 onWeexUiNoLongerDisplayed()
     *
     * @param listener 首帧监听器
     */
    public void addFirstFrameListener(@NonNull IWeexUiDisplayListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener is called once per display
        // change.
        if (!mFirstFrameListeners.contains(listener)) {
            mFirstFrameListeners.add(listener);
        }
    }

    /**
     * 移除首帧监听器
     *
     * @param listener 要移除的首帧监听器
     */
    public void removeFirstFrameListener(@NonNull IWeexUiDisplayListener listener) {
        // Removing a listener that was never added does nothing.
        mFirstFrameListeners.remove(listener);
    }

    @Override
    public void dispatchPointerDataPacket(@NonNull ByteBuffer buffer, int position) {
        mFlutterJNI.dispatchPointerDataPacket(buffer, position);
    }

    /**
     * 销毁引擎实例
     *
     * 若引擎仍附加在 Native 层，则释放所有资源，包括：
     * 1. 通知生命周期 Channel 引擎已分离，并清理引擎配置 Channel
     * 2. 分离 PlatformViewsController 和 UnicornExecutor
     * 3. 清空首帧监听器列表并移除 UI 显示监听器
     * 4. 关闭 Native 绘制上下文
     * 5. 从 Native 层分离并释放资源
     *
     * 注意：销毁后该引擎实例不能再使用，需要重新创建新的实例。
     */
    public void destroy() {
        // Destroying an engine that is no longer attached returns at once without logging or
        // tracing.
        if (!mFlutterJNI.isAttached()) {
            return;
        }
        WeexTracing.begin("NativePaintingEngine#destroy");
        try {
            Log.event(mInstanceId, "NP", "NativePaintingEngine.Destroy")
                    .append("nativeShellId", String.valueOf(mFlutterJNI.getUnicornEngineId()))
                    .done();
            // The lifecycle is sent while the executor is still attached, so the detached event
            // can still be delivered.
            mLifecycleChannel.appIsDetached();
            mEngineChannel.clear();
            // Platform views are torn down before the executor they were attached with.
            mPlatformViewsController.detach();
            mPlatformViewsController.onDetachedFromJNI();
            mUnicornExecutor.onDetachedFromJNI();
            // Listeners are dropped before the JNI listener is removed, so a late display event
            // reaches nobody.
            mFirstFrameListeners.clear();
            mFlutterJNI.removeIsDisplayingFlutterUiListener(this.mHubDisplayListener);
            // The painting context is shut down before the native side is detached. The JNI
            // release is always the final step.
            mNativePaintingContext.shutdown();
            mFlutterJNI.detachFromNativeAndReleaseResources();
        } finally {
            WeexTracing.end("NativePaintingEngine#destroy");
        }
    }
}
