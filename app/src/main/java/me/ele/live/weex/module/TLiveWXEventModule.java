/*
 * Lets Weex JavaScript open a URL through the live SDK's navigation adapter, using the instance's
 * context; nothing happens when no adapter is set.
 */
package me.ele.live.weex.module;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 事件处理类
 */

public class TLiveWXEventModule extends WXModule {
    @JSMethod()
    public void openURL(String url) {
        TLiveAdapter.getInstance().getNavAdapter();
        if (TLiveAdapter.getInstance().getNavAdapter() != null) {
            TLiveAdapter.getInstance().getNavAdapter().nav(mWXSDKInstance.getContext(), url, null);
        }
    }

}
