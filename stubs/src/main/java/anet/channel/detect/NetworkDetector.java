/*
 * Stand-in for the maker's network client SDK's NetworkDetector: the network probes, started when the class loads; the stand-in runs none.
 */
package anet.channel.detect;

public final class NetworkDetector {

    private NetworkDetector() {
    }
}
