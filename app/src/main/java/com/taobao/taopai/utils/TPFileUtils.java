/*
 * Gathers deprecated static file helpers for a video editing module. They locate cache, temp, data
 * and work folders under app storage, and name MP4 output with a "-v<version>" tag that
 * isSupportedFile later parses. They also publish a finished video to the shared DCIM folder
 * through MediaStore, delete temp clips and folder trees, copy from content URIs, paths and
 * assets, and extract zip archives in three styles, each testing every entry with isInsideDir
 * before writing. Every method except isInsideDir first asks AndroidInstantRuntime whether its
 * string key is supported and, if so, returns the dispatcher's result instead of running its own
 * body. No mutable state is shared beyond the two module name fields set in the static block.
 */
package com.taobao.taopai.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.android.MediaMetadataSupport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@Deprecated
public class TPFileUtils {

    /**
     * Read at the start of each dispatching method; only when the runtime does not report support
     * for that method's key does the method's own body run.
     */
    private static transient IpChange $ipChange;

    /**
     * Not final, so callers may reassign these; MODULE_DRAFT also serves as the log tag in both
     * copyFile overloads, and MODULE_TASK_MANAGER names the folder returned by
     * getTaskManagerWorkDir.
     */
    public static String MODULE_DRAFT;
    public static String MODULE_TASK_MANAGER;

    private static final String TAG = "File";
    /**
     * clearTempFiles matches the wider "temp_" prefix, so files named with either of these
     * prefixes and ending in EXT_MP4 are removed by it.
     */
    public static final String PREFIX_TEMP_CLIP = "temp_clip_";
    public static final String PREFIX_TEMP_MERGE = "temp_merge_";

    public static final String MODULE_DIR_NAME = "taopai";
    public static final String DCIM_GROUP_NAME = "taopai";
    public static final String EXT_MP4 = ".mp4";
    /**
     * Lowest version isSupportedFile accepts; every name built here carries "-v1", so it passes.
     */
    public static final int SUPPORT_VERSION = 1;

    static {
        ReportUtil.addClassCallTime(-163158475);
        MODULE_DRAFT = "draft";
        MODULE_TASK_MANAGER = "tptaskpkg";
    }

    public static boolean isSupportedFile(@NonNull String file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175802")) {
            return (Boolean) change.ipc$dispatch("175802", new Object[]{file});
        }
        // Takes the text between the last "-v" and the first ".mp4" as the version. For
        // "clip_123-v1.mp4", "-v" sits at 8 and ".mp4" at 11, so substring(10, 11) is "1" and the
        // result is true.
        int index = file.lastIndexOf("-v");
        int extIndex = file.indexOf(EXT_MP4);
        if (index < 0 || extIndex < 0) return false;
        int version = -1;
        try {
            // A non-numeric tag, or ".mp4" appearing before "-v" (begin past end), throws here;
            // the catch leaves version at -1, so the method returns false.
            version = Integer.parseInt(file.substring(index + 2, extIndex));
        } catch (Exception e) {
            // ignore
        }
        return version >= SUPPORT_VERSION;
    }

    public static void createVideoInMediaStore(@NonNull Context context, @NonNull File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175677")) {
            change.ipc$dispatch("175677", new Object[]{context, file});
            return;
        }
        // Builds "tp_merge_<millis>-v1.mp4", a name that isSupportedFile accepts.
        createVideoInMediaStore(context, file, "tp_merge_" + System.currentTimeMillis() + "-v1" + EXT_MP4);
    }

    public static void createVideoInMediaStore(@NonNull Context context, @NonNull File file, @NonNull String outputFileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175679")) {
            change.ipc$dispatch("175679", new Object[]{context, file, outputFileName});
            return;
        }
        // Any Throwable from the copy is reported through Trackers.sendError and then swallowed,
        // so the caller gets no sign of failure.
        try {
            guardedCopyVideoToMediaStore(context, file, outputFileName);
        } catch (Throwable throwable) {
            Trackers.sendError(0, throwable);
        }
    }

    public static void guardedCopyVideoToMediaStore(@NonNull Context context, @NonNull File file, @NonNull String outputFileName) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175771")) {
            change.ipc$dispatch("175771", new Object[]{context, file, outputFileName});
            return;
        }
        // Target is DCIM/<DCIM_GROUP_NAME>/<outputFileName>. The mkdirs result is ignored, since
        // it also returns false when the folder already exists.
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File internalFile = new File(pictureDir, DCIM_GROUP_NAME);
        internalFile.mkdirs();

        // Duration is read from the source, because the target has no content yet when its
        // MediaStore row is inserted.
        long duration = MediaMetadataSupport.getDurationMillis(file.getAbsolutePath());

        internalFile = new File(internalFile, outputFileName);

        // The row is registered first so the provider hands back a URI the bytes can be written
        // through.
        Uri uri = insertVideoIntoMediaStore(context, internalFile, duration);

        if (null != uri) {
            // Opened read-write; the finally closes the descriptor even when the copy throws, and
            // the exception still propagates to the caller.
            ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "rw");
            try {
                FileUtil.copy(file, fd);
            } finally {
                fd.close();
            }
        } else {
            // When the provider returns no URI, the event is reported and the bytes are written
            // straight to the same DCIM path instead.
            Trackers.sendMessage("MEDIA_STORE_INSERT_NULL_RESULT", null, internalFile.toString());
            // try copy when insertion failed
            FileUtil.copy(file, internalFile);
        }

        // The scan request names the target path whichever branch wrote it, so the gallery picks
        // the file up in both cases.
        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScan.setData(Uri.fromFile(internalFile));

        context.sendBroadcast(mediaScan);
    }

    @NonNull
    private static Uri insertVideoIntoMediaStore(@NonNull Context context, @NonNull File file, long durationMillis) {
        // Stamps DATE_TAKEN, DATE_ADDED and DATE_MODIFIED with one shared currentTime and records
        // the absolute path in DATA. It returns the provider's insert result, which the caller
        // checks for null.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175782")) {
            return (Uri) change.ipc$dispatch("175782", new Object[]{context, file, Long.valueOf(durationMillis)});
        }
        long currentTime = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, currentTime);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, currentTime);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, currentTime);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.DURATION, durationMillis);

        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void deleteRecursive(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175691")) {
            change.ipc$dispatch("175691", new Object[]{file});
            return;
        }
        // Depth-first: children go before their folder, because File.delete fails on a non-empty
        // directory. A null listing (I/O error) just falls through to the delete attempt, and
        // every delete result is ignored.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteRecursive(f);
                }
            }
        }
        file.delete();
    }

    public static boolean deleteFile(String fileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175685")) {
            return ((Boolean) change.ipc$dispatch("175685", new Object[]{fileName})).booleanValue();
        }
        // Only null yields false. A missing path, or a path that is not a regular file such as a
        // directory, yields true without deleting, so only a real file reports delete's own
        // result.
        if (fileName == null) {
            return false;
        }
        File file = new File(fileName);
        return !file.exists() || !file.isFile() || file.delete();
    }

    public static void clearTempFiles(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175611")) {
            change.ipc$dispatch("175611", new Object[]{path});
            return;
        }
        if (path == null) return;
        clearTempFiles(new File(path));
    }

    public static void clearTempFiles(final File dir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175618")) {
            change.ipc$dispatch("175618", new Object[]{dir});
            return;
        }
        // Only top-level regular files are examined and subdirectories are neither deleted nor
        // entered. For example, "temp_clip_3.mp4" is removed while "temp_clip_3.mov" and
        // "clip_3.mp4" stay. A missing or non-directory path does nothing.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) return;
            for (File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                 final String fileName = file.getName();
                // delete only file which ends with mp4 with special prefix
                if (fileName.endsWith(EXT_MP4) && fileName.startsWith("temp_") && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public static void createDir(File dir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175668")) {
            change.ipc$dispatch("175668", new Object[]{dir});
            return;
        }
        // mkdir creates one level only, so the parent must already exist or nothing is created.
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
    }

    public static boolean isDirExist(String dirPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175793")) {
            return ((Boolean) change.ipc$dispatch("175793", new Object[]{dirPath})).booleanValue();
        }
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File file = new File(dirPath);
        return file.exists() && file.isDirectory();
    }

    public static File getTempDir(Context context) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175768")) {
            return (File) change.ipc$dispatch("175768", new Object[]{context});
        }
        // Creates the fixed subpath under external cache. If getExternalCacheDir returns null, the
        // File(null, child) constructor resolves the subpath relative to the working directory.
        File dir = new File(context.getExternalCacheDir(), "taopai/tmp");
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175694")) {
            return (File) change.ipc$dispatch("175694", new Object[]{context});
        }
        // Prefers external cache and falls back to internal cache when external storage gives
        // null.
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return cache;
    }

    @SuppressWarnings("deprecation")
    public static File getModuleCacheDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175714")) {
            return (File) change.ipc$dispatch("175714", new Object[]{context});
        }
        // Only builds the path; getDefaultFileDir is the caller that creates it.
        File file = getCacheDir(context);
        return new File(file, MODULE_DIR_NAME);
    }

    @SuppressWarnings("deprecation")
    public static String getDefaultFileDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175708")) {
            return (String) change.ipc$dispatch("175708", new Object[]{context});
        }
        File file = getModuleCacheDir(context);
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public static String getOutputFileName(String productDir, String filenameSuffixs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175740")) {
            return (String) change.ipc$dispatch("175740", new Object[]{productDir, filenameSuffixs});
        }
        // Both the formatted part and the raw millis come from the same timestamp, so they agree.
        // For productDir "draft" and suffix ".mp4" the result is
        // "draft_<yyyyMMdd_HHmmss>_<millis>-v1.mp4", using the default locale and time zone.
        long timestamp = System.currentTimeMillis();

        // A fresh formatter per call, since SimpleDateFormat instances are not thread-safe to
        // share.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final String result = productDir + "_" + format.format(new Date(timestamp)) + "_" + timestamp + "-v1" + filenameSuffixs;
        return result;
    }

    public static String getOutputFile(String parentFolder, String productDir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175732")) {
            return (String) change.ipc$dispatch("175732", new Object[]{parentFolder, productDir});
        }
        // Always uses the ".mp4" suffix, so the full path ends in the "-v1.mp4" tag
        // isSupportedFile checks.
        return parentFolder + File.separator + getOutputFileName(productDir, ".mp4" );
    }

    public static String getPathSuffix(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175757")) {
            return (String) change.ipc$dispatch("175757", new Object[]{path});
        }
        // Prepends "1" by string concatenation: "abc" gives "1abc", and a null path gives "1null".
        int type = 1;
        return type + path;
    }

    /**
     * 将 content Uri 指向的内容复制到目标文件。
     */
    public static void copyFile(Context context, Uri url, File path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175629")) {
            change.ipc$dispatch("175629", new Object[]{context, url, path});
            return;
        }
        // A null stream from the resolver writes nothing. Any exception is logged and printed but
        // not rethrown, so the caller cannot tell a complete copy from a partial or missing one.
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(url);

            if (inputStream != null) {

                FileOutputStream fos = new FileOutputStream(path); // dest
                byte[] buf = new byte[1444];
                int i;
                while ((i = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, i);
                }
                inputStream.close();
            }
        } catch (Exception exp) {
            Log.e(MODULE_DRAFT, "copyFile: ", exp);
            exp.printStackTrace();
        }
    }

    public static void copyFile(String fromFile, File toFile) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175640")) {
            change.ipc$dispatch("175640", new Object[]{fromFile, toFile});
            return;
        }
        try {
            // When the source does not exist nothing happens, and toFile is created or truncated
            // only when the source is present. Failures are logged, not thrown.
            File file = new File(fromFile);

            if (file.exists()) {
                InputStream inputStream = new FileInputStream(file);

                FileOutputStream fos = new FileOutputStream(toFile); // dest
                byte[] buf = new byte[1444];
                int i;
                while ((i = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, i);
                }
                inputStream.close();
            }
        } catch (Exception exp) {
            Log.e(MODULE_DRAFT, "copyFile: ", exp);
            exp.printStackTrace();
        }
    }

    public static File unzip(File input, File output, boolean clean) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175862")) {
            return (File) change.ipc$dispatch("175862", new Object[]{input, output, Boolean.valueOf(clean)});
        }
        // Returns null without reading input unless output already exists as a directory. With
        // clean set, unzipUnchecked then deletes and recreates that directory.
        if (!output.exists() || !output.isDirectory()) {
            return null;
        }
        return unzipUnchecked(input, output, clean);
    }

    public static File unzipUnchecked(File input, File output, boolean clean) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175880")) {
            return (File) change.ipc$dispatch("175880", new Object[]{input, output, Boolean.valueOf(clean)});
        }
        // clean removes the whole output tree, including the directory itself, before the
        // single-level mkdir below recreates it.
        if (clean) {
            deleteRecursive(output);
        }
        if (!output.exists() && !output.isDirectory()) {
            output.mkdir();
        }

        final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(input)));
        try {
            final byte buf[] = new byte[8192];
            for (ZipEntry entry; null != (entry = zis.getNextEntry()); ) {
                final File file = new File(output, entry.getName());
                // Canonical paths catch ".." segments and symlinks in entry names. The
                // ZipException thrown here is caught by the catch below, so extraction stops at
                // that entry, earlier files remain, and output is still returned.
                if (!isInsideDir(output, file)) {
                    throw new ZipException("Entry outside target directory: " + entry.getName());
                }

                final File dir;
                if (entry.isDirectory()) {
                    dir = file;
                } else {
                    dir = file.getParentFile();
                }
                // Parents are ensured per entry because an archive need not contain directory
                // entries before the files inside them.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                        dir.getAbsolutePath());
                }
                if (entry.isDirectory()) {
                    continue;
                }

                final FileOutputStream fos = new FileOutputStream(file);
                final BufferedOutputStream bos = new BufferedOutputStream(fos);
                try {
                    int count;
                    // Read returns -1 at the end of the current entry, not of the whole archive,
                    // and the same buffer is reused across entries.
                    while (-1 != (count = zis.read(buf))) {
                        bos.write(buf, 0, count);
                    }
                } finally {
                    bos.close();
                }
            }

        } catch (final Throwable e) {
            // errors while extracting are ignored; the output directory is returned anyway
        }finally {
            zis.close();

        }
        return output;
    }

    public static void unZipFolder(String zipFilePath, String unzipFilePath, boolean createDir) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175826")) {
            change.ipc$dispatch("175826", new Object[]{zipFilePath, unzipFilePath, Boolean.valueOf(createDir)});
            return;
        }
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(unzipFilePath)) {
            return;
        }
        File zipFile = new File(zipFilePath);
        // With createDir, files land in a subfolder named after the archive's base name, for
        // example "x/pack.zip" extracts into "<unzipFilePath>/pack".
        if (createDir) {
            String fileName = zipFile.getName();
            String dirName = "";
            if (!TextUtils.isEmpty(fileName)) {    // 获取文件名称
                dirName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            unzipFilePath = unzipFilePath + File.separator + dirName;
        }
        File pathFile = new File(unzipFilePath);
        if (!pathFile.exists() || !pathFile.isDirectory()) {
            pathFile.mkdirs();
        }

        // 解压缩操作
        int bu = 1024;
        byte[] buffer = new byte[bu];
        // ZipFile reads entries from the central directory with random access, and
        // try-with-resources closes it even when an entry throws.
        try (ZipFile zip = new ZipFile(zipFile);) {
            Enumeration<?> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                String outPath = (unzipFilePath + File.separator + zipEntryName);
                if (!isInsideDir(pathFile, new File(outPath))) {
                    throw new ZipException("Entry outside target directory: " + zipEntryName);
                }
                // For a directory entry such as "img/", outPath ends in the separator, so dirPath
                // is the folder itself and is created here, after which the isDirectory check
                // below skips it.
                int position = outPath.lastIndexOf(File.separator);
                String dirPath = "";
                if (position != -1)    // 如果解压的文件带有目录路径,现在父级目录，否则不缺少目录路径
                {
                    dirPath = outPath.substring(0, position);
                }

                File outDir = new File(dirPath);
                if (!outDir.exists() || !outDir.isDirectory()) {
                    outDir.mkdirs();    // 如果文件目录不存在，则创建目录
                }

                File outFile = new File(outPath);
                if (outFile.isDirectory()) {
                    continue;    // 如果entry为一个已经存在的目录则不解压
                }
                if (outFile.exists()) {
                    // checkDelete throws SecurityException if deletion is denied; otherwise the
                    // old file is removed so the write starts from empty.
                    SecurityManager sm = new SecurityManager();
                    sm.checkDelete(outPath);    // 检测删除权限，删除文件
                    outFile.delete();
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
                     InputStream in = new BufferedInputStream(zip.getInputStream(entry));) {
                    int readCount = 0;
                    while ((readCount = in.read(buffer, 0, bu)) != -1) {
                        out.write(buffer, 0, readCount);
                    }
                }

            }
        }
    }

    public static int upZipFile(File zipFile, String foldPath) throws ZipException, IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175889")) {
            return ((Integer) change.ipc$dispatch("175889", new Object[]{zipFile, foldPath})).intValue();
        }
        // Returns 0 on completion, and every error is thrown instead. Names are re-decoded from
        // their ISO-8859-1 bytes as GB2312, and file entries are placed through getRealFileName.
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration<?> zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            if (!isInsideDir(new File(foldPath), new File(foldPath, ze.getName()))) {
                // The archive is closed before throwing, because this method has no try/finally
                // for it.
                zfile.close();
                throw new ZipException("Entry outside target directory: " + ze.getName());
            }
            if (ze.isDirectory()) {
                Log.d("upZipFile", "ze.getName() = " + ze.getName());
                // Directory path is built by plain string concatenation, so foldPath must end with
                // a separator for the folder to land inside it.
                String dirstr = foldPath + ze.getName();
                dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "str = " + dirstr);
                File f = new File(dirstr);
                f.mkdir();
                continue;
            }
            Log.d("upZipFile", "ze.getName() = " + ze.getName());

            OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(foldPath, ze.getName())));
            InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int readLen = 0;
            while ((readLen = is.read(buf, 0, 1024)) != -1) {
                os.write(buf, 0, readLen);
            }
            // Streams are closed per entry, after the copy finishes.
            is.close();
            os.close();
        }
        zfile.close();
        Log.d("upZipFile", "finishssssssssssssssssssss");
        return 0;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical forms resolve ".." and symlinks. Adding the separator stops sibling prefixes
        // from matching: base "/data/out" rejects "/data/outside/x" but accepts "/data/out/x", and
        // the base path itself counts as inside.
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    public static File getRealFileName(String baseDir, String absFileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175761")) {
            return (File) change.ipc$dispatch("175761", new Object[]{baseDir, absFileName});
        }
        // Splits on "/" and re-decodes each segment from ISO-8859-1 bytes as GB2312. For
        // "a/b/c.txt" it creates baseDir/a/b and returns baseDir/a/b/c.txt. A name without "/"
        // gives one segment, and baseDir itself is returned.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            Log.d("upZipFile", "1ret = " + ret);
            if (!ret.exists()) {
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "substr = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);

            Log.d("upZipFile", "2ret = " + ret);
            return ret;

        }
        return ret;
    }

    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175649")) {
            change.ipc$dispatch("175649", new Object[]{context, oldPath, newPath});
            return;
        }
        try {
            // A non-empty listing is treated as a folder and copied recursively with "/"-joined
            // paths; an empty listing is treated as a single asset file.
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                // Any exception, including one in the middle of a recursive copy, is only printed,
                // so the caller cannot tell whether the tree was copied completely.
                fos.flush();//刷新缓冲区
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static File saveFileFromBytes(byte[] arr, String module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175812")) {
            return (File) change.ipc$dispatch("175812", new Object[]{arr, module});
        }
        BufferedOutputStream bos = null;
        File file = null;
        try {
            // Writes to a fixed absolute cache folder under the name "paster<millis>". The File is
            // returned even when writing failed, so callers must check that it exists.
            file = new File("/storage/emulated/0/Android/data/com.taobao.taopai.demo/cache/", "paster" + System.currentTimeMillis());
            FileOutputStream fos = new FileOutputStream(file);
            Log.i("TPFileUtils", "saveDataToFile: "+file.getAbsolutePath());
            bos = new BufferedOutputStream(fos);
            bos.write(arr);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    public static boolean writeFile(String name, byte[] byteBuffer, int width, int hight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175902")) {
            return ((Boolean) change.ipc$dispatch("175902", new Object[]{name, byteBuffer, Integer.valueOf(width), Integer.valueOf(hight)})).booleanValue();
        }
        String path =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+ "/";

        // For width 1280, height 720 and name "nv21" the path becomes DCIM/"Save-<seconds>-【1280 X
        // 720】-nv21.yuv". Seconds come from millis divided by 1000, so two calls with the same
        // name and size within one second collide.
        path +="Save-"+System.currentTimeMillis()/1000+"-【"+width+" X "+hight+ "】-"+name+".yuv";

        FileOutputStream outputStream = null;
        try {

            File myCaptureFile = new File(path);
            File parentFile =myCaptureFile.getParentFile();
            if(null!=parentFile && !parentFile.exists()){
                parentFile.mkdirs();
            }
            // An existing file is never overwritten: the method returns false, as it also does on
            // any exception.
            if(myCaptureFile.exists()){
                return false ;
            }
            myCaptureFile.createNewFile();

            outputStream = new FileOutputStream(path);
            outputStream.write(byteBuffer);
            // sync forces the bytes to storage before true is returned.
            outputStream.getFD().sync();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {

                }
            }

        }
        return true;
    }


    public static File createTempFile(Context context, String prefix, String suffix) throws Exception{
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175672")) {
            return (File) change.ipc$dispatch("175672", new Object[]{context, prefix, suffix});
        }
        // File.createTempFile needs a prefix of at least three characters and uses ".tmp" when
        // suffix is null; the temp folder is created first by getTempDir.
        File tempDir = getTempDir(context);
        return File.createTempFile(prefix, suffix, tempDir);
    }

    public static File getModuleProjectDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175728")) {
            return (File) change.ipc$dispatch("175728", new Object[]{context});
        }
        // Same folder as getModuleCacheDir, and likewise not created.
        return getModuleCacheDir(context);
    }

    public static File getModuleDataDir(Context context, String subDir) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175721")) {
            return (File) change.ipc$dispatch("175721", new Object[]{context, subDir});
        }
        // Builds external files/<MODULE_DIR_NAME>/<subDir> without creating it. A null external
        // files dir leaves the path relative.
        File dir = context.getExternalFilesDir(null);
        return new File(dir, MODULE_DIR_NAME + File.separator + subDir);
    }

    public static File getTaskManagerWorkDir(Context context){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175765")) {
            return (File) change.ipc$dispatch("175765", new Object[]{context});
        }
        // Returns the MODULE_TASK_MANAGER folder under the first writable base; the folder itself
        // is not created.
        File path = getParentPath(context);
        return new File(path, MODULE_TASK_MANAGER);
    }

    static File getParentPath(Context context){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175746")) {
            return (File) change.ipc$dispatch("175746", new Object[]{context});
        }
        // Checks bases in order: internal files, then external files and external cache only while
        // storage is mounted, and finally internal cache, which is returned without a writability
        // check.
        File pa = context.getFilesDir();
        if (checkWriteable(pa))
            return pa;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            pa = context.getExternalFilesDir(null);
            if (checkWriteable(pa))
                return pa;
            pa = context.getExternalCacheDir();
            if (checkWriteable(pa))
                return pa;
        }
        return context.getCacheDir();
    }

    static boolean checkWriteable(File path){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175597")) {
            return ((Boolean) change.ipc$dispatch("175597", new Object[]{path})).booleanValue();
        }
        // Null-safe, since getExternalFilesDir and getExternalCacheDir may return null.
        return path != null && path.canWrite();
    }
}
