/*
 * Hands out byte arrays from one process-wide pool, created lazily, and takes them back, falling
 * back to plain allocation whenever the pool cannot serve. getBuf and returnBuf both reach the
 * pool through getCommonByteArrayPool, which builds it only once a Doraemon context exists. Until
 * then, getBuf returns fresh arrays and returnBuf drops what it is given. getBuf and returnBuf are
 * synchronized on the class, but getCommonByteArrayPool is not.
 */
package com.alibaba.doraemon.utils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.memory.DefaultByteArrayPoolParams;
import com.alibaba.doraemon.image.memory.GenericByteArrayPool;
import com.alibaba.doraemon.image.memory.MemoryTrimmableRegistry;
import com.alibaba.doraemon.image.memory.NoOpMemoryTrimmableRegistry;
import com.alibaba.doraemon.image.memory.NoOpPoolStatsTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ByteArrayPool {
    /**
     * When a runtime patch is registered for a method's id, each method below forwards its call
     * through this field and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null until getCommonByteArrayPool runs while a context is available; once set, it is
     * never replaced.
     */
    private static com.alibaba.doraemon.image.memory.ByteArrayPool sCommonByteArrayPool = null;// 内存缓冲池

    static {
        ReportUtil.addClassCallTime(1658251010);
    }

    /**
     * 获取内存缓冲buf
     */
    public synchronized static byte[] getBuf(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154865")) {
            return (byte[]) change.ipc$dispatch("154865", new Object[]{size});
        }
        byte[] buf = null;
        try {
            // The cast holds because the only value ever assigned to the shared field is a
            // GenericByteArrayPool. Passing null means a no-op trim registry is used if the pool
            // is built by this call.
            GenericByteArrayPool byteArrayPool = (GenericByteArrayPool) getCommonByteArrayPool(null);
            if (byteArrayPool != null && byteArrayPool.canAllocate(size)) {
                buf = byteArrayPool.get(size);
            }
            // This covers three cases: no pool, a pool that refuses the size, or a pool that hands
            // back null. In each of them a fresh array is allocated, so the method never returns
            // null.
            if (buf == null) {
                buf = new byte[size];
            }
        } catch (Exception e) {
            // 申请内存出错
            e.printStackTrace();
            // A negative size makes this allocation throw as well, and that exception leaves the
            // method.
            buf = new byte[size];
        }
        return buf;
    }

    /**
     * 归还内存缓冲buf
     */
    public synchronized static void returnBuf(byte[] buf) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155009")) {
            change.ipc$dispatch("155009", new Object[]{buf});
            return;
        }
        if (buf == null) {
            return;
        }
        com.alibaba.doraemon.image.memory.ByteArrayPool byteArrayPool = getCommonByteArrayPool(null);
        if (byteArrayPool != null) {
            byteArrayPool.release(buf);
        }
    }

    /**
     * 得到通用的byte[]申请池
     */
    public static com.alibaba.doraemon.image.memory.ByteArrayPool getCommonByteArrayPool(
            MemoryTrimmableRegistry memoryTrimmableRegistry) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154918")) {
            return (com.alibaba.doraemon.image.memory.ByteArrayPool) change.ipc$dispatch("154918",
                    new Object[]{memoryTrimmableRegistry});
        }
        // Only the first call that finds a context builds the pool, so the registry passed on any
        // later call is ignored.
        if (sCommonByteArrayPool == null) {
            // With no context the method returns null; callers then allocate directly or drop
            // returned buffers.
            if (Doraemon.getContext() != null) {
                if (memoryTrimmableRegistry == null) {
                    memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
                }
                sCommonByteArrayPool = new GenericByteArrayPool(memoryTrimmableRegistry, DefaultByteArrayPoolParams.get(),
                        NoOpPoolStatsTracker.getInstance());
            }
        }
        return sCommonByteArrayPool;
    }
}
