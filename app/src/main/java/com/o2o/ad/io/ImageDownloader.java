/*
 * Downloads an image asynchronously through the image download service that CommonServices looks
 * up by name. The caller's listener receives the result. Width and height are fixed when the
 * downloader is built and are sent with every request. The service's callbacks are adapted to
 * DownloadListener, and a null listener means the result is silently dropped.
 */
package com.o2o.ad.io;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.services.CommonServices;
import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.IImageDownloadService;

/**
 * 基于Phenix的图片下载器
 */
public class ImageDownloader {
    /**
     * Patch hook shared by all instances; when the runtime supports a method's key, that method's
     * body is replaced by a dispatch through this object.
     */
    private static transient IpChange $ipChange;
    /**
     * Target dimensions passed unchanged to fetchImageAsync; they default to zero but the only
     * constructor always overwrites them.
     */
    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;

    public ImageDownloader(int bitmapWidth, int bitmapHeight) {
        mBitmapWidth = bitmapWidth;
        mBitmapHeight = bitmapHeight;
    }

    /**
     * 基于Phenix（外部框架）进行图片下载。
     *
     * @param url 图片地址；
     */
    public void downloadUsingPhenix(String url, final DownloadListener listener) {
        // If a patch is installed for this key, the call and its arguments are handed to it and
        // the normal download never runs.
        if (AndroidInstantRuntime.support($ipChange, "85428")) {
            $ipChange.ipc$dispatch("85428", new Object[]{this, url, listener});
        } else {
            // The service is resolved on every call rather than cached, so the registry must
            // already hold an IImageDownloadService under this name.
            IImageDownloadService service = (IImageDownloadService) CommonServices.instance().getService(ICommonService.Names.SERVICE_IMAGE_DOWNLOAD.name());
            service.fetchImageAsync(url, mBitmapWidth, mBitmapHeight, new IImageDownloadService.IDownloadListener() {
                private static transient IpChange $ipChange;
                @Override
                public void onFailed(String id, String errorMsg, String errorCode) {
                    if (AndroidInstantRuntime.support($ipChange, "85456")) {
                        $ipChange.ipc$dispatch("85456", new Object[]{this, id, errorMsg, errorCode});
                    } else {
                        if (listener != null) {
                            // The service reports only an id, so that id fills both the url and id
                            // arguments of the listener.
                            listener.onFailed(id, id, errorMsg, errorCode);
                        }
                    }
                }

                @Override
                public void onSucceeded(String id, Bitmap bitmap) {
                    if (AndroidInstantRuntime.support($ipChange, "85461")) {
                        $ipChange.ipc$dispatch("85461", new Object[]{this, id, bitmap});
                    } else {
                        if (listener != null) {
                            listener.onSucceeded(id, id, bitmap);
                        }
                    }
                }
            });
        }
    }

    public interface DownloadListener {
        void onSucceeded(String url, String id, Bitmap bitmap);
        void onFailed(String url, String id, String errorCode, String errorMsg);
    }
}
