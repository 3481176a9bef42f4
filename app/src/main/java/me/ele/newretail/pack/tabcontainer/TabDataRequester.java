/*
 * Contract for sending a tab data request body and receiving the JSONObject result through a
 * Callback2; TabDataRequesterImpl implements it.
 */
package me.ele.newretail.pack.tabcontainer;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import me.ele.j.reflect.ModuleMarker;
import me.ele.newretail.common.biz.contract.Callback2;

@ModuleMarker
public interface TabDataRequester {
    /**
     * 请求数据
     *
     * @param body     请求数据内容
     * @param callback 回调接口
     */
    void requestData(String body, @NonNull Callback2<JSONObject> callback);

}
