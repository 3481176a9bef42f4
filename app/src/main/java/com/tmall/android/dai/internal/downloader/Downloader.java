/*
 * Fetches model files, model resource archives and Python base library files to local storage
 * through a single shared instance of the downloader library. getInstance creates the single
 * wrapper on first use and sets up the library with the SDK context, a DownloaderMonitor and the
 * debug flag, so callers reach every download through it. Each download goes through downloadFile,
 * which builds a one-item request with getDownloadRequest and returns the library's task id, or -1
 * when the request cannot be built. The sync variants start a download with a listener, block on
 * waitToFinish, then return the listener's result. The model download paths also check the
 * download switch and the network limit before starting.
 */
package com.tmall.android.dai.internal.downloader;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.resource.ModelResourceManager;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.NetworkUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Downloader {

    private static final String TAG = "Downloader";

    /**
     * Holds the single wrapper, created once inside the synchronized getInstance; the private
     * constructor keeps other code from making more.
     */
    private static Downloader instance;

    /**
     * When this is non-null, every method in this class passes its signature string and arguments
     * to it and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1535380011);
    }

    private Downloader() {
    }

    /**
     * Synchronized so that two first callers cannot both create the wrapper and run the library
     * setup twice; the library and Configuration are set up only when instance is still null.
     */
    public static synchronized Downloader getInstance() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Downloader) change.ipc$dispatch("getInstance.()Lcom/tmall/android/dai/internal/downloader/Downloader;", new Object[0]);
        }
        if (instance == null) {
            instance = new Downloader();
            com.taobao.downloader.Downloader.init(SdkContext.getInstance().getContext());
            Configuration.sContext = SdkContext.getInstance().getContext();

            // A monitor already placed in Configuration is kept; DownloaderMonitor is installed
            // only when none is set.
            if (Configuration.monitor == null) {
                Configuration.monitor = new DownloaderMonitor();
            }
            Configuration.logDebugEnabled = SdkContext.getInstance().isDebugMode();
        }
         
        return instance;
    }

    /**
     * cancel, suspend and resume take the task id returned by downloadFile and forward it
     * unchanged to the library's own instance.
     */
    public void cancel (int taskID) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("cancel.(I)V", new Object[] {this, taskID});
            return;
        }
        com.taobao.downloader.Downloader.getInstance().cancel(taskID);
    }

    public void suspend(int taskID) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("suspend.(I)V", new Object[] {this, taskID});
        }else
        com.taobao.downloader.Downloader.getInstance().suspend(taskID);
    }

    public void resume(int taskID) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("resume.(I)V", new Object[] {this, taskID});
            return;
        }
        com.taobao.downloader.Downloader.getInstance().resume(taskID);
    }

    /**
     * Returns -1 without touching the library when the URL or the target directory is empty.
     * fileMd5 and name may be null, as the model paths pass them. Otherwise it returns the
     * library's task id, and the listener receives the outcome.
     */
    public int downloadFile(String fileUrl, String fileMd5, String path, String name, DownloadListener downloadListener) {
        IpChange change = $ipChange;
        if (change != null) {
           return  ((Number) change.ipc$dispatch("downloadFile.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/downloader/request/DownloadListener;)I", new Object[] {this,fileUrl, fileMd5, path, name, downloadListener})).intValue();
        }
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(path)) {
           return -1;
        }
        DownloadRequest request = getDownloadRequest(fileUrl, fileMd5, path, name);
        return com.taobao.downloader.Downloader.getInstance().download(request, downloadListener);
    }

    /**
     * Asynchronous model download. It returns -1 when the URL, MD5 or name is missing, and returns
     * 0 without downloading when needCheck is set and the model file exists. Otherwise it removes
     * the old file and starts a download whose completion is handled by ModelDownloadListener. It
     * returns the task id, or -1 from downloadFile.
     */
    public int downloadModelFile(DAIModel model, boolean needCheck) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("downloadModelFile.(Lcom/tmall/android/dai/model/DAIModel;Z)I", new Object[] {this,model, needCheck})).intValue();
        }
        if (TextUtils.isEmpty(model.getFileUrl()) || TextUtils.isEmpty(model.getFileMd5()) || TextUtils.isEmpty(model.getName())) {
            return -1;
        }
        // 如果模型文件已存在,则不需要下载
        File modelFile = FileSystem.getModelFile(model);
        if (needCheck && modelFile != null && modelFile.exists()) {
            LogUtil.logDAndReport(TAG, "模型文件已存在, 模型名称="
                    + model.getName() + ", MD5="
                    + model.getFileMd5() + ", 本地路径="
                    + modelFile);
            return 0;
        } else {
            // 删除可能存在的模型文件,以便重新下载
            try {
                // Any exception from the delete is ignored so that the download still starts.
                FileUtil.deleteFile(modelFile);
            } catch (Exception e) { }
            LogUtil.logModelAndReport(model.getName(), "开始下载模型文件, MD5=" + model.getFileMd5());

            File storeFile = FileSystem.getPythonModelFilePath(model.getName());
            String path = storeFile.getParent();
            // The file goes into the parent directory of the Python model path. Unlike resource
            // and library downloads, no MD5 or file name is put on the request.
            return downloadFile(model.getFileUrl(), null, path, null, new ModelDownloadListener(model));
        }
    }

    /**
     * Blocking model download with a fixed order of checks. An existing file with needCheck
     * returns true before the URL, MD5 or name is validated. Then come the download switch,
     * removal of the old Python model file, and the network limit. The old file is therefore
     * already deleted when the network limit makes the call return false.
     */
    public boolean syncDownloadModelFile(DAIModel model, boolean needCheck, ModelResourceManager manager) {
        IpChange change = $ipChange;
        if (change != null) {
          return  ((Boolean) change.ipc$dispatch("syncDownloadModelFile.(Lcom/tmall/android/dai/model/DAIModel;ZLcom/tmall/android/dai/internal/resource/ModelResourceManager;)Z", new Object[] {this,model, needCheck, manager})).booleanValue();
        }

        File modelFile = FileSystem.getModelFile(model);
        if (needCheck && modelFile != null && modelFile.exists()) {
            LogUtil.logDAndReport(TAG,
                    "模型文件已存在, 模型名称="
                            + model.getName()
                            + ", MD5="
                            + model.getFileMd5()
                            + ", 本地路径="
                            + modelFile);
            return true;
        }
        if (TextUtils.isEmpty(model.getFileUrl()) || TextUtils.isEmpty(model.getFileMd5()) || TextUtils.isEmpty(model.getName())) {
            return false;
        }
        // 下载开关做降级保护
        if (!OrangeSwitchManager.getInstance().isDownloadEnable()) {
            LogUtil.logEAndReport(TAG, "download is closed, will not download model file: " + model.getName());
            return false;
        }

        // 删除可能存在的模型文件,以便重新下载
        try {
            File file = FileSystem
                    .getPythonModelFilePath(model.getName());
            if (file != null && file.exists()) {
                FileUtil.deleteFile(file);
            }
        } catch (Exception e) {
        }
        // 网络受限
        if(NetworkUtil.isLimit()){
            LogUtil.logModelAndReport(model.getName(),"网络限制,模型下载受限");
            return false;
        }
        // 网络好,继续下载
        LogUtil.logModelAndReport(model.getName(), "开始下载模型文件, MD5="
                + model.getFileMd5());
        File storeFile = FileSystem.getPythonModelFilePath(model.getName());
        String path = storeFile.getParent();

        ModelSyncDownloadListener listener = new ModelSyncDownloadListener(model);
        int taskID = downloadFile(model.getFileUrl(), null, path, null, listener);
        // handleModelUpdated is called right after the download is requested, before its result is
        // known, and whatever task id came back.
        if (manager != null) {
            manager.handleModelUpdated();
        }
        // -1 means no request was handed to the library, so no callback will arrive to release
        // waitToFinish; the method returns false instead of waiting.
        if (taskID != -1) {
            listener.waitToFinish();
            return listener.getResult();
        }
        return false;
    }



    /**
     * Returns true at once for a model already marked as checked. Otherwise it does work only when
     * needCheck is true, and false is returned in every other case. For each resource, it checks
     * that every entry file in getEntryMd5s exists and matches its MD5. If any is missing or
     * wrong, it downloads that resource's archive and waits for it. A resource counts as ready
     * when it is complete locally or its download succeeded.
     */
    public boolean syncDownloadModelResourceFile(DAIModel model, boolean needCheck, boolean isLatestVersion) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("syncDownloadModelResourceFile.(Lcom/tmall/android/dai/model/DAIModel;ZZ)Z", new Object[] {this,model, needCheck, isLatestVersion})).booleanValue();
        }
        if (model.getResource() == null) {
            LogUtil.logE(TAG, "Parameter error, resource=null " + model.getName());
            return false;
        }
        // 已经校验过，本地文件不需要更新
        if (model.isModelResCheck()) {
            return true;
        }
        // 如果模型文件相关资源存在，不再下载
        List<DAIModelResource> modelResourceList = model.getResource();
        if (modelResourceList != null && needCheck) {
            int ready = 0;
            for (DAIModelResource resource : modelResourceList) {
                // A single resource with no URL or MD5 fails the whole model, even if earlier
                // resources were ready.
                if (TextUtils.isEmpty(resource.getFileUrl()) || TextUtils.isEmpty(resource.getFileMd5())) {
                    LogUtil.logE(TAG, "Parameter error, fileUrl=" + resource.getFileUrl() + ", fileMd5=" + resource.getFileMd5());
                    return false;
                }
                LogUtil.logD(TAG, " befor synchronized thread:" + Thread.currentThread().getName());
                // intern() returns one shared String object for equal URLs, so every thread
                // handling the same resource URL, from any model, waits here while another checks
                // or downloads it.
                synchronized (resource.getFileUrl().intern()) {
                    LogUtil.logD(TAG, " get.. synchronized thread:" + Thread.currentThread().getName());
                    Map<String, String> entryMd5 = resource.getEntryMd5s();
                    // A resource whose entry map is null is neither downloaded nor counted, so the
                    // model cannot reach the ready count.
                    if (entryMd5 != null) {
                        int found = 0;
                        File modelFile;
                        for (Map.Entry<String, String> entry : entryMd5.entrySet()) {

                            String name = entry.getKey();
                            String md5 = entry.getValue();
                            modelFile = FileSystem.getModelResourceFile(name, md5);

                            // Checking stops at the first missing or mismatched entry. Example:
                            // with three entries where the second is absent, found stays 1, which
                            // differs from 3, so the archive is downloaded.
                            if (modelFile == null || !modelFile.exists() || !Util.isMd5Same(md5, modelFile)) {
                                break;
                            }

                            // The access time is recorded only for entry files that passed the
                            // check.
                            ModelResourceManager.setFileAccess(modelFile.getAbsolutePath(), System.currentTimeMillis());
                            found ++;
                        }
                        // 如果有文件缺失或者不存在,则重新下载模型资源文件压缩包
                        if (found != entryMd5.size()) {
                            // 下载开关做降级保护
                            if (!OrangeSwitchManager.getInstance().isDownloadEnable()) {
                                LogUtil.logEAndReport(TAG, "download is closed, will not download resource files: " + model.getName());

                                // This break, like the one for the network limit, leaves the loop
                                // over resources and releases the lock. The remaining resources
                                // are skipped, ready stays below the list size, and the method
                                // returns false.
                                break;
                            }
                            // 网络受限
                            if(NetworkUtil.isLimit()){
                                break;
                            }

                            LogUtil.logD(TAG, " get.. synchronized thread:" + Thread.currentThread().getName() +" start to downlownload");
                            ModelResourceFileSyncDownloadListener listener = new ModelResourceFileSyncDownloadListener(model, resource, true);
                            // The archive is stored under the new resource root, named by its MD5,
                            // and the same MD5 is given to the library with it.
                            int taskID = downloadFile(resource.getFileUrl(), resource.getFileMd5(), FileSystem.getNewResourceFileRoot().getAbsolutePath(), resource.getFileMd5(), listener);
                            // With a task id of -1 there is no wait, and getResult reports
                            // whatever the listener holds without any callback.
                            if (taskID != -1) {
                                listener.waitToFinish();
                            }
                            boolean result = listener.getResult();
                            LogUtil.logD(TAG, " get.. synchronized thread:" + Thread.currentThread().getName() +" start to download..." + resource.getFileUrl() + " ret:" + result);
                            if (result) {
                                // 将下载下来的文件写入缓存中
                                ModelResourceManager.updateModelVersionToCache(resource);
                                ready++;
                            }
                        } else {
                            // 将本地已有的文件写入缓存中
                            ModelResourceManager.updateModelVersionToCache(resource);
                            ready++;
                        }
                    }
                    LogUtil.logD(TAG, " after synchronized thread:" + Thread.currentThread().getName());
                }
            }
            // True only when every resource was counted. Marking the model makes later calls
            // return at the isModelResCheck test without touching files.
            if (ready == modelResourceList.size()) {
                model.setModelResCheck(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a request holding exactly one item. The strategy value 0, the network value 7, the
     * bizId "DAI" and the disabled notification UI are the same for every download made here.
     */
    private DownloadRequest getDownloadRequest(String fileUrl, String fileMd5, String path, String name) {
        IpChange change = $ipChange;
        if (change != null) {
            return (DownloadRequest) change.ipc$dispatch("getDownloadRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/downloader/request/DownloadRequest;", new Object[] {this, fileUrl, fileMd5, path, name});
        }
        DownloadRequest request = new DownloadRequest();
        request.downloadList = new ArrayList<>();
        Item item = new Item();
        item.url = fileUrl;
        item.md5 = fileMd5;
        item.name = name;
        request.downloadList.add(item);
        Param param = new Param();
        param.fileStorePath = path;
        param.downloadStrategy = 0;
        param.network = 7;
        param.bizId = "DAI";
        request.downloadParam = param;
        request.downloadParam.notificationUI = false;
        return request;
    }

    /**
     * Blocking download of a Python base library into path under fileName. The MD5 is passed along
     * with the request. There is no local existence check and no network-limit check, unlike the
     * model paths. An empty path makes downloadFile return -1, and the listener's result is then
     * returned without waiting.
     */
    public boolean syncDownloadPythonBaseLibFile(Config.PythonLib pythonLib , String path, String fileName) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("syncDownloadPythonBaseLibFile.(Lcom/tmall/android/dai/internal/config/Config$PythonLib;Ljava/lang/String;Ljava/lang/String;)Z", new Object[] {this, pythonLib, path, fileName})).booleanValue();
        }
        if (TextUtils.isEmpty(pythonLib.fileUrl) || TextUtils.isEmpty(pythonLib.fileMd5) || TextUtils.isEmpty(fileName)) {
            LogUtil.logE(TAG, "Parameter error, fileUrl=" + pythonLib.fileUrl
                    + ", fileMd5=" + pythonLib.fileMd5 + ", fileName=" + fileName);
            return false;
        }

        // 下载开关做降级保护
        if (!OrangeSwitchManager.getInstance().isDownloadEnable()) {
            LogUtil.logEAndReport(TAG, "download is closed, will not download python base lib.");
            return false;
        }

        LogUtil.logDAndReport(TAG, "开始下载Python库。 fileName=" + fileName + ", fileMd5=" + pythonLib.fileMd5);
        PythonBaseLibSyncDownloadListener listener = new PythonBaseLibSyncDownloadListener(pythonLib);
        int taskId = downloadFile(pythonLib.fileUrl, pythonLib.fileMd5, path, fileName, listener);
        if (taskId != -1) {
            listener.waitToFinish();
        }
        return listener.getResult();
    }



}
