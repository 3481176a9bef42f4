/*
 * A packet carrying control attributes. A heartbeat is the HEARTBEAT value 0 for ping and 1 for
 * pong. Extra data goes through the cipher when one is set.
 */
package com.selrovel.lws.protocol;

import java.security.GeneralSecurityException;

public class ControlRequest extends Packet {
    public ControlRequest(int version) {
        super(version);
    }

    public ControlRequest(StreamCipher cipher, int version) {
        super(cipher, version);
    }

    public void ping() {
        attributes.putUnsignedShort(Attributes.Name.HEARTBEAT, 0);
    }

    public void pong() {
        attributes.putUnsignedShort(Attributes.Name.HEARTBEAT, 1);
    }

    /**
     * A missing HEARTBEAT reads as -1, so isPing and isPong both return false.
     */
    public boolean isPing() {
        return attributes.getUnSignedShort(Attributes.Name.HEARTBEAT) == 0;
    }

    public boolean isPong() {
        return attributes.getUnSignedShort(Attributes.Name.HEARTBEAT) == 1;
    }

    /**
     * Null is ignored. Cipher failures are rethrown unchecked, here and in getExtraData.
     */
    public void putExtraData(byte[] extraData) {
        if (extraData == null) {
            return;
        }
        if (cipher != null) {
            try {
                attributes.putByteArray(Attributes.Name.EXTRA, cipher.encryptData(extraData));
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        } else {
            attributes.putByteArray(Attributes.Name.EXTRA, extraData);
        }
    }

    public byte[] getExtraData() {
        byte[] extra = attributes.getByteArray(Attributes.Name.EXTRA);
        if (cipher != null && extra != null) {
            try {
                extra = cipher.decryptData(extra);
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
        }
        return extra;
    }
}
