/*
 * Lets code read and change a Context's mFlags bit and run receiver registration on a background
 * queue. It also answers directory queries from process-wide caches once the shared switch is
 * turned on. fixFlags clears the bit and stores the reflected field; revertFlags needs that stored
 * field to set the bit back. startHookFileIPC and endHookFileIPC flip sFileIPCHookEnable. While it
 * is on, each directory getter keeps the first non-null answer from the ContextGetter and returns
 * it afterwards. While it is off, each call goes straight to the getter.
 */
package com.taobao.android.job.core.knife.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.knife.io.IOKnife;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.altriax.launcher.common.AltriaXTrace;

import p.r.o.x.y.PrivacyApi;

public class ContextImplHook {
    /**
     * When AndroidInstantRuntime.support reports a handler here for a method's id, that method
     * forwards its arguments to the handler and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Bit mask tested against mFlags; for example, flags 0x18 contain it, while 0x08 does not.
     */
    private static final int CONTEXT_CREDENTIAL_PROTECTED_STORAGE = 0x00000010;

    /**
     * Set by fixFlags and read by revertFlags, so revertFlags returns false until a fixFlags call
     * has found the field. One static slot serves every context.
     */
    private static Field sContextFlagsField;

    /**
     * 文件IPC Hook 的内部开关
     *
     * @see ContextImplHook#startHookFileIPC()
     */
    private static final AtomicBoolean sFileIPCHookEnable = new AtomicBoolean(false);

    /**
     * 这里利用CAS，面对多线程重复写入的情况我们仅仅认为第一个为有效的数据
     */
    private static final AtomicReference<File> sExternalCacheDir = new AtomicReference<>(null);
    /**
     * Like sExternalCacheDir, filled once by compare-and-set, so concurrent callers all end up
     * with the same File.
     */
    private static final AtomicReference<File> sFilesDir = new AtomicReference<>(null);
    private static final AtomicReference<File[]> sExternalCacheDirs = new AtomicReference<>(null);
    /**
     * Keyed by the type string passed to getExternalFilesDirs; holds the results of
     * getSuperExternalFilesDirs, not cache dirs.
     */
    private static final Map<String, File[]> sExternalCacheDirsForType = new HashMap<String, File[]>();

    /**
     * 清除 Context 对象 mFlags 中的 CONTEXT_CREDENTIAL_PROTECTED_STORAGE 标志位
     *
     * @param context 目标对象
     * @return true 代表修改成功
     */
    public static boolean fixFlags(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "230455")) {
            return (boolean) $ipChange.ipc$dispatch("230455", new Object[]{context});
        } else {
            try {
                // Calls Class.getDeclaredFields through PrivacyApi.invoke on the context's runtime
                // class. Only fields declared by that class are scanned; inherited ones are not.
                for (Field field : (Field[]) PrivacyApi.invoke(Class.class.getDeclaredMethod("getDeclaredFields"), context.getClass())) {
                    if ("mFlags".equals(field.getName())) {
                        sContextFlagsField = field;
                        break;
                    }
                }
                if (sContextFlagsField != null) {
                    sContextFlagsField.setAccessible(true);
                    int flags = (int) sContextFlagsField.get(context);
                    // Writes only when the bit is set, so a context without it returns false and
                    // stays as it was. Example: 0x18 becomes 0x08 and the method returns true.
                    if ((flags & CONTEXT_CREDENTIAL_PROTECTED_STORAGE) == CONTEXT_CREDENTIAL_PROTECTED_STORAGE) {
                        sContextFlagsField.set(context, flags & ~CONTEXT_CREDENTIAL_PROTECTED_STORAGE);
                        sContextFlagsField.setAccessible(false);
                        return true;
                    }
                }
            } catch (Throwable ignore) {
            }
            // Reached when no mFlags field exists, the bit was already clear, or any reflection
            // step threw, since the catch swallows every Throwable.
            return false;
        }
    }

    /**
     * 恢复当前的Context对象的flag
     *
     * @param context 目标Context
     * @return true 代表恢复成功 false 代表没有恢复成功
     */
    public static boolean revertFlags(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "230548")) {
            return (boolean) $ipChange.ipc$dispatch("230548", new Object[]{context});
        } else {
            if (sContextFlagsField == null) {
                return false;
            }
            try {
                sContextFlagsField.setAccessible(true);
                int flags = (int) sContextFlagsField.get(context);
                // ORs the bit in whether or not fixFlags cleared it on this context. Example: 0x08
                // becomes 0x18, and 0x18 stays 0x18.
                sContextFlagsField.set(context, flags | CONTEXT_CREDENTIAL_PROTECTED_STORAGE);
                sContextFlagsField.setAccessible(false);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    /**
     * Turns the shared switch on; only a caller that finds it off gets past the compare-and-set.
     * The directory getters below start caching from then on.
     */
    public static boolean startHookFileIPC() {
        if (AndroidInstantRuntime.support($ipChange, "230563")) {
            return (boolean) $ipChange.ipc$dispatch("230563", new Object[0]);
        } else {
            if (sFileIPCHookEnable.compareAndSet(false, true)) {
                return startHookFileIPC();
            }
            return false;
        }
    }

    /**
     * Turns the shared switch off, and later directory calls pass straight to the getter. Values
     * already cached are kept and are served again if the switch comes back on.
     */
    public static boolean endHookFileIPC() {
        if (AndroidInstantRuntime.support($ipChange, "230441")) {
            return (boolean) $ipChange.ipc$dispatch("230441", new Object[0]);
        } else {
            if (sFileIPCHookEnable.compareAndSet(true, false)) {
                return endHookFileIPC();
            }
            return false;
        }
    }

    @Nullable
    public static Intent registerReceiver(
            final IOKnife.ContextGetter getter,
            @Nullable final BroadcastReceiver receiver,
            final IntentFilter filter
    ) {
        // Registration runs later on AsyncTask.SERIAL_EXECUTOR, so this method returns null at
        // once. A sticky Intent the platform would hand back never reaches the caller.
        if (AndroidInstantRuntime.support($ipChange, "230537")) {
            return (Intent) $ipChange.ipc$dispatch("230537", new Object[]{getter, receiver, filter});
        } else {
            try {
                AltriaXTrace.beginSection("registerReceiverAsync");
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "230413")) {
                            $ipChange.ipc$dispatch("230413", new Object[]{this});
                        } else {
                            getter.registerSuperReceiver(receiver, filter);
                        }
                    }
                });
            } finally {
                // The trace section covers only the queuing, not the registration itself.
                AltriaXTrace.endSection();
            }
            return null;
        }
    }


    public static void unregisterReceiver(
            final IOKnife.ContextGetter getter,
            @Nullable final BroadcastReceiver receiver
    ) {
        if (AndroidInstantRuntime.support($ipChange, "230572")) {
            $ipChange.ipc$dispatch("230572", new Object[]{getter, receiver});
        } else {
            try {
                AltriaXTrace.beginSection("unregisterReceiver");
                // Uses the same serial executor as registerReceiver, so an unregister queued after
                // a register runs after it.
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "230387")) {
                            $ipChange.ipc$dispatch("230387", new Object[]{this});
                        } else {
                            try {
                                getter.unregisterSuperReceiver(receiver);
                            } catch (IllegalArgumentException e) {
                                // receiver 未注册时忽略
                            }
                        }
                    }
                });
            } finally {
                AltriaXTrace.endSection();
            }
        }
    }

    @Nullable
    public static File getFilesDir(
            @NonNull
            final IOKnife.ContextGetter getter) {
        if (AndroidInstantRuntime.support($ipChange, "230527")) {
            return (File) $ipChange.ipc$dispatch("230527", new Object[]{getter});
        } else {
            try {
                AltriaXTrace.beginSection("getFilesDir");
                if (!sFileIPCHookEnable.get()) {
                    return getter.getSuperFilesDir();
                }
                // A cached value is returned without asking the getter again.
                File result = sFilesDir.get();
                if (result != null) {
                    return result;
                }
                // If two threads race, only the first non-null File is stored and both return that
                // stored one. A null answer leaves the slot empty, so the next call asks the
                // getter again.
                sFilesDir.compareAndSet(null, getter.getSuperFilesDir());
                return sFilesDir.get();
            } finally {
                AltriaXTrace.endSection();
            }
        }
    }

    @Nullable
    public static File getExternalCacheDir(@NonNull
                                           final IOKnife.ContextGetter getter) {
        if (AndroidInstantRuntime.support($ipChange, "230475")) {
            return (File) $ipChange.ipc$dispatch("230475", new Object[]{getter});
        } else {
            try {
                AltriaXTrace.beginSection("getExternalCacheDir");
                if (!sFileIPCHookEnable.get()) {
                    return getter.getSuperExternalCacheDir();
                }
                // The same first-writer-wins caching as getFilesDir, kept in its own slot.
                File result = sExternalCacheDir.get();
                if (result != null) {
                    return result;
                }
                sExternalCacheDir.compareAndSet(null, getter.getSuperExternalCacheDir());
                return sExternalCacheDir.get();
            } finally {
                AltriaXTrace.endSection();
            }
        }
    }

    public static File[] getExternalCacheDirs(@NonNull
                                              final IOKnife.ContextGetter getter) {
        if (AndroidInstantRuntime.support($ipChange, "230505")) {
            return (File[]) $ipChange.ipc$dispatch("230505", new Object[]{getter});
        } else {
            try {
                AltriaXTrace.beginSection("getExternalCacheDirs");
                if (!sFileIPCHookEnable.get()) {
                    return getter.getSuperExternalCacheDirs();
                }
                File[] result = sExternalCacheDirs.get();
                if (result != null) {
                    return result;
                }
                // A null array from the getter is not kept, so later calls query the getter again.
                sExternalCacheDirs.compareAndSet(null, getter.getSuperExternalCacheDirs());
                return sExternalCacheDirs.get();
            } finally {
                AltriaXTrace.endSection();
            }
        }
    }

    public static File[] getExternalFilesDirs(@NonNull
                                              final IOKnife.ContextGetter getter,
                                              String type) {
        if (AndroidInstantRuntime.support($ipChange, "230519")) {
            return (File[]) $ipChange.ipc$dispatch("230519", new Object[]{getter, type});
        } else {
            try {
                // The section name includes the type; a null type yields
                // "getExternalFilesDirs4null".
                AltriaXTrace.beginSection("getExternalFilesDirs4" + type);
                if (!sFileIPCHookEnable.get()) {
                    return getter.getSuperExternalFilesDirs(type);
                }
                // With the switch on and a null type, the result comes from getExternalCacheDirs
                // and its cache, not from getSuperExternalFilesDirs.
                if (type == null) {
                    // 当type为null时候我们的行为降级为读取外部缓存
                    return getExternalCacheDirs(getter);
                } else {
                    File[] result = sExternalCacheDirsForType.get(type);
                    if (result != null) {
                        return result;
                    }
                    // Asks the getter when the type has no entry or its entry is null. A null
                    // result is stored but still counts as missing on the next call.
                    result = getter.getSuperExternalFilesDirs(type);
                    sExternalCacheDirsForType.put(type, result);
                    return result;
                }
            } finally {
                AltriaXTrace.endSection();
            }
        }
    }

}
