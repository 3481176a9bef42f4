/*
 * Search page settings parsed by fastjson: display options such as night mode, background and
 * title images and tab color, plus jump targets, and a list of search shading entries that falls
 * back to one entry built from titleName and skipUrl when none were sent.
 */
package me.ele.newretail.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import me.ele.eleadapter.business.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchPageConfig {

    public static final int DEFAULT_VERSION = 1;

    /**
     * 是否是24小时营业
     */
    @JSONField(name = "is24h")
    public int is24h;

    /**
     * 是否开启黑夜模式
     */
    @JSONField(name = "nightTime")
    public boolean nightTime;

    /**
     * 背景图片
     */
    @JSONField(name = "backgroundImageUrl")
    public String backgroundImageUrl;

    /**
     * tab选中文字颜色
     */
    @JSONField(name = "tabHoverColor")
    public String tabHoverColor;

    @JSONField(name = "hideNavigationTitle")
    public boolean hideNavigationTitle;

    @JSONField(name = "scheduleId")
    public String scheduleId;

    @JSONField(name = "configId")
    public String configId;

    @JSONField(name = "titleName")
    public String titleName;

    @JSONField(name = "skipType")
    public String skipType;

    @JSONField(name = "skipUrl")
    public String skipUrl;

    @JSONField(name = "cartUrl")
    public String cartUrl;

    @JSONField(name = "titleImage")
    public String titleImage;

    @JSONField(name = "contentBgImageUrl")
    public String contentBgImageUrl;

    @JSONField(name = "searchShadingList")
    public List<SearchShadingVo> searchShadingList;

    /**
     * True only for a non-empty URL; TextUtils.isEmpty treats null and "" alike as empty.
     */
    public boolean hasBackgroundImage() {
        return !TextUtils.isEmpty(backgroundImageUrl);
    }

    /**
     * When CollectionUtils2 reports the parsed list empty, returns a fresh one-element list whose
     * entry takes titleName and skipUrl, with skipNaUrl unset; otherwise returns the stored list
     * itself, so changes to it alter this config.
     */
    public List<SearchShadingVo> getSearchShadingOrDefault() {
        if(CollectionUtils2.isEmpty(searchShadingList)) {
            // Double-brace initialization makes an anonymous ArrayList subclass, and a new list is
            // built on every call.
            return new ArrayList<SearchShadingVo>() {
                {
                    add(new SearchShadingVo(titleName, skipUrl));
                }
            };
        }

        return searchShadingList;
    }
}
