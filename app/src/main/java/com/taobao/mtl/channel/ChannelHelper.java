/*
 * Reads channel values for the running app and caches them in static fields. getPid reads the tail
 * of the app's own APK file, finds the ZIP end-of-central-directory record, takes its comment from
 * the first occurrence of "ykpid" onward, and keeps the part after the first underscore. getTtid
 * reads the string resource named "ttid" from the app's package. Whenever $ipChange is set, each
 * method passes its name, signature and arguments to it and returns that result instead of running
 * its own body.
 */
package com.taobao.mtl.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelHelper {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(716572840);
    }

    /**
     * An empty string means "not resolved yet", so a lookup that yields nothing is tried again on
     * the next call.
     */
    private static String mPid = "";
    private static String mTtid = "";

    public static String getPid(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getPid.(Landroid/content/Context;)Ljava/lang/String;",
                    new Object[]{context});
        }
        if (!TextUtils.isEmpty(mPid)) {
            return mPid;
        }
        // The comment is returned starting at the key. For example, "x ykpid_55_a" becomes
        // "ykpid_55_a", splits to ["ykpid", "55", "a"], and sets mPid to "55". If there is no
        // underscore, mPid stays empty.
        String ykPid = getValueFromZipComment(context.getApplicationInfo().sourceDir, "ykpid");
        String[] split = ykPid.split("_");
        if(split.length>=2) {
            mPid = split[1];
        }
        return mPid;
    }

    public static String getTtid(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getTtid.(Landroid/content/Context;)Ljava/lang/String;",
                    new Object[]{context});
        }
        if (!TextUtils.isEmpty(mTtid)) {
            return mTtid;
        }
        try {
            // A result of zero means the resource does not exist, so mTtid stays empty.
            int resid = context.getResources().getIdentifier("ttid", "string", context.getPackageName());
            if (resid <= 0) {
                Log.e("channel", "can not find valid ttid");
            } else {
                mTtid = context.getResources().getString(resid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.d("chacnnel","get channelid from resource is "+mTtid);
        return mTtid;
    }

    /**
     * Returns the name of the first entry under META-INF whose name starts with "ykpid", or "" if
     * there is none or the APK cannot be opened.
     */
    private static String getPidFromZipEntry(String apkPath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getPidFromZipEntry.(Ljava/lang/String;)Ljava/lang/String;",
                    new Object[]{apkPath});
        }
        String pid = "";
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                if (name.startsWith("META-INF/ykpid")) {
                    pid = name;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pid;
    }

    private static String getValueFromZipComment(String zipFileName, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getValueFromZipComment.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",
                    new Object[]{zipFileName, key});
        }
        String comment = "";

        try {
            File file = new File(zipFileName);
            // The cast to int limits this to files below 2 GB.
            int fileLength = (int) file.length();
            FileInputStream fis = new FileInputStream(file);
            // only the tail of the file can hold the end-of-central-directory record and comment
            byte[] buffer = new byte[Math.min(fileLength, 8192)];
            // This skips to the last bytes of the file. A 100000-byte APK skips 91808 bytes and
            // reads up to 8192; a 500-byte file skips 0 and reads the whole file.
            int readLength = fileLength - buffer.length;
            fis.skip(readLength);
            int read = fis.read(buffer);
            if (read > 0) {
                comment = getZipCommentFromBuffer(buffer, read, key);
            }

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return comment;
    }

    private static String getZipCommentFromBuffer(byte[] buffer, int read, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getZipCommentFromBuffer.([BILjava/lang/String;)Ljava/lang/String;",
                    new Object[]{buffer, Integer.valueOf(read), key});
        }
        // end-of-central-directory signature "PK\5\6"
        byte[] magicDirEnd = new byte[]{80, 75, 5, 6};
        int n = Math.min(buffer.length, read);

        // The record is 22 bytes long and begins with the 4-byte signature. Starting at n-26 keeps
        // reads of i+20 and i+21 inside the buffer, and scanning backwards finds the last
        // signature first.
        for (int i = n - magicDirEnd.length - 22; i >= 0; --i) {
            boolean isdir = true;

            int currentCommentLen;
            int maxCommentLen;
            for (currentCommentLen = 0; currentCommentLen < magicDirEnd.length; ++currentCommentLen) {
                if (buffer[i + currentCommentLen] != magicDirEnd[currentCommentLen]) {
                    isdir = false;
                    break;
                }
            }

            if (isdir) {
                // comment length is a little-endian unsigned 16-bit value at offset 20 of the record
                int commentLength = (buffer[i + 20] & 0xFF) + (buffer[i + 21] & 0xFF) * 256;
                // This is the number of bytes left in the buffer after the record. With n=150 and
                // i=100 it is 28, which matches a stored length of 0x1C,0x00.
                maxCommentLen = n - i - 22;
                Log.d("channel", "ZIP comment found at buffer position " + (i + 22) + " with len=" + commentLength + ", good!");
                if (commentLength != maxCommentLen) {
                    Log.d("channel", "WARNING! ZIP comment size mismatch: directory says len is " + commentLength + ", but file ends after " + maxCommentLen + " bytes!");
                }

                // The length is clamped to the bytes that were actually read, and the bytes are
                // decoded with the platform default charset.
                String comment = new String(buffer, i + 22, Math.min(commentLength, maxCommentLen));
                if (comment.contains(key)) {
                    return comment.substring(comment.indexOf(key));
                }

                // The search stops at the first record found from the end, even when its comment
                // lacks the key.
                return "";
            }
        }

        Log.e("channel", "ERROR! ZIP comment NOT found!");
        return "";
    }
}
