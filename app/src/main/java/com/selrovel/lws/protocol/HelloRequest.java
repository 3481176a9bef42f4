/*
 * Client hello packet that keeps its fields as named entries in the inherited attributes. Each
 * field has a setter and a getter. The key is encrypted with the stream cipher when one is set and
 * only padded when not, and the getter reverses whichever path applies. VIA builds a
 * comma-separated chain of addresses.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public class HelloRequest extends Packet {

    public HelloRequest(int version) {
        super(version);
    }

    public HelloRequest(StreamCipher cipher, int version) {
        super(cipher, version);
    }

    public void userAgent(String userAgent) {
        attributes.putString(Attributes.Name.USER_AGENT, userAgent);
    }

    public String userAgent() {
        return attributes.getString(Attributes.Name.USER_AGENT);
    }

    public void sni(String sni) {
        attributes.putString(Attributes.Name.SNI, sni);
    }

    public String sni() {
        return attributes.getString(Attributes.Name.SNI);
    }

    public void sessionId(byte[] sid) {
        attributes.putByteArray(Attributes.Name.SESSION_ID, sid);
    }

    public byte[] sessionId() {
        return attributes.getByteArray(Attributes.Name.SESSION_ID);
    }

    /**
     * Checked cipher errors are rethrown unchecked. The wire form depends on whether a cipher was
     * given at construction or through setStreamCipher.
     */
    public void key(byte[] key) {
        try {
            if (cipher != null) {
                attributes.putByteArray(Attributes.Name.KEY, cipher.encryptKey(key));
            } else {
                attributes.putByteArray(Attributes.Name.KEY, Utils.padding(key, 0, key.length));
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A missing KEY attribute is an error here rather than a null result. The same cipher state as
     * the sender is needed to recover the raw key.
     */
    public byte[] key() {
        try {
            final byte[] keys = attributes.getByteArray(Attributes.Name.KEY);
            if (keys == null) {
                throw new RuntimeException("hello request key empty");
            }
            if (cipher != null) {
                return cipher.decryptKey(keys);
            } else {
                return Utils.unpadding(keys);
            }
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Appends instead of replacing. Adding "a" and then "b" stores "a,b".
     */
    public void addVia(String address) {
        final String s = attributes.getString(Attributes.Name.VIA);
        if (s == null) {
            attributes.putString(Attributes.Name.VIA, address);
        } else {
            attributes.putString(Attributes.Name.VIA, s + "," + address);
        }
    }

    public String via() {
        return attributes.getString(Attributes.Name.VIA);
    }

    public void realIp(String ip) {
        attributes.putString(Attributes.Name.REALIP, ip);
    }

    public String realIp() {
        return attributes.getString(Attributes.Name.REALIP);
    }

    /**
     * Emits only the encoded attributes. The header is not included and must be produced
     * separately.
     */
    @Override
    public byte[] dump() {
        ByteBuffer buffer = ByteBuffer.allocate(lenOfAttributes());
        attributes.dump(buffer);
        buffer.flip();
        return Utils.toBytes(buffer);
    }
}
