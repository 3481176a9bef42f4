/*
 * Reads numbers and raw bytes one after another from a byte array. The array is wrapped in a
 * ByteBuffer, but reads use absolute indexes taken from the reader's own pointer instead of the
 * buffer's position. Each read moves the pointer forward by the width it consumed: one byte, two
 * bytes, four bytes or eight bytes. ByteBuffer.wrap uses big-endian order, so the bytes 0x01 0x02
 * read as an unsigned 16-bit value give 258. A read past the end throws IndexOutOfBoundsException,
 * and hasReachEnd tells callers when every byte has been used.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.ByteBuffer;

public class TemplateByteBufferReader {
    private static transient IpChange $ipChange;
    private ByteBuffer buffer;
    private byte[] data;
    /**
     * Index of the next byte to read; only the read methods move it.
     */
    private int pointer = 0;

    public TemplateByteBufferReader(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
        this.data = data;
    }

    public byte readByte() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82054")) {
            return (Byte) ipChange.ipc$dispatch("82054", new Object[]{this});
        }
        return buffer.get(pointer++);
    }

    public short readUnsignedInt8() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82099")) {
            return (Short) ipChange.ipc$dispatch("82099", new Object[]{this});
        }
        // Masking keeps the byte unsigned: byte -1 (0xFF) becomes 255 instead of -1.
        return (short) (buffer.get(pointer++) & 0xFF);
    }

    public int readUnsignedInt16() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82090")) {
            return (Integer) ipChange.ipc$dispatch("82090", new Object[]{this});
        }
        // The 0xFFFF mask turns the signed short into 0 to 65535; for example, short -1 becomes
        // 65535.
        int i = buffer.getShort(pointer) & 0x0FFFF;
        pointer += 2;
        return i;
    }

    public int readInt32() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82082")) {
            return (Integer) ipChange.ipc$dispatch("82082", new Object[]{this});
        }
        int i = buffer.getInt(pointer);
        pointer += 4;
        return i;
    }

    public double readDouble() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82071")) {
            return (Double) ipChange.ipc$dispatch("82071", new Object[]{this});
        }
        double d = buffer.getDouble(pointer);
        pointer += 8;
        return d;
    }

    /**
     * Fills dst from index start up to but not including end; start 2 and end 5 read three bytes.
     */
    public void readBytes(byte[] dst, int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82064")) {
            ipChange.ipc$dispatch("82064", new Object[]{this, dst, start, end});
            return;
        }
        for (int i = start; i < end; i++) {
            dst[i] = buffer.get(pointer++);
        }
    }

    public boolean hasReachEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82046")) {
            return (Boolean) ipChange.ipc$dispatch("82046", new Object[]{this});
        }
        // Uses >= so the result is already true when the pointer equals the array length.
        return pointer >= data.length;
    }

}
