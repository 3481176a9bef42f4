package com.tmall.android.dai.model;

import org.json.JSONArray;

/**
 * The A/B test scene a model belongs to; a bucket strategy reads it to pick the bucket.
 */
public class DAIScene {
    public String sceneName;
    public String testType;
    public String testName;
    public String originBucketId;
    public JSONArray abConfigs;
}
