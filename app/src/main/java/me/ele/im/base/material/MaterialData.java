/*
 * Holds one material entry parsed from JSON with Gson and classifies it by its type string.
 */
package me.ele.im.base.material;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import me.ele.im.base.utils.GsonUtils;

public class MaterialData {
    public String name;
    public String type;
    public String data;

    /**
     * Returns null for null or empty input and for malformed JSON. Other exceptions from Gson are
     * not caught here.
     */
    public static MaterialData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtils.singleton().fromJson(json, MaterialData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The type checks are exact, case-sensitive matches, so a null type or "useful_text" matches
     * none of them.
     */
    public boolean isToolBar() {
        return "TOOLBAR".equals(type);
    }

    public boolean isToolBox() {
        return "TOOLBOX".equals(type);
    }

    public boolean isPhrase() {
        return "USEFUL_TEXT".equals(type);
    }
}
