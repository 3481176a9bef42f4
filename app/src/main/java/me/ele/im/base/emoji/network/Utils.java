/*
 * Static helpers for the emoji loader. They pick the endpoint URLs by IM environment, compute an
 * MD5 hex digest of a file, unpack a zip stream into a directory, and build the one-thread
 * executor that runs downloads. None of them keeps state between calls.
 */
package me.ele.im.base.emoji.network;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.EIMClient;

public class Utils {
    private static transient IpChange $ipChange;

    public static String buildUrlForEmojiVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22564")) {
            return (String) change.ipc$dispatch("22564", new Object[0]);
        }
        String url = "";
        // DEBUG and PRERELEASE each get their own host, and every other environment value falls
        // through to the default host; buildUrlForEmojiData chooses hosts the same way.
        switch (EIMClient.getIMEnv()) {
            case DEBUG:
                url = "https://daily-api.example/im.api/im/getEmojiVersion";
                break;
            case PRERELEASE:
                url = "https://ppe-api.example/im.api/im/getEmojiVersion";
                break;
            default:
                url = "https://api.example/im.api/im/getEmojiVersion";
                break;
        }
        return url;
    }

    public static String buildUrlForEmojiData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22561")) {
            return (String) change.ipc$dispatch("22561", new Object[0]);
        }
        String url = "";
        switch (EIMClient.getIMEnv()) {
            case DEBUG:
                url = "https://daily-api.example/im.api/im/getEmojiData";
                break;
            case PRERELEASE:
                url = "https://ppe-api.example/im.api/im/getEmojiData";
                break;
            default:
                url = "https://api.example/im.api/im/getEmojiData";
                break;
        }
        return url;
    }

    /**
     * Returns the file's MD5 as 32 lowercase hex characters. An unreadable file comes back as an
     * exception.
     */
    public static String getMD5Checksum(String filename) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22576")) {
            return (String) change.ipc$dispatch("22576", new Object[]{filename});
        }
        byte[] b = createChecksum(filename, "MD5");
        String result = "";
        result = byte2String(b);
        return result;
    }

    private static byte[] createChecksum(String filename, String agrithm)
            throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22572")) {
            return (byte[]) change.ipc$dispatch("22572", new Object[]{filename, agrithm});
        }
        InputStream fis = new FileInputStream(filename);
        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance(agrithm);
        int numRead;
        // read returns -1 only at end of file. A zero-length read adds nothing, and the loop tries
        // again.
        do {
            numRead = fis.read(buffer);
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);
        fis.close();
        return complete.digest();
    }

    private static String byte2String(byte[] b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22567")) {
            return (String) change.ipc$dispatch("22567", new Object[]{b});
        }
        StringBuilder result = new StringBuilder();
        for (byte aB : b)
            result.append(Integer.toString((aB & 0xff) + 0x100, 16).substring(1));
        return result.toString();
    }

    /**
     * Writes each entry of the zip stream under targetDir, creating folders as needed and
     * overwriting files that already exist. The stream is read to its end and closed here.
     */
    public static void UnZipFolder(InputStream is, String targetDir) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22554")) {
            change.ipc$dispatch("22554", new Object[]{is, targetDir});
            return;
        }
        ZipInputStream inZip = new ZipInputStream(is);
        ZipEntry zipEntry;
        String szName = "";
        File des = new File(targetDir);
        if (!des.exists()) {
            // mkdir creates only the last path level; folders for individual files are made later
            // with mkdirs.
            des.mkdir();
        }
        // The trailing separator stops a sibling path from passing the prefix test. With targetDir
        // /data/emoji, an entry that resolves to /data/emoji2/a.png does not start with
        // "/data/emoji/" and is skipped.
        String canonicalDir = des.getCanonicalPath() + File.separator;
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            // 跳过解压后会落到目标目录之外的条目
            if (!new File(targetDir + File.separator + szName).getCanonicalPath().startsWith(canonicalDir)) {
                continue;
            }

            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(targetDir + File.separator + szName);
                folder.mkdirs();
            } else {
                LogUtil2.info("tag", targetDir + File.separator + szName);
                File file = new File(targetDir + File.separator + szName);
                if (!file.exists()) {
                    LogUtil2.info("tag", "Create the file:" + targetDir + File.separator + szName);
                    // Parent folders are created here as well, since an archive may list a file
                    // without listing its folder first.
                    File parentDir = file.getParentFile();
                    parentDir.mkdirs();
                    file.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[2048];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        // Closing the ZipInputStream also closes the stream that was passed in.
        inZip.close();
    }

    public static ThreadFactory newThreadFactory(final String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22583")) {
            return (ThreadFactory) change.ipc$dispatch("22583", new Object[]{name});
        }
        return new ThreadFactory() {
            private static transient IpChange $ipChange;

            @Override
            public Thread newThread(@NonNull Runnable r) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "22519")) {
                    return (Thread) change1.ipc$dispatch("22519", new Object[]{this, r});
                }
                // Every thread from this factory gets the same name. They are non-daemon threads,
                // so a running task does not count as background work the VM may drop at exit.
                Thread thread = new Thread(r, name);
                thread.setDaemon(false);
                return thread;
            }
        };
    }

    public static ExecutorService SingleThreadExecutor(ThreadFactory factory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22547")) {
            return (ExecutorService) change.ipc$dispatch("22547", new Object[]{factory});
        }
        // Core and maximum size are both 1, so tasks run one after another, and the keep-alive of
        // 0 does not affect the core thread. The queue holds at most 100 waiting tasks; when it is
        // full, execute throws RejectedExecutionException under the default policy.
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                1,  // 1 Core Thread
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(100), factory);
        return executor;
    }

}
