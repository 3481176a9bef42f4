/*
 * Stand-in for the maker's network client SDK's LogAdapter: where the client's log goes when the program hands one in.
 */
package mtopsdk.common.log;

public interface LogAdapter {

    String getLogLevel();

    void traceLog(String key, String value);

    void printLog(int level, String tag, String msg, Throwable throwable);
}
