/*
 * Reports mini-app lifecycle to the BehaviorEngine as H5 events. This lets mini apps appear to the
 * survey engine as H5 page opens and closes. A load result sends an openUrl event through
 * sendH5Event. Destroy sends a page-back event through sendH5EventSync. Both events carry the
 * app's "ori_url" start param.
 */
package me.ele.columbus;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;

import me.ele.log.LogUtil;

@Keep
public class MiniAppLifecycleExtension implements AppDestroyPoint, AppOnLoadResultPoint {
    @Override
    public void onAppDestroy(App app) {
        // The app and its start params are null-checked. The url itself may still be null if
        // "ori_url" is absent, and it is passed on unchanged.
        if (app != null && app.getStartParams() != null) {
            String url = app.getStartParams().getString("ori_url");
            BehaviorEngine.getInstance().sendH5EventSync("com.alipay.mobile.nebula.h5PageBack", url, null);
            LogUtil.log(Columbus.TAG, Columbus.TAG_EVENT, 4, "向哥伦布发送小程序页面结束事件,url=" + url);
        }

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onLoadResult(App app, AppLoadResult result) {
        if (app != null && app.getStartParams() != null) {
            String url = app.getStartParams().getString("ori_url");
            // Sent whatever the AppLoadResult says, since the result is never inspected.
            BehaviorEngine.getInstance().sendH5Event("com.alipay.mobile.nebula.openUrl", url, null);
            LogUtil.log(Columbus.TAG, Columbus.TAG_EVENT, 4, "向哥伦布发送小程序页面加载完成事件,url=" + url);
        }

    }
}
