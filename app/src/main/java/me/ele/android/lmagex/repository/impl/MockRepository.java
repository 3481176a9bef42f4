/*
 * Returns an ApiResponse read from a JSON asset file: the file named by the "mockFile" parameter,
 * or "mock.json" when that key is absent. Only the file's top-level "data" object becomes the
 * response data.
 */
package me.ele.android.lmagex.repository.impl;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Single;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.res.util.FileUtil2;

/**
 * 先使用资源文件json也可以使用其他文件
 *
 */
public class MockRepository implements Repository<Map<String, Object>, ApiResponse> {
    private static transient IpChange $ipChange;

    @Override
    public Single<ApiResponse> load(@Nullable PageContext2 context, Map<String, Object> parameter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76609")) {
            return (Single<ApiResponse>) change.ipc$dispatch("76609", new Object[]{this, context, parameter});
        } else {
            // The file is read and parsed when load is called, not on subscription, so a missing
            // file or bad JSON throws from load itself instead of producing an error Single.
            String content = FileUtil2.readAssetFile(LMagexInitializer.getContext().getResources(), parameter.containsKey
                ("mockFile") ? (String) parameter.get("mockFile") : "mock.json");
            // If the file has no "data" object, data is null and the response still counts as a
            // success.
            JSONObject data = JSONObject.parseObject(content).getJSONObject("data");
            return Single.just(ApiResponse.success("mock", data));
        }
    }
}
