/*
 * Network access for web pages. sendMtop passes raw fastjson parameters and returns an
 * MtopResponse, and fetch runs a RequestSpec and returns an ApiResponse, both through callbacks.
 * networkType and getNetwork answer synchronously.
 */
package me.ele.component.web.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import me.ele.component.web.api.model.ApiResponse;
import me.ele.component.web.api.model.ApiResult;
import me.ele.component.web.api.model.RequestSpec;
import me.ele.jsbridge.ResponseCallback;
import mtopsdk.mtop.domain.MtopResponse;

public interface NetworkApi {

    void setActivity(WeakReference<Activity> weakReference);

    void sendMtop(JSONObject params, ResponseCallback<MtopResponse> callback);

    void fetch(RequestSpec options, ResponseCallback<ApiResponse> callback);

    String networkType();

    ApiResult<?> getNetwork();

}
