/*
 * Base for one cache file stored at files dir / orange_config_v2 / environment description / file
 * name, keeping its File, RandomAccessFile, FileChannel and observer for subclasses. Subclasses
 * implement loadFile and freeFile. Static helpers create the file on demand, read or write its
 * whole contents, memory-map regions up to 128 MB, and release mappings through the buffer's
 * cleaner. checkFile resolves mFile lazily. In the channel process with the V2 AIDL flag on,
 * checkFile also watches for the file being moved. On such a move, it frees the handles on the
 * disk executor and clears mFile, so the next checkFile fetches the file again.
 */
package com.taobao.orange.v2.cache;

import android.os.FileObserver;

import com.taobao.orange.GlobalOrange;
import com.taobao.orange.OThreadFactory;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.OrangeUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;

import p.r.o.x.y.PrivacyApi;

public abstract class BaseProtoFile {
    private static final String TAG = "V2.BaseProtoFile";

    protected String mFileName;
    protected File mFile;
    protected RandomAccessFile mRaf;
    protected volatile FileChannel mFileChannel;
    protected FileObserver mFileObserver;

    /**
     * 128 * 1024 * 1024 = 134,217,728 bytes; map rejects any larger length.
     */
    public static final long MAX_ALLOW_MAP_SIZE = 128 * 1024 * 1024;

    /**
     * Starts at 0 and is not assigned anywhere in this class.
     */
    protected int mSchemaVersion = 0;
    public static final int SCHEMA_VERSION_V1 = 1;

    public static final String ORANGE_DIR_V2 = "orange_config_v2";

    BaseProtoFile(String fileName) {
        this.mFileName = fileName;
    }

    public static void deleteResource(String fileName) throws IOException {
        // getFile creates the file if it is absent, so this usually finds and deletes it; a failed
        // delete is only logged, never thrown.
        File file = getFile(fileName);
        if (file.exists()) {
            boolean b = file.delete();
            if (OLog.isPrintLog(2)) {
                OLog.i(TAG, "deleteResource", "filename", fileName, "result", b);
            }
        }
    }

    /**
     * Creates the environment directory and an empty file when missing, throwing IOException if
     * either creation fails, so callers always get an existing file.
     */
    static File getFile(String fileName) throws IOException {
        // dir
        File dir = new File(GlobalOrange.context.getFilesDir(), ORANGE_DIR_V2);
        File envDir = new File(dir, GlobalOrange.env.getDes());
        if (!envDir.exists()) {
            if (!envDir.mkdirs()) {
                throw new IOException("getFile mkdirs fail. " + fileName);
            }
        }
        //file
        File cacheFile = new File(envDir, fileName);
        if (!cacheFile.exists()) {
            if (!cacheFile.createNewFile()) {
                throw new IOException("getFile createNewFile fail. " + fileName);
            }
        }
        if (OLog.isPrintLog(1)) {
            String dbPath = cacheFile.getAbsolutePath();
        }
        return cacheFile;
    }

    protected void checkFile() throws IOException {
        // Does nothing once mFile is set; the observer check keeps at most one FileObserver per
        // instance.
        if (mFile == null) {
            mFile = BaseProtoFile.getFile(mFileName);

            // 在 channel 进程注册 FileObserver，监听文件变化
            if (GlobalOrange.isChannelProcess && mFileObserver == null && OrangeUtils.enableV2AIDL()) {
                mFileObserver = new FileObserver(mFile.getAbsolutePath(),
                    FileObserver.MOVE_SELF | FileObserver.MOVED_TO | FileObserver.MOVED_FROM) {
                    @Override
                    public void onEvent(int event, String path) {
                        OLog.e(TAG, "FileObserver detected file replacement", "event", event, "path", path,
                            "file", mFile.getAbsolutePath());
                        // 文件在 app 进程被替换了，清除内存缓存和句柄，下次访问时重新加载
                        if (event == FileObserver.MOVE_SELF ||
                            event == FileObserver.MOVED_TO ||
                            event == FileObserver.MOVED_FROM) {
                            // Runs the release off the observer callback on the disk executor:
                            // freeFile(3) drops handles and buffers, then mFile is cleared so
                            // checkFile resolves it again. mFileObserver stays set, so no second
                            // observer is started.
                            OThreadFactory.executeDisk(() -> {
                                try {
                                    freeFile(3);  // 清除句柄和 buffer
                                    // 标记需要重新加载
                                    mFile = null;  // 重置 File 对象，下次访问会重新获取
                                    OLog.e(TAG, "FileObserver free old file resources, will reload on next access");
                                } catch (IOException e) {
                                    OLog.e(TAG, "FileObserver freeFile error", e);
                                }
                            });
                        }
                    }
                };
                // A failed startWatching is swallowed; the file is still used, just without change
                // detection.
                try {
                    mFileObserver.startWatching();
                    OLog.i(TAG, "FileObserver started watching", "file", mFile.getAbsolutePath());
                } catch (Exception e) {
                    // 忽略启动失败
                }
            }
        }
    }

    /**
     * The open argument takes the MMAP codes listed below; clearFile and the observer pass 3.
     */
    public abstract void freeFile(int open) throws IOException;

    public abstract void loadFile() throws IOException;

    static MappedByteBuffer map(FileChannel fileChannel, FileChannel.MapMode mapMode, long startAt, long mapLength) throws IOException {
        if (mapLength > MAX_ALLOW_MAP_SIZE) {
            throw new IOException("map size too large: " + mapLength);
        }
        // Maps mapLength bytes starting at startAt.
        return fileChannel.map(mapMode, startAt, mapLength);
    }

    public static byte[] readAllBytes(String fileName) throws IOException {
        // Because getFile creates a missing file, reading a file that did not exist returns an
        // empty array.
        return Files.readAllBytes(getFile(fileName).toPath());
    }

    /**
     * unmap buffer
     */
    static void unmap(MappedByteBuffer buffer) {
        // A null buffer is a no-op.
        if (buffer == null) {
            return;
        }
        try {
            // Calls the buffer's cleaner() and then clean() through reflection via
            // PrivacyApi.invoke, to release the mapping without waiting for garbage collection.
            // Any exception is logged and swallowed, leaving the mapping in place.
            Method cleaner_method = buffer.getClass().getMethod("cleaner");
            cleaner_method.setAccessible(true);
            Object o = PrivacyApi.invoke(cleaner_method, buffer);
            if (o != null) {
                Method clean_method = o.getClass().getMethod("clean");
                clean_method.setAccessible(true);
                PrivacyApi.invoke(clean_method, o);
            }
        } catch (Exception e) {
            OLog.e(TAG, "unmap", e);
        }
    }

    public static void writeAllBytes(String fileName, byte[] bytes) throws IOException {
        // Files.write with default options replaces any existing content.
        Files.write(getFile(fileName).toPath(), bytes);
    }

    public void clearFile() throws IOException {
        // Releases handles and mappings before truncating, so nothing still refers to the old
        // data; the file itself is kept at 0 bytes.
        freeFile(3);
        if (mFile != null && mFile.exists()) {
            // truncate(0)可以瞬间擦除里面的数据
            RandomAccessFile file = new RandomAccessFile(mFile, "rw");
            try {
                file.getChannel().truncate(0);
            } finally {
                file.close();
            }
        }
    }

    File getFile() {
        // Null until checkFile has run, or after the observer has reset it.
        return mFile;
    }

    public void updateFileName(String fileName) {
        // Changes only the name; an already resolved mFile keeps pointing at the old file.
        mFileName = fileName;
    }

    public int getSchemaVersion() {
        return mSchemaVersion;
    }

    /**
     * 1 used
     * 2 update
     * 3 close
     */
    public static final int MMAP_READ_TAG = 1;
    public static final int MMAP_WRITE_TAG = 2;
}
