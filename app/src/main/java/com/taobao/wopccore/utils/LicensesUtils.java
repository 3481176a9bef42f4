/*
 * Converts a license JSON object into a LicenseList, grouping API names and their auth flags by
 * license type, and adds a set of trusted server domains.
 */
package com.taobao.wopccore.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.auth.model.LicenseList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LicensesUtils {

    /**
     * JSONObject生成License对象
     *
     * { appKey:"",appKeyType:"",apiMap:{
     *      mtop:[{name=””,auth=false},{name=””,auth=false},{name=””,auth=false}],
     *      wvjsBridge:[{name=””,auth=false},{name=””,auth=false},{name=””,auth=false}] }
     */
    public static LicenseList parseLicenseList(JSONObject json){
        if(json == null) {
            return null;
        }
        LicenseList licenseList = new LicenseList();
        licenseList.appKey = json.getString("appKey");
        licenseList.appKeyType = json.getString("appKeyType");

        JSONObject apiMap = json.getJSONObject("apiMap");
        if(apiMap != null) {
            // Each apiMap key is a license type whose value must be an array of objects; a null
            // value or a non-object element throws, because neither case is checked.
            Iterator<String> licenseTypes = apiMap.keySet().iterator();
            while (licenseTypes.hasNext()){
                String licenseType = licenseTypes.next();
                JSONArray licenseArray = apiMap.getJSONArray(licenseType);
                Map<String,Boolean> licenses = new HashMap<>();
                for(JSONObject jsonObject:(Iterable<JSONObject>)(Iterable)licenseArray){
                    String name = jsonObject.getString("name");
                    if(!TextUtils.isEmpty(name)){
                        // Entries with an empty name are skipped, a missing auth counts as false,
                        // and a repeated name keeps its last flag.
                        licenses.put(name,jsonObject.getBooleanValue("auth"));
                    }
                }
                // A type with an empty array still gets an empty map added.
                licenseList.addLicense(licenseType,licenses);
            }
        }

        //设置可信域名
        JSONArray serverDomainList = json.getJSONArray("serverDomainList");
        // Domains are stored under type "4", the string getApiType returns for ApiType.HTTP, each
        // with auth false; an absent or empty list adds nothing.
        if(serverDomainList!=null && !serverDomainList.isEmpty()){
            Map<String,Boolean> licenses = new HashMap<>();
            for(String jsonObject:(Iterable<String>)(Iterable)serverDomainList){
                if(!TextUtils.isEmpty(jsonObject)){
                    licenses.put(jsonObject,false);
                }
            }
            licenseList.addLicense("4",licenses);
        }
        return licenseList;
    }
}
