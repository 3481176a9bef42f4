// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: the connection spec a request asks for. A request
// that requires TLS is refused over cleartext, as OkHttp refuses a URL that its connection specs don't allow.
package com.lorradex.yht;

public final class hu {
    public final boolean tls;

    hu(yb builder) {
        this.tls = builder.tls;
    }

    public static final class yb {
        boolean tls;

        /** Requires TLS. */
        public yb yb() {
            tls = true;
            return this;
        }

        public hu v() {
            return new hu(this);
        }
    }
}
