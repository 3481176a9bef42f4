/*
 * Lets a Weex page open a URL through the app Navigator with the page instance's context; null or
 * empty URLs are ignored.
 */
package me.ele.component.weex.extend;

import android.text.TextUtils;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import me.ele.Navigator;

public class WXEventModule extends WXModule {

    @WXModuleAnno
    public void openURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            Navigator.open(mWXSDKInstance.getContext(), url);
        }
    }

}
