package com.alibaba.triver.flutter.canvas.backend.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.fs.ConversionPathTool;
import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.triver.flutter.canvas.FCanvasMonitor;
import com.alibaba.triver.flutter.canvas.util.FTinyLogUtils;
import com.taobao.android.fcanvas.integration.image.ExternalAdapterImageProvider;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

/**
 * image provider used by fcanvas
 */
public class AlicdnImageProviderV2 implements ExternalAdapterImageProvider {
    /**
     * Used to map usr URLs to local paths and to attach the app to error reports; when null, usr
     * loads finish with null.
     */
    private App mApp;
    /**
     * Keys the resource-context lookup in loadLocalImage; when empty, every local-file request
     * finishes with null.
     */
    private String mAppId;
    /**
     * Every Phenix fetch is started on this main-looper handler, whatever thread called request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlicdnImageProviderV2(App app, String appId) {
        mApp = app;
        mAppId = appId;
    }

    @Override
    public Request request(@NonNull final String url, final int width, final int height, final Map<String, String> options, Map<String, String> extras, @NonNull final Response response) {
        // 空url直接返回
        if (TextUtils.isEmpty(url)) {
            FTinyLogUtils.e("fetch image failed because of empty url");
            return null;
        }

        // 修复url
        String finalUrl = url;
        if (finalUrl.startsWith("//")) {
            finalUrl = "https:" + finalUrl;
        }

        // Only the exact value YES selects the local loader. A handled result is returned at once;
        // otherwise loading goes on to the checks below.
        if (extras != null && "YES".equals(extras.get("local_file"))) {
            HandlerRequest result = loadLocalImage(finalUrl, response);
            if (result.handled) {
                return result.request;
            }
        }

        // User-file URLs are mapped to a path in app storage and read directly; an unhandled
        // result falls through to the Phenix load.
        if (finalUrl.startsWith("https://usr/")) {
            HandlerRequest result = loadImageFromFile(finalUrl, response);
            if (result.handled) {
                return result.request;
            }
        }

        // 图片策略配置
        ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("AliFlutter");
        if (options != null) {
            String sharpOption = options.get("sharp");
            if (sharpOption != null) {
                if (sharpOption.equals("Always")) {
                    builder.enableSharpen(true);
                } else if (sharpOption.equals("Never")) {
                    builder.enableSharpen(false);
                }
            }
            String qualityOption = options.get("quality");
            if (qualityOption != null) {
                if (qualityOption.equals("Low")) {
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q30);
                } else if (qualityOption.equals("Normal")) {
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q60);
                } else if (qualityOption.equals("High")) {
                    builder.setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q90);
                }
            }
            String webpOption = options.get("webp");
            if (webpOption != null) {
                if (webpOption.equals("Always")) {
                    builder.enableWebP(true);
                    builder.forceWebPOn(true);
                } else if (webpOption.equals("Never")) {
                    builder.enableWebP(false);
                }
            }
        }

        PhenixCreator creator = Phenix.instance()
                .load(finalUrl)
                .releasableDrawable(false);

        // Every extra, local_file included, is passed unchanged to the Phenix loader.
        if (extras != null) {
            for(Map.Entry<String, String> entry : extras.entrySet()) {
                creator.addLoaderExtra(entry.getKey(), entry.getValue());
            }
        }

        // Both listeners hold this request weakly, so the returned object is what keeps delivery
        // alive; once it is collected, results are dropped silently.
        final AlicdnImageRequest request = new AlicdnImageRequest(finalUrl, response);
        creator.succListener(new AlicdnPhenixSuccListener(request));
        creator.failListener(new AlicdnPhenixFailListener(request));
        // creator.fetch runs later on the main thread, so the ticket is unset until then. A cancel
        // that lands first makes setTicket discard the ticket.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.setTicket(creator.fetch());
            }
        });
        return request;
    }

    /**
     * Result holder for the synchronous loaders. Both loaders set only handled, so a handled load
     * makes request return a null Request.
     */
    private static class HandlerRequest {
        boolean handled;
        Request request;
    }

    @NonNull
    private HandlerRequest loadImageFromFile(String url, Response response) {
        HandlerRequest handlerRequest = new HandlerRequest();
        // With no response nothing can be reported, so the method returns unhandled without
        // finishing anything.
        if (response == null){
            return handlerRequest;
        }
        if (mApp == null || mApp.getAppContext() == null) {
            response.finish(null);
            return handlerRequest;
        }
        // The usr URL is turned into a real file path using the app context and app id; an empty
        // result finishes with null.
        String path = ConversionPathTool.usrPathToLocalPath(url, mApp.getAppContext().getContext(), mApp.getAppId());
        if (TextUtils.isEmpty(path)) {
            response.finish(null);
            return handlerRequest;
        }
        File file = new File(path);
        // A missing, unreadable or directory path finishes with null and stays unhandled.
        if (file.exists() && !file.isDirectory() && file.canRead()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] data = H5IOUtils.inputToByte(inputStream);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // BitmapFactory returns null for data it cannot decode; that case finishes with
                // null but is not marked handled.
                if (bitmap != null) {
                    Image image = new Image(bitmap);
                    response.finish(image);
                    handlerRequest.handled = true;
                } else {
                    response.finish(null);
                }
            }catch (Exception e){
                RVLogger.e("FCanvas",e);
            }finally {
                H5IOUtils.closeQuietly(inputStream);
            }
        } else {
            response.finish(null);
        }
        return handlerRequest;
    }

    /**
     * Loads an image packaged with the app: resource ids are read from disk, other URLs from the
     * app's resource content provider. Each branch finishes the response before returning.
     */
    private HandlerRequest loadLocalImage(@NonNull String url, @NonNull Response response) {
        HandlerRequest handlerRequest = new HandlerRequest();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mAppId)) {
            response.finish(null);
            handlerRequest.handled = false;
            return handlerRequest;
        }

        // URLs with the resource prefix are ids that AOMPFileTinyAppUtils resolves to a local file
        // path.
        if (url.startsWith("https://resource")) {
            try {
                Bitmap bitmap = null;
                String path = AOMPFileTinyAppUtils.getLocalPathFromId(url);
                File file = new File(path);
                FileInputStream inputStream = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read call.
                byte[] data = new byte[inputStream.available()];
                inputStream.read(data);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // A bitmap that failed to decode is still wrapped in an Image and reported as
                // handled.
                response.finish(new Image(bitmap));
                handlerRequest.handled = true;
            } catch (Exception e) {
                // Any failure in this branch finishes with null and reports error code 1005 along
                // with the exception message.
                response.finish(null);
                handlerRequest.handled = false;
                FCanvasMonitor.reportError("1005", "load image failed:" + url + "," + e.getMessage(), mApp, null);
                FTinyLogUtils.e("fetch image url failed: " + url, e);
            }
        } else {
            // Non-resource URLs are looked up in the resource context registered for mAppId. The
            // query keeps the context's fallback flag and asks for the host to be completed.
            ResourceLoadContext context = ResourceLoadContext.newBuilder().originUrl(url).build();
            ResourceContext resourceContext = ResourceContextManager.getInstance().get(mAppId);
            ResourceQuery resourceQuery = ResourceQuery.asUrl(context.originUrl).setCanUseFallback(context.canUseFallback).setNeedAutoCompleteHost();
            Resource resource = null;
            // Without a content provider the resource stays null and the request takes the failure
            // branch below.
            if (resourceContext.getContentProvider() != null) {
                resource = resourceContext.getContentProvider().getRawResource(resourceQuery);
            }
            Bitmap bitmap = null;
            if (resource != null) {
                byte[] data = resource.getBytes();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                response.finish(new Image(bitmap));
                handlerRequest.handled = true;
            } else {
                FTinyLogUtils.e("fetch image url failed: " + url);
                FCanvasMonitor.reportError("1005", "load image failed:" + url, mApp, null);
                response.finish(null);
                handlerRequest.handled = false;
            }
        }
        return handlerRequest;
    }


    /**
     * Turns a final Phenix success event into an Image for the waiting request, or into null when
     * no bitmap came back.
     */
    public class AlicdnPhenixSuccListener implements IPhenixListener<SuccPhenixEvent> {

        private final WeakReference<AlicdnImageRequest> request;

        AlicdnPhenixSuccListener(@NonNull AlicdnImageRequest request) {
            this.request = new WeakReference<>(request);
        }

        @Override
        public boolean onHappen(SuccPhenixEvent event) {
            AlicdnImageRequest request = this.request.get();
            // The request was garbage-collected, so nobody is waiting and the event is ignored.
            if (request == null) {
                return false;
            }

            if (event == null) {
                request.finish(null);
                return false;
            }

            // Intermediate events (progressive frames) are skipped, so the response is finished
            // once, with the final image.
            if (event.isIntermediate()) {
                return false;
            }

            Image image = null;
            // 根据不同的Drawable类型, 获取对应的位图
            BitmapDrawable drawable = event.getDrawable();
            if (drawable != null) {
                // Downgrading lets the bitmap outlive the Phenix cache entry while the canvas
                // holds it.
                if (drawable instanceof ReleasableBitmapDrawable) {
                    // 具备可释放性的对象允许降低为Passable
                    ((ReleasableBitmapDrawable) drawable).downgrade2Passable();
                }
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null) {
                    image = new Image(bitmap);
                }
            }

            Bitmap bitmap = image == null ? null : image.getBitmap();
            request.finish(image);

            // The size log falls back to 0 x 0 when no bitmap arrived; any formatting error is
            // caught so it cannot escape the listener after the response has finished.
            try {
                int width = bitmap == null ? 0 : bitmap.getWidth();
                int height = bitmap == null ? 0 : bitmap.getHeight();
                RVLogger.d(String.format(Locale.CHINA, "[AliCDN] Request finish. %d * %d, %s\n", width, height, request.getUrl()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Any Phenix failure finishes the waiting request with null; a request already collected is
     * skipped.
     */
    public class AlicdnPhenixFailListener implements IPhenixListener<FailPhenixEvent> {

        private final WeakReference<AlicdnImageRequest> request;

        AlicdnPhenixFailListener(@NonNull AlicdnImageRequest request) {
            this.request = new WeakReference<>(request);
        }

        @Override
        public boolean onHappen(FailPhenixEvent event) {
            AlicdnImageRequest request = this.request.get();
            if (request != null) {
                RVLogger.e("[AliCDN] Request finish failed: " + request.getUrl());
                request.finish(null);
            }
            return false;
        }
    }

    /**
     * Handle given back to the canvas. It joins the Response with the Phenix ticket so that
     * results and cancels reach the right load.
     */
    public class AlicdnImageRequest implements Request {

        private final String url;
        private final Response response;
        /**
         * Set by cancel, after which a ticket arriving from the posted fetch is never stored.
         */
        private boolean canceled = false;
        /**
         * Held weakly, so a ticket Phenix has released is skipped by cancel.
         */
        private WeakReference<PhenixTicket> ticket;

        AlicdnImageRequest(@NonNull String url, @NonNull Response response) {
            this.url = url;
            this.response = response;
        }

        void setTicket(@NonNull PhenixTicket ticket) {
            if (!canceled) {
                this.ticket = new WeakReference<>(ticket);
            }
        }

        @Override
        public void cancel() {
            canceled = true;
            if (ticket != null) {
                PhenixTicket pTicket = ticket.get();
                if (pTicket != null) {
                    pTicket.cancel();
                }
                ticket = null;
            }
        }

        /**
         * Does not check canceled, so a result arriving after cancel still reaches the response.
         */
        void finish(Image image) {
            response.finish(image);
        }

        String getUrl() {
            return url;
        }
    }
}
