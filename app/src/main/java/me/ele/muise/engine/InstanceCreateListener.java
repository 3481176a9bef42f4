/*
 * Callback contract for asynchronous instance creation, with one method for a successful result
 * and one for a failed instance and its reason.
 */
package me.ele.muise.engine;

import com.taobao.android.weex.WeexInstanceCreateCallback;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * 接口定义了创建回调，以及创建失败回调
 */
public interface InstanceCreateListener {
    /**
     * WeexInstanceHolder fills the executeJs slot with its downgraded flag.
     */
    void onInstanceCreated(WeexInstanceCreateCallback.Result result, String instanceName, boolean executeJs);

    void onInstanceFailed(MUSInstance instance, String reason);
}
