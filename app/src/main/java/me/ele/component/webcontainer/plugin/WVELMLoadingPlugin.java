/*
 * Shows and hides a single loading dialog for the page. mDialog holds at most one dialog:
 * startLoading dismisses any earlier one before building a new one, and hideLoading dismisses and
 * clears it. Both report "success" to the page, and any exception in startLoading is reported as
 * an error.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import me.ele.design.loading.AlscLoadingDialog;
import me.ele.rc.RegistryModule;

import org.json.JSONObject;

/**
 * Loading 插件，H5 通过 JsBridge 调起或隐藏 Loading 弹窗。
 */
@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = WVELMLoadingPlugin.PLUGIN_NAME)
public class WVELMLoadingPlugin extends WVApiPlugin {

    /**
     * Also used as the registry key in the class annotation, so renaming it changes the name the
     * page calls.
     */
    public static final String PLUGIN_NAME = "ELMLoading";
    /**
     * Shared by startLoading and hideLoading; onDestroy only drops the reference and does not
     * dismiss it.
     */
    private AlscLoadingDialog mDialog;




    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (action.equals("startLoading")) {
            startLoading(params, callback);
            return true;
        } else if (action.equals("hideLoading")) {
            hideLoading(params, callback);
            return true;
        }
        return false;
    }

    /**
     * 显示 Loading 弹窗，已有的弹窗会先被关闭。
     *
     * @param params   {"content": "正在加载", "delay": 5}
     * @param callback js回调
     */
    private void startLoading(String params, WVCallBackContext callback) {

        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            // Null or malformed JSON throws here and ends in callback.error(), after any earlier
            // dialog has already been dismissed.
            JSONObject jsonObject = new JSONObject(params);

            String content = jsonObject.optString("content", "");
            // A missing or non-numeric "delay" gives 0, and only positive values are applied; for
            // example {"delay": 5} calls setDelay(5L).
            int delay = jsonObject.optInt("delay", 0);
            AlscLoadingDialog.Builder builder = AlscLoadingDialog.createBuilder(callback.getWebview().getContext());
            if (!TextUtils.isEmpty(content)) {
                builder = builder.setMessageText(content);
            }
            if (delay > 0) {
                builder = builder.setDelay((long) delay);
            }
            mDialog = builder.build();
            mDialog.show();
            callback.success("success");

        } catch (Exception e) {
            e.printStackTrace();
            callback.error();
        }

    }

    /**
     * 隐藏加载动画
     *
     * @param params   未使用
     * @param callback js回调
     */
    private void hideLoading(String params, WVCallBackContext callback) {
        // Hiding when no dialog exists still reports success, so repeated hide calls are harmless.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        callback.success("success");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDialog = null;
    }

}
