package me.ele.eriver.api.basic;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

/**
 * 自定义Windvane调用proxy
 */
public interface IWindvaneProxy extends Proxiable {

    /**
     * 自定义调用Windvane
     *
     * @param context              activity的contxt
     * @param invokeWindvaneMethod 自定义调用的windvane方法
     * @param params               初始化windvane方法的参数
     * @param callback 　　　　　　　调用结果回调
     * @param errorCallback        调用失败回调
     */
    void callWindVane(Context context, String invokeWindvaneMethod, JSONObject params, Action1<JSONObject> callback,
                      Action1<JSONObject> errorCallback, View domainView);
}
