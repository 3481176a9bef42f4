/*
 * Provides file helpers for the app: replacing a single log file, copying a stream into a file,
 * listing or extracting zip archives, choosing storage directories, deleting recursively, and
 * reading or writing whole files as text. The methods share no state except the log tag. Most of
 * them report failure through a false or null result or a log line rather than an exception, but
 * unZipFolder, write and read pass IOExceptions on to the caller.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import me.ele.base.log.BaseLogger;

public class FileUtils {
    private static transient /* synthetic */ IpChange $ipChange = null;
    public static final int BUFF_SIZE = 4096;
    private static final String TAG = "FileUtils";

    static {
        ReportUtil.addClassCallTime(-216962313);
    }

    /**
     * Synchronized so that concurrent callers cannot interleave the delete, create and write
     * steps. Each call replaces the whole file rather than appending. An empty entry is ignored,
     * and I/O errors or running out of memory are swallowed.
     */
    public static synchronized void writeTLog(String entry) {
        if (AndroidInstantRuntime.support($ipChange, "93951")) {
            $ipChange.ipc$dispatch("93951", new Object[]{entry});
            return;
        }
        if (TextUtils.isEmpty(entry)) {
            return;
        }
        String fileFolder = "/sdcard/Android/data/com.taobao.taobao/files/logs/";
        File folder = new File(fileFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder.getAbsolutePath(), "taolive.tlog");
        // The old file is deleted first, so only the latest entry survives.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(entry.getBytes());
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns zero or less, then flushes. Returns false on
     * an IOException or OutOfMemoryError. Only the output stream is closed here; the caller still
     * owns in.
     */
    public static boolean writeFile(File newFile, InputStream in) {
        if (AndroidInstantRuntime.support($ipChange, "93922")) {
            return ((Boolean) $ipChange.ipc$dispatch("93922", new Object[]{newFile, in})).booleanValue();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(newFile);
            byte[] buff = new byte[4096];
            while (true) {
                int bytesRead = in.read(buff);
                if (bytesRead > 0) {
                    os.write(buff, 0, bytesRead);
                } else {
                    os.flush();
                    break;
                }
            }
        } catch (IOException e) {
            return false;
        } catch (OutOfMemoryError e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

    /**
     * Extracts nothing. It makes sure the target directory exists, creating one level only, and
     * returns the archive's entries whose size is not zero, so entries of unknown size (-1) are
     * still included. An empty folderPath returns an empty list without reading the zip, and an
     * error while enumerating is logged and returns the entries gathered so far.
     */
    public static List<ZipEntry> unZipFile(ZipFile zipFile, String folderPath) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "93882")) {
            return (List) $ipChange.ipc$dispatch("93882", new Object[]{zipFile, folderPath});
        }
        List<ZipEntry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(folderPath)) {
            return entries;
        }
        String dirPath = checkDirectoryPath(folderPath);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                if (zipEntry.getSize() != 0L) {
                    entries.add(zipEntry);
                }
            }
        } catch (Exception e) {
            TaoLiveLog.e(TAG + e.getMessage());
        }
        return entries;
    }


    /**
     * Streams the archive and writes each entry under outPutPath. Entries that resolve outside
     * that folder are logged and skipped, directory entries are created, and file entries get
     * their parent directories created before their contents are overwritten.
     */
    public static void unZipFolder(String zipFileString, String outPutPath) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "93896")) {
            $ipChange.ipc$dispatch("93896", new Object[]{zipFileString, outPutPath});
            return;
        }
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        while (true) {
            ZipEntry zipEntry = inZip.getNextEntry();
            if (zipEntry != null) {
                String szName = zipEntry.getName();
                if (!isInsideFolder(outPutPath, new File(outPutPath + File.separator + szName))) {
                    BaseLogger.e(TAG, "Skip entry outside output folder:" + szName);
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    // Drops the final character, expecting directory entry names to end in a
                    // slash.
                    szName = szName.substring(0, szName.length() - 1);
                    new File(outPutPath + File.separator + szName).mkdirs();
                } else {
                    BaseLogger.e(TAG, outPutPath + File.separator + szName);
                    File newFile = new File(outPutPath + File.separator + szName);
                    if (!newFile.exists()) {
                        BaseLogger.e(TAG, "Create the file:" + outPutPath + File.separator + szName);
                        newFile.getParentFile().mkdirs();
                        newFile.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(newFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // Reads from the zip stream return -1 at the end of the current entry, so
                        // this loop copies exactly one entry.
                        int pos = inZip.read(buffer);
                        if (pos == -1) {
                            break;
                        }
                        out.write(buffer, 0, pos);
                        out.flush();
                    }
                    out.close();
                }
            } else {
                inZip.close();
                return;
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links. Adding a trailing separator to
     * both sides stops a sibling such as "/out2/x" from matching base "/out". The base folder
     * itself still counts as inside.
     */
    private static boolean isInsideFolder(String basePath, File target) throws IOException {
        String base = new File(basePath + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return (target.getCanonicalPath() + File.separator).startsWith(base);
    }

    public static String checkEntryName(String entryName) {
        if (AndroidInstantRuntime.support($ipChange, "93810")) {
            return (String) $ipChange.ipc$dispatch("93810", new Object[]{entryName});
        }
        // Keeps the text after the first character of the last "../"; for example "a/../b" becomes
        // "./b".
        int pos = entryName.lastIndexOf("../");
        if (pos == -1) {
            return entryName;
        }
        return entryName.substring(pos + 1);
    }

    public static String checkDirectoryPath(String filePath) {
        if (AndroidInstantRuntime.support($ipChange, "93797")) {
            return (String) $ipChange.ipc$dispatch("93797", new Object[]{filePath});
        }
        // An empty path falls back to the download cache directory, and the result always ends
        // with a separator.
        if (TextUtils.isEmpty(filePath)) {
            filePath = Environment.getDownloadCacheDirectory().getAbsolutePath();
        }
        if (!filePath.endsWith(File.separator)) {
            return filePath + File.separator;
        }
        return filePath;
    }

    public static String getDiskFileDir(Context context, String uniqueName) {
        if (AndroidInstantRuntime.support($ipChange, "93848")) {
            return (String) $ipChange.ipc$dispatch("93848", new Object[]{context, uniqueName});
        }
        File file = context.getExternalFilesDir(null);
        // Uses the app's external files directory when storage is mounted or not removable and
        // that directory exists; otherwise it falls back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (file != null) {
                return file.getAbsolutePath() + File.separator + uniqueName;
            }
        }
        return context.getFilesDir().getAbsolutePath() + File.separator + uniqueName;
    }

    public static boolean deleteFile(String deletePath) {
        if (AndroidInstantRuntime.support($ipChange, "93817")) {
            return ((Boolean) $ipChange.ipc$dispatch("93817", new Object[]{deletePath})).booleanValue();
        }
        if (TextUtils.isEmpty(deletePath)) {
            return false;
        }
        return deleteFile(new File(deletePath));
    }

    /**
     * Deletes a file directly. For a directory, it deletes plain children and recurses into
     * subdirectories before removing the directory itself. Returns false for null, and without
     * deleting anything when the listing is null or the directory reports a length of zero.
     */
    public static boolean deleteFile(File deletePath) {
        if (AndroidInstantRuntime.support($ipChange, "93825")) {
            return ((Boolean) $ipChange.ipc$dispatch("93825", new Object[]{deletePath})).booleanValue();
        }
        if (deletePath == null) {
            return false;
        }
        if (deletePath.isFile()) {
            return deletePath.delete();
        }
        if (deletePath.isDirectory()) {
            File[] files = deletePath.listFiles();
            if (files == null || deletePath.length() == 0) {
                return false;
            }
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
                if (f.isDirectory()) {
                    deleteFile(f.getAbsolutePath());
                }
            }
        }
        return deletePath.delete();
    }

    /**
     * Loads the whole file into memory and decodes it with the platform default charset; any
     * exception is printed and gives null.
     */
    public static String getFile(String file) {
        if (AndroidInstantRuntime.support($ipChange, "93859")) {
            return (String) $ipChange.ipc$dispatch("93859", new Object[]{file});
        }
        try {
            FileInputStream fis = new FileInputStream(new File(file));
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                outSteam.write(buffer, 0, len);
            }
            byte[] data = outSteam.toByteArray();
            outSteam.close();
            fis.close();
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the directory and file when missing, logging and returning quietly if creation
     * fails. Existing content is overwritten, not appended to, using the default charset.
     */
    public static void write(String dir, String fileName, String content) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "93911")) {
            $ipChange.ipc$dispatch("93911", new Object[]{dir, fileName, content});
            return;
        }
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            BaseLogger.e(TAG, "\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25");
            return;
        }
        File target = new File(dir + File.separator + fileName);
        if (!target.exists() && !target.createNewFile()) {
            BaseLogger.e(TAG, "\u6587\u4ef6\u521b\u5efa\u5931\u8d25");
            return;
        }
        FileOutputStream outputStream = new FileOutputStream(target);
        outputStream.write(content.getBytes());
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Reads the file named tag inside the directory fileName and returns null if it is missing.
     * Line breaks are dropped, so "a\nb" reads back as "ab".
     */
    public static String read(String fileName, String tag) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "93868")) {
            return (String) $ipChange.ipc$dispatch("93868", new Object[]{fileName, tag});
        }
        File file = new File(fileName + File.separator + tag);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                reader.close();
                return stringBuilder.toString();
            }
            stringBuilder.append(line);
        }
    }


    public static String getCacheFile(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "93837")) {
            return (String) $ipChange.ipc$dispatch("93837", new Object[]{context});
        } else if (context != null) {
            // Prefers the external cache directory and falls back to internal cache; a null
            // context gives null.
            return context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
        } else {
            return null;
        }
    }
}
