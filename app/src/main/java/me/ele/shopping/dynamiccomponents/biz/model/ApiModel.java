/*
 * Describes a data source parsed from JSON as an api URL template and a load_more flag. On
 * construction it requests injection of two user services. formatUrl then merges location, user id
 * and caller-supplied JSON values into the template's placeholders.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.ele.UserService;
import me.ele.UserService2;

import org.json.JSONObject;

import me.ele.base.ViewInjector;

public class ApiModel extends BaseModel {

    public static final String PLACEHOLDER_PATTERN = "[#|\\$]\\{(\\w+)\\}";
    @SerializedName(value = "api")
    private String api;
    @SerializedName(value = "load_more")
    private boolean loadMore;
    @Inject
    protected UserService2 contextHelper;
    @Inject
    protected UserService settingsProvider;

    public ApiModel() {
        ViewInjector.inject(this);
    }

    public String formatUrl(JSONObject jsonObject) {
        StringBuffer url = new StringBuffer();
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", contextHelper.getLatLng()[0]);
        map.put("longitude", contextHelper.getLatLng()[1]);
        map.put("user_id", settingsProvider.getUserId());
        // Caller values are added last, so a JSON key named latitude, longitude or user_id
        // overrides the built-in value.
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.optString(key));
            }
        }
        // Fill the #{key} / ${key} placeholders of the api template with the collected values
        Pattern pattern = Pattern.compile(PLACEHOLDER_PATTERN);
        // api must be non-null here. Example: api "/list?lat=#{latitude}&shop=${shop_id}" with
        // {"shop_id":"42"} yields "/list?lat=<latitude>&shop=42".
        Matcher matcher = pattern.matcher(api);
        while (matcher.find()) {
            // quoteReplacement keeps a '$' or '\' inside a value literal instead of reading it as
            // a group reference.
            matcher.appendReplacement(url, Matcher.quoteReplacement("" + map.get(matcher.group(1))));
        }
        matcher.appendTail(url);
        return url.toString();
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
