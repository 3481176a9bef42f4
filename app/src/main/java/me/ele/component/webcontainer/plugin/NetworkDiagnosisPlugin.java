/*
 * Answers getDiagnosisResult by running the user network diagnosis on a background pool and
 * sending its JSON text, or the thrown error, back through the callback from that pool thread.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import anet.channel.thread.ThreadPoolExecutorFactory;

import me.ele.android.network.log.NetworkLog;
import me.ele.base.http.NetworkDiagnosis;

public class NetworkDiagnosisPlugin extends WVApiPlugin {

    /**
     * Webview 方法调用.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
        // Returns false and declines the call when there is no callback, web view or web view
        // context to answer to.
        if (context == null || context.getWebview() == null) {
            return false;
        }
        if (context.getWebview()._getContext() == null) {
            return false;
        }
        if ("getDiagnosisResult".equals(action)) {
            //在线程池中异步执行网络诊断, 不阻塞WEBVIEW线程
            final WVResult result = new WVResult();
            ThreadPoolExecutorFactory.submitPriorityTask(() -> {
                try {
                    String json = NetworkDiagnosis.getInstance().diagnoseUser().toString();
                    NetworkLog.error("NetworkDiagnosisPlugin", json);
                    result.addData("diagnosisResult", json);
                    context.success(result);
                } catch (Throwable throwable) {
                    result.addData("error", throwable.toString());
                    context.error(result);
                }
            }, ThreadPoolExecutorFactory.Priority.NORMAL);
            return true;
        }
        // Every other action is also reported as handled, though no reply is sent through the
        // callback.
        return true;
    }
}
