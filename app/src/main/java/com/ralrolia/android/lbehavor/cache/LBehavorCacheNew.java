/*
 * Keeps a flat, capped JSONArray of behavior records, each holding entity_type, action type, biz
 * type, joined entity_params, timestamp and sessionid. init loads it from SharedPreUtils and
 * filters it against the entity, action and biz lists of LBehavor's behavior context. insert
 * accepts only requests whose three types appear in those lists, and getBehavorHistory scans from
 * the end for the newest records that match. cacheToLocal persists the array under its own key,
 * separate from LBehavorCache.
 */
package com.ralrolia.android.lbehavor.cache;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.ralrolia.android.lbehavor.utils.SharedPreUtils;
import com.ralrolia.android.lbehavor.utils.Utils;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.List;

public enum LBehavorCacheNew {

    instance;

    private static final String KEY_BEHAVOR_HISTORY_LIST = "behavor_history_list_new";

    //使用JSONArray缓存
    private JSONArray behavorHistory;
    /**
     * Guards adds, removals and rebuilds of behavorHistory.
     */
    private final Object lockObject = new Object();

    public void init() {
        try {
            String sResult = SharedPreUtils.getStringData(KEY_BEHAVOR_HISTORY_LIST);
            if(StringUtils.isNotBlank(sResult)) {
                // A parse failure leaves behavorHistory null, and insert would then fail on its
                // first accepted request.
                behavorHistory = JSON.parseArray(sResult);
            }else {
                behavorHistory = new JSONArray();
            }
            checkBehavorHistory();
        }catch (Throwable throwable) {
            SpmLogCator.warn("LBehavorCache", "parseHistory error:" + throwable.getMessage());
        }
    }

    public void insert(JSONObject entityRequest) {
        if(entityRequest == null || entityRequest.isEmpty()) {
            return;
        }
        //判断entityType
        String entityName = entityRequest.getString("entity_type");
        // Each of the three checks rejects the request if its type is not configured, including
        // when the field is missing.
        if(!LBehavor.instance.getBehavorContext().getEntityNameList().contains(entityName)) {
            return;
        }
        String actionType = entityRequest.getString("lbehavor_actiontype");
        if(!LBehavor.instance.getBehavorContext().getActionList().contains(actionType)) {
            return;
        }
        String bizType = entityRequest.getString("lbehavor_biztype");
        if(!LBehavor.instance.getBehavorContext().getBizList().contains(bizType)) {
            return;
        }
        JSONObject cacheJSONObject = new JSONObject();
        // 处理entityParams
        JSONArray entityValues = LBehavor.instance.getBehavorContext().getEntityParamsList(entityName);
        // An entity type with no configured parameter list is never cached.
        if (entityValues == null || entityValues.isEmpty()) {
            return;
        }
        // Joins the values of configured parameters that are present in the request, writing "-"
        // for blank values and skipping absent ones. Params [id, name, price] against {id:"7",
        // name:""} give "7^-".
        StringBuilder entityParamsSB = new StringBuilder();
        for (int i = 0; i < entityValues.size(); i++) {
            String entityParam = entityValues.getString(i);
            String entityParamValue = entityRequest.getString(entityParam);
            if(entityRequest.containsKey(entityParam)) {
                // The builder is never blank after the first append, because blank values are
                // written as "-", so "^" goes before every later value.
                if(StringUtils.isNotBlank(entityParamsSB.toString())) {
                    entityParamsSB.append("^");
                }
                if(StringUtils.isNotBlank(entityParamValue)) {
                    entityParamsSB.append(entityParamValue);
                }else {
                    entityParamsSB.append("-");
                }
            }
        }
        cacheJSONObject.put("entity_params", entityParamsSB.toString());
        cacheJSONObject.put("entity_type", entityName);
        cacheJSONObject.put("lbehavor_actiontype", actionType);
        cacheJSONObject.put("lbehavor_biztype", bizType);
        cacheJSONObject.put("timestamp", entityRequest.getString("timestamp"));
        cacheJSONObject.put("sessionid", entityRequest.getString("sessionid"));
        synchronized (lockObject) {
            behavorHistory.add(cacheJSONObject);
            int maxSize = LBehavor.instance.getBehavorContext().getNewCacheMaxSize();
            // At most one record is removed per insert, from the front, so an array that is
            // already over the cap only shrinks to it gradually.
            if(behavorHistory.size() > maxSize) {
                behavorHistory.remove(0);
            }
        }
    }

    public synchronized void cacheToLocal() {
        if(behavorHistory != null) {
            SharedPreUtils.putData(KEY_BEHAVOR_HISTORY_LIST, behavorHistory.toString());
        }
    }

    /**
     * Returns up to cacheSize matching records, newest first; a cacheSize of zero or less becomes
     * 20. A non-empty bizType must be configured; a blank one passes this guard, but
     * checkHistoryItem then rejects every record, so the result is empty.
     */
    public JSONArray getBehavorHistory(String entityName, String bizType, List<String> actionTypeList, int cacheSize, boolean isMatchSession) {
        JSONArray result = new JSONArray();
        if(behavorHistory == null || behavorHistory.isEmpty()) {
            return result;
        }
        if(StringUtils.isBlank(entityName)) {
            return result;
        }
        if(bizType != null && !bizType.isEmpty() && !LBehavor.instance.getBehavorContext().getBizList().contains(bizType)) {
            return result;
        }
        if(cacheSize <= 0) {
            cacheSize = 20;
        }

        // Works on a copy so concurrent inserts cannot shift indices during the backward scan.
        JSONArray behavorHistoryCopy = Utils.copyJSONArray(behavorHistory);
        for(int i=behavorHistoryCopy.size()-1;i>=0 && i < behavorHistoryCopy.size();i--){
            JSONObject history = behavorHistoryCopy.getJSONObject(i);
            if(checkHistoryItem(history, entityName, bizType, actionTypeList, isMatchSession)) {
                result.add(history);
            }
            if(result.size() >= cacheSize) {
                break;
            }
        }
        return result;
    }

    /**
     * A record matches only if its entity type and biz type equal the arguments, its action type
     * is in a non-empty actionTypeList, and, when isMatchSession is set, its sessionid equals the
     * current LTracker session id.
     */
    private boolean checkHistoryItem(JSONObject historyItem, String entityName, String bizType, List<String> actionTypeList, boolean isMatchSession) {
        if(historyItem == null || historyItem.isEmpty()) {
            return false;
        }
        if(!entityName.equals(historyItem.getString("entity_type"))) {
            return false;
        }
        if(StringUtils.isBlank(bizType)) {
            return false;
        }
        if(bizType.equals(historyItem.getString("lbehavor_biztype"))) {
            if(actionTypeList == null || actionTypeList.isEmpty()) {
                return false;
            }
            if(!actionTypeList.contains(historyItem.getString("lbehavor_actiontype"))) {
                return false;
            }
            if(isMatchSession && !LTracker.getSessionId().equals(historyItem.getString("sessionid"))) {
                return false;
            }
            return true;
        }else {
            return false;
        }
    }

    // 删除无效缓存
    private void checkBehavorHistory() {
        if(behavorHistory == null || behavorHistory.size() <= 0) {
            return;
        }

        List<String> actionList = LBehavor.instance.getBehavorContext().getActionList();
        List<String> bizList = LBehavor.instance.getBehavorContext().getBizList();
        List<String> entityNameList = LBehavor.instance.getBehavorContext().getEntityNameList();
        if(actionList == null || actionList.isEmpty() || bizList == null || bizList.isEmpty() || entityNameList == null || entityNameList.isEmpty()) {
            synchronized (lockObject) {
                behavorHistory.clear();
            }
            return;
        }

        JSONArray cacheResult = new JSONArray();
        int maxSize = LBehavor.instance.getBehavorContext().getNewCacheMaxSize();

        // cacheResult collects records in scan order, so the newest kept record comes first.
        for(int i=behavorHistory.size()-1; i>=0 && i < behavorHistory.size(); i--) {
            JSONObject history = behavorHistory.getJSONObject(i);
            // Null entries are skipped and so dropped from the rebuilt array.
            if(history == null) {
                continue;
            }
            String entityName = history.getString("entity_type");
            String bizType = history.getString("lbehavor_biztype");
            if(actionList.contains(history.getString("lbehavor_actiontype"))
                    && bizList.contains(bizType) && entityNameList.contains(entityName)) {
                cacheResult.add(history);
            }
            if(cacheResult.size() >= maxSize) {
                break;
            }
        }
        // The live array is cleared and refilled in place instead of being reassigned, so the same
        // object is kept.
        synchronized (lockObject) {
            behavorHistory.clear();
            behavorHistory.addAll(cacheResult);
        }
    }

}
