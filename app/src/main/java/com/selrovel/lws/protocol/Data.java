/*
 * A data packet whose plaintext is the encoded attributes followed by the body. dump() adds the
 * SEQ_CHECKSUM attribute for version above 0, lays out attributes then body, and encrypts with the
 * cipher or else pads. loadWithAtts() reverses that: it decrypts or unpads, parses attributes from
 * the front, reads sequence and checksum from SEQ_CHECKSUM, and treats the remaining bytes as the
 * body.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class Data extends Packet {
    byte[] body;

    public Data(int version) {
        super(version);
        this.body = new byte[]{};
    }

    public Data(StreamCipher cipher, int version) {
        super(cipher, version);
        this.body = new byte[]{};
    }

    public byte[] body() {
        return body;
    }

    public void body(byte[] body) {
        this.body = body;
    }

    /**
     * Body plus encoded attribute size, which is the exact plaintext size that dump() allocates.
     */
    @Override
    public int lenOfAttributes() {
        return body.length + attributes.length();
    }

    @Override
    public void load(byte[] data) {
        // An attribute counter of 0 parses no attributes, so the whole plaintext becomes the body.
        loadWithAtts(data, 0);
    }

    @Override
    public void loadWithAtts(byte[] data, int attsCounter) {
        byte[] plainText;
        if (cipher != null) {
            try {
                plainText = cipher.decryptData(data);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        } else {
            plainText = Utils.unpadding(data);
        }
        attributes.load(plainText, attsCounter);
        byte[] seqChecksum = attributes.getByteArray(Attributes.Name.SEQ_CHECKSUM);
        if (seqChecksum != null) {
            unpackSeqCheckSum(seqChecksum);
        }
        // This reduces to attributes.length(): the body starts right after the parsed attribute
        // bytes.
        int body_index = plainText.length - (plainText.length - attributes.length());
        body = new byte[plainText.length - attributes.length()];
        System.arraycopy(plainText, body_index, body, 0, body.length);
    }

    @Override
    public byte[] dump() {
        // SEQ_CHECKSUM must be stored before the buffer is sized below, or its bytes would not
        // fit. The checksum covers only the body.
        if (version > 0) {
            setCheckSum(Utils.checksum(body));
            attributes.putByteArray(Attributes.Name.SEQ_CHECKSUM, packSeqCheckSum());
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(lenOfAttributes());
        attributes.dump(byteBuffer);
        byteBuffer.put(body);
        byteBuffer.flip();

        byte[] plainText = Utils.toBytes(byteBuffer);

        if (cipher != null) {
            try {
                return cipher.encryptData(plainText);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }
        return Utils.padding(plainText, 0, plainText.length);
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    @Override
    protected void seqChecksum(byte[] seqChecksum) {
        unpackSeqCheckSum(seqChecksum);
    }

    @Override
    public void setSeqChecksum(int sequence, int checkSum) {
        this.sequence = sequence;
        this.checkSum = checkSum;
    }

    @Override
    public int getCheckSum() {
        return checkSum;
    }

    @Override
    public int getSequence() {
        return sequence;
    }
}
