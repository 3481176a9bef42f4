/*
 * Static entry points that build a page's canvas proxy and install a process-wide FCanvas image
 * provider, keyed by the app's id when an app is given.
 */
package com.alibaba.triver.flutter.canvas.backend;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.flutter.canvas.backend.image.AlicdnImageProviderV2;
import com.alibaba.triver.flutter.canvas.misc.FCanvasOptions;
import com.taobao.android.fcanvas.integration.FCanvas;

public class FCanvasFactory {
    private FCanvasFactory() {
    }

    public static IFCanvasNativeProxy createProxy(@NonNull Context context, FCanvasOptions options, String pageId, final FrameLayout surfaceView, App app) {
        // JSI is switched on in the caller's own options object before construction, so every
        // proxy built here runs with JSI enabled.
        options.enableJSI = true;
        return new FCanvasNativeProxyV2(context, options, pageId, app);
    }

    /**
     * 安装 FCanvas 图片下载库
     */
    public static void installImageLoader(App app) {
        FCanvas.installImageProviderOnce(new AlicdnImageProviderV2(app, app==null?null:app.getAppId()));
    }
}
