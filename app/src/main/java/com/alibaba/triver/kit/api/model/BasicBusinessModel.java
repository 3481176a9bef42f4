/*
 * Serializable base class whose public attribution fields the business and distribution models
 * inherit.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 业务模型基类
 */
public class BasicBusinessModel implements Serializable {
    public String sourceType;

    public String attributionSceneId;

    public List<String> businessEvent;

    /**
     * This is an org.json object, whereas attributionDetails is a fastjson array.
     */
    public JSONObject context;

    public JSONArray attributionDetails;
}
