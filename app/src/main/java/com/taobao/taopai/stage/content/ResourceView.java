/*
 * Gives indexed access to a ByteBuffer holding count records of stride bytes each, laid out as a
 * ResourceLayout describes. The constructor copies the layout's stride and its two caches. Callers
 * find an accessor index by name or semantic, turn it and a record number into a byte offset with
 * getOffset, and read or write values there. Some methods move the storage buffer's position and
 * limit, and getStorage resets them with clear(). A float view of the same storage serves the
 * float-array reads and writes. close drops the storage and sets the count to zero.
 */
package com.taobao.taopai.stage.content;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class ResourceView implements Closeable {
    /**
     * Every method checks this field with AndroidInstantRuntime.support before running its body,
     * and returns the result of ipc$dispatch instead when that returns true.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-792719264);
        ReportUtil.addClassCallTime(-1811054506);
    }

    /**
     * Shared view with no storage, count 0 and an empty layout of stride 0, so isEmpty is true,
     * getStorage returns null and both accessor searches return -1.
     */
    public static final ResourceView EMPTY
            = new ResourceView(null, 0, new ResourceLayout.Builder().get());

    /**
     * Only stored and returned by this class; nothing else here reads it.
     */
    private ByteBuffer original;
    private ByteBuffer storage;
    /**
     * Float view of the storage, made once in the constructor. Its positions count floats, not
     * bytes, so the methods that use it divide byte offsets by 4.
     */
    private FloatBuffer floatStorage;
    private int count;
    private final int stride;

    private final int[] icache;
    private final String[] scache;

    /**
     * s may be null, as in EMPTY. C is not checked against the buffer's capacity, and the layout's
     * caches are kept as references rather than copied.
     */
    public ResourceView(ByteBuffer s, int C, ResourceLayout layout) {
        storage = s;
        floatStorage = s != null ? s.asFloatBuffer() : null;

        stride = layout.getStride();

        count = C;

        icache = layout.getIntegerCache();
        scache = layout.getStringCache();
    }

    public void setOriginal(ByteBuffer buffer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177635")) {
            change.ipc$dispatch("177635", new Object[]{this, buffer});
            return;
        }
        original = buffer;
    }

    public ByteBuffer getOriginal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177521")) {
            return (ByteBuffer) change.ipc$dispatch("177521", new Object[]{this});
        }
        return original;
    }

    public int getStride() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177554")) {
            return (Integer) change.ipc$dispatch("177554", new Object[]{this});
        }
        return stride;
    }

    /**
     * Returns the same buffer as getStorage but without clear(), so the position and limit are
     * whatever the last read or write left.
     */
    public ByteBuffer getNativeFaceInfoByteBuffer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177502")) {
            return (ByteBuffer) change.ipc$dispatch("177502", new Object[]{this});
        }
        return storage;
    }

    public boolean isEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177601")) {
            return (Boolean) change.ipc$dispatch("177601", new Object[]{this});
        }
        return count == 0;
    }

    /**
     * clear() sets the position to 0 and the limit to the capacity. This undoes the position and
     * limit left by readv and write4i, so callers always get the whole buffer from its start.
     */
    public ByteBuffer getStorage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177535")) {
            return (ByteBuffer) change.ipc$dispatch("177535", new Object[]{this});
        }
        if(storage != null) {
            storage.clear();
        }
        return storage;
    }

    public int findAccessor(@NonNull String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177473")) {
            return (Integer) change.ipc$dispatch("177473", new Object[]{this, name});
        }
        return ResourceLayout.findAccessorByName(scache, name);
    }

    public int findAccessor(int semantic) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177479")) {
            return (Integer) change.ipc$dispatch("177479", new Object[]{this, semantic});
        }
        return ResourceLayout.findAccessorBySemantic(icache, semantic);
    }

    /**
     * The type argument goes to the semantic search and the accessor argument becomes the record
     * number in getOffset. If no entry has that semantic, -1 is passed on and the int cache lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    public int findOffset(int type, int accessor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177488")) {
            return (Integer) change.ipc$dispatch("177488", new Object[]{this, type, accessor});
        }
        return getOffset(findAccessor(type), accessor);
    }

    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177497")) {
            return (Integer) change.ipc$dispatch("177497", new Object[]{this});
        }
        return count;
    }

    /**
     * Byte offset of accessor index in record fid. For example, with stride 1000 and an accessor
     * offset of 16, record 2 gives 2*1000 + 16 = 2016.
     */
    public int getOffset(int index, int fid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177510")) {
            return (Integer) change.ipc$dispatch("177510", new Object[]{this, index, fid});
        }
        return fid * stride + ResourceLayout.getOffset(icache, index);
    }

    /**
     * index counts ints from faceOffset, so faceOffset 2016 and index 3 read the 4 bytes at 2028.
     * This is an absolute read and does not move the position.
     */
    public int geti(int faceOffset, int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177583")) {
            return (Integer) change.ipc$dispatch("177583", new Object[]{this, faceOffset, index});
        }
        return storage.getInt(faceOffset + index * 4);
    }

    /**
     * Clears the float view so the position can be set anywhere, then copies buffer.length floats
     * starting at float faceOffset/4. faceOffset needs to be a multiple of 4, and too few
     * remaining floats throw BufferUnderflowException.
     */
    public void getfv(int faceOffset, float[] buffer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177563")) {
            change.ipc$dispatch("177563", new Object[]{this, faceOffset, buffer});
            return;
        }
        floatStorage.clear();
        floatStorage.position(faceOffset / 4);
        floatStorage.get(buffer);
    }

    /**
     * offset counts floats within the accessor. For example, with a record offset of 2016 and
     * offset 2, the read is at byte 2024.
     */
    public float readf(int index, int fid, int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177608")) {
            return (Float) change.ipc$dispatch("177608", new Object[]{this, index, fid, offset});
        }
        int faceOffset = getOffset(index, fid);
        faceOffset += offset * 4;
        return storage.getFloat(faceOffset);
    }

    /**
     * Sets the storage position and limit so exactly size bytes from that offset remain, then
     * copies them into outputBuffer and advances both buffers. The storage limit stays at offset +
     * size until the next getStorage call. Too little room in outputBuffer throws
     * BufferOverflowException.
     */
    public void readv(int index, int fid, int size, ByteBuffer outputBuffer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177624")) {
            change.ipc$dispatch("177624", new Object[]{this, index, fid, size, outputBuffer});
            return;
        }
        int offset = getOffset(index, fid);
        storage.position(offset);
        storage.limit(offset + size);
        outputBuffer.put(storage);
    }

    public void write1i(int index, int fid, int value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177651")) {
            change.ipc$dispatch("177651", new Object[]{this, index, fid, value});
            return;
        }
        // Absolute put, so the storage position is not moved.
        int offset = getOffset(index, fid);
        storage.putInt(offset, value);
    }

    public void write1f(int index, int fid, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177642")) {
            change.ipc$dispatch("177642", new Object[]{this, index, fid, value});
            return;
        }
        int offset = getOffset(index, fid);
        storage.putFloat(offset, value);
    }

    /**
     * Uses relative puts from the accessor's offset, writing 16 bytes and leaving the storage
     * position at offset + 16.
     */
    public void write4i(int index, int fid, int v0, int v1, int v2, int v3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177666")) {
            change.ipc$dispatch("177666", new Object[]{this, index, fid, v0, v1, v2, v3});
            return;
        }
        floatStorage.clear();
        int offset = getOffset(index, fid);
        storage.position(offset);
        storage.putInt(v0);
        storage.putInt(v1);
        storage.putInt(v2);
        storage.putInt(v3);
    }

    /**
     * The float view position is offset/4. put copies the whole array and throws
     * BufferOverflowException if it runs past the view's end.
     */
    public void writefv(int index, int fid, float[] value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177692")) {
            change.ipc$dispatch("177692", new Object[]{this, index, fid, value});
            return;
        }
        floatStorage.clear();
        int offset = getOffset(index, fid);

        floatStorage.position(offset / 4);
        floatStorage.put(value);
    }

    /**
     * Same as the overload above, but copies only len floats starting at value[start].
     */
    public void writefv(int index, int fid, float[] value, int start, int len) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177702")) {
            change.ipc$dispatch("177702", new Object[]{this, index, fid, value, start, len});
            return;
        }
        floatStorage.clear();
        int offset = getOffset(index, fid);

        floatStorage.position(offset / 4);
        floatStorage.put(value, start, len);
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177468")) {
            change.ipc$dispatch("177468", new Object[]{this});
            return;
        }
        storage = null;
        count = 0;
    }
}
