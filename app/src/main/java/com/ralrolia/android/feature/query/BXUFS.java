/*
 * Wraps the BehaviX BUFS feature lookup and merges its answers into one JSON string keyed by
 * bizScene. queryBufs passes a QueryInfo's query args, invoke id and biz identifier, with the
 * current scene, to BUFS.getFeature. The single-item query wraps its argument in a list and reuses
 * the list form. For each entry, a non-blank answer may be reported to LTracker when toUT is set,
 * and is then kept (allow) or replaced by an error object; a blank answer becomes the
 * 60306_lbehavor error.
 */
package com.ralrolia.android.feature.query;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.data.QueryInfo;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.taobao.android.behavix.service.BUFS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装behaviorx的查询能力
 *
 */
public class BXUFS implements IFeature {

    /**
     * 查询behaviorx的特征
     * @param queryInfo
     * @param currentScene
     * @return
     */
    public String queryBufs(QueryInfo queryInfo, String currentScene) {
        // A blank featureScene returns "" without calling BUFS, and the list query then records it
        // as 60306_lbehavor for that bizScene.
        if (queryInfo == null || StringUtils.isBlank(queryInfo.getFeatureScene())) {
            return "";
        }
        return BUFS.getFeature(queryInfo.getQueryArgs(), queryInfo.getInvokeId(), queryInfo.getBizIdentifier(), currentScene);
    }

    @Override
    public String query(QueryInfo queryInfo, String currentScene) {
        if (queryInfo == null) {
            return "";
        }
        List<QueryInfo> queryInfoList = new ArrayList<>();
        queryInfoList.add(queryInfo);
        return query(queryInfoList, currentScene);
    }

    @Override
    public String query(List<QueryInfo> queryInfoList, String currentScene) {
        if (queryInfoList == null || queryInfoList.isEmpty()) {
            return "";
        }
        JSONObject featureValueJSON = new JSONObject();
        for(QueryInfo queryInfo : queryInfoList) {
            if (queryInfo == null) {
                continue;
            }
            // Null entries are skipped above. Every other entry writes exactly one key below,
            // whatever the outcome.
            String featureJson = queryBufs(queryInfo, currentScene);
            if (StringUtils.isNotBlank(featureJson)) {
                Logger.d("RTFeature", "not to ut query feature:", featureJson);
                if (queryInfo.isToUT()) {
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("rt_feature_value", LTrackerUtils.urlEncode(featureJson));
                    trackMap.put("biz_scene", queryInfo.getBizScene());
                    LTracker.customAdvance("19997", "LBehavor_RTFeature", "rt_feature_query", "", "", trackMap);
                }
                if (queryInfo.isAllow()) {
                    // The BUFS answer must be a JSON object string. featureScene is added to it so
                    // the caller can tell which configured scene produced the value.
                    JSONObject featureValue = JSON.parseObject(featureJson);
                    featureValue.put("featureScene", queryInfo.getFeatureScene());
                    // Results are keyed by bizScene, so two entries with the same bizScene leave
                    // only the later one.
                    featureValueJSON.put(queryInfo.getBizScene(), featureValue);
                } else {
                    featureValueJSON.put(queryInfo.getBizScene(), FeatureQuerier.errorResult("60301_lbehavor"));
                }
            } else {
                featureValueJSON.put(queryInfo.getBizScene(), FeatureQuerier.errorResult("60306_lbehavor"));
            }
        }
        // This can only be empty when every entry in the list was null.
        if (featureValueJSON.isEmpty()) {
            return "";
        }
        return featureValueJSON.toJSONString();
    }

}
