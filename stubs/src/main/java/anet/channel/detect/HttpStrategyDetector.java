/*
 * Stand-in for the maker's network client SDK's HttpStrategyDetector: probes connection strategies; with no server here there is nothing to probe.
 */
package anet.channel.detect;

public final class HttpStrategyDetector {

    private HttpStrategyDetector() {
    }

    public static void init() {
    }
}
