/*
 * Parses a string pool chunk from a BinaryReader into two int arrays, the per-string byte offsets
 * and the raw string data, and decodes strings from them on demand. read checks the chunk type,
 * validates the seven-int header against the declared chunk size, reads the offset table, reads
 * and discards the style offsets and style data, and keeps only the string data. getString treats
 * stringData as a run of 16-bit units: a length unit at the string's offset, followed by that many
 * character units, each fetched by readShortAt.
 */
package com.lorradex.binary;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.io.IOException;

@VersionInfo(value = {0, 1, 529, 67})
public class StringPool {
    private static transient IpChange $ipChange;

    public static StringPool read(BinaryReader reader) throws IOException {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220405")) {
            return (StringPool) patch.ipc$dispatch("220405", new Object[]{reader});
        }
        ChunkUtil.expectChunk(reader, 0x001C0001);

        int chunkSize = reader.readInt();

        int stringCount = reader.readInt();
        int styleCount = reader.readInt();

        // This header int is read only to move the reader forward and is not kept.
        reader.readInt();

        int stringsStart = reader.readInt();
        int stylesStart = reader.readInt();

        // The header is seven 4-byte ints, hence the 28-byte minimum; the long arithmetic keeps
        // the table-size check from wrapping, since for example stringCount 0x40000000 times 4
        // would overflow an int.
        if (chunkSize < 28 || stringCount < 0 || styleCount < 0
                || 28L + 4L * stringCount + 4L * styleCount > chunkSize) {
            throw new IOException("Invalid string pool header (size " + chunkSize +
                    ", strings " + stringCount + ", styles " + styleCount + ").");
        }
        if (stylesStart < 0 || stylesStart > chunkSize) {
            throw new IOException("Invalid styles start (" + stylesStart + ").");
        }
        if (stringsStart < 0 || stringsStart > (stylesStart == 0 ? chunkSize : stylesStart)) {
            throw new IOException("Invalid strings start (" + stringsStart + ").");
        }

        StringPool sp = new StringPool();

        sp.stringOffsets = reader.readIntArray(stringCount);

        if (styleCount != 0) {
            reader.readIntArray(styleCount);
        }

        // String data runs from stringsStart up to the style data, or up to the chunk end when
        // stylesStart is 0, and is read straight after the offset tables.
        int stringEnd = stylesStart == 0 ? chunkSize : stylesStart;
        int stringDataSize = stringEnd - stringsStart;
        if ((stringDataSize % 4) != 0) {
            throw new IOException("String data size is not multiple of 4 (" +
                    stringDataSize + ").");
        }

        sp.stringData = reader.readIntArray(stringDataSize / 4);

        if (stylesStart != 0) {
            int styleDataSize = chunkSize - stylesStart;
            if ((styleDataSize % 4) != 0) {
                throw new IOException("Style data size is not multiple of 4 (" +
                        styleDataSize + ").");
            }
            reader.readIntArray(styleDataSize / 4);
        }

        return sp;
    }

    public int[] stringOffsets;

    public int[] stringData;

    public String getString(int index) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220411")) {
            return (String) patch.ipc$dispatch("220411", new Object[]{this, index});
        }
        if (index >= 0 && stringOffsets != null && index < stringOffsets.length
                && stringData != null) {
            int offset = stringOffsets[index];
            long dataBytes = 4L * stringData.length;
            // offset is a byte index into stringData: the 2-byte length unit must fit, and then 2
            // more bytes per character, so with 8 data bytes, offset 0 and length 3 need 2 + 6 = 8
            // bytes and pass.
            if (offset < 0 || offset + 2L > dataBytes) {
                return null;
            }

            int length = readShortAt(stringData, offset);
            if (offset + 2L + 2L * length > dataBytes) {
                return null;
            }
            StringBuilder builder = new StringBuilder(length);
            while (length != 0) {
                offset += 2;
                builder.append((char) readShortAt(stringData, offset));
                length -= 1;
            }
            return builder.toString();
        } else {
            return null;
        }
    }

    private StringPool() {

    }


    private static final int readShortAt(int[] data, int offset) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220417")) {
            return (Integer) patch.ipc$dispatch("220417", new Object[]{data, offset});
        }
        // Byte offset 6 picks data[1], and (6 % 4) / 2 = 1 selects its upper 16 bits; offsets 0 or
        // 4 select the lower half.
        int shortVal = data[offset / 4];
        if (((offset % 4) / 2) == 0) {
            return (shortVal & 0xFFFF);
        } else {
            return (shortVal >>> 16);
        }
    }
}
