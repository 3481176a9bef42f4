/*
 * Reads and writes small text files for a web-view caller and reports the outcome through
 * onSuccess or onFailed with a map holding "ret", "status" and either "data" or "msg". read and
 * write both validate the file name, then resolve a directory with getCacheDir: a shared folder
 * under the external cache when the share flag is "true", or a per-host folder under the internal
 * cache otherwise. write creates the directory and file as needed and asks canWriteFile whether
 * the result stays within FILE_MAX_SIZE. generateExternalCacheDir supplies an external directory
 * when the context reports none.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import me.ele.android.abilityidl.ability.AbsWVFileAbility;
import me.ele.android.abilityidl.ability.IWVFileFileEvents;
import me.ele.android.abilityidl.ability.WVFileReadParams;
import me.ele.android.abilityidl.ability.WVFileWriteParams;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;

public class ELMWVFileAbility extends AbsWVFileAbility {
    private static transient IpChange $ipChange;
    /**
     * 5242880 is 5 × 1024 × 1024; canWriteFile compares the existing file length plus string
     * length against it.
     */
    private static final long FILE_MAX_SIZE = 5242880;
    private static final String TAG = "ELMWVFileAbility";

    @Override // me.ele.android.abilityidl.ability.AbsWVFileAbility
    public void read(@NonNull IAbilityContext iAbilityContext, @NonNull WVFileReadParams wVFileReadParams, @NonNull IWVFileFileEvents iWVFileFileEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72791")) {
            ipChange.ipc$dispatch("72791", new Object[]{this, iAbilityContext, wVFileReadParams, iWVFileFileEvents});
            return;
        }
        String str = null;
        // Empty names and names containing "/" are rejected with HY_PARAM_ERR, which keeps the
        // target a direct child of the resolved directory.
        if (TextUtils.isEmpty(wVFileReadParams.fileName) || wVFileReadParams.fileName.contains("/")) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "read", "fileName is invalid");
            HashMap hashMap = new HashMap();
            hashMap.put("ret", "HY_PARAM_ERR");
            hashMap.put("status", "FAILED");
            hashMap.put("msg", "Invalid parameter fileName");
            iWVFileFileEvents.onFailed(hashMap);
            return;
        }
        // Only the exact string "true" selects the shared folder; any other value, including null,
        // selects the private per-host folder.
        boolean equals = "true".equals(wVFileReadParams.share);
        Context context = iAbilityContext.getEnv().getContext();
        String businessID = iAbilityContext.getEnv().getBusinessID();
        String str2 = wVFileReadParams.fileName;
        String path = getCacheDir(context, businessID, equals) + File.separator + str2;
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            // The buffer is sized by available() and filled in a single read, then decoded as
            // UTF-8 and returned under "data".
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            str = new String(bArr, "UTF-8");
            fileInputStream.close();
        } catch (FileNotFoundException unused) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "read", "fileInputStream not found");
            HashMap hashMap3 = new HashMap();
            hashMap3.put("ret", "HY_FAILED");
            hashMap3.put("status", "FAILED");
            hashMap3.put("msg", "fileInputStream not found");
            iWVFileFileEvents.onFailed(hashMap3);
            return;
        } catch (Exception e) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "read", "read failed: " + e.getMessage());
            HashMap hashMap4 = new HashMap();
            hashMap4.put("ret", "HY_FAILED");
            hashMap4.put("status", "FAILED");
            hashMap4.put("msg", "read failed: " + e.getMessage());
            iWVFileFileEvents.onFailed(hashMap4);
            return;
        }
        HashMap hashMap2 = new HashMap();
        hashMap2.put("ret", "HY_SUCCESS");
        hashMap2.put("status", "SUCCESS");
        hashMap2.put("data", str);
        iWVFileFileEvents.onSuccess(hashMap2);
    }

    @Override // me.ele.android.abilityidl.ability.AbsWVFileAbility
    public void write(@NonNull IAbilityContext iAbilityContext, @NonNull WVFileWriteParams wVFileWriteParams, @NonNull IWVFileFileEvents iWVFileFileEvents) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72800")) {
            ipChange.ipc$dispatch("72800", new Object[]{this, iAbilityContext, wVFileWriteParams, iWVFileFileEvents});
            return;
        }
        // Besides the name checks shared with read, mode must be non-empty; the whole params
        // object is logged on rejection.
        if (TextUtils.isEmpty(wVFileWriteParams.mode) || TextUtils.isEmpty(wVFileWriteParams.fileName) || wVFileWriteParams.fileName.contains("/")) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "write", "params is invalid: " + wVFileWriteParams.toString());
            HashMap hashMap = new HashMap();
            hashMap.put("ret", "HY_PARAM_ERR");
            hashMap.put("status", "FAILED");
            hashMap.put("msg", "Invalid parameter mode or fileName");
            iWVFileFileEvents.onFailed(hashMap);
            return;
        }
        boolean equals = "true".equals(wVFileWriteParams.share);
        Context context = iAbilityContext.getEnv().getContext();
        String businessID = iAbilityContext.getEnv().getBusinessID();
        String str = wVFileWriteParams.fileName;
        String cacheDir = getCacheDir(context, businessID, equals);
        File file = new File(cacheDir);
        // The folder may not exist yet on first write, and createNewFile below fails without its
        // parent.
        if (!file.exists()) {
            file.mkdirs();
        }
        String str2 = cacheDir + File.separator + str;
        File file2 = new File(str2);
        String str3 = wVFileWriteParams.mode;
        // Null data becomes an empty string, so an overwrite with no data leaves an empty file.
        String str4 = "";
        if (wVFileWriteParams.data != null) {
            str4 = wVFileWriteParams.data;
        }
        try {
            // createNewFile leaves an existing file alone; it runs before the size check so that
            // length() reports the current size, or 0 for a new file.
            file2.createNewFile();
            try {
                // A case-insensitive "append" adds to the end; any other non-empty mode truncates
                // and overwrites.
                boolean equalsIgnoreCase = "append".equalsIgnoreCase(str3);
                // A size rejection happens before the stream is opened, so the file keeps its
                // previous contents.
                if (!canWriteFile(file2.length(), str4, equalsIgnoreCase)) {
                    ELMLoggingImpl.getInstance().tLogE(TAG, "write", "canWriteFile failed");
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("ret", "HY_FAILED");
                    hashMap2.put("status", "FAILED");
                    hashMap2.put("msg", "canWriteFile failed");
                    iWVFileFileEvents.onFailed(hashMap2);
                    return;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file2, equalsIgnoreCase);
                fileOutputStream.write(str4.getBytes());
                fileOutputStream.close();
                HashMap hashMap3 = new HashMap();
                hashMap3.put("ret", "HY_SUCCESS");
                hashMap3.put("status", "SUCCESS");
                iWVFileFileEvents.onSuccess(hashMap3);
            } catch (Exception e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "write", "write failed: " + e.getMessage());
                HashMap hashMap4 = new HashMap();
                hashMap4.put("ret", "HY_FAILED");
                hashMap4.put("status", "FAILED");
                hashMap4.put("msg", "write failed: " + e.getMessage());
                iWVFileFileEvents.onFailed(hashMap4);
            }
        } catch (IOException e2) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "write", "createNewFile failed: " + e2.getMessage());
            HashMap hashMap5 = new HashMap();
            hashMap5.put("ret", "HY_FAILED");
            hashMap5.put("status", "FAILED");
            hashMap5.put("msg", "createNewFile failed: " + e2.getMessage());
            iWVFileFileEvents.onFailed(hashMap5);
        }
    }

    /**
     * Builds base/EleMega/folder. With z true, base is the external cache directory, or
     * generateExternalCacheDir's result when the context returns null, and folder is
     * "WVShareFiles". With z false, base is the internal cache directory and folder is the host of
     * str parsed as a URL: a business ID whose host is h gives cache/EleMega/h, while a malformed
     * URL or empty host keeps "WVShareFiles". Nothing is created here; write makes the
     * directories.
     */
    private String getCacheDir(Context context, String str, boolean z) {
        File externalCacheDir;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72760")) {
            return (String) ipChange.ipc$dispatch("72760", new Object[]{this, context, str, Boolean.valueOf(z)});
        }
        StringBuilder sb = null;
        String str2 = "WVShareFiles";
        try {
            if (z) {
                File externalCacheDir2 = context.getExternalCacheDir();
                if (externalCacheDir2 != null) {
                    sb = new StringBuilder();
                    sb.append(externalCacheDir2.getAbsolutePath());
                } else {
                    externalCacheDir = generateExternalCacheDir(context);
                    sb = new StringBuilder();
                    sb.append(externalCacheDir.getAbsolutePath());
                }
            } else {
                File cacheDir = context.getCacheDir();
                if (cacheDir != null) {
                    // Private files are grouped by the host of the business URL
                    try {
                        URL url = new URL(str);
                        if (url.getHost() != null && url.getHost().length() > 0) {
                            str2 = url.getHost();
                        }
                    } catch (MalformedURLException e) {
                        // Parse failure is only printed, and the default folder name is used.
                        e.printStackTrace();
                    }
                    sb = new StringBuilder();
                    sb.append(cacheDir.getAbsolutePath());
                }
            }
        } catch (Exception e2) {
            ELMLoggingImpl.getInstance().tLogE(TAG, "getCacheDir", e2.getMessage());
        }
        sb.append(File.separator);
        sb.append("EleMega");
        sb.append(File.separator);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Append mode adds the existing length to the data length; other modes count the data alone.
     * Example: existing 5,242,000 and 1,000 characters of data give 5,243,000 in append mode, over
     * 5,242,880, so false; in overwrite mode 1,000 fits, so true.
     */
    private boolean canWriteFile(long j, String str, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72712")) {
            return ((Boolean) ipChange.ipc$dispatch("72712", new Object[]{this, Long.valueOf(j), str, Boolean.valueOf(z)})).booleanValue();
        }
        return z ? j + ((long) str.length()) <= FILE_MAX_SIZE : ((long) str.length()) <= FILE_MAX_SIZE;
    }

    private File generateExternalCacheDir(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72731")) {
            return (File) ipChange.ipc$dispatch("72731", new Object[]{this, context});
        }
        // On SDK 8 and above the context's external cache directory is tried again and created if
        // absent; a null result or an exception falls through to the path built below.
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    if (!externalCacheDir.exists()) {
                        externalCacheDir.mkdirs();
                    }
                    return externalCacheDir;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fallback is Android/data/<package>/cache/ under the primary external storage directory;
        // creation errors are only printed, and the File is returned whether or not it exists.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + ("/Android/data/" + context.getPackageName() + "/cache/"));
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return file;
    }
}
