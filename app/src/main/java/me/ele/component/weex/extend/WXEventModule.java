package me.ele.component.weex.extend;

import android.text.TextUtils;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import me.ele.Router;

public class WXEventModule extends WXModule {

    @WXModuleAnno
    public void openURL(String url) {
        // Null or empty URLs are ignored. Others open through Router with the instance's
        // context.
        if (!TextUtils.isEmpty(url)) {
            Router.open(mWXSDKInstance.getContext(), url);
        }
    }

}
