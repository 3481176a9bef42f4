package me.ele.im.base.material;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Result of a material list request.
 */
public interface EIMMaterialCallBack {

    void onSuccess(List<JSONObject> dataList);

    void onFail(int code, String msg);
}
