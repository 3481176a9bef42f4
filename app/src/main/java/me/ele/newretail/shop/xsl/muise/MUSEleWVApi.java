/*
 * Extends the hybrid API so that, inside a Weex WindVane web view, the parent's private adapter
 * field is replaced by a bridge plugin. That plugin is built from the activity's bound
 * WebContainerImpl. The constructor finds the field once by reflection, and initialize writes to
 * it after the parent has set itself up.
 */
package me.ele.newretail.shop.xsl.muise;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;

import java.lang.reflect.Field;

import me.ele.component.web.WebContainerImpl;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;
import me.ele.component.webcontainer.plugin.EleWVHybridAPI;
import me.ele.newretail.common.RetailConfig;

public class MUSEleWVApi extends EleWVHybridAPI {

    private JsBridgePlugin mAdapter;

    private Field mAdapterField;

    public MUSEleWVApi() {
        try {
            // The field is looked up on the parent class itself, because getDeclaredField does not
            // search superclasses. If the lookup fails, the field stays null and initialize leaves
            // the parent's adapter as it was.
            mAdapterField = EleWVHybridAPI.class.getDeclaredField("adapter");
            mAdapterField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(Context context, IWVWebView iwvWebView, Object o, String s) {
        // The parent initializes first, so the reflective write replaces whatever adapter it
        // assigned.
        super.initialize(context, iwvWebView, o, s);
        if (iwvWebView instanceof WXWindVaneWebView) {
            if(mAdapterField != null) {
                try {
                    // When the check is enabled, the adapter is replaced only if an instance was
                    // bound. Otherwise the plugin is built from whatever findJsImpl returns,
                    // including null.
                    if (RetailConfig.isJsImplNullCheckEnabled()) {
                        WebContainerImpl jsImpl = JsImplViewModel.findJsImpl(context);
                        if (jsImpl != null) {
                            mAdapter = new JsBridgePlugin(jsImpl);
                            mAdapterField.set(this, mAdapter);
                        }
                    } else {
                        mAdapter = new JsBridgePlugin(JsImplViewModel.findJsImpl(context));
                        mAdapterField.set(this, mAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
