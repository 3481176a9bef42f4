// Stand-in for the web container's JS bridge (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

/** Takes a plug-in's failure answer (JSON) instead of the page. */
public interface IJsApiFailedCallBack {
    void fail(String result);
}
