/*
 * Holds the typed attributes of a protocol packet and converts them to and from their wire form.
 * Each Name constant owns one slot in an array of byte-array lists, and the typed put and get
 * methods store numbers as fixed-width byte arrays in those slots. On the wire every value is
 * written as a 2-byte AttHeader followed by its bytes. length() reports exactly how many bytes
 * dump() will write, so callers size a buffer with it first. load() parses that form back,
 * appending each value to the slot its header type names.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Selrovel Real-time Signaling Protocol attributes.
 * 每个属性名对应一个值列表
 */
public class Attributes {
    /**
     * Values indexed by {@link Name#ordinal()}. Each value is written as a
     * 2-byte header (4-bit type, 12-bit length) followed by the value bytes.
     *
     * @see Attributes.AttHeader
     */
    final List[] values;


    public Attributes() {

        // One list slot per Name constant, indexed by ordinal; every slot stays null until a value
        // is stored or loaded.
        values = new ArrayList[Name.values().length];
    }

    /**
     * Stores the number as 4 bytes. Only VIA keeps earlier values and appends; any other name has
     * its whole list replaced.
     */
    public void putUnsignedInt(Name key, long l) {
        // 仅有VIA属性支持多个values
        if (Name.VIA.equals(key) && values[key.ordinal()] != null) {
            values[key.ordinal()].add(Utils.asBytes(l, 4));
        } else {
            List value = new ArrayList();
            value.add(Utils.asBytes(l, 4));
            values[key.ordinal()] = value;
        }
    }

    public long getUnsignedInt(Name key) {
        return getUnsignedInt(key, 0);
    }

    /**
     * Returns -1 when the name has no value. An index past the end of the list throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public long getUnsignedInt(Name key, int index) {
        List value = this.values[key.ordinal()];
        if (value == null || value.size() == 0) {
            return -1;
        }

        byte[] bytes = (byte[]) value.get(index);
        return Utils.unsignedNumber(bytes);
    }

    /**
     * Same replace-or-append rule as putUnsignedInt, but the value is stored as 2 bytes.
     */
    public void putUnsignedShort(Name key, int i) {
        // 仅有VIA属性支持多个values
        if (Name.VIA.equals(key) && values[key.ordinal()] != null) {
            values[key.ordinal()].add(Utils.asBytes(i, 2));
        } else {
            List value = new ArrayList();
            value.add(Utils.asBytes(i, 2));
            values[key.ordinal()] = value;
        }
    }

    public int getUnSignedShort(Name key) {
        return getUnSignedShort(key, 0);
    }

    public int getUnSignedShort(Name key, int index) {
        List value = this.values[key.ordinal()];
        if (value == null || value.size() == 0) {
            return -1;
        }

        byte[] bytes = (byte[]) value.get(index);
        return (int) Utils.unsignedNumber(bytes);
    }

    public String getString(Name key) {
        return getString(key, 0);
    }

    public String getString(Name key, int index) {
        byte[] bytes = getByteArray(key, index);
        return bytes == null ? null : new String(bytes);
    }

    /**
     * String.getBytes and new String(byte[]) both use the platform default charset, so the two
     * ends must share it.
     */
    public void putString(Name key, String str) {
        putByteArray(key, str.getBytes());
    }

    public byte[] getByteArray(Name key) {
        return getByteArray(key, 0);
    }

    public byte[] getByteArray(Name key, int index) {
        List value = this.values[key.ordinal()];
        if (value == null || value.size() == 0) {
            return null;
        }
        return (byte[]) value.get(index);
    }

    /**
     * Always replaces the whole list, even for VIA, so earlier VIA values are dropped.
     */
    public void putByteArray(Name key, byte[] bytes) {
        List value = new ArrayList();
        value.add(bytes);
        values[key.ordinal()] = value;
    }

    /**
     * Gives the encoded size: each value adds its own length plus the 2-byte header. For example,
     * a 4-byte value plus a 6-byte value gives 6 + 8 = 14.
     */
    public int length() {
        int len = 0;
        for (List list : values) {
            if (list == null) {
                continue;
            } else {
                for (byte[] bytes : (List<byte[]>) list) {
                    len += (bytes.length + 2);
                }
            }
        }
        return len;
    }

    /**
     * Counts stored values, not names, so three VIA entries count as three.
     */
    public int attsCounter() {
        int i = 0;
        for (List list : values) {
            if (list == null) {
                continue;
            }else {
                i += list.size();
            }
        }
        return i;
    }

    public boolean containsAttribute(Attributes.Name key) {
        return values[key.ordinal()] != null && values[key.ordinal()].size() > 0;
    }

    public void load(byte[] data) {
        load(data, Integer.MAX_VALUE);
    }

    /**
     * Reads header, then value, in a loop. It stops after attsCounter attributes, when a header
     * declares more bytes than remain, or when 2 or fewer bytes are left. With attsCounter 0
     * nothing is parsed.
     */
    public void load(byte[] data, int attsCounter) {
        int start = 0;
        for (int i = 0; i < attsCounter; i++) {
            AttHeader header = new AttHeader();
            byte[] buf = new byte[AttHeader.SIZE];
            System.arraycopy(data, start, buf, 0, buf.length);
            header.load(buf);
            // The declared length overruns the input, so parsing stops quietly and keeps the
            // attributes already read.
            if (data.length < header.length + AttHeader.SIZE + start) {
                // value length mismatched
                return;
            }
            buf = new byte[header.length];
            System.arraycopy(data, start + AttHeader.SIZE, buf, 0, buf.length);
            if (values[header.type] == null) {
                List vs = new ArrayList();
                vs.add(buf);
                values[header.type] = vs;
            } else {
                ((List) values[header.type]).add(buf);
            }
            start = start + AttHeader.SIZE + header.length;
            // With 2 or fewer bytes left, a further header plus a value can't be read.
            if (data.length - start <= AttHeader.SIZE) {
                break;
            }
        }
    }

    /**
     * Writes slots in ordinal order and each list in insertion order. The buffer needs length()
     * bytes free or ByteBuffer throws BufferOverflowException.
     */
    public void dump(ByteBuffer buffer) {
        for (int i = 0; i < values.length; i++) {
            List list = values[i];
            if (list != null) {
                for (Object val : list) {
                    byte[] elm = (byte[]) val;
                    AttHeader head = new AttHeader(i, elm.length);
                    buffer.put(head.dump());
                    buffer.put(elm);
                }

            }
        }
    }

    /**
     * Each ordinal is the 4-bit wire type, so reordering or inserting constants changes the
     * encoding. The 14 constants fit in 4 bits.
     */
    public enum Name {
        RESULT, // Result

        KEY, // KEY

        EXPIRE, // Expire

        SIGN, // Sign

        USER_AGENT, // User Agent

        SESSION_ID, // SessionId

        SNI, // SNI

        EXTRA, // Extra

        KEEPALIVE, // KeepAlive

        REALIP, // RealIp

        VIA, // Via

        /**
         * 分片
         */
        CHUNK, // Chunk

        SEQ_CHECKSUM, // SeqChecksum

        HEARTBEAT // Heartbeat
    }

    /**
     * Attribute header ( 2 Bytes ): 4-bit type, 12-bit value length
     */
    public static class AttHeader {

        public static final int SIZE = 2;
        public int type;
        public int length;

        public AttHeader() {
        }

        public AttHeader(int type, int length) {
            this.type = type;
            this.length = length;
        }

        /**
         * Type comes from the top 4 bits (0 to 15) and length from the low 12 bits, so a value can
         * be at most 4095 bytes.
         */
        public void load(byte[] data) {
            if (data == null || data.length < SIZE) {
                throw new IllegalArgumentException("header byte array mismatched");
            }
            short shortValue = Utils.toShort(data, 0, SIZE);
            this.type = (short) ((shortValue & 0xf000) >> 12);
            this.length = (shortValue & 0x0fff);
        }

        public byte[] dump() {
            ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
            // For example, type 11 (CHUNK) with length 6 packs to 0xB006, written big-endian. The
            // length must fit in 12 bits or it overlaps the type bits.
            short l = (short) ((this.type << 12) | this.length);
            byteBuffer.putShort(l);
            return byteBuffer.array();
        }

    }

    /**
     * CHUNK value layout, 6 bytes: a 2-byte chunk id, then a 4-byte total byte count of the whole
     * message.
     */
    public static class ChunkAtt {
        public int chunkId;
        public long chunkCount;

        ChunkAtt() {
        }

        public void load(byte[] chunk) {
            this.chunkId = (int) Utils.readUnsignedShort(chunk, 0, 2);
            this.chunkCount = Utils.readUnsignedInt(chunk, 2, 4);
        }

        public byte[] dump() {
            ByteBuffer byteBuffer = ByteBuffer.allocate(6);
            byteBuffer.putShort((short) chunkId);
            // chunkCount is narrowed to int, so only its low 32 bits are written.
            byteBuffer.putInt((int) chunkCount);
            byteBuffer.flip();
            return Utils.toBytes(byteBuffer);
        }
    }

}
