// Stand-in for the network SDK's link choice (com.alipay.mobile.common.transport.TransportStrategy).
package com.alipay.mobile.common.transport;

public class TransportStrategy {
    private static volatile boolean useMarsMultiLink = true;

    public static void setUseMarsMultiLink(boolean value) {
        useMarsMultiLink = value;
    }

    public static boolean isUseMarsMultiLink() {
        return useMarsMultiLink;
    }
}
