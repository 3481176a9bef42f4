/*
 * Stand-in for the maker's network client SDK's SDKUtils: time helpers.
 */
package mtopsdk.mtop.global;

public final class SDKUtils {

    private SDKUtils() {
    }

    /** The server's time as the client knows it; with no server to correct it, the device's. */
    public static long getCorrectionTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCorrectionTime() {
        return getCorrectionTimeMillis() / 1000;
    }
}
