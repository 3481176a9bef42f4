/*
 * Singleton entry point for creating a share password: createPassWord hands the model and callback
 * to ALPassWordSDKManager along with the application context held by ClipUrlWatcherControl, and
 * any result arrives through the callback.
 */
package me.ele.share.codeword;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.share.taopassword.ALPassWordSDKManager;
import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;

public class ShareEpwdApi {
    private static transient IpChange $ipChange;

    /**
     * 单例模式实现类
     *
     * @return 单例类
     */
    public static ShareEpwdApi instance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43246")) {
            return (ShareEpwdApi) change.ipc$dispatch("43246", new Object[0]);
        }
        // SingletonHolder is initialised on the first call, so the instance is created lazily and
        // once per class loader.
        return ShareEpwdApi.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ShareEpwdApi instance = new ShareEpwdApi();
    }

    /**
     * 创建口令api
     *
     * @param aLCreatePassWordModel 参数
     * @param callBack              回调
     */
    public void createPassWord(ALCreatePassWordModel aLCreatePassWordModel, final ALCreateCallBack callBack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43240")) {
            change.ipc$dispatch("43240", new Object[]{this, aLCreatePassWordModel, callBack});
            return;
        }
        // The context comes from ClipUrlWatcherControl, so that control must already hold a
        // context before this is called; the callback runs wherever the SDK invokes it.
        ALPassWordSDKManager.getInstance().createPassWord(ClipUrlWatcherControl.instance().getAppContext(), aLCreatePassWordModel, callBack);
    }
}
