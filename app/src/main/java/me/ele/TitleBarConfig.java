/*
 * Parses a title bar description from JSON, returning null unless the type field equals titlebar,
 * ignoring case.
 */
package me.ele;

import org.json.JSONObject;

public class TitleBarConfig {

    public static TitleBarConfig fromJson(JSONObject object) {
        return "titlebar".equalsIgnoreCase(object.optString("type")) ? new TitleBarConfig(object) : null;
    }

    private TitleBarConfig(JSONObject object) {
        this.title = object.optString("title");
        this.barStyle = object.optInt("barStyle", 2);
        this.barColor = object.optString("barColor", "#000000");
    }

    public boolean hasVisibleBar() {
        // Only barStyle 0 and 3 hide the bar; a missing barStyle defaults to 2, which counts as
        // visible.
        return barStyle != 0 && barStyle != 3;
    }

    public final String title;
    public final int barStyle;
    public final String barColor;
}
