/*
 * Search page settings read from JSON by field name, with helpers that test for a background image
 * and that fall back to a single shading entry built from the page's own title and skip URL.
 */
package me.ele.newretail.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import me.ele.eleadapter.business.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchPageConfig {
    public static final int TYPE_DEFAULT = 1;


    @JSONField(name = "is24h")
    public int is24h;

    @JSONField(name = "scheduleId")
    public String scheduleId;

    @JSONField(name = "configId")
    public String configId;

    @JSONField(name = "tabHoverColor")
    public String tabHoverColor;

    @JSONField(name = "nightTime")
    public boolean nightTime;

    @JSONField(name = "titleName")
    public String titleName;

    @JSONField(name = "skipType")
    public String skipType;

    @JSONField(name = "skipUrl")
    public String skipUrl;

    @JSONField(name = "cartUrl")
    public String cartUrl;

    @JSONField(name = "backgroundImageUrl")
    public String backgroundImageUrl;

    @JSONField(name = "contentBgImageUrl")
    public String contentBgImageUrl;

    @JSONField(name = "titleImage")
    public String titleImage;

    @JSONField(name = "searchShadingList")
    public List<SearchShadingVo> searchShadingList;

    @JSONField(name = "hideNavigationTitle")
    public boolean hideNavigationTitle;

    public boolean hasBackgroundImage() {
        // TextUtils.isEmpty treats null and the empty string alike, so either means no background
        // image.
        return !TextUtils.isEmpty(backgroundImageUrl);
    }

    public List<SearchShadingVo> getSearchShadingList() {
        if (CollectionUtils2.isEmpty(searchShadingList)) {
            // Fallback when CollectionUtils2 reports the list empty: one entry pairing titleName
            // with skipUrl, built fresh on each call and never stored back into the field. As an
            // anonymous ArrayList subclass it holds a reference to this config.
            return new ArrayList<SearchShadingVo>() {
                {
                    add(new SearchShadingVo(titleName, skipUrl));
                }
            };
        }
        return searchShadingList;
    }
}
