/*
 * Bridges a Mist action to the WindVane WVFile plugin. The template parameter names the plugin
 * function and its params. The plugin's success or failure string is passed back through the Mist
 * callback together with the original event.
 */
package me.ele.newretail.mist.action;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVFile;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

public class InvokeWvFileAction extends CallbackNodeAction {

    @Override
    public void invoke(NodeEvent event, String actionName, Object actionParam, final NodeActionCallback callback) {

        if (actionParam == null) {
            // A missing parameter ends the action without calling back either way.
            return;
        }
        // The parameter must be a TemplateObject holding a function entry and a params entry;
        // params is sent as its string form.
        TemplateObject jsonObject = (TemplateObject) actionParam;
        String actionMethod = (String) jsonObject.get("function");
        String requestParams = jsonObject.get("params").toString();
        WVFile wvFile = new WVFile();
        // The callback context is built with no web view and fixed identifiers, so results reach
        // the Mist side only through the two listeners below.
        wvFile.execute(actionMethod, requestParams, new WVCallBackContext(null, "2022", "", actionMethod, new IJsApiSucceedCallBack() {
            @Override
            public void succeed(String s) {
                callback.success(event, s);
            }
        }, new IJsApiFailedCallBack() {
            @Override
            public void fail(String s) {
                callback.error(event, s);
            }
        }));
    }

    @Override
    public String name() {
        return "invokeWVFileMethod";
    }
}
