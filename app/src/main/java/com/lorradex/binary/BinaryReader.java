/*
 * Reads unsigned bytes from an InputStream and assembles them into ints of one to four bytes in
 * either byte order, counting every byte consumed in position. setInput binds the stream and
 * byte-order flag and resets the count, so it must run before any read. readInt, readIntArray and
 * readIntsInto all go through readBytesAsInt, while skipInt goes through skipBytes. Every method
 * first checks the static patch hook, and when the hook accepts the method's key it takes the call
 * and the method's own body is skipped.
 */
package com.lorradex.binary;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

@VersionInfo(value = {0, 1, 529, 72})
public class BinaryReader {
    private static transient IpChange $ipChange;

    public InputStream stream;
    public boolean bigEndian;
    // Bytes consumed since the last setInput, advanced by reads and skips alike and reset to 0 by
    // setInput and close.
    public int position;

    // Leaves stream null, so setInput must be called before any read or skip.
    public BinaryReader() {}

    public BinaryReader(InputStream stream, boolean bigEndian) {
        setInput(stream, bigEndian);
    }

    public final void setInput(InputStream input, boolean bigEndian) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220421")) {
            patch.ipc$dispatch("220421", new Object[]{this, input, bigEndian});
            return;
        }
        this.stream = input;
        this.bigEndian = bigEndian;
        this.position = 0;
    }

    public final void close() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220425")) {
            patch.ipc$dispatch("220425", new Object[]{this});
            return;
        }
        // A second close finds stream null and does nothing; an IOException while closing is
        // swallowed and the reader is still reset.
        if(stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Do nothing.
            }
            setInput(null, false);
        }
    }

    public final int readInt() throws IOException {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220402")) {
            return (Integer) patch.ipc$dispatch("220402", new Object[]{this});
        }
        return readBytesAsInt(4);
    }

    public final int readBytesAsInt(int count) throws IOException {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220428")) {
            return (Integer) patch.ipc$dispatch("220428", new Object[]{this, count});
        }
        // Count 0 reads nothing and returns 0; more than four bytes cannot fit in an int.
        if (count < 0 || count > 4) {
            throw new IllegalArgumentException();
        }

        int accumulator = 0;

        // Big-endian puts the first byte highest: for count 2 and bytes 0x12, 0x34 the shifts are
        // 8 then 0, giving 0x1234, while little-endian starts at shift 0 and gives 0x3412.
        if (bigEndian) {
            for (int shiftBits = (count - 1) * 8; shiftBits >= 0; shiftBits -= 8) {
                int r = stream.read();
                // A stream that ends mid-value throws EOFException, and the bytes already read
                // stay counted in position.
                if (r == -1) {
                    throw new EOFException();
                }
                position += 1;
                accumulator |= (r << shiftBits);
            }
        } else {
            final int eight = 8;
            for (int shiftBits = 0, shifts = count * eight; shiftBits != shifts; shiftBits += eight) {
                int r = stream.read();
                if (r == -1) {
                    throw new EOFException();
                }
                position += 1;
                accumulator |= (r << shiftBits);
            }
        }

        return accumulator;
    }

    public final int[] readIntArray(int count) throws IOException {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220408")) {
            return (int[]) patch.ipc$dispatch("220408", new Object[]{this, count});
        }
        int[] values = new int[count];
        readIntsInto(values, 0, count);
        return values;
    }

    public final void readIntsInto(int[] data, int offset, int count) throws IOException {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220431")) {
            patch.ipc$dispatch("220431", new Object[]{this, data, offset, count});
            return;
        }
        // A count of zero or less reads nothing; data must have room for count ints starting at
        // offset.
        while (count > 0) {
            data[offset] = readInt();

            offset += 1;
            count -= 1;
        }
    }

    public final void skipBytes(int count) throws IOException {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220413")) {
            patch.ipc$dispatch("220413", new Object[]{this, count});
            return;
        }
        if (count <= 0) {
            return;
        }
        // position moves by what the stream actually skipped, even when that falls short and
        // EOFException follows.
        long skipped = stream.skip(count);
        position += skipped;
        if (skipped != count) {
            throw new EOFException();
        }
    }

    public final void skipInt() throws IOException {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220418")) {
            patch.ipc$dispatch("220418", new Object[]{this});
            return;
        }
        skipBytes(4);
    }
}
