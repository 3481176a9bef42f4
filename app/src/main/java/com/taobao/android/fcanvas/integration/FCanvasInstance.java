// Stand-in for the FCanvas (Flutter canvas) SDK: only the members that the program uses. The native canvas engine is not had here.
// With no native engine a canvas is an empty view of its size that draws nothing; preloaded images are reported ready.
package com.taobao.android.fcanvas.integration;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.fcanvas.integration.adapter.OnCanvasErrorListener;
import com.taobao.android.fcanvas.integration.adapter.OnCanvasFirstFrameFinishListener;

public class FCanvasInstance {

    public enum RenderMode {
        surface,
        texture
    }

    public enum ContainerType {
        MiniApp,
        Widget,
        Web
    }

    private final String mCanvasId;
    private final Configuration mConfiguration;
    private View mCanvasView;

    FCanvasInstance(Context context, String canvasId, Configuration configuration) {
        mCanvasId = canvasId;
        mConfiguration = configuration;
        mCanvasView = new View(context);
        mCanvasView.setLayoutParams(new ViewGroup.LayoutParams(configuration.width, configuration.height));
    }

    /** Hands the canvas an image that its scripts will draw by url. */
    public static void preloadImage(String url, Bitmap bitmap, FCanvasNativeInterface.ImageLoadCallback callback) {
        if (callback != null) {
            callback.onLoadComplete(url, bitmap, bitmap != null);
        }
    }

    public View getCanvasView() {
        return mCanvasView;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mCanvasView = null;
    }

    public void resizeCanvas(int width, int height, int widthSpec, int heightSpec) {
        if (mCanvasView != null) {
            ViewGroup.LayoutParams params = mCanvasView.getLayoutParams();
            params.width = width;
            params.height = height;
            mCanvasView.setLayoutParams(params);
        }
    }

    /** How one canvas is set up. */
    public static class Configuration {
        public final int width;
        public final int height;
        public final float devicePixelRatio;
        public final boolean enableJSI;
        public final boolean enableLogging;
        public final ContainerType containerType;
        public final boolean offScreen;
        public final RenderMode renderMode;
        public final OnCanvasErrorListener canvasErrorListener;
        public final OnCanvasFirstFrameFinishListener firstFrameFinishListener;

        Configuration(ConfigurationBuilder b) {
            width = b.width;
            height = b.height;
            devicePixelRatio = b.devicePixelRatio;
            enableJSI = b.enableJSI;
            enableLogging = b.enableLogging;
            containerType = b.containerType;
            offScreen = b.offScreen;
            renderMode = b.renderMode;
            canvasErrorListener = b.canvasErrorListener;
            firstFrameFinishListener = b.firstFrameFinishListener;
        }
    }

    public static class ConfigurationBuilder {
        private final int width;
        private final int height;
        private final float devicePixelRatio;
        private boolean enableJSI;
        private boolean enableLogging;
        private ContainerType containerType = ContainerType.MiniApp;
        private boolean offScreen;
        private RenderMode renderMode = RenderMode.texture;
        private OnCanvasErrorListener canvasErrorListener;
        private OnCanvasFirstFrameFinishListener firstFrameFinishListener;

        public ConfigurationBuilder(int width, int height, float devicePixelRatio) {
            this.width = width;
            this.height = height;
            this.devicePixelRatio = devicePixelRatio;
        }

        public ConfigurationBuilder enableJSI(boolean enable) {
            enableJSI = enable;
            return this;
        }

        public ConfigurationBuilder enableLogging(boolean enable) {
            enableLogging = enable;
            return this;
        }

        public ConfigurationBuilder containerType(ContainerType type) {
            containerType = type;
            return this;
        }

        public ConfigurationBuilder SetIsOffScreen(boolean offScreen) {
            this.offScreen = offScreen;
            return this;
        }

        public ConfigurationBuilder renderMode(RenderMode mode) {
            renderMode = mode;
            return this;
        }

        public ConfigurationBuilder onCanvasErrorListener(OnCanvasErrorListener listener) {
            canvasErrorListener = listener;
            return this;
        }

        public ConfigurationBuilder onCanvasFirstFrameFinishListener(OnCanvasFirstFrameFinishListener listener) {
            firstFrameFinishListener = listener;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
