/*
 * Bundles a JSON object with an optional title and subtitle. The JSON is fixed at construction,
 * and the titles can be set later.
 */
package me.ele.echeckout.placeorder.api.result;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class JsonFieldHolder {

    public final JSONObject json;
    @Nullable
    public String title;
    @Nullable
    public String subtitle;

    public JsonFieldHolder(JSONObject json) {
        this.json = json;
    }

    /**
     * Both titles are replaced together; pass null to clear one.
     */
    public void setTitles(@Nullable String title1, @Nullable String title2) {
        this.title = title1;
        this.subtitle = title2;
    }
}
