/*
 * Pairs a user ID with a list of FingerprintModel2 and converts the pair to and from a fastjson
 * JSONObject through JsonModel. Serialization hands each list element to its own parseJSONObject.
 * Deserialization builds a fresh FingerprintModel2 per array entry and fills it with parseJson.
 * The keys used by hand match the @JSONField names on the fields.
 */
package me.ele.hb.location.model2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户及其指纹模型列表
 */

public class FingerprintBatch implements Serializable,JsonModel {

    @JSONField(name = "fingerprintModelList")
    private List<FingerprintModel2> fingerprintModelList;

    @JSONField(name = "userID")
    private String userID = "" ;


    public FingerprintBatch(){}

    public FingerprintBatch(String userID,List<FingerprintModel2> fingerprintModelList){
        this.userID = userID;
        this.fingerprintModelList = fingerprintModelList;
    }

    public FingerprintBatch(List<FingerprintModel2> fingerprintModelList){
        this.fingerprintModelList = fingerprintModelList;
    }

    public List<FingerprintModel2> getFingerprintModelList() {
        return fingerprintModelList;
    }

    public void setFingerprintModelList(List<FingerprintModel2> fingerprintModelList) {
        this.fingerprintModelList = fingerprintModelList;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }


    @Override
    public JSONObject parseJSONObject() {
        JSONObject object = new JSONObject();
        object.put("userID", userID);
        // The list key is omitted when the list is null or empty. Null elements are skipped, so a
        // list of [a, null, b] yields a two-element array.
        if (fingerprintModelList != null && !fingerprintModelList.isEmpty()) {
            JSONArray models = new JSONArray();
            for (FingerprintModel2 model : fingerprintModelList) {
                if (model == null) {
                    continue;
                }
                models.add(model.parseJSONObject());
            }
            object.put("fingerprintModelList", models);
        }
        return object;
    }

    @Override
    public JsonModel parseJson(JSONObject object) {
        // A null input leaves every field untouched.
        if (object == null) {
            return this;
        }
        // Any exception is swallowed. Fields and models already read stay set, and this is still
        // returned.
        try {
            // getString yields null when the key is absent, so userID can become null here.
            userID = object.getString("userID");
            JSONArray jsonArray;
            // The list is replaced before reading, so an absent or empty array leaves an empty
            // list rather than the previous contents.
            fingerprintModelList = new ArrayList<>();
            jsonArray = object.getJSONArray("fingerprintModelList");
            if (jsonArray != null && !jsonArray.isEmpty()) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    FingerprintModel2 model = new FingerprintModel2();
                    // A null array entry gives a null JSONObject. FingerprintModel2.parseJson then
                    // returns the untouched default model, which is still added.
                    model.parseJson(jsonArray.getJSONObject(i));
                    fingerprintModelList.add(model);
                }
            }
        } catch (Throwable e) {
        }
        return this;
    }


}
