/*
 * Wraps MistResDownloader for template files: queryCacheFile checks the local store by cloud id
 * and md5, and download starts a fetch and turns each downloader event into an
 * APFileDownloadCallback call carrying a FileDownloadRsp code. The service is a lazily created
 * singleton that keeps no state of its own, so each call stands alone.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

import android.text.TextUtils;

import java.io.File;

import me.ele.download.DownloadListener2;
import me.ele.warlock.o2okb.mist.MistResDownloader;

public class MultimediaFileService {

    private static MultimediaFileService instance = null;

    private MultimediaFileService() {
    }

    /**
     * Lazily builds the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating an object.
     */
    public static MultimediaFileService getInstance() {
        if (instance == null) {
            synchronized (MultimediaFileService.class) {
                if (instance == null) {
                    instance = new MultimediaFileService();
                }
            }
        }
        return instance;
    }

    /**
     * 本地查询文件是否存在
     */
    public FileQueryResult queryCacheFile(final String cloudId, String md5, String bizTpye) {
        FileQueryResult fileQueryResult = new FileQueryResult();
        // The path is filled only when the file exists for this cloud id and md5; otherwise path
        // stays null and success is false.
        boolean flag = MistResDownloader.getInstance().hasExist(cloudId, md5);
        if (flag) {
            fileQueryResult.path = MistResDownloader.getInstance().getFilePath(cloudId);
        }
        fileQueryResult.success = flag;
        return fileQueryResult;
    }

    public void download(final FileReq fileReq, final APFileDownloadCallback downloadCallback) {
        // A null request or empty cloud id never reaches the downloader: the callback still gets
        // start, progress 0 and a finished response with code 11, not an error.
        if (null == fileReq || TextUtils.isEmpty(fileReq.getCloudId())) {//判断文件是否存在,如果为空直接返回
            if (downloadCallback != null) {
                downloadCallback.onStart(fileReq);
                downloadCallback.onProgressChanged(fileReq, 0);
                downloadCallback.onDownloadFinished(new FileDownloadRsp(fileReq, 11));
            }
            return;
        }
        // Every listener method checks for a null callback, so a caller may pass none and the
        // download still runs. Success maps to code 0, cancel to 5 and failure to 1, the last two
        // delivered through onDownloadError.
        MistResDownloader.getInstance().download(fileReq.cloudId, "md5", fileReq.getMd5(), new DownloadListener2() {
            @Override
            public void onSuccess(File file) {
                if (downloadCallback != null) {
                    FileDownloadRsp fileDownloadRsp = new FileDownloadRsp(fileReq,
                            0);
                    downloadCallback.onDownloadFinished(fileDownloadRsp);
                }

            }

            @Override
            public void onProgressChanged(int percent) {
                if (downloadCallback != null) {
                    downloadCallback.onProgressChanged(fileReq, percent);
                }

            }

            @Override
            public void onCancel() {
                if (downloadCallback != null) {
                    FileDownloadRsp fileDownloadRsp = new FileDownloadRsp(fileReq,
                            5);
                    downloadCallback.onDownloadError(fileDownloadRsp);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (downloadCallback != null) {
                    FileDownloadRsp fileDownloadRsp = new FileDownloadRsp(fileReq,
                            1);
                    // The message is copied only when an exception is given; otherwise the
                    // response carries no message.
                    if (e != null) {
                        fileDownloadRsp.setMsg(e.getMessage());
                    }
                    downloadCallback.onDownloadError(fileDownloadRsp);
                }
            }

            @Override
            public void onStart() {
                if (downloadCallback != null) {
                    downloadCallback.onStart(fileReq);
                }
            }
        });
    }
}
