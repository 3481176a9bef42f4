// Stand-in for the web container's JS bridge (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

/** Hands a page's call to the named plug-in of its web view, and its answer back. */
public class WVJsBridge {
    private static final WVJsBridge INSTANCE = new WVJsBridge();
    private volatile boolean enabled = true;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void init() {
        enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void exCallMethod(WVPluginEntryManager entryManager, WVCallMethodContext ctx,
                             IJsApiFailedCallBack failed, IJsApiSucceedCallBack succeeded) {
        WVApiPlugin plugin = enabled && entryManager != null && ctx != null ? entryManager.getEntry(ctx.objectName) : null;
        WVCallBackContext callback = new WVCallBackContext(ctx == null ? null : ctx.webview, ctx == null ? null : ctx.token,
                ctx == null ? null : ctx.objectName, ctx == null ? null : ctx.methodName, succeeded, failed);
        if (plugin == null) {
            callback.error(WVResult.RET_NO_METHOD);
            return;
        }
        String params = ctx.params == null || ctx.params.isEmpty() ? "{}" : ctx.params;
        if (!plugin.executeSafe(ctx.methodName, params, callback)) {
            callback.error(WVResult.RET_NO_METHOD);
        }
    }
}
