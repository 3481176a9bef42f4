/*
 * Static helpers that read, write, copy, compress, extract, hash and delete files on disk, in
 * app-private storage and from the asset bundle. Every method of FileUtils first checks the shared
 * static $ipChange through AndroidInstantRuntime.support; when that returns true, the arguments go
 * to ipc$dispatch and its result is returned in place of running the body. Failures are mostly
 * caught and turned into a log line and a false, null or partial result rather than thrown.
 * Deletion is layered: delDir and delAllFiles call each other, deleteDir and deleteFileRecursive
 * each recurse on their own, and removePathAsync hands removePath to the nested FileDeleter task
 * so it runs off the calling thread.
 */
package com.valravel.ebai.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import me.ele.ebai.logger.Logger;

public class FileUtils {
    /**
     * Shared by every static method of this class: while it is null, support returns false and
     * each method runs its own body.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first loaded, before any helper can be called.
        ReportUtil.addClassCallTime(1241851635);
    }

    private static final String TAG = "FileUtils";
    /**
     * Buffer size of 2048 bytes, used both for the read chunk and for the buffered streams in zip
     * and unzip.
     */
    private static final int ZIP_BUFFER_SIZE = 2 * 1024;

    /**
     * Reads a text file line by line; with newLine each line is followed by CRLF, otherwise the
     * lines are joined with no separator. The result is trimmed, so for lines "a" and "b" with
     * newLine the builder holds "a\r\nb\r\n" and "a\r\nb" is returned. Leading and trailing
     * whitespace of the content is lost too. A missing file gives an empty string, and an
     * IOException mid-read returns whatever was read up to that point.
     */
    public static String read(String file, boolean newLine) {
        // Same check as in every method here: a supported key sends the call to ipc$dispatch and
        // skips the body.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1670873712")) {
            return (String) ipChange.ipc$dispatch("1670873712", new Object[]{file,newLine});
        }
        final StringBuilder sb = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                if (newLine) {
                    sb.append(line + "\r\n");
                } else {
                    sb.append(line);
                }
            }
            br.close();
        } catch (FileNotFoundException e) {
            Logger.debug(TAG, "FileNotFoundException " + file);
        } catch (IOException e) {
            Logger.debug(TAG, "IOException " + file);
        }
        return sb.toString().trim();
    }

    /**
     * Returns length bytes starting at offset, or null when the path is null or missing, offset is
     * negative, length is not positive, or the range runs past the end. Passing -1 as length means
     * the whole file, so a 100-byte file with offset 0 and length -1 gives 100 bytes, while offset
     * 90 and length 20 gives null because 110 > 100.
     */
    public static byte[] readFromFile(String file, int offset, int length) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1898753599")) {
            return (byte[]) ipChange.ipc$dispatch("1898753599", new Object[]{file, offset, length});
        }

        byte[] result = null;
        if (file == null) {
            return null;
        }
        File data = new File(file);
        if (!data.exists()) {
            return null;
        }
        // Must run before the length <= 0 check so -1 is replaced first; an empty file with -1
        // still ends up as 0 and returns null.
        if (length == -1) {
            length = (int) data.length();
        }
        if (offset < 0) {
            return null;
        }
        if (length <= 0) {
            return null;
        }
        if (offset + length > (int) data.length()) {
            return null;
        }
        try {
            RandomAccessFile rf = new RandomAccessFile(file, "r");
            // The array is allocated before seek and read, so if one of them throws, this array is
            // returned as it stands instead of null.
            result = new byte[length];
            rf.seek(offset);
            rf.readFully(result);
            rf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as read(file, true): lines kept apart by CRLF, result trimmed.
     */
    public static String read(String file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1073930748")) {
            return (String) ipChange.ipc$dispatch("1073930748", new Object[]{file});
        }
        return read(file, true);
    }

    /**
     * Writes the string through a FileWriter, appending when append is true and truncating
     * otherwise; errors are only logged. The finally block closes the writer even when write or
     * flush fails.
     */
    public static void write(String file, String data, boolean append) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-1862342587")) {
            ipChange.ipc$dispatch("-1862342587", new Object[]{file, data, append});
            return;
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(file, append);
            fw.write(data);
            fw.flush();
        } catch (FileNotFoundException e) {
            Logger.debug(TAG, "FileNotFoundException " + file);
        } catch (IOException e) {
            Logger.debug(TAG, "IOException " + file);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Logger.debug(TAG, "IOException " + file);
                }
            }
        }
    }

    /**
     * Returns at once; the deletion runs in a new FileDeleter task, so a caller must not rely on
     * the path being gone right after this call.
     */
    public static void removePathAsync(final String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"2122694353")) {
            ipChange.ipc$dispatch("2122694353", new Object[]{path});
            return;
        }
        new FileDeleter().execute(path);
    }

    /**
     * Runs the same removePath on the calling thread, so the path is handled before this returns.
     */
    public static void removePathSync(final String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-41223498")) {
            ipChange.ipc$dispatch("-41223498", new Object[]{path});
            return;
        }
        removePath(path);
    }

    /**
     * Strips colons, spaces, forward slashes, asterisks, question marks, double quotes, angle
     * brackets and pipes. The backslash in the pattern only escapes the asterisk, so backslashes
     * are kept. For example "a:b c?" becomes "abc", and an input made only of such characters
     * becomes empty and is replaced by the literal string "null".
     */
    public static String filterName(String mFilterName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-1873455863")) {
            return (String) ipChange.ipc$dispatch("-1873455863", new Object[]{mFilterName});
        }
        mFilterName = mFilterName.replaceAll("[: /\\*?\"<>|]*", "");
        if ("".equals(mFilterName)) {
            return "null";
        } else {
            return mFilterName;
        }
    }

    /**
     * Deletes the direct children of path and then path itself; it does not descend into child
     * directories, and File.delete fails on a directory that still has entries. Exceptions,
     * including the one thrown when listFiles returns null, are only printed.
     */
    private static void removePath(final String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-11825263")) {
            ipChange.ipc$dispatch("-11825263", new Object[]{path});
            return;
        }
        try {
            // delete files and folder
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            File[] files = file.listFiles();
            for (File delfile : files) {
                delfile.delete();
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a zip archive to saveTo, truncating any existing file. A plain source file becomes
     * one entry named after it; a directory contributes each direct child as an entry by bare
     * name, with no subfolder paths. A child that is itself a directory makes FileInputStream
     * throw, and the method then returns false. Any exception gives false; true means every entry
     * was written and the stream closed.
     */
    public static boolean zip(String sourceDir, String saveTo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1136990257")) {
            return (boolean) ipChange.ipc$dispatch("1136990257", new Object[]{sourceDir,saveTo});
        }
        ZipOutputStream zos;
        try {
            File file = new File(saveTo);
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            zos = new ZipOutputStream(new BufferedOutputStream(out));
            byte data[] = new byte[ZIP_BUFFER_SIZE];
            BufferedInputStream bis;
            FileInputStream fi;
            File sourceFile = new File(sourceDir);
            if (!sourceFile.isDirectory()) {
                fi = new FileInputStream(sourceFile);
                bis = new BufferedInputStream(fi, ZIP_BUFFER_SIZE);
                Logger.log("f.getName = " + sourceFile.getName());
                ZipEntry entry = new ZipEntry(sourceFile.getName());
                zos.putNextEntry(entry);
                int count;
                // Copies in 2048-byte chunks until read returns -1; only count bytes are written,
                // so the last partial chunk adds no stale bytes.
                while ((count = bis.read(data, 0, ZIP_BUFFER_SIZE)) != -1) {
                    zos.write(data, 0, count);
                }
                zos.flush();
                zos.close();
                bis.close();
            } else {
                File[] fileArray = sourceFile.listFiles();
                for (int i = 0, length = fileArray.length; i < length; i++) {
                    fi = new FileInputStream(fileArray[i]);
                    bis = new BufferedInputStream(fi, ZIP_BUFFER_SIZE);
                    ZipEntry entry = new ZipEntry(fileArray[i].getName());
                    zos.putNextEntry(entry);
                    int count;
                    while ((count = bis.read(data, 0, ZIP_BUFFER_SIZE)) != -1) {
                        zos.write(data, 0, count);
                    }
                    // The entry input stream is closed per child while the zip stream stays open
                    // for the next entry; it is closed only after the loop.
                    zos.flush();
                    bis.close();
                }
                zos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 向应用私有目录写入文件
     *
     * @param context
     * @param fileName 想要保存文件的文件名
     * @param conect 要保存的文件的文本内容
     * @return 是否写入成功
     */
    public static boolean writePrivateFile(Context context, String fileName, String conect) {
        // Delegates with "UTF-8" as the charset.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-530698640")) {
            return (boolean) ipChange.ipc$dispatch("-530698640", new Object[]{context, fileName, conect});
        }
        return writePrivateFile(context, fileName, conect, "UTF-8");
    }

    /**
     * 向应用私有目录写入文件
     *
     * @param context
     * @param fileName 想要保存文件的文件名
     * @param conect 要保存的文件的文本内容
     * @return 是否写入成功
     */
    public static boolean writePrivateFile(Context context, String fileName, String conect,
                                        String charset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-1458236102")) {
            return (boolean) ipChange.ipc$dispatch("-1458236102", new Object[]{context, fileName, conect, charset});
        }
        // A null content returns false before any file is opened, so no empty file is created.
        if (conect == null) {
            return false;
        }
        try {
            // 如果存在，将会覆盖原有的值
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // The bytes are always encoded as UTF-8 here, whatever is passed in charset.
            fos.write(conect.getBytes("UTF-8"));
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Delegates with "UTF-8" as the charset.
     */
    public static boolean writeSDFile(String filePath, String conect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1626226662")) {
            return (boolean) ipChange.ipc$dispatch("1626226662", new Object[]{filePath, conect});
        }
        return writeSDFile(filePath, conect, "UTF-8");
    }


    /**
     * Writes content to filePath, replacing the file if present; returns false when external
     * storage is not mounted, content is null, or an IOException occurs. An unsupported charset
     * makes getBytes throw UnsupportedEncodingException, an IOException, so it also yields false.
     */
    public static boolean writeSDFile(String filePath, String conect, String charset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1118565680")) {
            return (boolean) ipChange.ipc$dispatch("1118565680", new Object[]{filePath, conect, charset});
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        if (conect == null) {
            return false;
        }

        try {
            File file = new File(filePath);
            // A directory at the target path is removed recursively with deleteDir so that
            // FileOutputStream can create a plain file in its place.
            if (file.isDirectory()) {
                deleteDir(file);
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(conect.getBytes(charset));
            fos.close();
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    /**
     * Creates the path as a directory tree with mkdirs when nothing exists there, then returns the
     * File only if something exists at that path afterwards. An existing plain file is returned as
     * is, and a failed mkdirs gives null.
     */
    public static File createOnNotFound(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-1942251952")) {
            return (File) ipChange.ipc$dispatch("-1942251952", new Object[]{file});
        }
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }


    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     * @return boolean always "true"
     */
    public static boolean deleteDir(File dir) {
        // Depth first: subdirectories are emptied by the recursive call before child.delete and
        // dir.delete run, because a directory must be empty to be deleted. listFiles returns null
        // for a plain file or unreadable path, in which case only dir.delete runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-1845632013")) {
            return (boolean) ipChange.ipc$dispatch("-1845632013", new Object[]{dir});
        }
        File[] childFiles = dir.listFiles();
        if (childFiles != null) {
            for (File child : childFiles) {
                if (child.isDirectory()) {
                    deleteDir(child); // 递规的方式删除文件夹
                    continue;
                }
                child.delete();// 删除文件
            }
        }
        dir.delete();// 删除目录本身
        return true;
    }

    /**
     * 解压文件到指定目录 解压后的文件名，和之前一致
     *
     * @param zipFileString 待解压的zip文件名
     * @param outPathString 解压目录
     * @return 成功或失败
     */
    @SuppressWarnings("rawtypes")
    public static boolean unzip(String zipFileString, String outPathString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-656518582")) {
            return (boolean) ipChange.ipc$dispatch("-656518582", new Object[]{zipFileString,outPathString});
        }
        ZipFile zipFile = null;
        try {
            // Entry paths are built by plain string joining onto outPathString plus a separator.
            String separator = outPathString + File.separator;
            zipFile = new ZipFile(zipFileString);
            Enumeration<?> entryEnum = zipFile.entries();
            ZipEntry zipEntryContent;
            BufferedInputStream in;
            File destFile;
            File outFile;
            int length;
            BufferedOutputStream out;
            byte buffer[];
            // The canonical target ends with a separator so the prefix test below cannot match a
            // sibling such as /data/outX when the target is /data/out.
            String outDir = new File(outPathString).getCanonicalPath() + File.separator;
            while (entryEnum.hasMoreElements()) {
                zipEntryContent = (ZipEntry) entryEnum.nextElement();
                // skip entries that would be written outside the target directory
                if (!new File(separator + zipEntryContent.getName()).getCanonicalPath().startsWith(outDir)) {
                    continue;
                }
                // Directory entries only create folders; file entries below also create missing
                // parents, because an archive may list a file before its folder or omit the
                // folder.
                if (zipEntryContent.isDirectory()) {
                    String entryName = separator + zipEntryContent.getName();
                    destFile = new File(entryName);
                    destFile.mkdirs();
                    continue;
                }
                in = new BufferedInputStream(zipFile.getInputStream(zipEntryContent));
                outFile = new File(separator + zipEntryContent.getName());
                File parent = outFile.getParentFile();
                if (parent != null && (!parent.exists())) {
                    parent.mkdirs();
                }
                // Existing files at the same path are overwritten; the streams are closed per
                // entry, and the ZipFile is closed in finally on success and on failure alike.
                FileOutputStream fos = new FileOutputStream(outFile);
                out = new BufferedOutputStream(fos, ZIP_BUFFER_SIZE);
                buffer = new byte[ZIP_BUFFER_SIZE];
                while ((length = in.read(buffer, 0, ZIP_BUFFER_SIZE)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
                out.close();
                in.close();
            }
            // On an exception the method returns false, but entries already extracted stay on
            // disk.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Recursive delete all files
     *
     * @param fileOrDirectory
     */
    public static void deleteFileRecursive(File fileOrDirectory) {
        // Deletes children first, then the entry itself, so each directory is empty by the time
        // delete is called on it. Exceptions are printed and stop the walk, which can leave part
        // of the tree behind.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-965872250")) {
            ipChange.ipc$dispatch("-965872250", new Object[]{fileOrDirectory});
            return;
        }
        try {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                for (File child : files) {
                    deleteFileRecursive(child);
                }
            }
            fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file's MD5 as 32 lowercase hex digits, or null when the path is not a regular
     * file or reading fails.
     */
    public static String getFileMD5(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1705884773")) {
            return (String) ipChange.ipc$dispatch("1705884773", new Object[]{file});
        }
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Signum 1 reads the digest as a positive number; toString(16) drops leading zeros, so a
        // digest starting with byte 0x0a gives 31 digits and the loop adds one "0" to reach 32.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String cacheKey = bigInt.toString(16);
        while (cacheKey.length() < 32) {
            cacheKey = "0" + cacheKey;
        }
        return cacheKey;
    }

    /**
     * Writes a gzip-compressed copy of srcFile to destFile and returns true on success. It returns
     * false when the source is missing, not a regular file, unreadable, or when any step throws,
     * including a null parent for a bare relative destination.
     */
    public static boolean copyFileAndGzip(File srcFile, File destFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-1777037684")) {
            return (boolean) ipChange.ipc$dispatch("-1777037684", new Object[]{srcFile,destFile});
        }
        if (srcFile.exists() == false) {
            return false;
        }
        if (srcFile.isFile() == false) {
            return false;
        }
        if (srcFile.canRead() == false) {
            return false;
        }
        try {

            if (destFile.getParentFile().exists() == false) {
                destFile.getParentFile().mkdirs();
            }
            if (destFile.exists() == false) {
                destFile.createNewFile();
            }

            FileInputStream f0 = new FileInputStream(srcFile);
            FileOutputStream fos = new FileOutputStream(destFile);
            GZIPOutputStream gzipToMail = new GZIPOutputStream(fos);
            byte[] bBuff = new byte[1024];
            int readLen = 0;
            while ((readLen = f0.read(bBuff)) > 0) {
                gzipToMail.write(bBuff, 0, readLen);
            }

            // finish pushes the remaining deflated data and the gzip trailer into fos before fos
            // is closed; closing fos first without it would leave the output truncated.
            gzipToMail.finish();
            f0.close();// 关闭输入流
            fos.close();
            gzipToMail.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Copies srcFile byte for byte into destFile, creating missing parent folders; clear deletes
     * an existing destination first. Nothing is returned and copy errors are swallowed, so a
     * caller must check destFile itself to know whether the copy worked.
     */
    public static void copyFile(File srcFile, File destFile, boolean clear) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1874523847")) {
            ipChange.ipc$dispatch("1874523847", new Object[]{srcFile,destFile,clear});
            return;
        }
        // Source checks return quietly without touching the destination.
        if (srcFile.exists() == false) {
            return;
        }
        if (srcFile.isFile() == false) {
            return;
        }
        if (srcFile.canRead() == false) {
            return;
        }
        // This runs outside the try, so a destination without a parent path throws from here to
        // the caller.
        if (destFile.getParentFile().exists() == false) {
            destFile.getParentFile().mkdirs();
        }
        if (destFile.exists() == true && clear) {
            destFile.delete();
        }
        try {
            FileInputStream fis = new FileInputStream(srcFile);
            FileOutputStream fos = new FileOutputStream(destFile);
            byte[] bBuff = new byte[1024];
            int readLen = 0;
            while ((readLen = fis.read(bBuff)) > 0) {
                fos.write(bBuff, 0, readLen);
            }
            fis.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {

        }
    }

    /**
     * Streams an asset from the APK into desFile in 1024-byte chunks, overwriting any existing
     * file. Any failure, such as a missing asset or destination folder, is swallowed silently and
     * may leave a partial file.
     */
    public static void copyFileFromAssert(Context context, String assertFileName, File desFile) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1581180698")) {
            ipChange.ipc$dispatch("1581180698", new Object[]{context, assertFileName, desFile});
            return;
        }
        AssetManager assetManager = context.getAssets();
        try {
            InputStream in = assetManager.open(assertFileName, AssetManager.ACCESS_RANDOM);
            OutputStream out = new FileOutputStream(desFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {

        }
    }

    /**
     * Cuts the name at its last dot: "a.tar.gz" gives "a.tar". The end > 0 test keeps names that
     * start with their only dot, so ".nomedia" stays whole; a null file gives an empty string.
     */
    public static String getFileNameWithoutExt(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1199140837")) {
            return (String) ipChange.ipc$dispatch("1199140837", new Object[]{file});
        }
        if (file == null) {
            return "";
        }
        String fileName = file.getName();
        int end = fileName.lastIndexOf(".");
        if (end > 0) {
            fileName = fileName.substring(0, end);
        }
        return fileName;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return {@code true}: 存在<br>{@code false}: 不存在
     */
    public static boolean isFileExists(String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-590627972")) {
            return (boolean) ipChange.ipc$dispatch("-590627972", new Object[]{filePath});
        }
        // A null or whitespace-only path gets a null File from getFileByPath, so the answer is
        // false instead of an exception.
        return isFileExists(getFileByPath(filePath));
    }

    /**
     * 判断文件是否存在
     *
     * @param file 文件
     * @return {@code true}: 存在<br>{@code false}: 不存在
     */
    public static boolean isFileExists(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1102291497")) {
            return (boolean) ipChange.ipc$dispatch("1102291497", new Object[]{file});
        }
        return file != null && file.exists();
    }
    /**
     * 根据文件路径获取文件
     *
     * @param filePath 文件路径
     * @return 文件
     */
    public static File getFileByPath(String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-1638876585")) {
            return (File) ipChange.ipc$dispatch("-1638876585", new Object[]{filePath});
        }
        // Shared guard for path-based helpers: blank paths map to null rather than a File for the
        // current directory.
        return isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * 判断字符串是否为null或全为空格
     *
     * @param s 待校验字符串
     * @return {@code true}: null或全空格<br> {@code false}: 不为null且不全空格
     */
    private static boolean isSpace(String s) {
        // Uses Character.isWhitespace, so tabs and line breaks count as space too; the empty
        // string returns true.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-351332692")) {
            return (boolean) ipChange.ipc$dispatch("-351332692", new Object[]{s});
        }
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除文件
     */
    public static void delFile(@Nullable File df) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-1878458742")) {
            ipChange.ipc$dispatch("-1878458742", new Object[]{df});
            return;
        }
        // The delete result is ignored; a missing file or a non-empty directory simply stays.
        if (df != null) {
            df.delete();
        }
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param folderPath 文件夹路径
     */
    public static void delDir(String folderPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-2118547208")) {
            ipChange.ipc$dispatch("-2118547208", new Object[]{folderPath});
            return;
        }
        delDir(new File(folderPath));
    }

    /**
     * Empties the folder through delAllFiles and then deletes it; a null argument does nothing and
     * any exception is swallowed.
     */
    public static void delDir(File df) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"346304421")) {
            ipChange.ipc$dispatch("346304421", new Object[]{df});
            return;
        }
        if(df != null){
            try {
                delAllFiles(df); // 删除完里面所有内容
                df.delete(); // 删除空文件夹
            }catch (Exception e){
            }
        }
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     */
    public static void delAllFiles(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"-315607869")) {
            ipChange.ipc$dispatch("-315607869", new Object[]{path});
            return;
        }
        delAllFiles(new File(path));
    }

    /**
     * Removes everything inside dir but keeps dir itself; a missing path or a plain file returns
     * without action.
     */
    public static void delAllFiles(File dir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"407271664")) {
            ipChange.ipc$dispatch("407271664", new Object[]{dir});
            return;
        }

        if (!dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }

        String tempList[] = dir.list();
        File temp;
        String folderPath = dir.getAbsolutePath();
        // Each child path is joined onto the absolute path, adding a separator only when it does
        // not already end with one.
        for (int i = 0; i < tempList.length; i++) {
            if (folderPath.endsWith(File.separator)) {
                temp = new File(folderPath + tempList[i]);
            } else {
                temp = new File(folderPath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The recursive call here and the one inside delDir both empty the subfolder
                // before delDir removes the folder itself.
                delAllFiles(folderPath + "/" + tempList[i]);// 先删除文件夹里面的文件
                delDir(folderPath + "/" + tempList[i]);// 再删除空文件夹
            }
        }
    }

    /**
     * AsyncTask that runs removePath off the calling thread; removePathAsync creates a new one per
     * call, as an AsyncTask instance can run only once.
     */
    public static class FileDeleter extends AsyncTask<String, Void, Void> {
        private static transient IpChange $ipChange;

        static {
            // Runs once, when the nested class is first loaded.
            ReportUtil.addClassCallTime(-1982387526);
        }

        /**
         * Package-private, so outside this package tasks are made only through removePathAsync.
         */
        FileDeleter() {}

        /**
         * Remove the file in path.
         *
         * @param params Add the path which need to be removed here.
         * @return
         */
        @Override
        protected Void doInBackground(String... params) {
            // Only params[0] is used; extra paths are ignored, and an empty params array throws
            // ArrayIndexOutOfBoundsException on the background thread.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"-1445248425")) {
                return (Void) ipChange.ipc$dispatch("-1445248425", new Object[]{this,params});
            }
            removePath(params[0]);
            return null;
        }

    }
}
