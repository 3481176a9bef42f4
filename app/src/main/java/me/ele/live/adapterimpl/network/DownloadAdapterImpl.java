/*
 * Maps the live SDK's untyped parameter map onto a DownloadRequest for the shared Downloader
 * singleton. The Downloader's callbacks are relayed to the SDK listener. The id that downLoad
 * returns is what cancel expects later.
 */
package me.ele.live.adapterimpl.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taolive.sdk.adapter.network.DownLoadListener;
import com.taobao.taolive.sdk.adapter.network.IDownloadAdapter;

import java.util.HashMap;
import java.util.Map;

public class DownloadAdapterImpl implements IDownloadAdapter {
    @Override
    public int downLoad(Map param, DownLoadListener downLoadListener) {
        DownloadRequest request = new DownloadRequest();

        // Both entries are optional; when one is missing or has another type, the matching request
        // field stays unset.
        if (param.get("downloadParam") instanceof Map) {
            HashMap<String, Object> paramMap = (HashMap<String, Object>) param.get("downloadParam");
            Param downloadParam = new Param();
            downloadParam.bizId = (String) paramMap.get("bizId");
            if(paramMap.containsKey("useCache")) {
                // The value goes through String.valueOf, so Boolean true or the string "true" in
                // any case gives true, while "yes" or 1 give false. A missing key keeps Param's
                // default.
                downloadParam.useCache = Boolean.valueOf(String.valueOf(paramMap.get("useCache")));
            }
            request.downloadParam = downloadParam;
        }

        if (param.get("downloadList") instanceof JSONArray) {
            // Only a fastjson JSONArray is accepted. It is serialized and re-parsed so that each
            // element becomes an Item; a plain java.util.List is ignored.
            request.downloadList = JSON.parseArray(((JSONArray) param.get("downloadList")).toJSONString(), Item.class);
        }

        Downloader instance = Downloader.getInstance();
        return instance.download(request, new DownloadListener() {
            @Override
            public void onDownloadError(String s, int i, String s1) {
                // Every relayed callback checks for a null listener, so downLoad can be called
                // without one and the download still runs.
                if(downLoadListener != null){
                    downLoadListener.onDownloadError(s, i, s1);
                }
            }

            @Override
            public void onDownloadProgress(int i) {
                if(downLoadListener != null){
                    downLoadListener.onDownloadProgress(i);
                }
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {
                if(downLoadListener != null){
                    downLoadListener.onDownloadStateChange(s, b);
                }
            }

            @Override
            public void onDownloadFinish(String s, String s1) {
                if(downLoadListener != null){
                    downLoadListener.onDownloadFinish(s, s1);
                }
            }

            @Override
            public void onFinish(boolean b) {
                if(downLoadListener != null){
                    downLoadListener.onFinish(b);
                }
            }

            // Network-limit notices are dropped and the supplied callback is never invoked.
            @Override
            public void onNetworkLimit(int i, Param limitParam, DownloadListener.NetworkLimitCallback callback) {
                // do nothing
            }
        });
    }

    @Override
    public void cancel(int downloadId) {
        // downloadId must be the value downLoad returned.
        Downloader.getInstance().cancel(downloadId);
    }
}
