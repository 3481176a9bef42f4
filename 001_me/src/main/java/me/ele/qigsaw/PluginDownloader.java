/*
 * Adapts Qigsaw's split-download contract to the Taobao downloader. startDownload turns each
 * Qigsaw DownloadRequest into a downloader Item and bundles them into one batch with a single
 * storage directory. It then signals onStart and hands the batch to downloadWithRetry, which
 * resubmits the same batch from onFinish each time the batch fails, until retryCount reaches
 * MAX_RETRY_COUNT, and then reports onError. Progress goes to the callback, and the start, error
 * and final outcome are tracked through TrackUtil with the module names and batch size.
 */
package me.ele.qigsaw;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.iqiyi.android.qigsaw.core.splitdownload.DownloadCallback;
import com.iqiyi.android.qigsaw.core.splitdownload.DownloadRequest;
import com.iqiyi.android.qigsaw.core.splitdownload.Downloader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.qigsaw.track.TrackUtil;

public class PluginDownloader implements Downloader {
    private static final String TAG = "QigsawPluginDownloader";
    /**
     * Caps whole-batch attempts: with the counter starting at 0, attempts run at counts 0 through
     * 4, so a batch is tried at most five times before onError.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Held on the instance, so it counts failed attempts across all batches this downloader
     * starts; it is only ever incremented.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    static {
        ReportUtil.addClassCallTime(2052064335);
        ReportUtil.addClassCallTime(-1779053463);
    }

    @Override
    public long calculateDownloadSize(@NonNull List<DownloadRequest> list, long l) {
        // When the instant runtime supports this id, the registered handler's result replaces the
        // method body; the same guard opens every method below.
        if(AndroidInstantRuntime.support($ipChange, "43054")){
            return (Long)$ipChange.ipc$dispatch("43054", new Object[]{this, list, l});
        }
        // Returns the size the framework passed in unchanged, so no extra adjustment is made to
        // the estimate.
        return l;
    }

    @Override
    public boolean cancelDownloadSync(int i) {
        if(AndroidInstantRuntime.support($ipChange, "43058")){
            return (Boolean)$ipChange.ipc$dispatch("43058", new Object[]{this, i});
        }
        return false;
    }

    @Override
    public void deferredDownload(int i, List<DownloadRequest> list, DownloadCallback downloadCallback, boolean b) {
        if (AndroidInstantRuntime.support($ipChange, "43060")) {
            $ipChange.ipc$dispatch("43060", new Object[]{this, i, list, downloadCallback, b});
        }
    }

    /**
     * The threshold works out to 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    @Override
    public long getDownloadSizeThresholdWhenUsingMobileData() {
        if(AndroidInstantRuntime.support($ipChange, "43062")){
            return (Long)$ipChange.ipc$dispatch("43062", new Object[]{this});
        }
        //10M以下走流量下载
        return 10 * 1024 * 1024;
    }

    @Override
    public boolean isDeferredDownloadOnlyWhenUsingWifiData() {
        if(AndroidInstantRuntime.support($ipChange, "43063")){
            return (Boolean)$ipChange.ipc$dispatch("43063", new Object[]{this});
        }
        return false;
    }

    @Override
    public void startDownload(int i, List<DownloadRequest> list, DownloadCallback downloadCallback) {
        if (AndroidInstantRuntime.support($ipChange, "43064")) {
            $ipChange.ipc$dispatch("43064", new Object[]{this, i, list, downloadCallback});
        } else {
            //Downloader 实现下载
            List<Item> downloadList = new ArrayList<>();
            // Null or empty input returns before onStart, so the callback gets no call at all.
            if (null == list || list.size() == 0){
                //无下载数据
                return;
            }
            //filename 集合
            List<String> moduleNameList = new ArrayList<>();
            String fileDir = "";

            // Copies url, MD5, file name and size from each request into an Item and collects the
            // names for tracking; items keep the input order.
            for (DownloadRequest sourceRequest : list) {
                Item downloadItem = new Item();
                downloadItem.url = sourceRequest.getUrl();
                downloadItem.md5 = sourceRequest.getFileMD5();
                downloadItem.name = sourceRequest.getFileName();
                downloadItem.size = sourceRequest.getSize();
                moduleNameList.add(downloadItem.name);
                // Overwritten on each pass, so the whole batch is stored in the last request's
                // directory, e.g. requests pointing at A then B put both files under B.
                fileDir = sourceRequest.getFileDir();
                Log.e("qigsaw", "下载存储路径： " + fileDir + "  文件名称：" + downloadItem.name);
                downloadList.add(downloadItem);
            }

            com.taobao.downloader.request.DownloadRequest request = new com.taobao.downloader.request.DownloadRequest();
            request.downloadList = downloadList;
            Param param = new Param();
            // Notification UI is off and the batch carries its own business id; the network and
            // priority values pass to the downloader as given.
            param.notificationUI = false;
            param.network = 7;
            param.fileStorePath = fileDir; //存储路径
            param.bizId = "QigsawPluginDownload";
            param.priority = 10;//优先级
            request.downloadParam = param;
            long startTime = System.currentTimeMillis();
            final int[] networkStatus = {-1};
            final String[] channel = {"none"};
            // onStart is signalled before the first submission, and the start event records the
            // module names and list size.
            downloadCallback.onStart();
            Log.i(TAG, "current Thread: " + Thread.currentThread().getName());

            TrackUtil.trackModuleSize(moduleNameList, "start", "start download", String.valueOf(list.size()));
            downloadWithRetry(list, downloadCallback, moduleNameList, request);


        }
    }

    /**
     * Submits the prepared batch while retryCount is below the cap. Each failed onFinish
     * increments the counter and calls this method again with the same request object, so retries
     * are a chain of submissions driven from the listener. On a fresh downloader, five failures
     * raise the count from 1 to 5, and the sixth call takes the else branch.
     */
    private void downloadWithRetry(final List<DownloadRequest> list, final DownloadCallback downloadCallback, final List<String> moduleNameList, final com.taobao.downloader.request.DownloadRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "43068")) {
            $ipChange.ipc$dispatch("43068", new Object[]{this, list, downloadCallback, moduleNameList, request});
        } else {
            if (retryCount.get() < MAX_RETRY_COUNT) {
                com.taobao.downloader.Downloader.getInstance().download(request , new DownloadListener() {
                    static {
                        ReportUtil.addClassCallTime(643838236);
                        ReportUtil.addClassCallTime(1882102659);
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        if (AndroidInstantRuntime.support($ipChange, "43109")) {
                            $ipChange.ipc$dispatch("43109", new Object[]{this, progress});
                        } else {
                            downloadCallback.onProgress(progress);
                            Log.i(TAG, "downloadprogress " + progress);
                        }
                    }

                    @Override
                    public void onDownloadError(String url, int errorCode, String errorMsg) {
                        if (AndroidInstantRuntime.support($ipChange, "43087")) {
                            $ipChange.ipc$dispatch("43087", new Object[]{this, url, errorCode, errorMsg});
                        } else {
                            // download error
                            TrackUtil.trackModuleSize(moduleNameList, "error", url + " " + errorMsg, String.valueOf(list.size()));
                            // A per-file error is only tracked and logged here; whether to retry
                            // is decided later in onFinish.
                            Log.e(TAG, "onDownloadError " + url + "    " + errorMsg);
                        }
                    }

                    @Override
                    public void onDownloadFinish(String s, String s1) {
                        if (AndroidInstantRuntime.support($ipChange, "43100")) {
                            $ipChange.ipc$dispatch("43100", new Object[]{this, s, s1});
                        } else {
                            //单个文件下载完成回调
                            Log.i(TAG, "onDownloadFinish  " + s + "  " + s1);
                        }
                    }

                    @Override
                    public void onFinish(boolean s) {
                        if (AndroidInstantRuntime.support($ipChange, "43128")) {
                            $ipChange.ipc$dispatch("43128", new Object[]{this, s});
                        } else {
                            //全部下载结束回调，失败则重试
                            if (s) {
                                TrackUtil.trackModuleSize(moduleNameList, "finish", "success", String.valueOf(list.size()));
                                downloadCallback.onCompleted();
                            } else {
                                // The increment comes before the recursive call so that the cap
                                // check sees this failure.
                                retryCount.incrementAndGet();
                                downloadWithRetry(list, downloadCallback, moduleNameList, request);
                            }

                            Log.i(TAG, "onFinish  " + s);

                        }
                    }

                    @Override
                    public void onDownloadStateChange(String s, boolean b) {
                        if (AndroidInstantRuntime.support($ipChange, "43114")) {
                            $ipChange.ipc$dispatch("43114", new Object[]{this, s, b});
                        }
                    }

                    @Override
                    public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
                        if (AndroidInstantRuntime.support($ipChange, "43136")) {
                            $ipChange.ipc$dispatch("43136", new Object[]{this, i, param, networkLimitCallback});
                        }
                    }

                    private static transient IpChange $ipChange;
                });

            } else {
                // Reached once the counter hits the cap; tracking records a failed finish and
                // Qigsaw receives onError with code 0.
                TrackUtil.trackModuleSize(moduleNameList, "finish", "failed", String.valueOf(list.size()));
                downloadCallback.onError(0);
            }
        }
    }

    /**
     * Handler slot consulted by every guard in this class; when it holds no supported handler, the
     * normal bodies run.
     */
    private static transient IpChange $ipChange;
}
