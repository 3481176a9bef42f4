/*
 * Reads, writes and deletes small text files in a "wvShareFiles" subfolder of the WindVane cache
 * directory. readFile returns a file's text in a WVResult under "data". writeFile takes a JSON
 * string with mode, data and fileName, creates the folder and file as needed and checks the size
 * with checkWriteSize before writing. deleteFile removes a file on a background task through
 * Coordinator. Names containing the path separator are rejected so paths stay inside that folder,
 * and failures are logged or returned as null rather than thrown.
 */
package me.ele.newretail.submit.tracking;

import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.log.Logger2;

import org.json.JSONObject;

/**
 * 文件读写
 *
 */
public class CheckoutFileUtils {

    /**
     * When AndroidInstantRuntime reports support for a method's id, the call is forwarded through
     * this field and the rest of that method's body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * readFile falls back to this name when it is given an empty name.
     */
    public static final String DATA_FILE_NAME = "eleme_nr_checkout_data.txt";

    public static final String CONFIG_FILE_NAME = "eleme_nr_checkout_data_config.txt";

    private static final String TAG = "RetailReadFileUtils";

    /**
     * writeFile creates this subfolder, while readFile and deleteFile only look inside it.
     */
    private static final String NO_CACHE_DIR = "wvShareFiles";

    public static WVResult readFile(String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10282")) {
            return (WVResult) ipChange.ipc$dispatch("10282", new Object[]{fileName});
        }
        if (StringUtils2.isEmpty(fileName)) {
            fileName = DATA_FILE_NAME;
        }
        // A name containing the separator returns null, so the resolved path cannot leave the
        // wvShareFiles folder.
        if (fileName == null || fileName.contains(File.separator)) {
            return null;
        }
        // With no cache directory nothing can be located, and the caller gets the same null as for
        // a missing file.
        String cacheDir = WVCacheManager.getInstance().getCacheDir(false);
        if (cacheDir == null) {
            return null;
        }
        String path = cacheDir + File.separator;
        String path2 = (path + NO_CACHE_DIR) + File.separator + fileName;
        String text = "";
        try {
            FileInputStream fis = new FileInputStream(new File(path2));
            // The buffer is sized from available() and filled in one read, then decoded as UTF-8.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            text = new String(buffer, "UTF-8");
            fis.close();
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
        WVResult result = new WVResult();
        result.addData("data", text);
        return result;
    }

    /**
     * Mode "write" only creates a new file, "append" adds to the end, and any other mode
     * overwrites an existing file. Each failure logs its own error code under TAG and returns
     * without writing. With empty params, fileName stays empty, the target resolves to the folder
     * itself, and the write fails in the last catch.
     */
    public static void writeFile(String params) {
        IpChange ipChange = $ipChange;
        String fileName = "";
        if (AndroidInstantRuntime.support(ipChange, "10292")) {
            ipChange.ipc$dispatch("10292", new Object[]{params});
            return;
        }
        String cacheDir = "";
        String content = "";
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramJson = new JSONObject(params);
                // Here cacheDir holds the mode string, and a missing "mode" key defaults to
                // "write".
                cacheDir = paramJson.optString("mode", "write");
                content = paramJson.optString("data");
                fileName = paramJson.optString("fileName");
                // Throwing sends a separator in fileName to the same PARAMS_ERROR path as
                // malformed JSON.
                if (cacheDir == null || fileName == null || fileName.contains(File.separator)) {
                    throw new Exception();
                }
            } catch (Exception e) {
                WVResult failInfo = new WVResult();
                failInfo.addData("error", "PARAMS_ERROR");
                Logger2.error(TAG, "PARAMS_ERROR");
                return;
            }
        }
        String cacheDir2 = WVCacheManager.getInstance().getCacheDir(false);
        if (cacheDir2 == null) {
            WVResult failInfo2 = new WVResult();
            failInfo2.addData("error", "GET_DIR_FAILED");
            Logger2.error(TAG, "GET_DIR_FAILED");
            return;
        }
        String path = cacheDir2 + File.separator;
        String path2 = path + NO_CACHE_DIR;
        File dir = new File(path2);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so if the folder is not created, createNewFile
            // below throws and MAKE_FILE_FAILED is logged.
            dir.mkdirs();
        }
        File file = new File((path2 + File.separator) + fileName);
        if (file.exists()) {
            // An existing file is refused only in "write" mode, and other modes fall through to
            // append or overwrite it.
            if ("write".equalsIgnoreCase(cacheDir)) {
                WVResult failInfo3 = new WVResult();
                failInfo3.addData("error", "FILE_EXIST");
                Logger2.error(TAG, "FILE_EXIST");
                return;
            }
        } else {
            try {
                file.createNewFile();
            } catch (IOException e2) {
                WVResult failInfo4 = new WVResult();
                failInfo4.addData("error", "MAKE_FILE_FAILED");
                Logger2.error(TAG, "MAKE_FILE_FAILED");
                return;
            }
        }
        try {
            boolean isAppend = "append".equalsIgnoreCase(cacheDir);
            // The size is checked before the stream is opened, because opening without append
            // truncates the file, so a rejected write leaves the old content intact.
            if (!checkWriteSize(file.length(), content, isAppend)) {
                WVResult failInfo5 = new WVResult();
                failInfo5.addData("error", "FILE_TOO_LARGE");
                Logger2.error(TAG, "FILE_TOO_LARGE");
                return;
            }
            FileOutputStream fos = new FileOutputStream(file, isAppend);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e3) {
            WVResult failInfo6 = new WVResult();
            failInfo6.addData("error", "WRITE_FILE_FAILED");
            Logger2.error(TAG, "WRITE_FILE_FAILED");
            e3.printStackTrace();
        }
    }

    /**
     * In append mode the limit covers the existing length plus the new text, otherwise only the
     * new text. For example, a 5,000,000-byte file plus 300,000 appended chars gives 5,300,000,
     * which is over the limit and returns false, while the same text passes in overwrite mode.
     */
    private static boolean checkWriteSize(long original, String text, boolean isAppend) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10268")) {
            return ((Boolean) ipChange.ipc$dispatch("10268", new Object[]{original, text, Boolean.valueOf(isAppend)})).booleanValue();
        }
        // limit of 5 MB
        if ((isAppend ? ((long) text.length()) + original : (long) text.length()) > 5242880) {
            return false;
        }
        return true;
    }

    /**
     * The name is validated on the calling thread, but the lookup and deletion run later on
     * Coordinator, so this returns before the file is gone. The catch covers only the scheduling
     * and not errors inside run.
     */
    public static void deleteFile(final String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10277")) {
            ipChange.ipc$dispatch("10277", new Object[]{fileName});
            return;
        }
        try {
            if (!TextUtils.isEmpty(fileName) && !fileName.contains(File.separator)) {
                Coordinator.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "10303")) {
                            ipChange.ipc$dispatch("10303", new Object[]{this});
                            return;
                        }
                        String cacheDir = WVCacheManager.getInstance().getCacheDir(false);
                        if (cacheDir != null) {
                            String path = cacheDir + File.separator;
                            String pathDir = path + CheckoutFileUtils.NO_CACHE_DIR;
                            // The folder and the file are each checked for existence first, so
                            // deleting a missing file does nothing.
                            if (new File(pathDir).exists()) {
                                File file = new File((pathDir + File.separator) + fileName);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger2.error(TAG, "deleteFile:" + e.getMessage());
        }
    }
}
