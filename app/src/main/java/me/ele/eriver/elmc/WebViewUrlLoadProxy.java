/*
 * Decides whether a URL string passed for the no-network case is taken over by the app: the router
 * opens it if it can, otherwise an outer-scheme launch is tried, and true means handled.
 */
package me.ele.eriver.elmc;

import android.content.Context;

import com.alibaba.triver.kit.api.proxy.IWebViewUrlLoadProxy;

import me.ele.router.Router;

public class WebViewUrlLoadProxy implements IWebViewUrlLoadProxy {
    @Override
    public boolean shouldOverrideNoNetUrl(Context context, String error) {
        if (Router.canOpen(context, error)) {
            Router.open(context, error);
            return true;
        }
        if (RouterProxyImpl.toOuterScheme(context, error, null)) {
            return true;
        }
        return false;

    }
}
