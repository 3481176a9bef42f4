package com.ralrolia.android.feature.query;

/**
 * 个性化特征查询回调接口
 *
 */
public interface FeatureCallback {
    /**
     * 个性化特征（实时特征+离线特征）查询异步回调
     * 异常情况下的结果如下：
     * {
     *     "biz_scene_1":{"fetchTime": 165226282110, "error_code": "60303_lbehavor"},
     *     "biz_scene_2":{"pv": [], "fetchTime": 165226282110, "featureScene": "scene"},
     * }
     *
     * @param success 当前回调点是否处于执行线程
     * @param result 结果json串，以bizScene为key
     */
    void onCallback(boolean success, String result);
}
