/*
 * Loads one canvas image for a page and reports the bitmap or a failure through an
 * ImageLoadCallback. loadImage pulls the page out of the extParams map and checks the path.
 * loadImageInternal then routes by path prefix: apml paths go through Phenix, and remote http,
 * https and data: paths go through ResourceUtils and are then registered with FCanvasInstance.
 * Everything else, including paths under TINY_RESOURCE, is read locally. Branches report success
 * as true with a bitmap and failure as false with null.
 */
package com.alibaba.triver.flutter.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.flutter.canvas.plugin.FTinyImageLoadParams;
import com.alibaba.triver.flutter.canvas.plugin.FTinyImagePlugin;
import com.alibaba.triver.flutter.canvas.util.FTinyLogUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.triver_render.utils.ResourceUtils;
import com.taobao.android.fcanvas.integration.FCanvasInstance;
import com.taobao.android.fcanvas.integration.FCanvasNativeInterface;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;
import java.util.Map;

/**
 * 自定义实现的FCanvas图片加载插件
 */
public class FImagePluginImpl implements FTinyImagePlugin {

    /**
     * Paths with this prefix look like remote URLs but name files on the device, so they skip the
     * network loader.
     */
    private static final String TINY_RESOURCE = "https://resource";

    @Override
    public void loadImage(FTinyImageLoadParams params, ImageLoadCallback callback) {
        if (params == null || callback == null) {
            return;
        }
        String path = params.path;
        Page activePage = null;
        Map<String, Object> map = params.extParams;
        // The page is expected under h5pageReference, the key the preload extension fills in, and
        // any non-Page value stored there would fail the cast.
        if(map != null && map.containsKey("h5pageReference")) {
            activePage = (Page) map.get("h5pageReference");
        } else {
            FTinyLogUtils.e("extParams don't contains h5page");
        }
        // A missing path or page ends the load at once with an empty URL, a null bitmap and false.
        if (TextUtils.isEmpty(path) || activePage == null) {
            FTinyLogUtils.i("FImagePluginImpl loadImage fail:path or page is empty");
            callback.onLoadComplete("", null, false);
            return;
        }
        loadImageInternal(activePage, path, callback, params.newArch);
    }

    private void loadImageInternal(final Page page, final String path, final ImageLoadCallback callback, boolean newArch) {
        // Checked first, so an apml path never reaches the URL tests below.
        if (path.startsWith("apml")) {
            //加载APFile
            loadAPFile(path, callback);
            return;
        }
        // A path starting with TINY_RESOURCE passes the scheme test but fails the prefix test and
        // falls through to the local loader. A relative path such as images/a.png fails the scheme
        // test and also ends up local.
        if (path.indexOf("http://") == 0 || path.indexOf("https://") == 0 || path.indexOf("data:") == 0) {
            if (path.indexOf(TINY_RESOURCE) != 0) {//https://resource按本地资源加载
                loadImageFromCDN(page, path, callback, newArch);
                return;
            }
        }
        loadTinyImageFromLocal(page, path, callback);
    }

    private void loadImageFromCDN(final Page page, final String path, final ImageLoadCallback callback, boolean newArch) {
        // The page's app supplies the context for fetching the remote image.
        ResourceUtils.loadImage(page.getApp(), path, new ResourceUtils.ImageCallback() {
            @Override
            public void onFinish(Bitmap bitmap) {
                if (bitmap == null) {
                    callback.onLoadComplete(path, null, false);
                    return;
                }
                // A fetched bitmap is handed to the native canvas, and the URL, bitmap and flag
                // from its callback are forwarded unchanged.
                FCanvasInstance.preloadImage(path, bitmap, new FCanvasNativeInterface.ImageLoadCallback() {
                    @Override
                    public void onLoadComplete(String tinyUrl, Bitmap bitmap, boolean complete) {
                        callback.onLoadComplete(tinyUrl, bitmap, complete);
                    }
                });
            }
        });
    }

    private void loadTinyImageFromLocal(final Page page, final String path, final ImageLoadCallback callback) {
        final Bitmap bitmap;
        // TINY_RESOURCE URLs are converted to a file path and decoded from disk, while other paths
        // are looked up through ResourceUtils.getInternalBitmap for the page's app.
        if (path.indexOf(TINY_RESOURCE) == 0) {
            String newPath = FileUtils.apUrlToFilePath(path);
            File file = new File(newPath);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(newPath);
            } else {
                bitmap = null;
                callback.onLoadComplete(path, bitmap, false);
            }
        } else {
            bitmap = ResourceUtils.getInternalBitmap(page.getApp(), path);
        }
        // A file that exists but cannot be decoded leaves bitmap null, since
        // BitmapFactory.decodeFile returns null then, and is reported as a failure here.
        if (bitmap != null) {
            callback.onLoadComplete(path, bitmap, true);
        } else {
            callback.onLoadComplete(path, null, false);
        }
    }

    private void loadAPFile(final String srcPath, final ImageLoadCallback callback) {
        // The apml URL is converted to a file path before Phenix loads it, but the callback
        // reports the original srcPath.
        String tinyPath = FileUtils.apUrlToFilePath(srcPath);
        Phenix.instance().load(tinyPath).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // Events without a drawable and intermediate progressive frames are ignored, so
                // only a final, non-null bitmap reaches the callback.
                if (succPhenixEvent.getDrawable() == null || succPhenixEvent.isIntermediate()) {
                    return false;
                }
                Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                if (bitmap != null) {
                    callback.onLoadComplete(srcPath, bitmap, true);
                }
                return false;
            }
        }).fetch();
    }
}
