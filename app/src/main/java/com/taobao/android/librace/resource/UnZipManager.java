/*
 * Extracts downloaded zip archives into per-URL cache folders and reports the result through a
 * listener or a native callback pointer. doUnZipFile builds the folder cachedir/race_res/<MD5 of
 * url>. unZipFile then runs unzip on a pooled AsyncTask under the shared LOCK and delivers an
 * UnZipEvent on the main thread, where a null targetDir means failure. unzip and unzipUnchecked
 * stream entries after checking that each one resolves inside the target, while upZipFile is a
 * random-access variant that re-decodes entry names as GB2312. Asset copying and recursive
 * deletion are standalone helpers.
 */
package com.taobao.android.librace.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.librace.util.MD5Utils;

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
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import me.ele.base.log.AppLogger;

@SuppressLint("StaticFieldLeak")
public class UnZipManager {
    private static transient IpChange $ipChange;

    private static final String TAG = "RaceDownLoader";

    private static volatile UnZipManager instance;

    /**
     * Lazily creates the single instance; it holds no state of its own, since all the work is done
     * by static methods.
     */
    public static UnZipManager getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method under this key, the call is
        // forwarded there and the local body is skipped; every method in both files starts with
        // the same check.
        if (AndroidInstantRuntime.support(ipChange, "147503")) {
            return (UnZipManager) ipChange.ipc$dispatch("147503", new Object[0]);
        }
        if (instance == null) {
            if (instance == null) {
                instance = new UnZipManager();
            }
        }
        return instance;
    }

    private UnZipManager(){

    }

    public static void doUnZipFile(final String temZipPath, final String cachedir, final String url, final long callBackFuncPtr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147488")) {
            ipChange.ipc$dispatch("147488", new Object[]{temZipPath, cachedir, url, callBackFuncPtr});
            return;
        }
        // Example: a url whose hash text is k extracts into cachedir/race_res/k, so repeated
        // downloads of one url reuse one folder.
        String unZippingPath = cachedir + "/race_res/";
        String urlMd5 = MD5Utils.encrypt(url);
        unZippingPath = unZippingPath + urlMd5;
        File unZippingFile = new File(unZippingPath);
        // The folder must exist before unZipFile, which otherwise does nothing and never calls the
        // listener; unzip later deletes it and recreates it with mkdir, which works because
        // race_res already exists.
        if (!unZippingFile.exists()) {
            unZippingFile.mkdirs();
        }
        unZipFile(new File(temZipPath), url, unZippingFile, new UnZipListener() {
            private static transient IpChange $ipChange;

            @Override
            public void unZipSuccess(UnZipEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "147420")) {
                    ipChange.ipc$dispatch("147420", new Object[]{this, event});
                } else {
                    RaceResourceManager.runCallBackFunc(callBackFuncPtr, event.targetDir.getAbsolutePath());
                    AppLogger.info(TAG, "UnZipSuccess :" + event.url + " " + event.targetDir);
                }
            }

            @Override
            public void unZipFailure(UnZipEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "147412")) {
                    ipChange.ipc$dispatch("147412", new Object[]{this, event});
                } else {
                    // The failure branch hands runCallBackFunc a path argument in the same shape
                    // as the success branch.
                    RaceResourceManager.runCallBackFunc(callBackFuncPtr, event.targetDir.getAbsolutePath());
                    AppLogger.e(TAG, "UnZipFailure :" + event.url + " " + event.targetDir);
                }
            }
        });
    }

    /**
     * 解压缩重要的方法，直接调用这个即可 异步方法实现
     */
    public static void unZipFile(final File zipFile, final String url, final File targetDir, final UnZipListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147526")) {
            ipChange.ipc$dispatch("147526", new Object[]{zipFile, url, targetDir, listener});
            return;
        }
        // A missing zip or target makes the call a silent no-op: no task starts and the listener
        // is never invoked.
        if (zipFile.exists() && targetDir.exists()) {
            new AsyncTask<Void, Void, UnZipEvent>() {
                private static transient IpChange $ipChange;

                @Override
                public UnZipEvent doInBackground(Void... params) {
                    File file;
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "147661")) {
                        return (UnZipEvent) ipChange2.ipc$dispatch("147661", new Object[]{this, params});
                    }
                    // LOCK serializes extractions across pool threads, since each unzip first
                    // deletes the whole target tree and two tasks on the same folder would
                    // otherwise interleave deletes and writes.
                    synchronized (LOCK) {
                        try {
                            // deleteOnExists set to true wipes any earlier extraction, so stale
                            // files from an older archive do not survive.
                            file = UnZipManager.unzip(zipFile, targetDir, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            file = null;
                        }
                    }
                    // Any failure, including an escaping entry reported as IOException, is
                    // collapsed into an event with both fields null.
                    if (file == null || !file.exists() || !file.isDirectory()) {
                        return new UnZipEvent(null, null);
                    }
                    return new UnZipEvent(file, url);
                }

                @Override
                protected void onPostExecute(UnZipEvent event) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "147669")) {
                        ipChange2.ipc$dispatch("147669", new Object[]{this, event});
                    } else if (listener != null) {
                        // A null targetDir is the only failure signal, so the url is not available
                        // to the failure handler.
                        if (event.targetDir == null) {
                            listener.unZipFailure(event);
                        } else {
                            listener.unZipSuccess(event);
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Returns null without touching the disk when the target is missing or is not a directory;
     * otherwise delegates.
     */
    public static File unzip(File zipFile, File targetDirectory, boolean deleteOnExists) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147542")) {
            return (File) ipChange.ipc$dispatch("147542", new Object[]{zipFile, targetDirectory, deleteOnExists});
        } else if (!targetDirectory.exists() || !targetDirectory.isDirectory()) {
            return null;
        } else {
            return unzipUnchecked(zipFile, targetDirectory, deleteOnExists);
        }
    }

    /**
     * Returns targetDirectory once the stream has no more entries, or throws on the first entry
     * that escapes the target or whose parent cannot be created; entries written before a throw
     * stay on disk.
     */
    public static File unzipUnchecked(File zipFile, File targetDirectory, boolean deleteOnExists) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147551")) {
            return (File) ipChange.ipc$dispatch("147551", new Object[]{zipFile, targetDirectory, deleteOnExists});
        }
        if (deleteOnExists) {
            deleteRecursive(targetDirectory);
        }
        if (!targetDirectory.exists() && !targetDirectory.isDirectory()) {
            targetDirectory.mkdir();
        }
        ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            // The canonical form resolves ".." and symbolic links, so the prefix check below
            // compares real locations.
            String targetPath = targetDirectory.getCanonicalPath();
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry zipEntry = inputStream.getNextEntry();
                if (zipEntry == null) {
                    return targetDirectory;
                }
                File file = new File(targetDirectory, zipEntry.getName());
                // Reject entries that resolve outside the target directory
                String entryPath = file.getCanonicalPath();
                // The separator suffix keeps sibling folders from passing the prefix test: with
                // target /c/res, an entry resolving to /c/res2/x starts with /c/res but not with
                // /c/res/, so it is rejected; an entry named ../x resolves to /c/x and is rejected
                // too.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + zipEntry.getName());
                }
                // Directory entries create themselves; file entries only need their parent, so
                // archives without explicit directory entries still extract.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (dir.isDirectory() || dir.mkdirs()) {
                    if (!zipEntry.isDirectory()) {
                        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                        try {
                            while (true) {
                                // read returns -1 at the end of the current entry, not of the
                                // archive, so this loop copies exactly one entry.
                                int count = inputStream.read(buffer);
                                if (count == -1) {
                                    break;
                                }
                                outputStream.write(buffer, 0, count);
                            }
                        } finally {
                            outputStream.close();
                        }
                    }
                } else {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFile    压缩文件
     * @param folderPath 解压缩的目标目录
     * @throws IOException 当解压缩过程出错时抛出
     */
    public static int upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147566")) {
            return ((Integer) ipChange.ipc$dispatch("147566", new Object[]{zipFile, folderPath})).intValue();
        }
        // ZipFile reads entries through the archive's central directory; the method returns 0 when
        // every entry is written and otherwise throws.
        ZipFile zfile = new ZipFile(zipFile);
        Enumeration zList = zfile.entries();
        byte[] buf = new byte[1024];
        File baseDir = new File(folderPath).getCanonicalFile();
        while (zList.hasMoreElements()) {
            ZipEntry ze = (ZipEntry) zList.nextElement();
            // Stops at the first escaping entry, closing the archive before throwing.
            if (!isInsideDirectory(baseDir, new File(baseDir, ze.getName()))) {
                zfile.close();
                throw new IOException("Entry is outside of the target directory: " + ze.getName());
            }
            if (ze.isDirectory()) {
                AppLogger.d("upZipFile", "ze.getName() = " + ze.getName());
                // Directory paths are joined by plain concatenation, so folderPath needs a
                // trailing separator here; the name is then reread by taking its ISO-8859-1 bytes
                // and decoding them as GB2312.
                String dirPath = folderPath + ze.getName();
                String dirstr = new String(dirPath.getBytes("8859_1"), "GB2312");
                AppLogger.d("upZipFile", "str = " + dirstr);
                new File(dirstr).mkdir();
            } else {
                AppLogger.d("upZipFile", "ze.getName() = " + ze.getName());
                // getRealFileName creates any parent folders before the output stream opens.
                OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath, ze.getName())));
                InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
                while (true) {
                    int readLen = is.read(buf, 0, 1024);
                    if (readLen == -1) {
                        break;
                    }
                    os.write(buf, 0, readLen);
                }
                is.close();
                os.close();
            }
        }
        zfile.close();
        AppLogger.d("upZipFile", "finishssssssssssssssssssss");
        return 0;
    }

    /**
     * Same canonical-prefix rule as in unzipUnchecked: the path must equal the base or lie below
     * it after a separator.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    /**
     * Splits the entry name on "/", turns every segment but the last into a directory under
     * baseDir (created if absent), and appends the last segment as the file. Example:
     * "img/a/b.png" under "out" creates out/img/a and returns out/img/a/b.png; a name without "/"
     * yields baseDir itself.
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147507")) {
            return (File) ipChange.ipc$dispatch("147507", new Object[]{baseDir, absFileName});
        }
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        if (dirs.length > 1) {
            int i = 0;
            while (i < dirs.length - 1) {
                String substr = dirs[i];
                try {
                    // If the re-decode fails, the segment is kept unchanged.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);
                i++;
            }
            AppLogger.d("upZipFile", "1ret = " + ret);
            if (!ret.exists()) {
                ret.mkdirs();
            }
            String substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                AppLogger.d("upZipFile", "substr = " + substr);
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            ret = new File(ret, substr);
            AppLogger.d("upZipFile", "2ret = " + ret);
            return ret;
        }
        return ret;
    }

    /**
     * Treats an asset path as a folder when list returns names, recreating it under newPath and
     * recursing per child; an empty list means a plain file, which is copied byte for byte. Any
     * exception is printed and ends that branch, and the streams are closed only when the copy
     * ends normally.
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147434")) {
            ipChange.ipc$dispatch("147434", new Object[]{context, oldPath, newPath});
            return;
        }
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {
                new File(newPath).mkdirs();
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
                return;
            }
            InputStream is = context.getAssets().open(oldPath);
            FileOutputStream fos = new FileOutputStream(new File(newPath));
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = is.read(buffer);
                if (byteCount == -1) {
                    fos.flush();
                    is.close();
                    fos.close();
                    return;
                }
                fos.write(buffer, 0, byteCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory;
     * when listFiles returns null, the parent delete is still attempted, and the result of each
     * delete is ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147468")) {
            ipChange.ipc$dispatch("147468", new Object[]{fileOrDirectory});
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] listFiles = fileOrDirectory.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns false only for null; a missing path or a directory counts as already gone and
     * returns true, and only a regular file is actually deleted, with the result of delete
     * returned.
     */
    public static boolean deleteFile(String filePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147458")) {
            return ((Boolean) ipChange.ipc$dispatch("147458", new Object[]{filePath})).booleanValue();
        }
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Shared by every extraction task that unZipFile starts.
     */
    private static final Object LOCK = new Object();

    /**
     * Result of one extraction: targetDir and url are both set on success and both null on
     * failure.
     */
    public static class UnZipEvent {
        public File targetDir;
        public String url;

        public UnZipEvent(File targetDir,String url) {
            this.targetDir = targetDir;
            this.url = url;
        }

    }

    /**
     * Called on the main thread from onPostExecute.
     */
    public interface UnZipListener {
        void unZipFailure(UnZipEvent unZipEvent);

        void unZipSuccess(UnZipEvent unZipEvent);
    }
}
