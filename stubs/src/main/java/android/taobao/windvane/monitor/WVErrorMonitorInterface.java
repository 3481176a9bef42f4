// Stand-in for the web container's monitors (android.taobao.windvane.monitor): the container SDK is not had here.
package android.taobao.windvane.monitor;

/** Hears the errors of pages: a script error, or a load that failed in the web view. */
public interface WVErrorMonitorInterface {
    void didOccurJSError(String url, String errorMessage, String source, String lineNumber);

    void didOccurNativeError(String url, int errorCode, String description);
}
