/*
 * Packs and unpacks the 4-byte frame header. The first 16 bits hold a 4-bit type over a 12-bit
 * length, and the second 16 bits hold a 2-bit version over a 6-bit attribute count in their high
 * byte.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;

public class Header {
    public final static int SIZE = 4;

    /**
     * Two bits on the wire, so only 0 to 3 survive packing.
     */
    public int version; // 0,1,2,3
    public int type; // 0,1,2,3
    /**
     * Only the low 12 bits are kept by load. Values from 4096 up overlap the type bits in dump.
     */
    public int length; // 12bit. 4096
    public int attsCount; // 6bit. 64

    public Header(int version, int type, int length, int attsCount) {
        this.version = version;
        this.type = type;
        this.length = length;
        this.attsCount = attsCount;
    }

    /**
     * The buffer starts zeroed, so for version 0 the second short stays 0 and load reads back
     * version 0 with count 0.
     */
    public byte[] dump() {
        ByteBuffer buffer = ByteBuffer.allocate(Header.SIZE);
        // For example, type 3 with length 100 gives 0x3064.
        buffer.putShort((short) (this.type << 12 | this.length));
        if (version > 0) {
            buffer.putShort((short) (this.version << 14 | this.attsCount << 8));
        }
        return buffer.array();
    }

    /**
     * Requires at least 4 bytes. Only the first 4 are read.
     */
    public static Header load(byte[] data) {
        if (data == null || data.length < 4) {
            throw new IllegalArgumentException("header byte array mismatched");
        }
        final int typeAndLength = Utils.toShort(data, 0, 2);
        final int versionAndCount = Utils.toShort(data, 2, 2);
        return new Header((short)((versionAndCount & 0xc000) >> 14), (short)((typeAndLength & 0xf000) >> 12), typeAndLength & 0xfff, (short)(versionAndCount >> 8 & 0x3f));
    }
}
