package com.o2o.ad.services;

import android.graphics.Bitmap;

/**
 * 图片下载服务
 *
 */
public interface IImageDownloadService extends ICommonService {

    /**
     * 异步下载图片
     * @param url            请求的URL
     * @param targetWidth    目标图片宽度
     * @param targetHeight   目标图片高度
     * @param listener       请求回调
     * @return 异步下载任务句柄
     */
    public IDownloadFuture fetchImageAsync(String url, int targetWidth, int targetHeight, IDownloadListener listener);

    /**
     * 异步下载任务句柄
     */
    public interface IDownloadFuture {

        /**
         * 取消下载
         */
        public void cancel();
    }

    /**
     * 下载回调
     */
    public interface IDownloadListener {
        /**
         * 下载成功回调
         * @param url 图片路径
         * @param image 下载到的图片
         */
        public void onSucceeded(String url, Bitmap image);

        /**
         * 下载失败回调
         * @param url 图片路径
         * @param code 错误码
         * @param message 错误信息
         */
        public void onFailed(String url, String code, String message);
    }
}
