/*
 * Starts a single-file download through the shared Downloader instance with fixed parameters. It
 * tells the caller only the overall success flag once the downloader reports that all items are
 * done; everything else is logged or ignored.
 */
package me.ele.dynamic.download2;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.Logger2;
import me.ele.dynamic.listener.DownloadCallback;

public class DownloadUtils {
    private static final String TAG = "DownLoadUtils";


    /**
     * 下载
     */
    public static void download3(String url, String name, String fileStorePath, final DownloadCallback downloadCallback) {
        // The start is logged at error level, while finish events are logged at verbose level.
        Logger2.error(TAG, "start download " + url + "  " + name + "  " + fileStorePath);
        // 组织Item
        List<Item> list = new ArrayList<>();
        // The request holds exactly one item, so the allSuccess flag in onFinish reflects this one
        // file.
        Item item = new Item();
        item.url = url;         // 文件的网络地址
        item.name = name;       // 文件的名字
        list.add(item);
        // 构建请求Request
        DownloadRequest mDownloadRequest = new DownloadRequest();
        mDownloadRequest.downloadList = list;
        // 下载参数信息
        Param param = new Param();
        param.notificationUI = false; // 是否显示UI通知
        param.network = 7;  // 网络环境状态
        param.fileStorePath = fileStorePath; // 文件下载到本地的路径
        param.bizId = "QigsawInfoDownload";          // 业务名称
        param.priority = 10;         // 下载优先级
        mDownloadRequest.downloadParam = param;
        Downloader.getInstance().download(mDownloadRequest, new DownloadListener() {

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                // Errors are only logged here; the caller hears about the result solely through
                // onFinish.
                Logger2.error(TAG, "onDownloadError " + url + "    " + errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, String path) {
                // 某个Item下载结束的回调
                Logger2.verbose(TAG, "onDownloadFinish  " + url + "  " + path);
            }

            @Override
            public void onFinish(boolean allSuccess) {
                // 全部Item下载结束的回调
                downloadCallback.downLoadFinish(allSuccess);
                Logger2.verbose(TAG, "onFinish  " + allSuccess);
            }

            // Progress, network-limit and download-state events are received but ignored.
            @Override
            public void onDownloadProgress(int percent) {
                // 下载进度条
            }

            @Override
            public void onNetworkLimit(int errorCode, Param param, NetworkLimitCallback callback) {
                // 网络环境受限的回调通知
            }

            @Override
            public void onDownloadStateChange(String url, boolean downloading) {
            }
        });
    }


}
