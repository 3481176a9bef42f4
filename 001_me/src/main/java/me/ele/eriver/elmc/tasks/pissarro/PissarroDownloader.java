/*
 * Implements Pissarro's downloader by saving each URL to a file in the external cache subdirectory
 * PISSARRO_STICKER, named by the MD5 hex of the URL. download passes the work to the framework's
 * NETWORK executor. There DownloadTask builds the same path that getCacheFile returns and runs a
 * DownloadCall that reports success or failure to the Pissarro listener, so a finished download
 * can later be found by getCacheFile for the same URL.
 */
package me.ele.eriver.elmc.tasks.pissarro;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.download.Options;

import java.io.File;

import me.ele.download.DownloadCall;
import me.ele.download.DownloadCallback;
import me.ele.download.DownloadRequest;
import me.ele.eriver.Miniapp;

public class PissarroDownloader implements Downloader {

    private static final String CACHE_DIRECTORY = "PISSARRO_STICKER";

    @Override
    public void download(Options options, DownloadListener downloadListener) {
        ExecutorUtils.execute(ExecutorType.NETWORK, new DownloadTask(options, downloadListener));
    }

    @Override
    public File getCacheFile(Options options) {
        // The name is the 32 lowercase hex characters of the URL's MD5, giving
        // externalCache/PISSARRO_STICKER/<hash>; the method does not check whether the file
        // exists.
        String cacheName = Md5Utils.getTextMd5(options.getUrl());
        String filePath = getFilePath(cacheName);
        return new File(filePath);

    }

    /**
     * 确保缓存目录存在
     */
    private static void ensureCacheDirectory() {
        String path = Miniapp.getApplication().getExternalCacheDir() + File.separator + CACHE_DIRECTORY;
        File cacheDirectory = new File(path);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }

    /**
     * 组装出待缓存文件路径
     *
     * @param fileName 文件名
     * @return 完成的文件路径
     */
    String getFilePath(String fileName) {
        // Runs on every path lookup, including getCacheFile, so just asking for a cache file
        // creates the directory.
        ensureCacheDirectory();
        return Miniapp.getApplication().getExternalCacheDir() + File.separator + CACHE_DIRECTORY + File.separator + fileName;
    }


    class DownloadTask implements Runnable {

        private Options options;
        private DownloadListener downloadListener;

        public DownloadTask(Options options, DownloadListener downloadListener) {
            this.options = options;
            this.downloadListener = downloadListener;
        }

        @Override
        public void run() {
            String url = options.getUrl();
            String name = Md5Utils.getTextMd5(url);
            String filePath = getFilePath(name);


            final DownloadRequest request = new DownloadRequest(options.getUrl(), filePath);
            // 定义请求
            DownloadCall mCall = new DownloadCall(request);
            // Only success and failure reach the listener; start, progress and cancel do not. A
            // failure passes a fixed message and drops the exception.
            mCall.setCallback(new DownloadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgressChanged(int progress) {
                }

                @Override
                public void onSuccess(File file) {
                    downloadListener.onDownloadFinish(options.getUrl(), file.getAbsolutePath());
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure(Exception e) {
                    downloadListener.onDownloadError(options.getUrl(), "download failed");
                }
            });

            // 启动请求
            mCall.start();


        }


    }
}
