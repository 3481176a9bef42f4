/*
 * Forwards activity results to WindVane plugins living on the current mini-app page. It finds the
 * TriverWindvanePlugin that WindvaneProxyImpl registers on the page's web view under
 * "EleTriverWindVaneProxy". It then passes the result to that plugin's entry manager, so a plugin
 * that started an activity can receive its result.
 */
package me.ele.eriver.elmc;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.alibaba.triver.extensions.AppLifecycleExtension;

public class WindvaneActivityResultPoint implements ActivityResultPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Page currentPage = AppLifecycleExtension.getCurrentPage();
        if (currentPage.getRender() == null){
            return ;
        }
        View view = currentPage.getRender().getView();
        if (view != null && view instanceof IWVWebView){
            Object jsObject = ((IWVWebView)view).getJsObject("EleTriverWindVaneProxy");
            // A page whose view never went through WindvaneProxyImpl has no such plugin and is
            // skipped.
            if (!(jsObject instanceof WindvaneProxyImpl.TriverWindvanePlugin)){
                return ;
            }
            WVPluginEntryManager mEntryManager = ((WindvaneProxyImpl.TriverWindvanePlugin)jsObject).mEntryManager;
            if (mEntryManager != null){
                mEntryManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
