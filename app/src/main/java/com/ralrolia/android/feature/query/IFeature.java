package com.ralrolia.android.feature.query;

import com.ralrolia.android.feature.data.QueryInfo;

import java.util.List;

/**
 * 特征（离线+实时）查询接口
 *
 */
public interface IFeature {
    /**
     * 查询特征
     * @param queryInfo
     * @param currentScene
     * @return
     */
    String query(QueryInfo queryInfo, String currentScene);

    /**
     * 查询特征
     * @param queryInfoList
     * @param currentScene
     * @return
     */
    String query(List<QueryInfo> queryInfoList, String currentScene);
}
