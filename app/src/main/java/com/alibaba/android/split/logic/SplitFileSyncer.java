/*
 * Moves and deletes dynamic-feature split files on disk, using paths supplied by SplitFileLogic,
 * between version-specific locations and unversioned ones. The status field of each
 * DynamicFeatureInfo picks the file kind. Status 1 means the unverified split file, any status
 * above 1 means the split APK, and status 0 marks a feature whose file clearInvalidSplitFiles
 * deletes. Moves first try a rename and fall back to a byte copy. The last installed version name
 * is read once, at construction.
 */
package com.alibaba.android.split.logic;

import com.alibaba.android.split.BeanFactory;
import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.status.FeatureStatusManager;
import com.android.tools.bundleInfo.BundleInfoManager;
import com.android.tools.bundleInfo.DynamicFeatureInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.ele.base.log.LogUtil2;

public class SplitFileSyncer {

    private static final String PRELOAD_KEY = "preload_";
    private IMonitor mMonitor;

    /**
     * Captured once in the constructor, so later changes made through SplitFileLogic are not seen
     * here.
     */
    private final String mLastInstallVersionName;
    private SplitFileLogic mSplitFileLogic;

    public SplitFileSyncer(SplitFileLogic splitFileLogic) {
        mMonitor = BeanFactory.getInstance(IMonitor.class);
        this.mSplitFileLogic = splitFileLogic;
        mLastInstallVersionName = mSplitFileLogic.getLastInstallVersionName();
    }

    /**
     * Returns the first child of the splitcompat directory whose name has exactly one hyphen and
     * whose part after it equals name. For example, "12-cart" matches "cart", but "a-b-cart" does
     * not, because it splits into three parts. Returns null when nothing matches or the listing
     * throws.
     */
    public final File getPreLoadDir(String name){
        try{
            File[] preloadDirs = mSplitFileLogic.splitcompatDir().listFiles();
            if(preloadDirs != null){
                for(int i=0;i<preloadDirs.length;i++){
                    if(preloadDirs[i].getName().contains("-")){
                        String[] names = preloadDirs[i].getName().split("-");
                        if(names != null && names.length == 2 && names[1].equals(name)){
                            return preloadDirs[i];
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public boolean isPublishVersion(String version){
        if(version.contains(".")){
            if(version.split("\\.").length < 4){
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }

    /**
     * just copy split file. will not modify split status.
     */
    private boolean copySplitFileWithoutStatus(DynamicFeatureInfo featureInfo, String version){
        // Tries the unverified split file first and the split APK only when that first move does
        // not apply. Returns false when the unversioned target already exists or there is no
        // versioned source.
        try {

            File mainBundleFile = mSplitFileLogic.unVerifiedSplitFile(featureInfo.featureName, version);
            File subFeatureFile = mSplitFileLogic.unVerifiedSplitFile(featureInfo.featureName);
            // Moves only when the target is absent, so an existing file is never overwritten. Once
            // this branch runs it returns, and the APK pair is not checked.
            if(!subFeatureFile.exists() && mainBundleFile.exists()){
                boolean renamed = mainBundleFile.renameTo(subFeatureFile);
                return renamed && subFeatureFile.exists();
            }

            File newSplitApkFile = mSplitFileLogic.splitApkFile(featureInfo.featureName, version);
            File oldSplitApkFile = mSplitFileLogic.splitApkFile(featureInfo.featureName);
            if (!oldSplitApkFile.exists() && newSplitApkFile.exists()) {
                boolean renamed = newSplitApkFile.renameTo(oldSplitApkFile);
                return renamed && oldSplitApkFile.exists();
            }
            return false;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Checks in the same order as copySplitFileWithoutStatus, unverified file before APK. Returns
     * null when neither exists or a lookup throws.
     */
    private File getDownloadedSplitFile(String featureName, String version){
        try{
            File mainBundleFile = mSplitFileLogic.unVerifiedSplitFile(featureName, version);
            if (mainBundleFile.exists()) {
                return mainBundleFile;
            }
            File newSplitApkFile = mSplitFileLogic.splitApkFile(featureName, version);
            if (newSplitApkFile.exists()) {
                return newSplitApkFile;
            }
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Same lookup as getDownloadedSplitFile, reduced to a boolean. Only an IOException is caught
     * here.
     */
    private boolean isSplitFileExits(String featureName, String version){
        try{
            File mainBundleFile = mSplitFileLogic.unVerifiedSplitFile(featureName, version);

            if (mainBundleFile.exists()) {
                return true;
            }

            File newSplitApkFile = mSplitFileLogic.splitApkFile(featureName, version);
            if (newSplitApkFile.exists()) {
                return true;
            }
            return false;
        }catch (IOException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronized on this instance. Skips all work when the version directory is missing. Any
     * exception stops the remaining features from being processed.
     */
    public void clearInvalidSplitFiles(String appVersionName) {
        synchronized (this) {
            try {
                List<DynamicFeatureInfo> featureInfoList =
                    BundleInfoManager.instance().getFeatureInfos();

                if (mSplitFileLogic.versionDir().exists()) {
                    for (DynamicFeatureInfo featureInfo : featureInfoList) {
                        // Only features recorded for the given app version and with status 0 are
                        // touched. Listeners are notified of status 0 before the file is removed.
                        if (featureInfo.appVersion.equals(appVersionName)) {
                            if (featureInfo.status == 0) {
                                FeatureStatusManager.getInstance().getStatusObserveble().notifyFeatureStatusChange(featureInfo.featureName, 0);
                                File zipFile = mSplitFileLogic.unVerifiedSplitFile(featureInfo.featureName);
                                if (zipFile.exists()) {
                                    zipFile.delete();
                                } else {
                                    zipFile = mSplitFileLogic.splitApkFile(featureInfo.featureName);
                                    if (zipFile.exists()) {
                                        zipFile.delete();
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status 1 moves the unverified file and any status above 1 moves the APK. Status 0 or below
     * does nothing. No move happens when the target already exists or the versioned source is
     * missing.
     */
    private void copySplitFile(DynamicFeatureInfo info, String currentAppVersion) throws IOException {
        if (info.status == 1) {
            File oldFile = mSplitFileLogic.unVerifiedSplitFile(info.featureName, currentAppVersion);
            File newFile = mSplitFileLogic.unVerifiedSplitFile(info.featureName);
            if (!newFile.exists() && oldFile.exists()) {
                boolean success = oldFile.renameTo(newFile);
                if (!success) {
                    // renameTo can fail, for example across filesystems. In that case the bytes
                    // are copied and the source is left in place.
                    success = copyFile(oldFile, newFile);
                }
                // Throws when neither the rename nor the copy produced the target, so the caller
                // can tell the sync failed.
                if (!success || !newFile.exists()) {
                    throw new IOException("syncSplitFile failed!");
                }
            }
        } else if (info.status > 1) {
            File oldFile = mSplitFileLogic.splitApkFile(info.featureName, currentAppVersion);
            File newFile = mSplitFileLogic.splitApkFile(info.featureName);
            if (!newFile.exists() && oldFile.exists()) {
                boolean success = oldFile.renameTo(newFile);
                if (!success) {
                    success = copyFile(oldFile, newFile);
                }
                if (!success || !newFile.exists()) {
                    throw new IOException("syncSplitFile failed!");
                }
            }
        }
    }

    /**
     * @return true if copy success, otherwise false.
     */
    private boolean copyFile(File oldFile, File toFile) {
        // Rejects a source that is missing, is not a regular file, or cannot be read, logging
        // which check failed.
        if (!oldFile.exists()) {
            LogUtil2.error("SplitFileSyncer", "copyFile:  oldFile not exist.");
            return false;
        } else if (!oldFile.isFile()) {
            LogUtil2.error("SplitFileSyncer", "copyFile:  oldFile not file.");
            return false;
        } else if (!oldFile.canRead()) {
            LogUtil2.error("SplitFileSyncer", "copyFile:  oldFile cannot read.");
            return false;
        }

        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            is = new BufferedInputStream(new FileInputStream(oldFile));
            // Opening a FileOutputStream truncates any existing target before the copy starts.
            os = new BufferedOutputStream(new FileOutputStream(toFile));
            byte[] buffer = new byte[1024];
            int len;
            while (-1 != (len = is.read(buffer))) {
                os.write(buffer, 0, len);
            }
            // The finally block still closes both streams after this return value is chosen.
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(is);
            close(os);
        }
        return false;
    }

    /**
     * Accepts null, and prints close errors instead of throwing them, so closing the input never
     * prevents closing the output.
     */
    private void close(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exact string comparison with the latest app version reported by BundleInfoManager.
     */
    public boolean isLastestAppVersion(String versionName){
        return BundleInfoManager.instance().getLastestAppVersion().equals(versionName);
    }

}
