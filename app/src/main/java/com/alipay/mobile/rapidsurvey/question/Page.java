/*
 * Holds one page-matching rule parsed from JSON: a type, the "value" field as name, and optional
 * required query parameters. match decides whether a scheme or URL belongs to the page. For type
 * "h5" it checks a prefix plus query parameters; every other type needs exact equality.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Page {

    public String type;
    public String name;
    public HashMap<String,String> queryMap;

    /**
     * A null JSON object gives a null Page, so callers must check the result.
     */
    public static Page fromJson(JSONObject jsonObject){
        if( jsonObject != null){
            Page page = new Page();
            page.type = jsonObject.optString("type");
            page.name = jsonObject.optString("value");
            page.parseQuery(jsonObject.optJSONObject("query"));
            return page;
        }
        return null;
    }

    /**
     * queryMap stays null when there is no "query" object, and entries with empty values are
     * dropped, so they impose no constraint.
     */
    public void parseQuery(JSONObject jsonObject){
        if( jsonObject != null){
            queryMap =new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                String value = jsonObject.optString(key);
                if(!TextUtils.isEmpty(value)){
                    queryMap.put(key,value);
                }
            }
        }
    }

    public boolean match(String schemeOrUrl) {
        if("h5".equals(type)){
            if(schemeOrUrl.startsWith(name)){
                if(queryMap!=null && !queryMap.isEmpty()){
                    //去除#
                    Uri uri = Uri.parse(schemeOrUrl.replace("#", ""));
                    for(String key:queryMap.keySet()){
                        String value=queryMap.get(key);
                        String queryValue = uri.getQueryParameter(key);
                        // Every configured key must be present and non-empty in the URL, and the
                        // configured value must contain the actual one. Example: configured "1,2"
                        // accepts a=1 or a=2, and a missing a fails.
                        if(TextUtils.isEmpty(queryValue) || !value.contains(queryValue)){
                            return false;
                        }
                    }
                }
                return true;
            }
        }else{
            // Non-h5 types need the scheme or URL to equal the name exactly.
            return TextUtils.equals(schemeOrUrl,name);
        }
        return false;
    }
}
