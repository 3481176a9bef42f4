package com.taobao.android.behavix.service;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user feature service of the behaviour engine: a query names features of the user's recorded
 * behaviour and the window to compute them over. This plain version of the maker's on-device
 * engine computes none, so every query answers an empty feature object.
 */
public class BUFS {

    public static class QueryArgs {
        private final String name;
        private final List<String> featureNames = new ArrayList<>();
        private String orderBy;
        private long startTime;

        public QueryArgs() {
            this(null);
        }

        public QueryArgs(String name) {
            this.name = name;
        }

        public void addFeatureNames(List<String> names) {
            if (names != null) {
                featureNames.addAll(names);
            }
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * The features as a JSON object keyed by feature name; empty when nothing is computed.
     */
    public static String getFeature(QueryArgs args, String invokeId, String bizIdentifier, String scene) {
        return new JSONObject().toJSONString();
    }
}
