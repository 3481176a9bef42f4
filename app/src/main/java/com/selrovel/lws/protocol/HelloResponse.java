/*
 * Server hello reply carrying a result code, an expiry in seconds, a session id and a signature as
 * attributes. Signature and session id go through the stream cipher when one is present.
 */
package com.selrovel.lws.protocol;

import java.security.GeneralSecurityException;

public class HelloResponse extends Packet {

    public HelloResponse(int version) {
        this(null, version);
    }

    public HelloResponse(StreamCipher cipher, int version) {
        super(cipher, version);
    }

    /**
     * Stored as an unsigned short, so the codes below and any value from 0 to 65535 fit.
     */
    public void result(int result) {
        attributes.putUnsignedShort(Attributes.Name.RESULT, result);
    }

    public int result() {
        return attributes.getUnSignedShort(Attributes.Name.RESULT);
    }

    /**
     * Seconds, limited to the unsigned 16-bit range, which is at most 65535.
     */
    public void expire(int secs) {
        attributes.putUnsignedShort(Attributes.Name.EXPIRE, secs);
    }

    public int expire() {
        return attributes.getUnSignedShort(Attributes.Name.EXPIRE);
    }

    /**
     * The data is signed first, and the signature is then encrypted or padded before it is stored.
     * Any failure is rethrown unchecked.
     */
    public void sign(byte[] signData) {
        try {
            byte[] signEncoded = cipher.signData(signData);
            if (cipher != null) {
                attributes.putByteArray(Attributes.Name.SIGN, cipher.encryptData(signEncoded));
            } else {
                attributes.putByteArray(Attributes.Name.SIGN, Utils.padding(signEncoded, 0, signEncoded.length));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] sign() {
        try {
            final byte[] signEncoded = attributes.getByteArray(Attributes.Name.SIGN);
            if (cipher != null) {
                return cipher.decryptData(signEncoded);
            } else {
                return Utils.unpadding(signEncoded);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With a cipher the id is encrypted. Without one the raw bytes are stored as given.
     */
    public void sessionId(byte[] sid) {
        if (cipher != null) {
            try {
                attributes.putByteArray(Attributes.Name.SESSION_ID, cipher.encryptData(sid));
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        } else {
            attributes.putByteArray(Attributes.Name.SESSION_ID, sid);
        }
    }

    /**
     * Returns null when the attribute is absent or empty, so callers can tell "no session" apart
     * from a decode error.
     */
    public byte[] sessionId() {
        try {
            final byte[] sidEncoded = attributes.getByteArray(Attributes.Name.SESSION_ID);
            if (sidEncoded == null || sidEncoded.length == 0) {
                return null;
            }
            if (cipher != null) {
                return cipher.decryptData(sidEncoded);
            } else {
                return Utils.unpadding(sidEncoded);
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Values the result attribute carries.
     */
    public interface Code {
        int OK = 200;
        int EXPIRE = 410;
        int Unauthorized = 411;
    }
}
