/*
 * Reads assets, raw resources and files into strings or byte arrays, copies asset trees to disk,
 * and extracts zip streams into a directory while also collecting the extracted bytes; it also
 * does small file writes, deletes and renames. The asset and file entry points open a stream and
 * pass it to readInputStream, readStreamBytes or unZipStream, which do the real work and close the
 * stream. Most public methods turn failures into a log line plus null or false instead of
 * throwing. The only shared state is the asset listing cached by listAssets.
 */
package me.ele.android.lmagex.res.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import me.ele.android.lmagex.res.util.zip.ZipEntry2;
import me.ele.android.lmagex.res.util.zip.ZipEntryReader;
import me.ele.android.lmagex.res.util.zip.ZipStreamSource;

public final class FileUtil2 {
    private static final String TAG = "FileUtil";
    /**
     * Set by the first listAssets call that gets a non-null listing and returned unchanged after
     * that; nothing else assigns it.
     */
    private static String[] assetFileList;
    
    /**
     * readInputStream closes the raw stream when done; an unknown resId makes openRawResource
     * throw, and unlike the asset readers this method does not catch it.
     */
    public static String readRawResource(Resources res, int resId) {
        InputStream rawResourceInputStream = res.openRawResource(resId);
        return readInputStream(rawResourceInputStream);
    }
    
    /**
     * A missing asset or any open failure is logged and gives null; read errors inside
     * readInputStream also give null.
     */
    public static String readAssetFile(Resources res, String filePath) {
        AssetManager am = res.getAssets();
        try {
            String assetFileString = readInputStream(am.open(filePath));
            return assetFileString;
        } catch (Throwable e) {
            ResLog.warn(TAG, "readAssetFile:" + e.getMessage());
        }
        return null;
    }
    
    /**
     * 从 asset 中 读取压缩文件
     */
    public static String readGzipAssetFile(Resources res, String filePath) {
        // The asset must hold gzip data, because the GZIPInputStream constructor reads the header
        // straight away, so a plain file fails there and null is returned.
        AssetManager am = res.getAssets();
        try {
            InputStream is = am.open(filePath);
            String assetFileString = readInputStream(new GZIPInputStream(is));
            return assetFileString;
        } catch (Throwable e) {
            ResLog.warn(TAG, "readAssetFile:" + e.getMessage());
        }
        return null;
    }

    /**
     * Extraction goes through unZipStream, so the returned array is the concatenated content of
     * every extracted file, and null means the asset could not be opened or extraction failed.
     */
    public static byte[] unZipAsset(Resources res, String filePath, String outPutFilePath) {
        AssetManager am = res.getAssets();
        try {
            InputStream is = am.open(filePath);
            return unZipStream(is, outPutFilePath);
        } catch (Throwable e) {
            String err = "readAssetFile:" + e.getMessage();
            ResLog.warn(TAG, err);
        }
        return null;
    }

    /**
     * Recursively mirrors an asset path to outPutFilePath; AssetManager.list gives names for a
     * directory and an empty array for a file, which is how the two branches are told apart. An
     * empty file string means the asset root, so children are named without a leading separator.
     * The loop ignores the result of each nested call, so only an exception at this level makes
     * this call return false; files already copied stay in place. The finally block logs the
     * elapsed time for every call, including each recursive one.
     */
    public static boolean copyAssetToDst(Resources resource, String file, String outPutFilePath) {
        long start = SystemClock.uptimeMillis();
        try {
            String fileNames[] = resource.getAssets().list(file);
            // 获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) { // 如果是目录
                File fileTemp = new File(outPutFilePath);
                if (!fileTemp.exists()) {
                    fileTemp.mkdirs();
                }
                for (String fileName : fileNames) {
                    if (!file.equals("")) { // 如果文件路径不为空
                        copyAssetToDst(resource, file + File.separator + fileName, outPutFilePath + File.separator + fileName);
                    } else { // 如果是基目录
                        copyAssetToDst(resource, fileName, outPutFilePath + File.separator + fileName);
                    }
                }
            } else { // 如果是文件
                // For a top-level call on a single asset, the parent of outPutFilePath must
                // already exist; during recursion the directory branch has created it.
                File dstFile = new File(outPutFilePath);
                InputStream is = resource.getAssets().open(file);
                FileOutputStream fos = new FileOutputStream(dstFile);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) { // 循环从输入流读取 buffer
                    // 字节
                    fos.write(buffer, 0, byteCount); // 将读取的输入流写入到输出流
                }
                fos.flush(); // 刷新缓冲区
                is.close();
                fos.close();
                
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            return false;
        } finally {
            ResLog.info(TAG, "recordTime copyAssetToDst cost " + (SystemClock.uptimeMillis() - start));
        }
    }
    
    /**
     * Unzips the file gzipFileName into outputDirName
     *
     * @param gzipFileName      gzip file name
     * @param outputDirName unzip dir
     * @return the bytes of all extracted files, or null on failure
     */
    public static byte[] unZipFile(String gzipFileName, String outputDirName) {
        // Open failures are logged with both paths and give null; everything else follows
        // unZipStream.
        try {
            InputStream is = new FileInputStream(gzipFileName);
            return unZipStream(is, outputDirName);
        } catch (Throwable e) {
            ResLog.error(TAG, "unZipError gzipFileName = " + gzipFileName + ", outputDirName = " + outputDirName, e);
        }
        return null;
    }
    
    /**
     * Extracts every non-directory entry into outputDirName and returns all extracted bytes
     * concatenated in entry order, or null if anything outside a single entry's copy fails. Each
     * chunk is written twice, once to the entry's own file and once to the in-memory mainFileOS,
     * so memory grows with the total unpacked size. A failure while copying one entry deletes that
     * file and moves on, but bytes already added to mainFileOS stay there.
     */
    public static byte[] unZipStream(InputStream is, String outputDirName) {
        long start = SystemClock.uptimeMillis();
        byte buffer[] = new byte[1024];
        ZipEntryReader zipEntryReader = null;
    
        ByteArrayOutputStream mainFileOS = new ByteArrayOutputStream();
        BufferedOutputStream mainFileBufferedOS = new BufferedOutputStream(mainFileOS);
        try {
            InputStream ipBufferedStream = new BufferedInputStream(is);
            ZipStreamSource dataSource = new ZipStreamSource(ipBufferedStream);
            zipEntryReader = new ZipEntryReader(dataSource);
            File outputDir = new File(outputDirName + File.separator);
    
            ZipEntry2 entry;
            while ((entry = zipEntryReader.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
    
                // Drops the first path component, so the archive's root folder maps onto
                // outputDirName: "pkg/css/a.css" gives mainDirName "pkg" and becomes "css/a.css",
                // while an entry with no separator such as "a.css" has nothing to replace and
                // keeps its name.
                String[] split = entry.getName().split(File.separator);
                String mainDirName = split[0];
                String filePath = (entry.getName()).replace(mainDirName + File.separator, "");  //换成相对路径
                if(filePath.startsWith("\\.")){
                    continue; //不将 \. 开头的文件解压
                }
                File f = new File(outputDirName + File.separator + filePath);
                // Skips entries whose relative path climbs out with "..": "pkg/../../x" becomes
                // "../../x", which resolves outside outputDir, so it is logged and not written.
                if (!isInsideDir(outputDir, f)) {
                    ResLog.warn(TAG, "unZip skip entry outside outputDirName, entry = " + entry.getName());
                    continue;
                }
                // The mkdirs result is not checked; if it fails, the FileOutputStream below throws
                // and the whole extraction goes to the outer catch.
                File entryDirParent = f.getParentFile(); //包含的文件父目录
                if (!entryDirParent.exists()) {
                    entryDirParent.mkdirs();
                }
                
                FileOutputStream fileOS = new FileOutputStream(f);
                BufferedOutputStream fileBufferedOS = new BufferedOutputStream(fileOS);
                int len;
                // Reads until the reader reports -1, then flushes both outputs; the per-file
                // stream is closed in finally even when copying fails.
                try {
                    while ((len = zipEntryReader.read(buffer)) != -1) {
                        fileBufferedOS.write(buffer, 0, len);
                        mainFileBufferedOS.write(buffer, 0, len);
                    }
                    fileBufferedOS.flush();
                    mainFileBufferedOS.flush();
                } catch (Throwable e) {
                    e.printStackTrace();
                    ResLog.error(TAG, "unZipSingleFile error filePath = " + f.getAbsolutePath(), e);
                    f.delete();
                } finally {
                    // close resource
                    fileBufferedOS.close();
                }
            }
            // mainFileBufferedOS was flushed after each entry, so mainFileOS already holds every
            // written byte before toByteArray; the buffered wrapper is closed only in the finally
            // below.
            return mainFileOS.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
            // ErrnoException exists only from API 21 onward, hence the version check before the
            // instanceof.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (e instanceof ErrnoException) {
                    ErrnoException e1 = (ErrnoException) e;
                    if (OsConstants.ENOSPC == e1.errno) { // 磁盘剩余空间不足
                        ResLog.warn(TAG + ".NOSpace", "unZip error outputDirName = " + outputDirName + ", no space");
                    }
                }
            }
            ResLog.error(TAG, "unZip error outputDirName = " + outputDirName, e);
            try {
                File outDir = new File(outputDirName + File.separator);
                if (outDir.exists()) {
                    outDir.delete();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (zipEntryReader != null) {
                try {
                    zipEntryReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        } finally {
            try {
                mainFileBufferedOS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ResLog.info(TAG, "recordTime unZipDir cost " + (SystemClock.uptimeMillis() - start));
        }
    }
    
    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and adds a trailing
     * separator to the directory first so a sibling such as /data/out2/x does not pass as inside
     * /data/out. A canonicalization IOException reaches unZipStream's outer catch.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }
    
    public static byte[] readAssetBytes(Resources res, String filePath) {
        AssetManager am = res.getAssets();
        try {
            return readStreamBytes(am.open(filePath));
        } catch (Throwable e) {
            ResLog.warn(TAG, "readAssetFile:" + e.getMessage());
        }
        return null;
    }
    
    /**
     * A missing file makes the FileInputStream constructor throw while is is still null, so
     * finally skips the close; the error is logged and null returned.
     */
    public static String readFileToString(String filePath) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            return readInputStream(is);
        } catch (Throwable e) {
            ResLog.error(TAG, "error occur while readFile:" + filePath, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    ResLog.error(TAG, "error occur while readFile then close File:" + filePath, e);
                }
            }
        }
        return null;
    }
    
    /**
     * Same open and close pattern as readFileToString, with readStreamBytes supplying the bytes.
     */
    public static byte[] readFileToBytes(String filePath) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            return readStreamBytes(is);
        } catch (Throwable e) {
            ResLog.error(TAG, "error occur while readFile:" + filePath, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                    ResLog.error(TAG, "error occur while readFile then close File:" + filePath, e);
                }
            }
        }
        return null;
    }
    
    /**
     * List assets，并缓存起来
     */
    public static String[] listAssets(Resources res, String path) {
        // The cache ignores path: whatever the first successful call listed is what every later
        // call gets back, even for a different path. A null listing or an exception leaves the
        // cache null, so the next call tries again.
        if (assetFileList == null) { // 第一次使用的时候没有值
            AssetManager am = res.getAssets();
            try {
                assetFileList = am.list(path);
                ResLog.debug(TAG, "AssetsManager list " + path + ", size=" + (assetFileList != null ? assetFileList.length : 0));
                if (assetFileList != null) {
                    return assetFileList;
                }
            } catch (Throwable e) {
                ResLog.debug(TAG, "list assets files error:" + e.getMessage());
            }
        }
        return assetFileList;
    }

    /**
     * Decodes with the platform default charset, UTF-8 on Android, 1024 chars at a time. Closes
     * both the reader and the stream it wraps, so callers must not reuse the stream; on a read
     * error the partial text is dropped and null returned.
     */
    public static String readInputStream(InputStream is) {
        Reader reader = null;
        try {
            reader = new InputStreamReader(is);
            char[] c = new char[1024];
            int reset;
            StringBuilder builder = new StringBuilder();
            while ((reset = reader.read(c)) != -1) {
                builder.append(c, 0, reset);
            }
            return builder.toString();
        } catch (Throwable e) {
            ResLog.error(TAG, "readInputStream", e);
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                ResLog.error(TAG, "readInputStream", e);
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                ResLog.error(TAG, "readInputStream", e);
            }
        }

    }

    /**
     * The result has exactly available() bytes and is filled by one read call whose count is not
     * checked, so callers get the full content only from streams that report their whole remaining
     * length and fill the buffer in one read.
     */
    public static byte[] readStreamBytes(InputStream is) {
        try {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            return buffer;
        } catch (Throwable e) {
            ResLog.error(TAG, "readInputStream", e);
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                ResLog.error(TAG, "readInputStream", e);
            }
        }
    }


    /**
     * Overwrites the file from the start. Creation is tried only for a missing file: a false from
     * createNewFile returns false, while an exception there is logged and the write is still
     * tried. The parent directory is not created, so a missing parent makes the write fail and
     * return false.
     */
    public static boolean writeBytesToFile(File file, byte[] data) {
        if (file == null || data == null)
            return false;
        if (!file.exists()) {
            try {
                boolean success = file.createNewFile();
                if (!success) {
                    return false;
                }
            } catch (Throwable e) {
                ResLog.error(TAG, "Error occur while create file:" + file.getAbsolutePath(), e);
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return true;
        } catch (Throwable e) {
            ResLog.error(TAG, "Error occur while write file to path:" + file.getAbsolutePath(), e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ce) {
                    ResLog.error(TAG, "Error occur while close file output:" + file.getAbsolutePath(), ce);
                }
            }
        }
        return false;
    }

    /**
     * 删除目录下的所有文件（子目录只清空，目录本身不删除）
     */
    public static boolean deleteDirectory(File dirFile) {
        // The recursion empties subdirectories but leaves them in place; each delete result is
        // ignored, and true is returned for any existing directory.
        if (dirFile == null || !dirFile.isDirectory())
            return false;
        File[] files = dirFile.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                file.delete();
            }
        }
        return true;
    }

    /**
     * 根据文件路径，删除文件
     */
    public static boolean deleteFile(String path) {
        // A null or empty path counts as success; otherwise the result is File.delete's, which is
        // false for a missing file or a non-empty directory.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        return new File(path).delete();
    }

    /**
     * 给定文件路径，重命名文件
     *
     * @param path    文件路径
     * @param newName 新文件名
     * @return 返回新文件路径，如果为 null 则表示文件重命名失败。可能给定文件不存在，或新文件已存在。
     */
    public static String renameFile(String path, String newName) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // newName is resolved against the original's parent, so "/a/b.zip" with "c.zip" becomes
        // "/a/c.zip"; a path with no parent gives a name relative to the working directory.
        File newFile = new File(file.getParent(), newName);
        boolean success = file.renameTo(newFile);
        if (success) {
            return newFile.getAbsolutePath();
        }
        return null;
    }
}
