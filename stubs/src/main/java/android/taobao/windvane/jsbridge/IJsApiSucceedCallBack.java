// Stand-in for the web container's JS bridge (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

/** Takes a plug-in's success answer (JSON) instead of the page. */
public interface IJsApiSucceedCallBack {
    void succeed(String result);
}
