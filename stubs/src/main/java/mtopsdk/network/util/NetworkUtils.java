/*
 * Stand-in for the maker's network client SDK's NetworkUtils: stream helpers.
 */
package mtopsdk.network.util;

import java.io.Closeable;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do about a stream that will not close
            }
        }
    }
}
