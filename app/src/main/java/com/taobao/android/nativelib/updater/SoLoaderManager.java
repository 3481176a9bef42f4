/*
 * Downloads, verifies and installs native libraries for named modules, so they can be loaded from
 * an app-private directory instead of only from the APK. init reads a per-version JSON asset of
 * library entries and keeps the entries for the device ABI. It then prunes stale cached files and
 * registers the cache directory through LoadLibraryUtil. register and startDownModule check each
 * module's files against the cache and the APK library directory, download the missing archives
 * into a temporary directory, unpack them into the cache, recheck digests and register the path
 * again. Module states in moduleStateMap and listeners in moduleSoLoadListenerMap are shared
 * between background AsyncTasks and the main thread, and init must run before the other calls can
 * use the paths.
 */
package com.taobao.android.nativelib.updater;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.Md5Util;
import com.taobao.tao.log.TLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

/**
 * The process-wide singleton keeps the Application in an instance field, and the annotation
 * silences the lint warning about context references held by static fields.
 */
@SuppressLint("StaticFieldLeak")
public class SoLoaderManager {

    private static final String TAG = "SoLoaderManager";
    private static final String SO_DOWN_INFO_FILE = "so_down_info_file";

    /**
     * Main-thread handler created in init; notifyError and notifySuccess post every listener
     * callback through it, so listeners run on the main looper.
     */
    private Handler mMainHandler;
    /**
     * Cache directory that archives are unpacked into and that install registers as a native
     * search path; set in init and null before it.
     */
    private String thirdSoPath;
    /**
     * Directory passed to the downloader as fileStorePath; archives found here are unpacked into
     * thirdSoPath and then deleted.
     */
    private String downTmpPath;
    /**
     * ABI folder name used as a substring filter on library paths; for example, on a 64-bit
     * process only paths containing arm64-v8a are kept.
     */
    private String supportAbi;
    /**
     * Library entries for the current ABI, loaded once in init from the asset JSON and shared by
     * every module.
     */
    private List<NativeLibInfo> mNativeLibInfos;
    private Application application;
    /**
     * Listeners per module name, guarded by synchronizing on the map itself.
     */
    private Map<String, List<SoLoadListener>> moduleSoLoadListenerMap = new HashMap<>();
    /**
     * Module name to state: 1 all files present, 2 download running, 3 download or unpack failed,
     * 4 files missing at the last check. A missing key means the module has not been checked yet.
     */
    private final Map<String, Integer> moduleStateMap = new HashMap<>();
    private boolean is64Bit = false;
    private static final String DEFAULT_VERSION = "1.0.0";
    /**
     * True while a queued download runs; it is read and written only under the waitSoModules lock.
     */
    private boolean isDowing = false;
    /**
     * FIFO of modules waiting for the running download; downSuccess takes the entry at index 0.
     */
    private List<SoModule> waitSoModules = new ArrayList<>();
    /**
     * Guarded by this; it is set only at the end of init, after the paths, the entries and the
     * install are ready.
     */
    private boolean isInited = false;

    /**
     * Lazy holder: the instance is built the first time getInstance touches Holder, and JVM class
     * initialization makes that happen exactly once.
     */
    private static class Holder {
        static SoLoaderManager instance = new SoLoaderManager();
    }

    public static SoLoaderManager getInstance() {
        return Holder.instance;
    }

    /**
     * Callbacks arrive on the main thread. onDownloadError receives 1 for an invalid library
     * entry, 2 for an unpack or digest failure, -10000 after a network limit, otherwise the
     * downloader's last error code, or -1 when none was reported.
     */
    public interface SoLoadListener {
        void onSuccess(String moduleName);

        void onDownloadError(int error);
    }

    /**
     * The module's list is created on first use; the same listener added twice is kept twice and
     * notified twice.
     */
    public void addListener(String moduleName, SoLoadListener listener) {
        synchronized (moduleSoLoadListenerMap) {
            List<SoLoadListener> soLoadListeners = moduleSoLoadListenerMap.get(moduleName);
            if (soLoadListeners == null) {
                soLoadListeners = new ArrayList<>();
                moduleSoLoadListenerMap.put(moduleName, soLoadListeners);
            }
            soLoadListeners.add(listener);
        }
    }

    /**
     * Drops one listener; a list left empty stays in the map.
     */
    public void removeListener(String moduleName, SoLoadListener listener) {
        synchronized (moduleSoLoadListenerMap) {
            List<SoLoadListener> soLoadListeners = moduleSoLoadListenerMap.get(moduleName);
            if (soLoadListeners != null) {
                soLoadListeners.remove(listener);
            }
        }
    }

    /**
     * Drops every listener of the module at once.
     */
    public void removeListener(String moduleName) {
        synchronized (moduleSoLoadListenerMap) {
            moduleSoLoadListenerMap.remove(moduleName);
        }
    }

    public void clearListener() {
        synchronized (moduleSoLoadListenerMap) {
            moduleSoLoadListenerMap.clear();
        }
    }

    /**
     * Runs only once; later calls return without touching any state, even with a different
     * Application. The paths depend on the ABI: a 64-bit process gets files/native-lib/arm64-v8a
     * as the cache and files/downsotmp/arm64-v8a/ for downloads, and a 32-bit one gets
     * files/native-lib and files/downsotmp/.
     */
    public void init(Application application) {
        synchronized (this) {
            if (!isInited) {
                LogUtil2.verbose(TAG, "so load manager init start");
                SoLoaderManager.this.application = application;
                mMainHandler = new Handler(Looper.getMainLooper());
                is64Bit = is64Bit(application);
                //TODO 暂时只支持armeabi-v7a, arm64-v8a
                supportAbi = is64Bit ? "arm64-v8a" : "armeabi-v7a";
                LogUtil2.error(TAG, "supportAbi " + supportAbi);
                if (is64Bit) {
                    thirdSoPath = application.getFilesDir().getAbsolutePath() + "/native-lib/arm64-v8a";
                    downTmpPath = application.getFilesDir().getAbsolutePath() + "/downsotmp/arm64-v8a/";
                } else {
                    thirdSoPath = application.getFilesDir().getAbsolutePath() + "/native-lib";
                    downTmpPath = application.getFilesDir().getAbsolutePath() + "/downsotmp/";
                }

                // Entries whose path lacks the ABI folder are dropped here, so later lookups see
                // only this ABI's libraries.
                if (mNativeLibInfos == null) {
                    List<NativeLibInfo> nativeLibInfos = readNativeLibInfosByContext(application);
                    List<NativeLibInfo> targetLibInfos = new ArrayList<>(nativeLibInfos.size());
                    for (NativeLibInfo libInfo : nativeLibInfos) {
                        if (libInfo.path.contains(supportAbi)) {
                            targetLibInfos.add(libInfo);
                        }
                    }
                    mNativeLibInfos = targetLibInfos;
                }
                //删除缓存中不在info中的文件
                deleteInvalidFiles();
                // install runs after the pruning, so the registered directory holds only files
                // that the info lists.
                install();
                isInited = true;
                LogUtil2.error(TAG, "so load manager init success");
            }
        }
    }

    //删除缓存中不在info中的文件
    private void deleteInvalidFiles() {
        // A cached file survives when its name is a substring of some listed path; for example,
        // libfoo.so is kept when a path ends in /arm64-v8a/libfoo.so. Every other file in the
        // cache directory is deleted. An empty or unreadable directory leaves nothing to delete,
        // so the loop returns early.
        File[] files = new File(thirdSoPath).listFiles();
        List<String> checkList = new ArrayList<>();
        for (NativeLibInfo info : mNativeLibInfos) {
            if (!info.path.contains(supportAbi)) {
                continue;
            }
            if(files==null||files.length==0){
                return;
            }
            for (File file : files) {
                if (info.path.contains(file.getName())) {
                    checkList.add(file.getName());
                }
            }
        }

        if (files != null) {
            for (File file : files) {
                if (!checkList.contains(file.getName())) {
                    file.delete();
                    TLog.loge(TAG, "Deletefile", file.getName());
                }
            }
        }
    }

    /**
     * Passes the class loader and thirdSoPath to LoadLibraryUtil and reports the outcome. Any
     * Throwable is caught and reported, so it never propagates to init or onPostExecute.
     */
    @SuppressLint("NewApi")
    private void install() {
        try {
            LoadLibraryUtil.installNativeLibraryPath(getClass().getClassLoader(), thirdSoPath);
            TLog.loge(TAG, "hook path success", thirdSoPath);
            ReportUtil.hookNativeDir("success");
        } catch (Throwable e) {
            TLog.loge(TAG, "hook error", thirdSoPath);
            ReportUtil.hookNativeDir(e.getClass().getSimpleName() + ":" + e.getMessage());
        }
    }

    /**
     * Reports whether all of the module's libraries are available. The first call for a module
     * scans the disk and records a state. Later calls answer from the recorded state, so they
     * return true only for state 1.
     */
    public boolean register(SoModule module) {
        if (!isInited) {
            init(application);
        }
        synchronized (moduleStateMap) {
            Integer state = moduleStateMap.get(module.name);
            if (state == null) {
                // checkSoModuleState takes the same lock again; Java monitors are reentrant, so
                // the nested entry does not block.
                return checkSoModuleState(module);
            } else {
                return isSuccess(module.name);
            }
        }
    }

    /**
     * With no library info the module counts as present. Otherwise, cached files with a wrong
     * digest are deleted first. Each required name is then ticked off once per non-empty file of
     * that name in the cache or in the APK's nativeLibraryDir. Example: needing libfoo.so and
     * libbar.so with only libfoo.so cached leaves libbar.so, so the state becomes 4 and false is
     * returned.
     */
    private boolean checkSoModuleState(SoModule module) {
        boolean soModuleSuccess;
        if (mNativeLibInfos == null || mNativeLibInfos.isEmpty()) {
            soModuleSuccess = true;
            LogUtil2.verbose(TAG, "mNativeLibInfos is empty " + module.name);
        } else {
            //删除本地md5对不上的文件
            deleteInvalidFiles(module);

            File[] files = new File(thirdSoPath).listFiles();
            File file = new File(application.getApplicationInfo().nativeLibraryDir);
            // A copy, so the removals below leave module.soFileNames untouched.
            List<String> soFileNameList = new ArrayList<>(module.soFileNames);
            if (files != null) {
                for (File file1 : files) {
                    if (file1.exists() && file1.length() > 0 && soFileNameList.remove(file1.getName())) {
                        TLog.logd(TAG, "module local has file " +module.name + "  "+file1.getAbsolutePath());
                    }
                }
            }
            File[] files2 = file.listFiles();
            if (files2 != null) {
                for (File file1 : files2) {
                    if (file1.exists() && file1.length() > 0 && soFileNameList.remove(file1.getName())) {
                        TLog.logd(TAG, "module apk local has file " + module.name +"  "+ file1.getAbsolutePath());
                    }
                }
            }
            // Success only when every required name was found in one of the two directories.
            soModuleSuccess = soFileNameList.isEmpty();
        }
        synchronized (moduleStateMap) {
            moduleStateMap.put(module.name, soModuleSuccess ? 1 : 4);
        }
        TLog.logd(TAG, "module init " + module.name + "  " + soModuleSuccess);
        return soModuleSuccess;
    }

    /**
     * Checks the module's cached files against their expected digests and deletes each mismatch
     * together with its downloaded archive. Returns false when a file was deleted or could not be
     * read, and true at once when the cache directory is empty or unreadable. Verified digests are
     * kept in SharedPreferences, so a file is hashed only until its digest first matches.
     */
    private boolean deleteInvalidFiles(SoModule module) {
        File[] files = new File(thirdSoPath).listFiles();
        boolean isAllLocalCacheSuccess = true;

        for (String soFileName : module.soFileNames) {
            if (files != null && files.length != 0) {

                // On 64-bit the preference file is per ABI, for example so_md5_check_v2arm64-v8a,
                // so digests recorded for one ABI are not reused for the other.
                String PREFS_NAME = "so_md5_check_v2";
                if (is64Bit) {
                    PREFS_NAME += supportAbi;
                }
                SharedPreferences sp = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                for (File file : files) {
                    if (soFileName.equals(file.getName())) {

                        NativeLibInfo nativeLibInfo = getNativeLibInfo(soFileName);
                        //有文件，而且真在json中
                        if (nativeLibInfo != null) {
                            // Digest stored when this file name last matched; an empty value means
                            // it has not been verified.
                            String lastMD5 = sp.getString(soFileName, null);
                            //从来没check过md5
                            if (TextUtils.isEmpty(lastMD5)) {
                                TLog.logd(TAG, "lastMD5 null ");
                                try {
                                    String fileMD5 = MD5Util.getFileMD5(file);
                                    // Only a computed digest equal to the expected one is stored,
                                    // so the preference never holds a mismatching value from this
                                    // branch.
                                    if (nativeLibInfo.md5.equals(fileMD5)) {
                                        sp.edit().putString(soFileName, fileMD5).apply();
                                        TLog.logd(TAG, "so md5 same " + soFileName);
                                    } else {
                                        //删除文件
                                        file.delete();
                                        isAllLocalCacheSuccess = false;
                                        TLog.loge(TAG, "so1 md5 not same " + file.getName());
                                        //删除临时文件
                                        String lastPathSegment = Uri.parse(nativeLibInfo.url).getLastPathSegment();
                                        File file1 = new File(downTmpPath, lastPathSegment);
                                        file1.delete();
                                        TLog.loge(TAG, "so2 md5 not same " + file1.getName());

                                    }
                                } catch (FileNotFoundException e) {
                                    isAllLocalCacheSuccess = false;
                                    TLog.logd(TAG, "so md5 " + e.getMessage());
                                }
                            } else {
                                //对比md5
                                if (nativeLibInfo.md5.equals(lastMD5)) {
                                    TLog.logd(TAG, "so md5 same " + soFileName);
                                } else {
                                    //删除文件
                                    file.delete();
                                    isAllLocalCacheSuccess = false;
                                    TLog.loge(TAG, "so3 md5 not same " + soFileName + "  " + file.getName());
                                    //删除临时文件
                                    String lastPathSegment = Uri.parse(nativeLibInfo.url).getLastPathSegment();
                                    File file1 = new File(downTmpPath, lastPathSegment);
                                    file1.delete();
                                    TLog.loge(TAG, "so4 md5 not same " + soFileName + "  " + file1.getName());
                                    // Blanking the stored digest makes the next check hash the
                                    // replacement file again.
                                    sp.edit().putString(soFileName, "").apply();


                                }

                            }
                        }
                    }
                }

            } else {
                // An empty or unreadable cache directory ends the check with success before any
                // name is examined.
                return true;
            }

        }
        return isAllLocalCacheSuccess;
    }

    /**
     * Returns the first entry whose path contains both the file name and the ABI folder; the match
     * is by substring, so list order decides ties.
     */
    private NativeLibInfo getNativeLibInfo(String soFileName) {
        for (NativeLibInfo info : mNativeLibInfos) {
            if (info.path.contains(soFileName) && info.path.contains(supportAbi)) {
                return info;
            }
        }
        return null;
    }

    public boolean isInited() {
        synchronized (this) {
            return this.isInited;
        }
    }

    /**
     * Returns false before init whatever state is recorded, otherwise true only for state 1. The
     * two locks are taken one after the other and are never nested here.
     */
    public boolean isSuccess(String moduleName) {
        synchronized (this) {
            if (!isInited) {
                return false;
            }
        }
        synchronized (moduleStateMap) {
            if (moduleStateMap.get(moduleName) == null || moduleStateMap.get(moduleName) != 1) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * True only while the recorded state is 2.
     */
    public boolean isDowning(String moduleName) {
        synchronized (moduleStateMap) {
            if (moduleStateMap.get(moduleName) == null || moduleStateMap.get(moduleName) != 2) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * so下载默认使用 download 框架
     */
    public void startDownModule(SoModule soModule) {
        // Nothing is downloaded when register reports the module ready. Otherwise a background
        // task either starts the download and marks one as running, or queues the module behind
        // the running download. Holding the waitSoModules lock makes the check and the flag update
        // a single step.
        if (!register(soModule)) {
            //去下载
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {

                    synchronized (waitSoModules) {
                        if (!isDowing) {
                            startModule(soModule, true);
                            isDowing = true;
                        } else {
                            // A module already waiting is not queued a second time.
                            if (!waitSoModules.contains(soModule)) {
                                TLog.logd(TAG, "已经有下载任务，先放入缓存队列 " + soModule.name);
                                waitSoModules.add(soModule);
                            } else {
                                TLog.logd(TAG, "缓存队列已经存在 " + soModule.name);
                            }
                        }
                    }

                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * so下载默认使用 download 框架
     */
    public void startDownModuleNotWait(SoModule soModule) {
        // Skips the queue and isDowing: the download starts at once, in parallel with any queued
        // one, and startModule is told not to advance the queue.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                startModule(soModule, false);

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Runs on a background thread and exits early, in this order: the module is already at state
     * 1; some library entry is invalid (error 1); the module is already downloading; nothing needs
     * fetching or unpacking. When isNotifyNext is true, most of these exits also advance the queue
     * through downSuccess.
     */
    private void startModule(SoModule soModule, boolean isNotifyNext) {
        synchronized (moduleStateMap) {
            boolean soModuleSuccess = moduleStateMap.get(soModule.name) != null && moduleStateMap.get(soModule.name) == 1;
            TLog.logd(TAG, "start down soModuleSuccess " + soModule.name + " " + soModuleSuccess);
            if (soModuleSuccess) {
                if (isNotifyNext) {
                    downSuccess();
                }
                return;
            }
        }

        // Every entry is validated, not only this module's, so one invalid entry fails every
        // module with error 1.
        if (!checkNativeInfoValid(mNativeLibInfos)) {
            notifyError(soModule.name, 1);
            if (isNotifyNext) {
                downSuccess();
            }
            return;
        }
        synchronized (moduleStateMap) {
            boolean isDownIng = moduleStateMap.get(soModule.name) != null && moduleStateMap.get(soModule.name) == 2;
            TLog.logd(TAG, "start down isDowning " + soModule.name + " " + isDownIng);
            if (isDownIng) {
                return;
            }
            // Setting state 2 under the same lock as the check stops two concurrent calls from
            // both starting a download for this module.
            moduleStateMap.put(soModule.name, 2);
        }
        //不用下载，已经是最新的了。
        DataWrapper dataWrapper = buildItemList(soModule.soFileNames, mNativeLibInfos);
        // Both lists are empty when no required library needs fetching or unpacking.
        if (dataWrapper.downItems.isEmpty() && dataWrapper.downFileExits.isEmpty()) {
            TLog.logd(TAG, "已经全部下载");
            if (isNotifyNext) {
                downSuccess();
            }
            return;
        }
        // Archives already in downTmpPath are unpacked without starting any download.
        if (mNativeLibInfos.size() > 0 && dataWrapper.downItems.isEmpty() && !dataWrapper.downFileExits.isEmpty()) {
            copyTmpPath2SOPath(soModule, dataWrapper.downFileExits);
            TLog.logd(TAG, "已经全部下载");
            if (isNotifyNext) {
                downSuccess();
            }
            return;
        }

        TLog.logd(TAG, "start down " + soModule.name);
        DownloadRequest request = new DownloadRequest();
        request.downloadList = dataWrapper.downItems;
        Param param = new Param();
        //关闭下载完成弹框
        param.notificationUI = false;
        param.network = 7;
        param.fileStorePath = downTmpPath;
        param.bizId = "nativeLibDownload";
        // The download priority comes from the module.
        param.priority = soModule.priority;
        request.downloadParam = param;

        for (Item item : request.downloadList) {
            TLog.loge(TAG, "Download item : ", item.url);
        }
        TLog.loge(TAG, "Down params: ", param.fileStorePath);
        final long start = System.currentTimeMillis();
        // One-element arrays let the anonymous listener record the last error for onFinish. The
        // values -1 and "none" remain when the downloader fails without calling onDownloadError or
        // onNetworkLimit.
        final int[] errCode = {-1};
        final String[] errorMsg = {"none"};
        Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onNetworkLimit(int network, Param param, NetworkLimitCallback networkLimitCallback) {
                errCode[0] = -10000;
                errorMsg[0] = "onNetworkLimit";
            }

            @Override
            public void onDownloadStateChange(String taskId, boolean isStart) {

            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadFinish(String url, String filePath) {

            }

            // On success, the names of archives already present are merged with the downloaded
            // item names, and all of them are unpacked. For example, a cached libfoo.zip plus a
            // downloaded libbar.zip gives [libfoo.zip, libbar.zip]. On failure, state 3 is
            // recorded and listeners receive the last error code.
            @Override
            public void onFinish(boolean succ) {
                TLog.loge(TAG, "down finish " + soModule.name + " " + succ);
                if (succ) {
                    ReportUtil.reportSoDownState(soModule.name, "success", 200, "success");
                    long cost = System.currentTimeMillis() - start;
                    // Costs of one hour (3,600,000 ms) or more are left out of the cost report.
                    if (cost < 60 * 60 * 1000L) {
                        ReportUtil.reportSoDownCost(soModule.name, cost);
                    }
                    List<String> fileNames = new ArrayList<>();
                    if (!dataWrapper.downFileExits.isEmpty()) {
                        fileNames.addAll(dataWrapper.downFileExits);
                    }
                    for (Item item : dataWrapper.downItems) {
                        fileNames.add(item.name);
                    }
                    copyTmpPath2SOPath(soModule, fileNames);
                } else {
                    try {
                        ReportUtil.reportSoDownState(soModule.name, "error", errCode[0], errorMsg[0]);
                        LogUtil2.verbose(TAG, "report error " + soModule.name + " " + errCode[0] + " " + errorMsg[0]);
                    } catch (Throwable e) {
                        // ignore
                    }
                    moduleStateMap.put(soModule.name, 3);
                    notifyError(soModule.name, errCode[0]);
                }
                // The queue advances after both success and failure; unpacking continues on its
                // own task.
                if (isNotifyNext) {
                    downSuccess();
                }
            }

            @Override
            public void onDownloadError(String id, int code, String msg) {
                TLog.loge("soloader", TAG, "down error " + id + " : " + code + " : " + msg);
                errCode[0] = code;
                errorMsg[0] = msg;
            }
        });
    }

    /**
     * Clears the running flag and hands the oldest waiting module to startDownModule. That method
     * calls register first, so a module whose state became 1 in the meantime starts nothing.
     */
    private void downSuccess() {
        synchronized (waitSoModules) {
            isDowing = false;
            if (!waitSoModules.isEmpty()) {
                SoModule remove = waitSoModules.remove(0);
                //删除掉第一个
                TLog.logd(TAG, "下载完成 开始下一个任务 " + remove.name);
                startDownModule(remove);
            } else {
                TLog.logd(TAG, "下载完成 没有下一个任务 ");
            }
        }
    }

    /**
     * 解压临时文件到指定目录
     */
    private void copyTmpPath2SOPath(final SoModule soModule, final List<String> downFileNames) {


        // Each archive found in downTmpPath is unpacked into thirdSoPath and deleted afterwards,
        // even when unpacking throws; the first IOException stops the loop with false. Names
        // without an archive on disk are passed over. The digests are then checked again, and any
        // mismatch also gives false.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                TLog.logd(TAG, "处理解压文件 " + downFileNames.toString());
                for (String downFileName : downFileNames) {
                    File sourceFile = new File(downTmpPath, downFileName);
                    if (sourceFile.exists()) {
                        //解压升级
                        try {
                            decompressZip(sourceFile, thirdSoPath);
                        } catch (IOException e) {
                            return false;
                        } finally {
                            sourceFile.delete();
                        }
                    }
                }

                if (!deleteInvalidFiles(soModule)) {
                    return false;
                }

                return true;
            }

            // Runs on the main thread. Success sets state 1, registers the cache path again so the
            // new files are found, and notifies listeners after 1000 ms. Failure sends error 2 and
            // sets state 3.
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                TLog.logd(TAG, "rename " + aBoolean);
                if (aBoolean) {
                    synchronized (moduleStateMap) {
                        moduleStateMap.put(soModule.name, 1);
                        //加载so
                        install();
                        notifySuccess(soModule.name, 1000);
                    }
                } else {
                    notifyError(soModule.name, 2);
                    moduleStateMap.put(soModule.name, 3);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 删除无效的文件，md5不匹配的文件，保存文件md5和文件名
     */
    private void checkDownFile(final SoModule soModule) {
        // Runs the digest check for one module on a background thread and discards its result.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                deleteInvalidFiles(soModule);
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Works out what the required names still need among this ABI's entries. An entry whose path
     * is not an existing file is skipped when the cache already holds that name with the expected
     * digest. It is listed for unpacking when its archive is already in downTmpPath, and otherwise
     * becomes a download item named after the URL's last segment. With null info both lists are
     * empty.
     */
    private DataWrapper buildItemList(List<String> soNames, List<NativeLibInfo> nativeLibInfos) {
        if (nativeLibInfos == null) {
            return new DataWrapper();
        }
        DataWrapper dataWrapper = new DataWrapper();

        List<Item> downItems = new ArrayList<>(nativeLibInfos.size());
        List<String> downFileExits = new ArrayList<>();
        for (NativeLibInfo nativeLibInfo : nativeLibInfos) {
            if (nativeLibInfo.path != null) {
                if (nativeLibInfo.path.contains(supportAbi)) {
                    File file = new File(nativeLibInfo.path);
                    String fileName = file.getName();
                    String tmpFileName = Uri.parse(nativeLibInfo.url).getLastPathSegment();

                    if (!file.exists() && soNames.contains(fileName)) {
                        //看 md5 是否对
                        if (isDownExist(fileName, nativeLibInfo.md5)) {
                            continue;
                        }
                        //如果tmp下存在，不下载，稍后解压
                        if (isTmpExist(tmpFileName)) {
                            downFileExits.add(tmpFileName);
                        } else {
                            Item item = new Item();
                            item.url = nativeLibInfo.url;
                            item.name = tmpFileName;
                            TLog.logd(TAG, "add down item " + nativeLibInfo.url);
                            downItems.add(item);
                        }
                    }
                }
            }
        }
        dataWrapper.downItems = downItems;
        dataWrapper.downFileExits = downFileExits;
        return dataWrapper;
    }

    /**
     * 需要下载的条目，以及 downtmp 文件夹下已经存在的文件
     */
    private static class DataWrapper {
        /**
         * Items to hand to the downloader.
         */
        private List<Item> downItems = new ArrayList<>();
        /**
         * Archive names already in downTmpPath, which are unpacked without downloading.
         */
        private List<String> downFileExits = new ArrayList<>();
    }

    private boolean isTmpExist(String tmpFileName) {
        File tmpFile = new File(downTmpPath, tmpFileName);
        return tmpFile.exists();
    }

    /**
     * Each listener gets its own main-thread post, and the map lock is held while the list is
     * iterated.
     */
    private void notifyError(String moduleName, final int code) {
        synchronized (moduleSoLoadListenerMap) {
            List<SoLoadListener> list = moduleSoLoadListenerMap.get(moduleName);
            if (list != null) {
                for (final SoLoadListener soLoadListener : list) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            soLoadListener.onDownloadError(code);
                        }
                    });
                }
            }
        }
    }

    /**
     * The delay is in milliseconds for Handler.postDelayed; copyTmpPath2SOPath passes 1000.
     */
    private void notifySuccess(final String moduleName, int delay) {

        synchronized (moduleSoLoadListenerMap) {
            List<SoLoadListener> list = moduleSoLoadListenerMap.get(moduleName);
            if (list != null) {
                for (final SoLoadListener soLoadListener : list) {
                    //延迟通知
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soLoadListener.onSuccess(moduleName);
                        }
                    }, delay);
                }
            }
        }

    }

    /**
     * 校验so是否已经下载
     *
     * @param soName so name
     * @param md5    期望的md5
     * @return true so 已经存在，false so 不在了，需要下载
     */
    private boolean isDownExist(String soName, String md5) {
        // A missing file returns false without hashing; otherwise the cached file's digest
        // decides.
        File file = new File(thirdSoPath, soName);
        return file.exists() && Md5Util.isMd5Same(md5, file.getAbsolutePath());
    }

    /**
     * An empty list counts as valid.
     */
    private static boolean checkNativeInfoValid(List<NativeLibInfo> nativeLibInfos) {
        for (NativeLibInfo info : nativeLibInfos) {
            if (!NativeLibInfo.isValid(info)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the internal list itself, filtered to the current ABI.
     */
    public List<NativeLibInfo> getNativeLibInfos() {
        return mNativeLibInfos;
    }

    public String getThirdSoPath() {
        return thirdSoPath;
    }

    /**
     * On API 23 and later the process is asked directly, on API 21 and 22 the answer comes from
     * where the art library resolves, and older releases count as 32-bit.
     */
    public static boolean is64Bit(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return isL64(context);
        }
        return false;
    }

    /**
     * Calls ClassLoader.findLibrary("art") through PrivacyApi.invoke and treats a path containing
     * lib64 as 64-bit; an exception or a null path gives false.
     */
    private static boolean isL64(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Method findLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            String artPath = (String) PrivacyApi.invoke(findLibrary, cl, "art");
            return artPath != null && artPath.contains("lib64");
        } catch (Exception e) {
            // ignore
            return false;
        }
    }

    /**
     * The asset name follows the app version; for example, versionName 2.3.1 reads
     * nativeInfo-2.3.1.json. A missing asset or a read error gives an empty list, and with no
     * entries every module counts as present.
     */
    public static List<NativeLibInfo> readNativeLibInfosByContext(Context context) {
        String name = String.format("nativeInfo-%s.json", getVersionName(context));
        TLog.loge(TAG, "readNativeLibInfosByContext versionName: ", name);
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String fileStr = new String(buffer);
            TLog.loge(TAG, "nativelibinfo", fileStr);
            TLog.logd(TAG, fileStr);
            return JSON.parseArray(fileStr, NativeLibInfo.class);
        } catch (IOException e) {
            return Collections.emptyList();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
    }

    /**
     * Falls back to 1.0.0 when the context is null or the package lookup throws.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return DEFAULT_VERSION;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return DEFAULT_VERSION;
        }
    }

    /**
     * 将压缩文件解压到指定的路径
     *
     * @param file    ZIP文件
     * @param destDir 解压的路径
     * @throws IOException
     */
    public static boolean decompressZip(File file, String destDir) throws IOException {
        // A trailing separator lets entry names be appended directly; for example, .../native-lib
        // plus libfoo.so becomes .../native-lib/libfoo.so.
        if (!destDir.endsWith(File.separator)) {
            destDir = destDir + File.separator;
        }

        ZipFile zf = null;
        FileOutputStream os = null;
        InputStream is = null;
        try {
            zf = new ZipFile(file);
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();

                // 跳过包含相对路径的条目，防止文件解压到其他位置覆盖
                if (entryName != null && entryName.contains("../")) {
                    continue;
                }

                // Entry paths keep their folders, so an entry a/libfoo.so lands in
                // destDir/a/libfoo.so.
                String outPath = destDir + entryName;
                File outFile = new File(outPath);

                if (entry.isDirectory()) {
                    forceMkdirs(outFile);
                } else {
                    if (!outFile.getParentFile().exists()) {
                        forceMkdirs(outFile.getParentFile());
                    }

                    // A file of the same name already in place is overwritten.
                    os = new FileOutputStream(outFile);
                    is = zf.getInputStream(entry);
                    int readLen;
                    byte[] b = new byte[8192];
                    while ((readLen = is.read(b)) != -1) {
                        os.write(b, 0, readLen);
                    }
                    // Streams are closed after each entry, so at most the current entry's pair is
                    // still open when the finally block runs.
                    closeQuietly(os);
                    closeQuietly(is);
                }
            }
        } finally {
            if (zf != null) {
                zf.close();
            }
            closeQuietly(os);
            closeQuietly(is);
        }
        return true;
    }

    /**
     * Makes a directory, including any necessary but nonexistent parent
     * directories. If a file already exists with specified name but it is
     * not a directory then it is deleted and the directory is created.
     *
     * @param directory directory to create, must not be <code>null</code>
     */
    public static File forceMkdirs(final File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        } else {
            if (!directory.isDirectory()) {
                directory.delete();
                directory.mkdirs();
            }
        }
        return directory;
    }

    /**
     * Swallows an IOException from close; a null argument does nothing.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
            // ignore
        }
    }

}
