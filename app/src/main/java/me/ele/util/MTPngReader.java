/*
 * Reads a PNG stream chunk by chunk. The first readBlock call checks the 8-byte signature; each
 * call then parses one chunk as length, type, data and CRC, and verifies a CRC-32 over type and
 * data. Callers loop on readBlock until it returns null at end of stream, and truncated chunks,
 * negative lengths and CRC mismatches raise IOException.
 */
package me.ele.util;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import okio.BufferedSource;
import okio.Okio;

public class MTPngReader implements Closeable{

    private BufferedSource source;

    // PNG file signature
    private static final long SIGNATURE = 0x89504E470D0A1A0AL;

    /**
     * Set before checkHeader runs, so a failed header check is not repeated on a later call.
     */
    private boolean first = false;

    public MTPngReader(BufferedSource source) {
        this.source = source;
    }

    public MTPngReader(InputStream inputStream) {
        this(Okio.buffer(Okio.source(inputStream)));
    }

    public ChunkBlock readBlock() throws IOException {
        if(!first) {
            first = true;
            checkHeader();
        }

        // Running out of input here is a clean end; running out partway through a chunk is
        // reported as an illegal format below.
        if(source.exhausted()) {
            return null;
        }

        int len;
        int type;
        int crc;
        byte[] data;
        try {
            // readInt is big-endian, matching the PNG byte order.
            len = source.readInt();
            if (len < 0) {
                throw new IOException("Png chunk length is illegal: " + len);
            }
            type = source.readInt();
            data = source.readByteArray(len);
            crc = source.readInt();
        } catch (EOFException e) {
            throw new IOException("Png chunk format is illegal", e);
        }

        // The chunk CRC covers the type bytes followed by the data
        CRC32 crc32 = new CRC32();
        // Rebuilds the type's four bytes from high to low, the order in which they were read.
        crc32.update(new byte[]{(byte) (type >> 24), (byte) (type >> 16), (byte) (type >> 8), (byte) type});
        crc32.update(data);

        // Narrowing the unsigned 32-bit CRC to int keeps the same bits readInt produced, so the
        // sign does not affect the comparison.
        int crcValue = (int) crc32.getValue();
        if (crcValue != crc) {
            throw new IOException("CRC check failed, computed: 0x" + Integer.toHexString(crcValue)
                    + ", read: 0x" + Integer.toHexString(crc));
        }

        return new ChunkBlock(type, data);
    }

    private void checkHeader() throws IOException {
        long signature = source.readLong();
        if(signature != SIGNATURE) {
            throw new IOException("PNG header is expected, but is " + Long.toHexString(signature));
        }
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    public static class ChunkBlock {

        public int type;
        public byte[] data;

        public ChunkBlock(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }
}
