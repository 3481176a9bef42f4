// Stand-in for the WindVane SDK's JS API auth check: only the members that the program calls.
package android.taobao.windvane.jsbridge;

/** Asked before a page's JS API call runs; false blocks the call. */
public interface WVJSAPIAuthCheck {

    boolean apiAuthCheck(String url, String apiName, String method, String arguments);
}
