/*
 * Carries the options for creating a Bluetooth socket. They are collected through the chained
 * setters of Builder and copied into public fields by build. Builder.create is the only way to get
 * a builder. Until a setter is called, fd and port are -1, auth and encrypt are false, type and
 * timeout are 0, and name and uuid are null.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.text.TextUtils;

import java.util.UUID;

public class SocketParam {
    public int type;
    public int fd;
    public boolean auth;
    public boolean encrypt;
    public int port;
    public String name;
    public UUID uuid;
    public int timeout;

    /**
     * Copies each builder value once, so later setter calls on the same builder do not change an
     * object that was already built.
     */
    @Deprecated
    private SocketParam(Builder builder) {
        type = builder._type;
        fd = builder._fd;
        auth = builder._auth;
        encrypt = builder._encrypt;
        port = builder._port;
        name = builder._name;
        uuid = builder._uuid;
        timeout = builder._timeout;
    }

    public static class Builder {
        private int _type;
        private int _fd = -1;
        private boolean _auth = false;
        private boolean _encrypt = false;
        private int _port = -1;
        private String _name;
        private UUID _uuid;
        private int _timeout;

        public static Builder create() {
            return new Builder();
        }

        @Deprecated
        private Builder() {
        }

        /**
         * Matching is exact and case-sensitive, and an unrecognised string leaves _type unchanged.
         * A null argument throws NullPointerException, because the switch is on a String.
         */
        public Builder setType(String type) {
            switch (type) {
                case "l2cap":
                    _type = 1;
                    break;
                case "sco":
                    _type = 2;
                    break;
                case "rfcomm":
                    _type = 1;
                    break;
            }
            return this;
        }

        public Builder setTimeout(int timeout) {
            _timeout = timeout;
            return this;
        }

        public Builder setAuth(boolean auth) {
            _auth = auth;
            return this;
        }

        public Builder setName(String name) {
            _name = name;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            _encrypt = encrypt;
            return this;
        }

        public Builder setPortOrChannel(int port) {
            _port = port;
            return this;
        }

        /**
         * A null or empty string leaves _uuid as it was. A malformed string throws
         * IllegalArgumentException from UUID.fromString.
         */
        public Builder setUUID(String uuid) {
            if (TextUtils.isEmpty(uuid)) {
                return this;
            }
            _uuid = UUID.fromString(uuid);
            return this;
        }

        public SocketParam build() {
            return new SocketParam(this);
        }
    }
}
