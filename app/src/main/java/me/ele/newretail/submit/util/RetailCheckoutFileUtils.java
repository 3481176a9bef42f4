/*
 * Reads and writes text files in a "wvShareFiles" folder under the WindVane cache directory.
 * readFile returns a file's whole contents wrapped in a WVResult under "data", or null on any
 * failure. writeFile takes a JSON request with mode, data and fileName, creates the folder and
 * file as needed, then writes or appends within a size limit and logs an error code for each
 * failure. Each method first asks the instant runtime about its id and, when supported, dispatches
 * there instead of running its own body.
 */
package me.ele.newretail.submit.util;

import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.ele.base.utils.StringUtils2;

import org.json.JSONObject;

public class RetailCheckoutFileUtils {
    private static transient IpChange $ipChange;
    /**
     * readFile uses this name when the caller passes an empty name.
     */
    public static final String DATA_FILE_NAME = "eleme_nr_checkout_data.txt";
    public static final String CONFIG_FILE_NAME = "eleme_nr_checkout_data_config.txt";

    private static final String TAG = "RetailReadFileUtils";

    static {
        ReportUtil.addClassCallTime(1393276667);
    }

    public static WVResult readFile(final String fileName) {
        IpChange change = $ipChange;
        // When the runtime supports id "16367", the argument goes to the dispatcher and its result
        // is returned unchanged.
        if (AndroidInstantRuntime.support(change, "16367")) {
            return (WVResult) change.ipc$dispatch("16367", new Object[]{fileName});
        } else {
            String fileName2 = fileName;
            // An empty name falls back to DATA_FILE_NAME, so readFile("") reads
            // eleme_nr_checkout_data.txt.
            if (StringUtils2.isEmpty(fileName2)) {
                fileName2 = DATA_FILE_NAME;
            }

            // Names that contain a path separator are rejected, so the name cannot carry directory
            // parts.
            if (fileName2 == null || fileName2.contains(File.separator)) {
                return null;
            }

            String baseDir = WVCacheManager.getInstance().getCacheDir(false);
            if (baseDir == null) {
                return null;
            }

            baseDir = baseDir + File.separator;
            String shareFileDir = baseDir + "wvShareFiles";
            // For a cache dir "/c" the path becomes "/c/wvShareFiles/<name>".
            String authShareFilePath = shareFileDir + File.separator + fileName2;

            String returnData;
            try {
                FileInputStream in = new FileInputStream(new File(authShareFilePath));
                // The buffer is sized from available() and filled with one read, then decoded as
                // UTF-8.
                byte[] bytes = new byte[in.available()];
                in.read(bytes);
                returnData = new String(bytes, "UTF-8");
                in.close();
            } catch (FileNotFoundException e) {
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            WVResult wvResult = new WVResult();
            wvResult.addData("data", returnData);
            return wvResult;
        }
    }

    /**
     * Expects JSON such as {"mode":"append","data":"...","fileName":"x.txt"}, and mode defaults to
     * "write" when absent.
     */
    public static void writeFile(final String jsonParamStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16375")) {
            change.ipc$dispatch("16375", new Object[]{jsonParamStr});
        } else {
            String writeMode = "";
            String data = "";
            String fileName = "";
            // With an empty argument, parsing is skipped and mode, data and fileName stay empty
            // strings.
            if (!TextUtils.isEmpty(jsonParamStr)) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonParamStr);
                    writeMode = jsonObject.optString("mode", "write");
                    data = jsonObject.optString("data");
                    fileName = jsonObject.optString("fileName");
                    // A separator in fileName throws into the catch below, which logs PARAMS_ERROR
                    // and returns before any file is touched. Malformed JSON ends the same way.
                    if (writeMode == null || fileName == null || fileName.contains(File.separator)) {
                        throw new Exception();
                    }
                } catch (Exception e) {
                    new WVResult().addData("error", "PARAMS_ERROR");
                    RetailLogUtils.error(TAG, "PARAMS_ERROR");
                    return;
                }
            }

            String baseDir = WVCacheManager.getInstance().getCacheDir(false);
            if (baseDir == null) {
                new WVResult().addData("error", "GET_DIR_FAILED");
                RetailLogUtils.error(TAG, "GET_DIR_FAILED");
            } else {
                baseDir = baseDir + File.separator;
                String shareFileDir = baseDir + "wvShareFiles";
                File fileDir = new File(shareFileDir);

                // The wvShareFiles folder is created on first use.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                String authShareFilePath = shareFileDir + File.separator + fileName;
                File authShareFile = new File(authShareFilePath);
                // In "write" mode an existing file is never overwritten: FILE_EXIST is logged and
                // nothing is written. Any other mode goes on to the write below.
                if (authShareFile.exists()) {
                    if ("write".equalsIgnoreCase(writeMode)) {
                        WVResult result = new WVResult();
                        result.addData("error", "FILE_EXIST");
                        RetailLogUtils.error(TAG, "FILE_EXIST");
                        return;
                    }

                } else {
                    // A missing file is created empty first, so its length in the size check is
                    // zero.
                    try {
                        authShareFile.createNewFile();
                    } catch (IOException e) {
                        WVResult result = new WVResult();
                        result.addData("error", "MAKE_FILE_FAILED");
                        RetailLogUtils.error(TAG, "MAKE_FILE_FAILED");
                        return;
                    }
                }

                FileOutputStream out = null;

                try {
                    // Only "append" (in any case) opens the stream in append mode. Every other
                    // mode truncates and rewrites an existing file, including an unrecognised one.
                    boolean isAppend = "append".equalsIgnoreCase(writeMode);
                    if (isWithinSizeLimit(authShareFile.length(), data, isAppend)) {
                        out = new FileOutputStream(authShareFile, isAppend);
                        // getBytes encodes with the platform default charset.
                        out.write(data.getBytes());
                        out.close();
                        // Success returns without logging, so the code below runs only when the
                        // size check failed.
                        return;
                    }

                    WVResult result = new WVResult();
                    result.addData("error", "FILE_TOO_LARGE");
                    RetailLogUtils.error(TAG, "FILE_TOO_LARGE");
                } catch (Exception e) {
                    WVResult result1 = new WVResult();
                    result1.addData("error", "WRITE_FILE_FAILED");
                    RetailLogUtils.error(TAG, "WRITE_FILE_FAILED");
                    e.printStackTrace();
                }

            }
        }

    }

    private static boolean isWithinSizeLimit(long authShareFileSize, String data, boolean isAppend) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16350")) {
            return (boolean) change.ipc$dispatch("16350", new Object[]{authShareFileSize, data, isAppend});
        } else {
            // The limit is 5242880 = 5 × 1024 × 1024, and data.length() counts string characters.
            // In append mode the existing size is added: 5,242,000 plus 1,000 gives 5,243,000,
            // which fails. The same 1,000 characters pass in write mode, since only they count.
            long totalSize = isAppend ? (authShareFileSize + (long) data.length()) : data.length();
            if (totalSize > 5242880L) {
                return false;
            } else {
                return true;
            }
        }
    }
}
