/*
 * Describes a tab's appearance. Gson reads most fields from JSON by their serialized names.
 * cacheKey has no @SerializedName and can be set through setCacheKey. isValid accepts the config
 * only when cacheKey and the title, icon and font-colour fields are all filled. The three
 * navigation fields are never checked.
 */
package me.ele.service.share;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

@Key("discovery_newretail_content")
public class TabConfig {

    @SerializedName("title")
    private String title;
    @SerializedName("selectedIcon")
    private String selectedIcon;
    @SerializedName("selectedFontColor")
    private String selectedFontColor;
    @SerializedName("unSelectedIcon")
    private String unSelectedIcon;
    @SerializedName("unSelectedFontColor")
    private String unSelectedFontColor;
    @SerializedName("navigationTitle")
    private String navigationTitle;
    @SerializedName("navigationColor")
    private String navigationColor;
    @SerializedName("navigationType")
    private String navigationType;

    private String cacheKey;

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getTitle() {
        return title;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getSelectedFontColor() {
        return selectedFontColor;
    }

    public String getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public String getUnSelectedFontColor() {
        return unSelectedFontColor;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public String getNavigationColor() {
        return navigationColor;
    }

    /**
     * Parses navigationType as a decimal int and returns 0 on any failure. For example, "2" gives
     * 2, while null, "abc" and " 2" all give 0, because valueOf does not trim spaces.
     */
    public int getNavigationTypeValue() {
         try {
             return Integer.valueOf(navigationType);
         } catch (Exception e) {
             return 0;
         }
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way, so a field missing from the JSON fails
     * validation just as an empty one does.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cacheKey)
                && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(selectedIcon)
                && !TextUtils.isEmpty(selectedFontColor)
                && !TextUtils.isEmpty(unSelectedIcon)
                && !TextUtils.isEmpty(unSelectedFontColor);
    }
}
