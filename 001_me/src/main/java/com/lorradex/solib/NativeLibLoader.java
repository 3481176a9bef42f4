/*
 * Loads native libraries, downloading a checksum-verified copy into a private ".so" directory when
 * no valid local copy exists. loadLibrary picks the expected md5 from the 32- or 64-bit table,
 * then checkAndLock takes a file lock and either loads a matching cached file or clears a stale
 * one. On the "stale" or "absent" outcomes, downloadAndInstall queues an asynchronous download to
 * a temporary name. Its callback re-takes the same lock, checks the md5, renames the file into
 * place, loads it, and reports the outcome through sendStats. Every method first asks
 * AndroidInstantRuntime whether its id is supported and, if so, returns ipChange's result instead
 * of running its own body.
 */
package com.lorradex.solib;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adcache.RequestFactory;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.ipc.bridge.AdPayload;
import com.lorradex.ipc.bridge.HttpResponse2;
import com.lorradex.codec.StringDecryptor;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.log.HashUtils;
import com.app.trace.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

/**
 * SO库加载器
 * 责任：加载本地SO库，包含：系统本地库加载; 在线本地库下载; 在线下载库加载
 */
@VersionInfo(value = {0, 1, 187, 39})
public final class NativeLibLoader {
    // Checked at the start of every method; when its id is supported, the call goes to
    // ipc$dispatch and the local body is skipped.
    private static transient IpChange $ipChange;

    static {
        // The tables are filled here rather than at declaration, so both are ready before any
        // static method reads them. The 32-bit table has one entry and the 64-bit table has seven,
        // so a name listed only for 64-bit yields code 1 in a 32-bit process.
        HashMap hashMap = new HashMap();
        md5Map32 = hashMap;
        hashMap.put("pangleflipped", "ce083004b6e0680ae601053b1f5a8e0c");
        HashMap hashMap2 = new HashMap();
        md5Map64 = hashMap2;
        hashMap2.put("pangleflipped", "6b24926bfac30aee987d585210e53473");
        hashMap2.put("panglearmor", "c2370107f7ee4d22ecd273f1c4f75823");
        hashMap2.put("tt_ugen_layout", "e42a1506f4a5f1770349b0b05f51ddba");
        hashMap2.put("avmdl_lite", "fb68074426398737e50cd5ffbf8691e1");
        hashMap2.put("Pglbizssdk_ml", "b2daffeb842e5654a9475517e9601f23");
        hashMap2.put("tobEmbedEncrypt", "b56fc04645141887a4b2eb4c20aabb69");
        hashMap2.put("ttmplayer_lite", "19cbcab212641551ea7efa8f814f02df");
    }

    /** SO库下载的远程服务地址 */
    public static final String baseUrl = StringDecryptor.decrypt("3fc9d92afe951d5c9c48c4a6715489f10a92492eabd3c612a/ol8CJox9V/smObhSQ9mIwHhjia02D08qHL0TycLa5WO03qiDQoqke+ZbRPhHLxOKqnCvAEszjzXzP+HFGIKTS6DNuef6cnVnVkPFbilyZg=");
    /**
     * 本地库及对应版本的md5哈希表【32位】
     * 下载地址为 {@link #baseUrl} + "7814/lib" + libName + "/" + md5 + ".so"
     */
    public static final Map<String, String> md5Map32;
    /**
     * 本地库及对应版本的md5哈希表【64位】
     * 下载地址为 {@link #baseUrl} + "7814/lib" + libName + "/" + md5 + ".so"
     */
    public static final Map<String, String> md5Map64;

    /** 通过System.load加载指定路径的库 */
    public static int loadSystemLibrary(String libName) {
        // Despite the parameter name, callers in this class pass an absolute file path, which
        // System.load requires; the result is 3 or 6 from tryLoadLibrary.
        return tryLoadLibrary(libName);
    }

    /** 上报下载状态 */
    public static void reportDownload(String libName, boolean download,
                                      boolean load, String msg, String md5_, Throwable throwable) {
        // Thin public wrapper so the anonymous download callback can reach the private sendStats.
        sendStats(libName, download, load, msg, md5_, throwable);
    }

    private static boolean is64Bit() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "218290")) {
            // The first call stores 1 or 2; later calls reuse it. Racing first calls just write
            // the same value, which volatile makes visible.
            if (bitMode == 0) {
                bitMode = android.os.Process.is64Bit() ? 1 : 2;
            }
            return bitMode == 1;
        }
        return (boolean) ipChange.ipc$dispatch("218290", new Object[0]);
    }

    /**
     * 加载本地库
     * 返回值：1 未知库; 2 文件锁被占用; 3 加载成功; 4 md5不一致，已重新下载; 5 本地无库或检查出错，已开始下载; 6 加载失败
     */
    public static int loadLibrary(String libName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218294")) {
            return ((Integer) ipChange.ipc$dispatch("218294", new Object[]{libName})).intValue();
        }
        // An unknown name gives null, and TextUtils.isEmpty treats null and "" alike, so both
        // return 1 before any file work.
        String libMd5 = (is64Bit() ? md5Map64 : md5Map32).get(libName);
        if (TextUtils.isEmpty(libMd5)) {
            return 1;
        }
        String libFullName = "lib" + libName;
        // For libName "x" this becomes baseUrl + "7814/libx/" + md5 + ".so", so each checksum maps
        // to its own remote file.
        String downloadUrl = baseUrl + "7814/" + libFullName + "/" + libMd5 + ".so";
        File soDir = StorageDirs.getDir(AppContext2.getContext(), ".so", 0);
        if (!soDir.exists()) {
            soDir.mkdirs();
        }
        // The installed file and its lock sit side by side, e.g. "libx.so" and "libx.lock"; the
        // lock file only serves as the target of the cross-process FileLock.
        File soFile = new File(soDir, libFullName + ".so");
        File lockFile = new File(soDir, libFullName + ".lock");
        // The pid and millisecond stamp keep concurrent downloads from different processes, or
        // repeated calls in one process, from writing to the same temporary file.
        String soFileName = soFile.getName() + ".tmp." + android.os.Process.myPid() + "." + System.currentTimeMillis();
        int checkAndLock = checkAndLock(soFile, lockFile, libMd5);
        // The download runs asynchronously, so the returned 4 or 5 only says a download was
        // queued, not that the library is loaded.
        if (checkAndLock == 5 || checkAndLock == 4) {
            downloadAndInstall(libName, downloadUrl, soDir, soFile, lockFile, soFileName, libMd5);
        }
        return checkAndLock;
    }

    private static int checkAndLock(File soFile, File lockFile, String libMd5) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218299")) {
            return ((Integer) ipChange.ipc$dispatch("218299", new Object[]{soFile, lockFile, libMd5})).intValue();
        }
        // Starts as 5 (no local file). If an exception escapes after a stale file was deleted, ret
        // is already 4, so the outer catch still reports the right case.
        int ret = 5;
        try (FileOutputStream tmpLockFos = new FileOutputStream(lockFile)) {
            FileLock lock;
            try {
                // tryLock does not block: another process holding the lock gives null, and an
                // overlapping lock in this same JVM throws. Both cases map to 2.
                lock = tmpLockFos.getChannel().tryLock();
            } catch (Exception e) {
                return 2;
            }
            if (lock == null) {
                return 2;
            }
            try {
                if (soFile.exists()) {
                    String oldMd5 = HashUtils.fileMd5(soFile);
                    if (TextUtils.equals(oldMd5, libMd5)) {
                        // Returning here still runs the finally block below, so the lock is
                        // released whether loading gives 3 or 6.
                        int loadRet = tryLoadLibrary(soFile.getAbsolutePath());
                        return loadRet;
                    }
                    ret = 4;
                    // A mismatched file is removed under the lock so that the download callback
                    // later installs into an empty slot.
                    soFile.delete();
                }
            } finally {
                try {
                    lock.release();
                } catch (IOException e) {
                    // ignored
                }
            }
            return ret;
        } catch (Throwable th2) {
            // Covers failures to open the lock file or hash the file; the caller then still starts
            // a download, since ret is 4 or 5.
            return ret;
        }
    }

    private static void downloadAndInstall(String libName, String downloadUrl,
                                           File soDir, File soFile, File lockFile, String soFileName, String libMd5) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "218318")) {
            // The response's file is expected inside soDir under soFileName, so the rename further
            // down stays within one directory.
            RequestFactory.putWithHeader(downloadUrl, soDir.getAbsolutePath(), soFileName).enqueue(new AdPayload() {
                private static transient IpChange $ipChange;

                @Override
                public void onResponse(HttpResponse2 resp) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "218355")) {
                        ipChange2.ipc$dispatch("218355", new Object[]{this, resp});
                        return;
                    }
                    File tmpTarget = null;
                    boolean success = false;
                    String msg = null;
                    boolean load = false;
                    Throwable error = null;
                    try {
                        success = resp.isSuccess();
                        tmpTarget = resp.getFile();
                        // A failed request, a missing file object, or a file that is absent on
                        // disk all end here; the finally block still reports the result.
                        if (!success || tmpTarget == null || !tmpTarget.exists()) {
                            msg = "file not exists";
                            load = true;
                            return;
                        }
                        try (FileOutputStream tmpLockFos = new FileOutputStream(lockFile)) {
                            FileLock lock;
                            try {
                                lock = tmpLockFos.getChannel().tryLock();
                            } catch (Exception ex) {
                                msg = "file lock failed";
                                error = ex;
                                return;
                            }
                            if (lock == null) {
                                msg = "file lock is null";
                                return;
                            }
                            try {
                                // Another process may have installed a valid copy while this
                                // download was running. In that case the existing file is loaded
                                // and the temporary file is discarded in the finally block.
                                if (soFile.exists()) {
                                    String oldMd5 = HashUtils.fileMd5(soFile);
                                    if (TextUtils.equals(oldMd5, libMd5)) {
                                        soFile.setReadOnly();
                                        load = NativeLibLoader.loadSystemLibrary(soFile.getAbsolutePath()) == 3;
                                        return;
                                    }
                                    soFile.delete();
                                }
                                // The hash is taken before the rename, so a corrupted download
                                // never replaces the target name.
                                String newMd5 = HashUtils.fileMd5(tmpTarget);
                                if (TextUtils.equals(newMd5, libMd5)) {
                                    boolean rename = tmpTarget.renameTo(soFile);
                                    if (rename) {
                                        // The installed file is made read-only before it is
                                        // loaded.
                                        soFile.setReadOnly();
                                        int loadRet = NativeLibLoader.loadSystemLibrary(soFile.getAbsolutePath());
                                        load = loadRet == 3;
                                    } else {
                                        msg = "rename failed";
                                    }
                                } else {
                                    msg = "file md5 mismatch";
                                }
                            } finally {
                                try {
                                    lock.release();
                                } catch (IOException ex) {
                                    // ignored
                                }
                            }
                        } catch (IOException ex2) {
                            msg = "file lock close failed";
                            error = ex2;
                        }
                    } catch (Throwable e) {
                        error = e;
                    } finally {
                        // 上报结果信息
                        if (tmpTarget != null && tmpTarget.exists() && !TextUtils.equals(tmpTarget.getAbsolutePath(), soFile.getAbsolutePath())) {
                            tmpTarget.delete();
                        }
                        // success reflects only the HTTP outcome taken from resp.isSuccess(),
                        // while load carries the loading result, so a good download that fails to
                        // load is reported as success true with load false.
                        NativeLibLoader.reportDownload(libName, success, load, msg, libMd5, error);
                    }
                }

                @Override
                public void onError(int code, String msg, Throwable throwable) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "218415")) {
                        ipChange2.ipc$dispatch("218415", new Object[]{this, Integer.valueOf(code), msg, throwable});
                    } else {
                        // Transport errors report both download and load as false, with the
                        // callback's message and throwable.
                        NativeLibLoader.reportDownload(libName, false, false, msg, libMd5, throwable);
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("218318", new Object[]{libName, downloadUrl, soDir, soFile, lockFile, soFileName, libMd5});
        }
    }

    private static void sendStats(String libName, boolean download, boolean load, String msg,
                                  String md5, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "218275")) {
            JSONObject json = new JSONObject();
            try {
                // putOpt skips null values, so absent msg or md5 fields simply do not appear in
                // the event.
                json.putOpt("lib", libName);
                json.putOpt("msg", msg);
                json.putOpt("is_load", Boolean.valueOf(load));
                json.putOpt("success", Boolean.valueOf(download));
                json.putOpt("md5", md5);
                if (throwable != null) {
                    // Only the message is put in the JSON; the full throwable is passed separately
                    // to track.
                    json.putOpt("error", throwable.getMessage());
                }
            } catch (Exception e) {
            }
            // The event is sent even if building the JSON failed part way, since the catch above
            // swallows the error.
            EventTracker2.getInstance().track("so_download", json, throwable);
            return;
        }
        ipChange.ipc$dispatch("218275", new Object[]{libName, Boolean.valueOf(download), Boolean.valueOf(load), msg, md5, throwable});
    }

    private static int tryLoadLibrary(String libName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218284")) {
            return ((Integer) ipChange.ipc$dispatch("218284", new Object[]{libName})).intValue();
        }
        try {
            // System.load is a static method, so the receiver is null; the call goes through
            // PrivacyApi.invoke instead of calling System.load directly.
            PrivacyApi.invoke(System.class.getDeclaredMethod("load", String.class), null, libName);
            return 3;
        } catch (Throwable th) {
            // Catches Throwable so that UnsatisfiedLinkError and reflection failures both become 6
            // instead of propagating to the caller.
            return 6;
        }
    }

    /** 当前进程位数缓存：0 未检测; 1 64位; 2 32位 */
    public static volatile int bitMode = 0;
}
