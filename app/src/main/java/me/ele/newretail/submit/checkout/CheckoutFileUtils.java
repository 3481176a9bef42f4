/*
 * Reads, writes and deletes single files in a "wvShareFiles" subdirectory of the WindVane cache
 * directory, and each method refuses a file name that contains the path separator. readFile
 * returns the whole file as a UTF-8 string under the "data" key of a WVResult, or null on any
 * failure. writeFile takes a JSON request with mode, data and fileName, creates the directory and
 * file as needed, checks the resulting size with isSizeAllowed, then writes on the calling thread;
 * failures are reported only through NrLog under TAG. deleteFile does its lookup and deletion in a
 * task given to Coordinator, so it can return before the file is gone.
 */
package me.ele.newretail.submit.checkout;

import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.android.task.Coordinator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.ele.base.utils.StringUtils2;

import me.ele.newretail.common.log2.NrLog;

import org.json.JSONObject;

/**
 * 文件读写相关工具类
 */

public class CheckoutFileUtils {
    private static final String TAG = "RetailReadFileUtils";
    /**
     * Default name that readFile falls back to when it is given an empty name.
     */
    public static final String DATA_FILE_NAME = "eleme_nr_checkout_data.txt";
    public static final String CONFIG_FILE_NAME = "eleme_nr_checkout_data_config.txt";

    /**
     * 从wvShareFiles读取文件
     */
    public static WVResult readFile(String fileName) {
        String data = null;
        if (StringUtils2.isEmpty(fileName)) {
            // The fallback happens before the separator check, so an empty name reads
            // eleme_nr_checkout_data.txt.
            fileName = DATA_FILE_NAME;
        }
        // A name such as "a/b.txt" makes readFile return null without touching the disk.
        if (fileName == null || fileName.contains(File.separator)) {
            return null;
        }

        //先取出文件目录
        String cacheDir = WVCacheManager.getInstance().getCacheDir(false);
        if (cacheDir == null) {
            return null;
        }

        // writeFile and deleteFile build this same directory path; if the subdirectory name
        // changes here alone, reads will miss the files that were written.
        String wvShareDir = cacheDir + File.separator + "wvShareFiles";
        String filePathAndName = wvShareDir + File.separator + fileName;
        try {
            FileInputStream inputStream = new FileInputStream(new File(filePathAndName));
            // The buffer is sized from available() and filled by a single read call, then decoded
            // as UTF-8.
            int len = inputStream.available();
            byte[] buffer = new byte[len];
            inputStream.read(buffer);
            data = new String(buffer, "UTF-8");
            inputStream.close();
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        WVResult result = new WVResult();
        result.addData("data", data);
        return result;
    }

    /**
     * 将数据写入wvShareFiles
     */
    public static void writeFile(String data) {
        String fileName = "";
        String type = "";
        String writeData = "";
        // With null or empty input the JSON parse is skipped, and fileName, type and writeData all
        // stay empty strings.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // mode defaults to "write". Later code compares only against "write" and "append",
                // so any other mode value overwrites an existing file.
                type = obj.optString("mode", "write");
                writeData = obj.optString("data");
                fileName = obj.optString("fileName");
                // Throwing here sends a name such as "x/y.txt" down the same PARAMS_ERROR path as
                // malformed JSON.
                if (type == null || fileName == null || fileName.contains(File.separator)) {
                    throw new Exception();
                }
            } catch (Exception e) {
                WVResult result = new WVResult();
                result.addData("error", "PARAMS_ERROR");
                NrLog.error(TAG, "PARAMS_ERROR");
                return;
            }
        }

        //先取出文件目录
        String cacheDir = WVCacheManager.getInstance().getCacheDir(false);
        if (cacheDir == null) {
            WVResult result = new WVResult();
            result.addData("error", "GET_DIR_FAILED");
            NrLog.error(TAG, "GET_DIR_FAILED");
            return;
        }

        String wvShareDir = cacheDir + File.separator + "wvShareFiles";
        File wvShareFile = new File(wvShareDir);
        // The directory is created on demand here, whereas deleteFile simply returns when the
        // directory is absent.
        if (!wvShareFile.exists()) {
            wvShareFile.mkdirs();
        }

        String filePathAndName = wvShareDir + File.separator + fileName;

        //创建后续数据存放文件，已存在就不在创建
        File wvShareFile2 = new File(filePathAndName);
        // In "write" mode an existing file is an error (FILE_EXIST). In "append" or any other mode
        // the existing file is reused.
        if (wvShareFile2.exists()) {
            if ("write".equalsIgnoreCase(type)) {
                WVResult result = new WVResult();
                result.addData("error", "FILE_EXIST");
                NrLog.error(TAG, "FILE_EXIST");
                return;
            }
        } else {
            try {
                wvShareFile2.createNewFile();
            } catch (IOException e) {
                WVResult result = new WVResult();
                result.addData("error", "MAKE_FILE_FAILED");
                NrLog.error(TAG, "MAKE_FILE_FAILED");
                return;
            }
        }

        //写入
        try {
            // The current length only matters in append mode; a file created just above has length
            // 0.
            long currentFileSize = wvShareFile2.length();
            boolean isAppend = "append".equalsIgnoreCase(type);
            // Example: appending 300,000 characters to a 5,000,000-byte file gives 5,300,000,
            // which is over 5,242,880, so nothing is written.
            if (!isSizeAllowed(currentFileSize, writeData, isAppend)) {
                WVResult result = new WVResult();
                result.addData("error", "FILE_TOO_LARGE");
                NrLog.error(TAG, "FILE_TOO_LARGE");
                return;
            }
            // The second argument chooses between appending and truncating, matching the isAppend
            // flag used in the size check.
            FileOutputStream fout = new FileOutputStream(wvShareFile2, isAppend);
            // On Android the default charset is UTF-8, which matches the decoding in readFile.
            byte[] bytes = writeData.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            WVResult result = new WVResult();
            result.addData("error", "WRITE_FILE_FAILED");
            NrLog.error(TAG, "WRITE_FILE_FAILED");
            e.printStackTrace();
            return;
        }
    }

    /**
     * 写入后的文件大小需在5M以内
     */
    private static boolean isSizeAllowed(long currentFileSize, String addData, boolean append) {
        // The limit equals 5 × 1024 × 1024. The comparison below is strict, so a new size of
        // exactly 5242880 is still allowed.
        final long MAX_SIZE_LIMIT = 5242880L; //5M
        long newSize;
        if (append) {
            newSize = currentFileSize + addData.length();
        } else {
            // Without append the old contents are discarded, so only the new data counts toward
            // the limit.
            newSize = addData.length();
        }

        if (newSize > MAX_SIZE_LIMIT) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String fileName) {
        try {
            // Empty names and names containing the separator are ignored before any task is
            // queued.
            if (TextUtils.isEmpty(fileName) || fileName.contains(File.separator)) {
                return;
            }

            //采用异步删除
            Coordinator.execute(new Runnable() {
                @Override
                public void run() {
                    //先取出文件目录
                    String cacheDir = WVCacheManager.getInstance().getCacheDir(false);
                    if (cacheDir == null) {
                        return;
                    }

                    String wvShareDir = cacheDir + File.separator + "wvShareFiles";
                    File wvShareFile = new File(wvShareDir);
                    // A missing directory, or a missing file below, ends the task without any log
                    // entry.
                    if (!wvShareFile.exists()) {
                        return;
                    }

                    String filePathAndName = wvShareDir + File.separator + fileName;
                    File deleteFile = new File(filePathAndName);
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }
            });

        } catch (Exception e) {
            NrLog.error(TAG, "deleteFile:" + e.getMessage());
        }
    }
}
