/*
 * Downloads sub-packages through the shared XCDN engine, overriding the Triver transport whenever
 * LRiverResUtil.closeXCDNRequest4SubPackage() is false. addDownload builds the target path from
 * the request, clears a directory that sits at that path, adds engine timeouts and the request
 * headers, and starts the download without waiting. The engine callback then reports the result to
 * the RVDownloadCallback, and the outcome and elapsed time go to SLSReporter.logSubPkgDownload. If
 * the target directory cannot be cleared, the request is handed to the parent transport instead.
 */
package com.alibaba.lriver.resource;

import android.os.Build;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.alibaba.proxy.TriverTransportImpl;
import com.youku.phone.xcdnengine.XcdnEngine;

import java.io.File;
import java.util.HashMap;

public class LriverTransportImpl extends TriverTransportImpl {
    private static final String TAG = "LriverNetwork";

    @Override
    public void addDownload(final RVDownloadRequest request, final RVDownloadCallback rvDownloadCallback) {
        // Controlled by its own switch, so sub-package downloads can use the parent transport
        // while main packages still use XCDN.
        if (LRiverResUtil.closeXCDNRequest4SubPackage()) {
            super.addDownload(request, rvDownloadCallback);
            return;
        }
        final long begin = System.currentTimeMillis();
        String fileName;
        //fileName
        String fileNameTemp = request.getDownloadFileName();
        if (fileNameTemp == null || "".equals(fileNameTemp.trim())) {
            fileName = request.getDownloadUrl().substring(request.getDownloadUrl().lastIndexOf("/"));
        } else {
            fileName = "/" + fileNameTemp;
        }

        final String url = request.getDownloadUrl();
        RVLogger.d(RVLogger.makeLogTag(TAG), "download request , url:" + url);

        String downloadDir = request.getDownloadDir();
        File downloadDirFile = new File(downloadDir);
        if (!downloadDirFile.exists()) {
            downloadDirFile.mkdirs();
        }
        final String filePath = FileUtils.combinePath(downloadDir, fileName);

        //如果是目录的话，判断目录是否可以删除，不能删除的话使用父类下载
        File targetFile = new File(filePath);
        // The engine writes a file at filePath, which cannot happen while a directory occupies
        // that path, so the directory must be removed first.
        if (targetFile.exists() && targetFile.isDirectory()) {
            boolean deleteSuc = false;
            try {
                // On API 26 and above, success is assumed unless deleteDirectory throws; below
                // that, FileUtils.delete and the final targetFile.delete must both succeed.
                if (Build.VERSION.SDK_INT >= 26) {
                    CommonIOUtils.deleteDirectory(targetFile);
                    deleteSuc = true;
                } else {
                    deleteSuc = FileUtils.delete(targetFile);
                    if (deleteSuc) {
                        deleteSuc = targetFile.delete();
                    }
                }
            } catch (Throwable e) {

            }
            if (!deleteSuc) {
                // If the directory can't be removed, the parent transport takes the request, and a
                // -10002 failure is still logged for the XCDN attempt.
                super.addDownload(request, rvDownloadCallback);
                SLSReporter.logSubPkgDownload(url, false, String.valueOf(-10002), "delete dir error", System.currentTimeMillis() - begin);
                return;
            }
        }


        XcdnEngine.Callback callback = new XcdnEngine.Callback() {
            @Override
            public void onEvent(long eventId, int type, int code, String extra) {
                // Only events of type 8 are acted on, and the others are ignored. Within those,
                // code 32 counts as success and any other code is passed to onFailed unchanged.
                if (type == 8) {
                    RVLogger.d(RVLogger.makeLogTag(TAG), "download request finish," + "code:" + code + ";extra:" + extra);
                    if (code == 32) {
                        if (rvDownloadCallback != null) {
                            rvDownloadCallback.onFinish(filePath);
                        }
                        SLSReporter.logSubPkgDownload(url, true, String.valueOf(code), extra, System.currentTimeMillis() - begin);
                    } else {
                        if (rvDownloadCallback != null) {
                            rvDownloadCallback.onFailed(filePath, code, extra);
                        }
                        SLSReporter.logSubPkgDownload(url, false, String.valueOf(code), extra, System.currentTimeMillis() - begin);
                    }
                }
            }

        };


        XcdnEngine xcdnEngine = GlobalXcdnEngine.getXcdnEngine(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("http_conn_timeout", "10000");
        params.put("http_read_timeout", "10000");
        // Added after the fixed timeouts, so GlobalXcdnEngine params with the same keys override
        // them.
        params.putAll(GlobalXcdnEngine.getParams(true));

        if (request.getHeaders() != null) {
            JSONObject headers = request.getHeaders();
            try {
                for (String key : headers.keySet()) {
                    String value = headers.getString(key);
                    // Each request header becomes an engine parameter, e.g. "Referer" becomes
                    // "xcdn_http_header_Referer". If iteration fails, headers copied before the
                    // error are kept.
                    params.put("xcdn_http_header_" + key, value);
                }
            } catch (Throwable e) {
                RVLogger.d(RVLogger.makeLogTag(TAG), "getHeaders error:" + Log.getStackTraceString(e));
            }
        }


        long downLoadId = xcdnEngine.xcdnDownload(url, filePath, params, callback);

        // An id below 1 means the engine never queued the task; the id itself is reported as the
        // failure code.
        if (downLoadId < 1) {
            if (rvDownloadCallback != null) {
                rvDownloadCallback.onFailed(filePath, (int) downLoadId, "add task fail");
            }
            SLSReporter.logSubPkgDownload(url, false, String.valueOf(downLoadId), "add task fail", System.currentTimeMillis() - begin);

            RVLogger.d(RVLogger.makeLogTag(TAG), "download request cancel, url:" + url);
        }
    }

}
