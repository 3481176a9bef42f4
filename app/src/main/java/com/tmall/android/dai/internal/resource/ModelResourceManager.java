/*
 * Prepares and maintains the resource files a model depends on. prepareResource validates the
 * model's resource list and reinstalls any earlier downloaded or historical archive that still
 * matches its MD5. It then always runs a synchronous download and returns that download's result.
 * checkModelResourceFile tells whether every resource's extracted entries already exist with
 * matching MD5s. Access times of resource directories are kept in a private SharedPreferences file
 * keyed by absolute path, and clearHistoryResource reads them to delete directories unused for
 * longer than a given number of days.
 */
package com.tmall.android.dai.internal.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tmall.android.dai.WalleSharedKVStore;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.downloader.Downloader;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 模型资源文件下载服务
 */
public class ModelResourceManager {

    private static final String TAG = "ModelResourceManager";
    private static final String WALLE_FA = "WALLE_FA";
    private DAIModel mModel;

    public ModelResourceManager(DAIModel model) {
        mModel = model;
    }

    /**
     * A null resource list means the model needs none and succeeds at once. An empty list is
     * treated as a configuration error and fails, and so does any entry lacking a URL or MD5.
     */
    public boolean prepareResource() {
        List<DAIModelResource> resources = mModel.getResource();
        if(resources == null) {
            return true;
        }else if (resources.size() == 0) {
            LogUtil.logE(TAG, "Parameter error, resource=null " + mModel.getName());
            return false;
        } else {
            for (DAIModelResource res : resources) {
                if (TextUtils.isEmpty(res.getFileUrl()) || TextUtils.isEmpty(res.getFileMd5())) {
                    LogUtil.logE(TAG, "Parameter error, fileUrl=" + res.getFileUrl() + ", fileMd5=" + res.getFileMd5());
                    return false;
                }
            }

            // Counts resources installed from pending archives left by an earlier download. Each
            // such archive is installed only if its MD5 matches, and it is deleted whether or not
            // it matched.
            int copiedCount = 0;

            // 检查上次下载但未拷贝的资源
            for (DAIModelResource res : resources) {
                File zipFile = FileSystem.getLatestModelResourceZipFile(res);
                if (null != zipFile && zipFile.exists()) {
                    // 校验md5
                    if (Util.isMd5Same(res.getFileMd5(), zipFile)) {
                        try {
                            // 解压和拷贝
                            FileUtil.unzipCopyToResDir(mModel, zipFile, res);
                            copiedCount++;
                        } catch (Throwable e) {
                        }
                    }
                    // 删掉文件
                    zipFile.delete();
                }
            }

            // 检查历史资源文件
            File latestResourceFile = FileSystem.getHistoryLatestModelResourceFilePath(mModel.getName());
            // The latest history archive is used only for a single-resource model whose resource
            // was not just installed from a pending archive. It is checked against that one
            // resource's MD5 and then deleted.
            File historyResourceFile = FileSystem.getHistoryModelResourceZipFile(mModel.getName());

            // 历史的最新资源文件
            if (copiedCount < resources.size() && resources.size() == 1 && null != latestResourceFile && latestResourceFile.exists()) {
                // 校验md5
                if (Util.isMd5Same(mModel.getResource().get(0).getFileMd5(), latestResourceFile)) {
                    try {
                        FileUtil.unzipCopyToResDir(mModel, latestResourceFile, mModel.getResource().get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 删掉文件
                latestResourceFile.delete();
            }
            // 是否存在历史资源文件, 校验后解压拷贝
            else if (null != historyResourceFile && historyResourceFile.exists()) {
                // 校验md5
                if (Util.isMd5Same(mModel.getResource().get(0).getFileMd5(), historyResourceFile)) {
                    // This older archive is used only when the latest history archive does not
                    // apply. It is checked against the first resource's MD5 and deleted
                    // afterwards, and the download below runs regardless.
                    try {
                        FileUtil.unzipCopyToResDir(mModel, historyResourceFile, mModel.getResource().get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // 删掉文件
                historyResourceFile.delete();
            }

            // 下载
            return Downloader.getInstance().syncDownloadModelResourceFile(mModel, true, true);

        }
    }

    /**
     * 更新资源文件的版本号
     */
    public static void updateModelVersionToCache(DAIModelResource res) {
        // 更新版本号到缓存
        Map<String, String> versions = res.getEntryVersions();
        // Stores each entry's version in the shared key-value store, under that entry's key with
        // the field name version. A null map leaves the store untouched.
        if (versions != null) {
            Iterator<Map.Entry<String, String>> iterator = versions.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();

                String key = next.getKey();
                WalleSharedKVStore.put(key, "version", versions.get(key));

                LogUtil.logDAndReport(TAG, "updateModelVersionToCache value" + WalleSharedKVStore.getValue(key, "version"));
            }
        }
    }

    public void handleModelUpdated() {
    }

    /**
     * A null time removes the record, which makes getFileAccessTime report -1 and exempts the path
     * from clearHistoryResource. apply writes asynchronously.
     */
    public static void setFileAccess(String filePath, Long accessTime) {
        Context ctx = SdkContext.getInstance().getContext();
        if (ctx != null) {
            SharedPreferences prefs = ctx.getSharedPreferences(WALLE_FA, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            if (ed != null) {
                if (accessTime != null) {
                    ed.putLong(filePath, accessTime);
                } else {
                    // no access time, delete record
                    ed.remove(filePath);
                }
                ed.apply();
            }
        }

    }

    /**
     * Returns -1 both when no context is available and when the path has no record.
     */
    public static long getFileAccessTime(String filePath) {
        Context ctx = SdkContext.getInstance().getContext();
        long ret = -1;
        if (ctx != null) {
            SharedPreferences prefs = ctx.getSharedPreferences(WALLE_FA, Context.MODE_PRIVATE);
            ret = prefs.getLong(filePath, -1);
        }

        return ret;
    }

    /**
     * 手动清理时间过期的资源文件
     * @param clearInterval 过期时间  天
     */
    public static void clearHistoryResource(int clearInterval) {
        File resourceRoot = FileSystem.getNewResourceFileRoot();

        File[] modelNamePaths = resourceRoot.listFiles();
        long now = System.currentTimeMillis();

        if (modelNamePaths != null) {
            for (File modelNamePath : modelNamePaths) {
                if (modelNamePath.isDirectory()) {
                    // 遍历模型下的资源文件
                    File[] modelResourceRepos = modelNamePath.listFiles();
                    if (null != modelResourceRepos) {
                        for (File modelResourceRepo : modelResourceRepos) {
                            String fp = modelResourceRepo.getAbsolutePath();
                            long fa = getFileAccessTime(fp);
                            // The 1L factor makes the product long. For 30 days it is
                            // 2,592,000,000 ms, which would overflow int. Untracked paths, with an
                            // access time of -1, are never deleted.
                            if (fa != -1 && (now - fa) > 1L * clearInterval * 1000L * 60L * 60L * 24L) {
                                LogUtil.logD(TAG, "delete old res file :" + modelResourceRepo.getAbsolutePath());
                                modelResourceRepo.delete();
                                // File.delete removes a directory only when it is empty, so the
                                // model directory goes only once its last entry has been removed.
                                modelNamePath.delete();

                                setFileAccess(fp, null);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 检查资源文件是否满足要求
     * @return true 表示 有符合要求文件,不需要下载资源文件
     * 否则需要下载
     */
    public static boolean checkModelResourceFile(DAIModel model) {
        // Unlike prepareResource, an empty list yields true here, because zero counted resources
        // equals the list size.
        List<DAIModelResource> resources = model.getResource();
        if (resources == null) {
            return true;
        } else {
            int checkCount = 0;

            for (DAIModelResource res : resources) {
                if (TextUtils.isEmpty(res.getFileUrl()) || TextUtils.isEmpty(res.getFileMd5())) {
                    LogUtil.logE(TAG, "Parameter error, fileUrl=" + res.getFileUrl() + ", fileMd5=" + res.getFileMd5());
                    return false;
                }

                // A resource counts only if its entry map is non-null and every entry file exists
                // with a matching MD5. An empty map counts, and a null one does not.
                Map<String, String> ems = res.getEntryMd5s();
                if (ems != null) {
                    int size = ems.size();
                    int checkNum = 0;
                    Iterator<Map.Entry<String, String>> iterator = ems.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();

                        String key = next.getKey();
                        String md5 = next.getValue();

                        File modelResourceFile = FileSystem.getModelResourceFile(key, md5);
                        if (null == modelResourceFile || !modelResourceFile.exists() || !Util.isMd5Same(md5, modelResourceFile)) {
                            // Stops at the first missing or mismatched entry. With three entries
                            // and a bad second, checkNum stays 1, below size 3, so the resource is
                            // not counted.
                            break;
                        }
                        checkNum++;
                    }

                    if(checkNum == size) {
                        ++ checkCount;
                    }
                }
            }

            return checkCount == resources.size();

        }
    }

}
