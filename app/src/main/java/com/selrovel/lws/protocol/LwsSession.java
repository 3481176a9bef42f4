/*
 * Holds one negotiated session: its id, the AES key, the protocol version and a lifetime in
 * minutes. Expiry is measured from the last touchExpire call.
 */
package com.selrovel.lws.protocol;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class LwsSession implements Serializable {
    private int expire = 120; // minute
    private byte[] aesKey;
    private byte[] id;
    /**
     * 0 means the session was never touched. isExpire treats that as not expired.
     */
    private long expireTime = 0;
    private int version;

    public LwsSession(byte[] id, byte[] aesKey, int expire, int version) {
        this.id = id;
        this.aesKey = aesKey;
        this.expire = expire;
        this.version = version;
    }

    public byte[] getId() {
        return id;
    }

    public byte[] getAesKey() {
        return aesKey;
    }

    public int getExpire() {
        return expire;
    }

    public int getVersion() {
        return version;
    }

    /**
     * With the default of 120 minutes this sets the deadline 7,200,000 ms from now. Each call
     * slides the deadline forward.
     */
    public void touchExpire() {
        this.expireTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(expire);
    }

    public boolean isExpire() {
        long current = System.currentTimeMillis();
        return this.expireTime > 0 && current > this.expireTime;
    }
}
