/*
 * Gson-mapped search tab page holding tabs, a description, a more link, a page title and a query
 * list of RestaurantListItem. TabItem turns its Gson params into an org.json object.
 */
package me.ele.shopping.biz.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTabs {

    @SerializedName(value = "tabs")
    private List<TabItem> tabs;

    @SerializedName("description")
    private String description;

    @SerializedName("more_url")
    private String moreUrl;

    @SerializedName("page_title")
    private String pageTitle;

    @SerializedName("query_list")
    private List<RestaurantListItem> queryList;

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public List<RestaurantListItem> getQueryList() {
        return queryList;
    }

    public String getDescription() {
        return description;
    }

    public List<TabItem> getTabs() {
        return tabs;
    }

    public static class TabItem {
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "params")
        private JsonObject params;

        public String getName() {
            return name;
        }

        /**
         * Nests params as a string, not an object: params {"a":1} becomes {"params":"{\"a\":1}"}.
         * A JSONException prints its trace and yields null. Params itself must be non-null,
         * because only JSONException is caught.
         */
        public JSONObject toJsonObject() {
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("params", params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                object = null;
            }
            return object;
        }
    }
}
