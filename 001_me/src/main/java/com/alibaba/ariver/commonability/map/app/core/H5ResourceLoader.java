package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.commonability.file.H5UrlHelper;
import com.alibaba.ariver.commonability.map.MapProxyPool;
import com.alibaba.ariver.commonability.map.api.net.RVMapImageService;
import com.alibaba.ariver.commonability.map.api.net.RVMapInputStreamListener;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.content.NetworkStream;
import com.alibaba.ariver.zebra.ZebraLoader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 同层渲染cdn、http、https资源加载实现类
 * load -> loadData
 */
public class H5ResourceLoader extends ZebraLoader {
    /**
     * Container set once in the constructor and read on every load: page, debuggable flag, config
     * controller, debug logger and exception reporter.
     */
    private H5MapContainer mMapContainer;

    public H5ResourceLoader(H5MapContainer mapContainer) {
        mMapContainer = mapContainer;
    }

    @Override
    public void load(final String uri, final String mimeType, final OnLoadResourceCallback callback) {
        loadData(uri, mimeType, callback);
    }

    /**
     * 加载样式/脚本
     * @param uri 请求的链接
     * @param mimeType 资源类型
     * @param callback 响应回调
     */
    private void loadData(final String uri, final String mimeType, final OnLoadResourceCallback callback) {
        // A null or empty URI still completes the callback, with null, always on the main thread:
        // directly if already there, otherwise posted.
        if (TextUtils.isEmpty(uri)) {
            if (callback != null) {
                if (ExecutorUtils.isMainThread()) {
                    callback.onComplete(null);
                } else {
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(null);
                        }
                    });
                }
            }
            return;
        }

        //http或者https的url需要用固定前缀来区分是否指向session里的内容
        //https://resource/******
        //https://usr/******
        boolean isWebURL = uri.startsWith("http:") || uri.startsWith("https:");
        // The prefix check is case-sensitive, so an upper-case "HTTP:" URI is treated as non-web
        // and sent to the session.
        if (isWebURL) {
            // These prefixes are built locally and point into the session, so no network request
            // is made for them.
            if (uri.startsWith("https://resource/") || uri.startsWith("https://usr/")) {
                //url是内部拼装，指向session里面的内容，不是真正的web资源
                loadDataFromSession(uri, callback);
                return;
            }

            // The start time is taken only when debuggable; otherwise it stays 0 and the
            // elapsed-time log is never printed.
            long beginTag = 0;
            if (mMapContainer.debuggable) {
                beginTag = System.currentTimeMillis();
            }
            final long finalBeginTag = beginTag;

            // Wraps the caller's callback: a non-null response is passed through, and a null one
            // triggers the session fallback, so a web URL that fails on the network gets a second
            // attempt through the session.
            OnLoadResourceCallback webCallback = new OnLoadResourceCallback() {
                @Override
                public void onComplete(WebResourceResponse response) {
                    // With no caller callback, even the session fallback is skipped.
                    if (callback == null) {
                        return;
                    }

                    if (response != null) {
                        if (mMapContainer.debuggable) {
                            long endTag = System.currentTimeMillis();
                            RVLogger.d("RVEmbedMapView",
                                    "loadData from web success: " + uri + " -> " + (endTag - finalBeginTag) + "ms");
                        }
                        callback.onComplete(response);
                    } else {
                        if (mMapContainer.debuggable) {
                            RVLogger.d("RVEmbedMapView",
                                    "loadData from web failure, we will fallback: " + uri);
                        }
                        //fallback web url to session
                        loadDataFromSession(uri, callback);
                    }
                }
            };
            // The match is exact, so "image/png" or null take the generic web path instead of the
            // image service.
            if (TextUtils.equals("image/*", mimeType)) {
                //只有明确要求获取图片，才需要使用此方法
                loadImageFromWeb(uri, mimeType, webCallback);
            } else {
                loadDataFromWeb(uri, mimeType, webCallback);
            }
        } else {
            // Relative paths and other schemes resolve only through the session; the lookup below
            // prefixes scheme-less ones with onlineHost.
            loadDataFromSession(uri, callback);
        }
    }

    /**
     *
     * @param uri 请求的链接
     * @param callback 自定义回调
     */
    private void loadDataFromSession(final String uri, final OnLoadResourceCallback callback) {

        // With no page or no app there is nothing to resolve against, so the callback gets null on
        // the main thread.
        final Page page = mMapContainer.getPage();
        final App pageApp = page != null ? page.getApp() : null;
        //如果获取不到app，就直接返回null
        if (pageApp == null) {
            if (callback != null) {
                if (ExecutorUtils.isMainThread()) {
                    callback.onComplete(null);
                } else {
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(null);
                        }
                    });
                }
            }
            return;
        }

        // The resource lookup may read the stream source, so it runs on the IO executor.
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                WebResourceResponse response = null;
                //stream的uri要区分有无前缀
                String streamUri = uri;
                // A parsed URI without a scheme is treated as relative; for example, "img/a.png"
                // is joined onto the onlineHost start parameter. If parsing returns null, the URI
                // is used unchanged.
                Uri uriObj = UrlUtils.parseUrl(uri);
                if (uriObj != null && TextUtils.isEmpty(uriObj.getScheme())) {
                    //相对地址，拼接onlineHost
                    streamUri = FileUtils.combinePath(BundleUtils.getString(pageApp.getStartParams(),"onlineHost"), uri);
                }
                // Resolves the ResourceLoadPoint extension at the app's node and loads by origin
                // URL; a null Resource means not found and yields a null response.
                Resource resource = ExtensionPoint.as(ResourceLoadPoint.class)
                        .node(pageApp)
                        .create()
                        .load(ResourceLoadContext.newBuilder()
                                .originUrl(streamUri)
                                .build());
                if (resource != null) {
                    response = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
                }
                final WebResourceResponse finalResponse = response;
                if (callback != null) {
                    // The task normally runs off the main thread, but the check still covers
                    // running on main, so the callback is never posted when it need not be.
                    if (ExecutorUtils.isMainThread()) {
                        callback.onComplete(finalResponse);
                    } else {
                        ExecutorUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete(finalResponse);
                            }
                        });
                    }
                }
                // The error is logged after the null result has been dispatched, so logging never
                // delays the callback.
                if (finalResponse == null) {
                    RVLogger.e("RVEmbedMapView","loadDataFromSession error: " + uri);
                }
            }
        });
    }

    /**
     *
     * @param uri 请求的链接
     * @param mimeType 资源类型
     * @param callback 自定义回调（接管）
     */
    private void loadDataFromWeb(final String uri, final String mimeType, final OnLoadResourceCallback callback) {
        // mimeType is only logged here; the response's MIME type comes from the URL path via
        // H5FileUtil.getMimeType, and its encoding is fixed at "UTF-8".
        RVLogger.d("RVEmbedMapView","loadDataFromWeb: " + mimeType + " -> " + uri);
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {

                NetworkStream stream = null;
                InputStream inputStream = null;

                try {
                    // The whole body is read into memory so the network stream can be closed in
                    // finally, before the callback consumes the data.
                    stream = new NetworkStream(uri, null);
                    byte[] bytes = IOUtils.readToByte(stream);
                    inputStream = bytes != null ? new ByteArrayInputStream(bytes) : null;
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView",e);
                    mMapContainer.reportController.reportException("H5ResourceLoader#loadDataFromWeb", e.getMessage());
                } finally {
                    // Completion happens in finally, so the callback is scheduled once whether the
                    // read succeeded or threw.
                    final InputStream finalInputStream = inputStream;
                    IOUtils.closeQuietly(stream);
                    // Unlike the session path, this always posts to main without checking the
                    // current thread.
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (finalInputStream == null) {
                                    callback.onComplete(null);
                                } else {
                                    callback.onComplete(new WebResourceResponse(H5FileUtil.getMimeType(H5UrlHelper.getPath(uri)), "UTF-8", finalInputStream));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     *
     * @param uri 请求的链接
     * @param mimeType "image/*"
     * @param callback 自定义回调（转发过来的）
     */
    private void loadImageFromWeb(final String uri, final String mimeType, final OnLoadResourceCallback callback) {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                //没有图片服务时，直接走loadDataFromWeb
                RVMapImageService imageService = MapProxyPool.INSTANCE.mapImageService.get(true);
                // Without an image service, the generic web fetch is used; it schedules its own IO
                // task and its own main-thread completion.
                if (imageService == null) {
                    RVLogger.w("RVEmbedMapView","RVMapImageService is null, start load image directly");
                    loadDataFromWeb(uri, mimeType, callback);
                    return;
                }
                RVLogger.d("RVEmbedMapView","loadImageFromWeb: " + uri);
                imageService.getImageWithByte(uri,
                        new RVMapInputStreamListener() {
                            @Override
                            public void onGetInput(final InputStream inputStream) {
                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            if (inputStream == null) {
                                                callback.onComplete(null);
                                            } else {
                                                callback.onComplete(new WebResourceResponse(mimeType, "UTF-8", inputStream));
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     *
     * @param uri 请求的链接
     * @param callback 自定义回调
     */
    @Override
    public void loadImage(final String uri, final OnLoadImageCallback callback) {
        // Same empty-URI rule as loadData: complete with null on the main thread and stop.
        if (TextUtils.isEmpty(uri)) {
            if (callback != null) {
                if (ExecutorUtils.isMainThread()) {
                    callback.onComplete(null);
                } else {
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(null);
                        }
                    });
                }
            }
            return;
        }

        //只有开启web缓存时才从缓存中取图片
        if (mMapContainer.configController.isMapWebCacheEnabled()) {
            Bitmap cache = BitmapCache.INSTANCE.getCacheOfWeb(uri);
            if (cache != null) {
                if (mMapContainer.debuggable) {
                    RVLogger.d("RVEmbedMapView","H5ResourceLoader#loadImage: hit cache -> " + uri);
                }
                // Copied into a final local so the posted Runnable can capture it.
                final Bitmap finalCache = cache;
                if (callback != null) {
                    if (ExecutorUtils.isMainThread()) {
                        callback.onComplete(cache);
                    } else {
                        ExecutorUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete(finalCache);
                            }
                        });
                    }
                }
                return;
            }
        }

        // On a cache miss, the load goes through the resource-callback loadImage overload, and the
        // WebResourceResponse is turned into a Bitmap here.
        loadImage(uri, new OnLoadResourceCallback() {
            @Override
            public void onComplete(WebResourceResponse response) {
                // On failure, the callback is invoked on whatever thread the overload completes
                // on, with no main-thread switch.
                if (response == null) {
                    //加载图片失败
                    if (callback != null) {
                        callback.onComplete(null);
                    }
                    mMapContainer.debugLogger.e("Map", "load image error: " + uri);
                } else {

                    //加载图片成功
                    ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                        @Override
                        public void run() {
                            //回调中的数据是用于构建Bitmap
                            final Bitmap bitmap = H5MapUtils.decodeStream(response.getData());

                            //只有开启web缓存时才把图片缓存下来
                            if (bitmap != null && mMapContainer.configController.isMapWebCacheEnabled()) {
                                //https://resource/***
                                //https://usr/***
                                //https://***
                                boolean isWebURL = uri.startsWith("http:") || uri.startsWith("https:");
                                boolean isLocalURL = uri.startsWith("https://resource/") || uri.startsWith("https://usr/");
                                if (isWebURL && (!isLocalURL)) {
                                    //如果图片是从web加载来的，且不是内部拼装的session地址，则加入cache
                                    BitmapCache.INSTANCE.putCacheOfWeb(uri, bitmap);
                                }
                            }

                            // A failed decode is logged, and the callback still receives the null
                            // bitmap below.
                            if (bitmap == null) {
                                //解析图片异常
                                mMapContainer.debugLogger.e("Map", "decode image error: " + uri);
                            }
                            ExecutorUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onComplete(bitmap);
                                    }
                                }
                            });
                        }
                    });

                }
            }
        });
    }

    @Override
    public void loadText(final String uri, final String encoding, final OnLoadTextCallback callback) {
        // A null or empty encoding defaults to "UTF-8"; for example, loadText(uri, null, cb)
        // decodes as UTF-8.
        final String charset = TextUtils.isEmpty(encoding) ? "UTF-8" : encoding;
        // Mirrors loadImage: load the raw response through the overload, then decode the text on
        // the IO executor and deliver it on main.
        loadText(uri, new OnLoadResourceCallback() {
            @Override
            public void onComplete(WebResourceResponse response) {
                if (response == null) {
                    //加载失败
                    if (callback != null) {
                        callback.onComplete(null);
                    }
                    mMapContainer.debugLogger.e("Map", "load text error: " + uri);
                } else {

                    //加载成功
                    ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                        @Override
                        public void run() {
                            //回调中的数据是用于构建文本
                            final String text = streamToText(response.getData(), charset);

                            if (text == null) {
                                mMapContainer.debugLogger.e("Map", "decode text error: " + uri);
                            }

                            ExecutorUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onComplete(text);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the whole stream into bytes and builds a String in the given charset. Any Exception,
     * such as an unsupported charset name, is logged and reported, and null is returned.
     */
    private String streamToText(InputStream inputStream, String charset) {
        try {
            byte[] bytes = IOUtils.readToByte(inputStream);
            return new String(bytes, charset);
        } catch (Exception exception) {
            RVLogger.e("RVEmbedMapView",exception);
            mMapContainer.reportController.reportException("H5ResourceLoader#streamToText", exception.getMessage());
        }
        return null;
    }

}
