/*
 * Stand-in for the maker's network client SDK's Http3ConnectionDetector: checks whether HTTP/3 works. The stand-in has no QUIC stack, so it never does.
 */
package anet.channel.quic;

public final class Http3ConnectionDetector {

    private Http3ConnectionDetector() {
    }

    public static void registerListener() {
    }

    public static boolean isQuicReady() {
        return false;
    }

    public static boolean isHttp3Enable() {
        return false;
    }

    public static boolean detectHttp3Status() {
        return false;
    }
}
