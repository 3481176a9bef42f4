package com.taobao.taolive.room.ui.fanslevel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taolive.room.business.fanslevel.GetFansLevelDetailData;

import java.util.HashMap;

/**
 * The viewer's fan level in the live room being watched. The room controller sets it from the
 * room's data and clears it when the room closes; tracking reads it into its arguments.
 */
public class FansLevelInfo {

    private static final FansLevelInfo INSTANCE = new FansLevelInfo();

    private String currentLevel;
    private String scopeId;
    private String subScopeId;
    /** The level detail as the server sent it, JSON text; null until one has come. */
    private String originDetailData;

    public static FansLevelInfo getInstace() {
        return INSTANCE;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getSubScopeId() {
        return subScopeId;
    }

    public void setSubScopeId(String subScopeId) {
        this.subScopeId = subScopeId;
    }

    public String getOriginDetailData() {
        return originDetailData;
    }

    /** The level detail parsed from the server's JSON text; null until one has come. */
    public GetFansLevelDetailData getLevelDetail() {
        if (TextUtils.isEmpty(originDetailData)) {
            return null;
        }
        return JSON.parseObject(originDetailData, GetFansLevelDetailData.class);
    }

    /**
     * What the viewer's comments carry so that others' chat shows the viewer's fan level badge:
     * "fanLevel" while a level is known, else nothing. A new map on each call.
     */
    public HashMap<String, String> getRenderMap() {
        HashMap<String, String> renderMap = new HashMap<>();
        if (!TextUtils.isEmpty(currentLevel)) {
            renderMap.put("fanLevel", currentLevel);
        }
        return renderMap;
    }

    /** Forgets the level when the room closes. */
    public void destroy() {
        currentLevel = null;
        scopeId = null;
        subScopeId = null;
        originDetailData = null;
    }
}
