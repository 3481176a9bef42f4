// Stand-in for the WindVane web container's page performance delegate: only the members that the program uses.
package android.taobao.windvane.extra.performance2;

/** Told by the web view of a page's load stages, numbers, properties and resources, between start and end. */
public interface WVPerformance {

    void start();

    void end();

    void recordStage(String stage, long time);

    void recordStatistics(String name, long value);

    void recordProperties(String name, Object value);

    void onResourceStarted(String url);

    void onResourceReceivedStatusCode(String url, int statusCode);

    void onResourceFinished(String url, int encodedContentLength);
}
