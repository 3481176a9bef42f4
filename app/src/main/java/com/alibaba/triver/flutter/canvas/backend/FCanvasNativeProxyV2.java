/*
 * Wraps one FCanvasInstance for a mini-app page. The constructor builds an FCanvas engine with an
 * image provider, a logging bridge and a config adapter. It then creates the instance from the
 * caller's options and records creation timing. Pause, resume, resize and destroy are forwarded to
 * that instance. Remote settings for the FCanvas_Android group are watched through OrangeConfig:
 * each update is handed to the engine as a JSON string and also refreshes the switch that gates
 * native error reporting. Calling destroy stops that watch along with the instance.
 */
package com.alibaba.triver.flutter.canvas.backend;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.flutter.canvas.FCanvasMonitor;
import com.alibaba.triver.flutter.canvas.backend.image.AlicdnImageProviderV2;
import com.alibaba.triver.flutter.canvas.misc.FCanvasOptions;
import com.taobao.android.fcanvas.integration.FCanvas;
import com.taobao.android.fcanvas.integration.FCanvasInstance;
import com.taobao.android.fcanvas.integration.adapter.LoggingAdapter;
import com.taobao.android.fcanvas.integration.adapter.OnCanvasErrorListener;
import com.taobao.android.fcanvas.integration.adapter.OnCanvasFirstFrameFinishListener;
import com.taobao.android.fcanvas.integration.adapter.OnlineConfigAdapter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class FCanvasNativeProxyV2 implements IFCanvasNativeProxy {
    /**
     * Width and height stored by setCanvasDimension and returned by the getters; they are not
     * passed to the instance, which only changes size through resize.
     */
    private int mCanvasWidth = 0;
    private int mCanvasHeight = 0;

    private OConfigListener mConfigListener;
    /**
     * Set when the engine registers through the adapter and null until then; the null check in the
     * Orange listener drops any config update that arrives earlier.
     */
    private OnlineConfigAdapter.OnConfigUpdateListener mOnConfigUpdateListener;
    /**
     * Starts true so that errors raised during instance creation, before initOnlineConfig reads
     * the remote setting, are still reported.
     */
    private boolean mEnableReportNativeCanvasError = true;

    private final FCanvasInstance mFCanvasInstance;

    public FCanvasNativeProxyV2(@NonNull Context context, FCanvasOptions options, String pageId, App app) {
        FCanvas fCanvas = new FCanvas.Builder()
                .withExternalImageProvider(new AlicdnImageProviderV2(app, pageId))
                .withLoggingAdapter(new LoggingAdapterImpl())
                .withOnlineConfigAdapter(new OnlineConfigAdapter() {
                    @Override
                    public void registerConfigUpdateListener(OnConfigUpdateListener onConfigUpdateListener) {
                        mOnConfigUpdateListener = onConfigUpdateListener;
                    }
                })
                .build();
        // Tags the app's start parameters as canvas-rendered, but only when both the app and its
        // parameters exist.
        if(null != app && null != app.getStartParams()) {
            app.getStartParams().putString("renderType", "canvas");
        }
        String canvasId = options.canvasId;
        int width = options.canvasWidth;
        int height = options.canvasHeight;
        boolean enableJSI = options.enableJSI;

        mFCanvasInstance = fCanvas.createInstance(context, canvasId, FCanvasConfig.getInitConfig(), new FCanvasInstance.ConfigurationBuilder(width, height, options.devicePixelRatio)
                .enableJSI(enableJSI)
                .enableLogging(false)
                .containerType(FCanvasInstance.ContainerType.MiniApp)
                .SetIsOffScreen(options.offscreen)
                .renderMode(FCanvasInstance.RenderMode.texture) // 默认传递 texture 模式
                .onCanvasErrorListener(new OnCanvasErrorListener() {
                    @Override
                    public void onCanvasError(String s, String s1) {
                        // The flag is read each time an error arrives, so a later config update
                        // can turn reporting off or on for an instance that already exists.
                        if(mEnableReportNativeCanvasError) {
                            FCanvasMonitor.reportError(s, s1, app, null);
                        }
                    }
                })
                .onCanvasFirstFrameFinishListener(new OnCanvasFirstFrameFinishListener() {
                    @Override
                    public void onCanvasFirstFrameFinish() {
                        if(null != app) {
                            FCanvasMonitor.getInstance().recordCanvasFirstFrameEnd(app.getAppId());
                        }
                    }
                })
                .build());
        FCanvasMonitor.getInstance().recordFlutterCreationEnd(pageId);

        initOnlineConfig();
    }

    @Override
    public View getCanvasView() {
        if(null != mFCanvasInstance) {
            return mFCanvasInstance.getCanvasView();
        }
        return null;
    }

    @Override
    public void pause() {
        if(null != mFCanvasInstance) {
            mFCanvasInstance.pause();
        }
    }

    @Override
    public void resume() {
        if(null != mFCanvasInstance) {
            mFCanvasInstance.resume();
        }
    }

    @Override
    public void destroy() {
        if(null != mFCanvasInstance) {
            mFCanvasInstance.destroy();
        }

        // 关闭 orange 监听器
        try {
            // Failures are swallowed so that destroy does not throw after the instance has already
            // been torn down.
            OrangeConfig.getInstance().unregisterListener(new String[]{"FCanvas_Android"});
            mConfigListener = null;
        } catch (Throwable ignore){}
    }

    @Override
    public void resize(int width, int height, int widthSpec, int heightSpec) {
        if(null != mFCanvasInstance) {
            mFCanvasInstance.resizeCanvas(width, height, widthSpec, heightSpec);
        }
    }

    @Override
    public void setCanvasDimension(int width, int height) {
        mCanvasWidth = width;
        mCanvasHeight = height;
    }

    @Override
    public int getCanvasWidth() {
        return mCanvasWidth;
    }

    @Override
    public int getCanvasHeight() {
        return mCanvasHeight;
    }

    private void initOnlineConfig() {
        mConfigListener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> map) {
                if("FCanvas_Android".equalsIgnoreCase(group)) {
                    try {
                        // The callback's map is replaced by a fresh read of the whole group, so
                        // the engine gets the full current config; a null or empty result is not
                        // forwarded.
                        map = OrangeConfig.getInstance().getConfigs("FCanvas_Android");
                        if(null != map && !map.isEmpty() && null != mOnConfigUpdateListener) {
                            mOnConfigUpdateListener.onConfigUpdate(JSON.toJSONString(map));
                        }
                        // Any value other than exactly "true", such as "false" or "TRUE", disables
                        // reporting; a missing key falls back to "true" and keeps reporting on.
                        mEnableReportNativeCanvasError = "true".equals(OrangeConfig.getInstance().getConfig("FCanvas_Android", "enable_report_native_canvas_error", "true"));
                    } catch (Throwable e) {
                        RVLogger.e("FCanvas", "error when config update:", e);
                    }
                }
            }
        };
        try {
            // Registration failures are only logged, leaving the flag at its current value and the
            // engine without remote updates.
            OrangeConfig.getInstance().registerListener(new String[]{"FCanvas_Android"}, mConfigListener, true);
            // Reads the stored value once at set-up, so the flag matches the existing config
            // without waiting for an update callback.
            mEnableReportNativeCanvasError = "true".equals(OrangeConfig.getInstance().getConfig("FCanvas_Android", "enable_report_native_canvas_error", "true"));
        } catch (Throwable e) {
            RVLogger.e("initOnlineConfig error", e);
        }
    }

    /**
     * 设置 FCanvas 日志打印接口的实现
     */
    public static final class LoggingAdapterImpl implements LoggingAdapter {
        private LoggingAdapterImpl() {

        }

        @Override
        public void printLog(int i, String s, String s1, @Nullable Throwable throwable) {
            // Only the tag and message reach the debug log; the level argument and any throwable
            // are dropped.
            RVLogger.d(s, s1);
        }
    }
}
