/*
 * Base for every protocol packet. It holds the attribute set that is the packet body, the protocol
 * version and an optional stream cipher. Sequence and checksum travel together as one attribute,
 * which is encrypted with the cipher or stored plainly. Their getters re-decode that attribute on
 * each call, so they reflect what was loaded rather than what was last set through setSequence.
 * Subclasses map one-to-one to the Type codes, and the factory uses the same mapping in reverse.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public abstract class Packet {

    protected int sequence = 0;
    protected int checkSum = 0;

    public final Attributes attributes = new Attributes();
    public int version;
    protected StreamCipher cipher;

    public Packet(StreamCipher cipher, int version){
        this.cipher = cipher;
        this.version = version;
    }

    public Packet(int version) {
        this(null, version);
    }

    /**
     * Compares the exact runtime class, so a subclass of any of these four still throws.
     */
    public int type() {
        Class<? extends Packet> _class = getClass();
        if (_class == HelloResponse.class) {
            return Type.RESP;
        } else if (_class == HelloRequest.class) {
            return Type.REQ;
        } else if (_class == ControlRequest.class) {
            return Type.CONTROL;
        } else if (_class == Data.class) {
            return Type.DATA;
        } else {
            throw new RuntimeException("Unregistered packet type: " + _class);
        }
    }

    /**
     * Passes Integer.MAX_VALUE as the attribute count, which gives no practical cap.
     */
    public void load(byte[] data) {
        loadWithAtts(data, Integer.MAX_VALUE);
    }

    public void loadWithAtts(byte[] data, int attsCount) {
        attributes.load(data, attsCount);
    }


    /**
     * If the SEQ_CHECKSUM attribute exists, its decoded value overwrites the field on every call.
     */
    public int getSequence() {
        delayLoadSEQCheckSum();
        return sequence;
    }

    public int getCheckSum() {
        delayLoadSEQCheckSum();
        return checkSum;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * Does nothing when the attribute is absent, which leaves the plain field values in place.
     */
    private void delayLoadSEQCheckSum() {
        final byte[] seqChecksum = attributes.getByteArray(Attributes.Name.SEQ_CHECKSUM);
        if (seqChecksum != null) {
            seqChecksum(seqChecksum);
        }
    }

    protected void seqChecksum(byte[] data) {
        try {
            byte[] seqChecksum;
            if (cipher != null) {
                seqChecksum = cipher.decryptData(data);
                unpackSeqCheckSum(seqChecksum);
            } else {
                seqChecksum = Utils.unpadding(data);
                unpackSeqCheckSum(seqChecksum);
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the fields and writes the matching attribute. Without this call, setSequence and
     * setCheckSum alone are not serialized.
     */
    public void setSeqChecksum(int sequence, int checkSum) {
        this.sequence = sequence;
        this.checkSum = checkSum;
        try {
            if (cipher != null) {
                attributes.putByteArray(Attributes.Name.SEQ_CHECKSUM, cipher.encryptData(packSeqCheckSum()));
            } else {
                attributes.putByteArray(Attributes.Name.SEQ_CHECKSUM, packSeqCheckSum());
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] dump() {
        ByteBuffer buffer = ByteBuffer.allocate(lenOfAttributes());
        attributes.dump(buffer);
        buffer.flip();
        return Utils.toBytes(buffer);
    }

    /**
     * Must be set before attributes are encrypted or decoded. Values already stored are not
     * re-encoded.
     */
    public void setStreamCipher(StreamCipher cipher) {
        this.cipher = cipher;
    }

    public int lenOfAttributes() {
        return attributes.length();
    }

    public int countOfAttributes() {
        return attributes.attsCounter();
    }

    /**
     * Each value is cut to 16 bits. A sequence of 70000 is packed as 4464.
     */
    protected byte[] packSeqCheckSum() {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putShort((short) sequence);
        buffer.putShort((short) checkSum);
        buffer.flip();
        return Utils.toBytes(buffer);
    }

    /**
     * Reads back as unsigned, so both fields come out in the range 0 to 65535.
     */
    protected void unpackSeqCheckSum(byte[] src) {
        this.sequence = Utils.readUnsignedShort(src, 0, 2);
        this.checkSum = Utils.readUnsignedShort(src, 2, 2);
    }

    /**
     * Values go into the header's 4-bit type field.
     */
    public interface Type {
        int RESP = 0;
        int REQ = 1;
        int CONTROL = 2;
        int DATA = 3;
    }
}
