/*
 * Bridge methods that a popup mini-app page uses to talk to the TransparentWMLActivity hosting it.
 * prefetchPopAPI returns the data string the activity was started with, parsed as JSON, and
 * closePop closes the popup. Both succeed only when the invoke context is that activity.
 */
package me.ele.eriver.kit_windmill.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

public class MiniPopupBridge extends JSBridge {

    @JSBridgeMethod
    public void closePop(JSONObject params, final JSInvokeContext<JSONObject> context){
        if(context.getContext() instanceof TransparentWMLActivity){
            context.success(null);
            //关闭窗口前，先返回结果
            final TransparentWMLActivity wmlActivity = (TransparentWMLActivity) context.getContext();
            // Finishing is posted to the main thread, and an empty string is passed on as the
            // popup's result.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    wmlActivity.finishAndDispatch("");
                }
            });
        }else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msg","context not correct");
            context.failed(jsonObject);
        }
    }

    @JSBridgeMethod
    public void prefetchPopAPI(JSONObject params,final JSInvokeContext<JSONObject> context){
        JSONObject result = new JSONObject();
        String content = null;

        Context ctx = context.getContext();
        if(ctx instanceof TransparentWMLActivity){
            content = ((TransparentWMLActivity) ctx).getData();
        }

        if(!TextUtils.isEmpty(content)){
            // The content is parsed as JSON, so "{\"a\":1}" comes back as {"data": {"a": 1}}.
            Object dataJSON = JSONObject.parse(content);
            result.put("data",dataJSON);
            context.success(result);
        }else {
            // Also reached when the context is not a TransparentWMLActivity, because content then
            // stays null.
            context.failed("Empty data");
        }

        // Whatever the outcome above, the top activity's views are made transparent again if it is
        // a popup; any exception, such as a missing top activity, is ignored.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
                    if(activity instanceof TransparentWMLActivity){
                        ((TransparentWMLActivity) activity).transparentAllView(activity.getWindow().getDecorView());
                    }
                } catch (Exception e) { }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
