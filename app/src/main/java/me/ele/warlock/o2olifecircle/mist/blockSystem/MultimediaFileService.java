/*
 * Gives one shared service that checks the local cache for a multimedia file and downloads it by
 * cloud id, both through the shared MistResDownloader. A cache query asks the downloader whether
 * the id and md5 exist, and fetches the path only on a hit. A download rejects a null or empty-id
 * request at once. Otherwise it relays each downloader listener event to an
 * APFileDownloadCallback, tagging each event with the original request and a numeric result code.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

import android.text.TextUtils;

import java.io.File;

import me.ele.download.DownloadListener2;
import me.ele.warlock.o2olifecircle.mist.MistResDownloader;

/**
 * <p/>
 * 多媒体资源的下载及缓存服务
 */
public class MultimediaFileService {

    private static MultimediaFileService instance;

    /**
     * Creates the instance lazily. The second null check inside the class lock stops two threads
     * that both passed the first check from each building an instance.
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

    private MultimediaFileService() {
    }

    /**
     * 查询本地缓存文件
     *
     * @param cloudID   云id
     * @param md5       md5序列码
     * @param extension 文件后缀
     * @return 查询本地缓存结果
     */
    public FileQueryResult queryCacheFile(String cloudID, String md5, String extension) {
        FileQueryResult result = new FileQueryResult();
        boolean hasCache = MistResDownloader.getInstance().hasExist(cloudID, md5);
        // On a miss, path stays null and success is false, so callers should check success before
        // using path.
        if (hasCache) {
            String path = MistResDownloader.getInstance().getFilePath(cloudID);
            result.path = path;
        }
        result.success = hasCache;
        return result;
    }

    /**
     * 下载多媒体资源文件
     *
     * @param req      下载文件的描述对象
     * @param callback 下载回调
     */
    public void download(final FileReq req, final APFileDownloadCallback callback) {
        // A null request or empty id still takes the callback through start, progress 0 and a
        // finish with code 11, so callers get the usual event order although nothing is
        // downloaded.
        if (req == null || TextUtils.isEmpty(req.getCloudId())) {
            if (callback != null) {
                callback.onStart(req);
                callback.onProgressChanged(req, 0);
                callback.onDownloadFinished(new FileDownloadRsp(req, 11));
            }
            return;
        }
        // Each forwarded event below checks callback for null, because the caller may pass none,
        // and attaches the original req.
        MistResDownloader.getInstance().download(req.cloudId, "md5", req.getMd5(), new DownloadListener2() {
            @Override
            public void onSuccess(File file) {
                if (callback != null) {
                    // Success is reported with code 0. The downloaded File is not passed on, and
                    // its path can be read with queryCacheFile.
                    FileDownloadRsp rsp = new FileDownloadRsp(req, 0);
                    callback.onDownloadFinished(rsp);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    // Failure uses code 1 and carries the exception message only when an exception
                    // object is given.
                    FileDownloadRsp rsp = new FileDownloadRsp(req, 1);
                    if (e != null) {
                        rsp.setMsg(e.getMessage());
                    }
                    callback.onDownloadError(rsp);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    // A cancel is sent down the error path with code 5, not through
                    // onDownloadFinished.
                    FileDownloadRsp rsp = new FileDownloadRsp(req, 5);
                    callback.onDownloadError(rsp);
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart(req);
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                if (callback != null) {
                    callback.onProgressChanged(req, progress);
                }
            }

        });

    }
}
