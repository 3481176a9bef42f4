/*
 * Contract for storing and returning one handler that answers synchronous string calls.
 */
package android.taobao.windvane.extra.webview;

public interface IWebViewContext {
    void setMegaHandler(IMegaHandler megaHandler);

    IMegaHandler getMegaHandler();

    interface IMegaHandler {
        String syncCall(String action, String data, String callback);
    }
}
