/*
 * Carries the content of a red-packet popup that Gson parses from JSON: texts, an image link, a
 * scheme link and integer flags. Several getters turn raw values into what a view needs. Integer
 * flags become booleans or View visibility constants, and highlight strings are looked up in a map
 * by the same keys as the title and description fields. Every getter first checks the static
 * $ipChange hook and, when it supports the getter's key, returns the ipc$dispatch result instead.
 */
package me.ele.order.biz.model;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 弹出的红包相关信息类
 */
public class HongbaoPopupInfo {
    private static transient IpChange $ipChange;

    /**
     * 标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 辅助描述文本
     */
    @SerializedName("desc_text")
    private String descText;

    /**
     * 是否显示svip开通按钮
     * 1：显示
     * 其他：不显示
     */
    @SerializedName("show_vip_button")
    private int showVipButton;

    /**
     * 重点字段高亮映射
     */
    @SerializedName("highlight_map")
    private Map<String, String> highlightMap;

    /**
     * 红包图片链接
     */
    @SerializedName("hongbao_image")
    private String hongbaoImage;

    /**
     * 开通svip跳转链接
     */
    @SerializedName("svip_scheme")
    private String svipScheme;

    /**
     * 是否有数据可以展示
     * 1 可展示
     * 其他 不可展示
     */
    @SerializedName("is_available")
    private int isAvailable;

    /**
     * 弹框展示样式
     */
    @SerializedName("popup_type")
    private int popupType;

    static {
        ReportUtil.addClassCallTime(-325751870);
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38668")) {
            return (String) change.ipc$dispatch("38668", new Object[]{this});
        }
        return title;
    }

    /**
     * 获取高亮标题
     */
    public String getHighlightTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38673")) {
            return (String) change.ipc$dispatch("38673", new Object[]{this});
        }
        // Returns null both when the map is missing from the JSON and when it has no "title"
        // entry, so callers cannot tell these two cases apart.
        return this.highlightMap == null ? null : this.highlightMap.get("title");
    }

    /**
     * 获取高亮辅助描述
     */
    public String getHighlightDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38637")) {
            return (String) change.ipc$dispatch("38637", new Object[]{this});
        }
        // Uses "desc_text", the same key as the descText field's JSON name, and yields null when
        // either the map or that entry is missing.
        return this.highlightMap == null ? null : this.highlightMap.get("desc_text");
    }

    /**
     * 获取开通按钮的visibility值
     */
    public int getVipButtonVisibility() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38682")) {
            return (Integer) change.ipc$dispatch("38682", new Object[]{this});
        }
        // Only the exact value 1 shows the button. Any other value, including 0 (which the int
        // keeps when the key is absent), yields GONE, so the button also takes no layout space.
        return this.showVipButton == 1 ? View.VISIBLE : View.GONE;
    }

    public String getDescText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38646")) {
            return (String) change.ipc$dispatch("38646", new Object[]{this});
        }
        return descText;
    }

    /**
     * 获取红包图片
     */
    public String getHongbaoImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38653")) {
            return (String) change.ipc$dispatch("38653", new Object[]{this});
        }
        return hongbaoImage;
    }

    /**
     * 获取svip开通链接
     */
    public String getSvipScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38663")) {
            return (String) change.ipc$dispatch("38663", new Object[]{this});
        }
        return svipScheme;
    }

    /**
     * 判断是否有数据要显示
     */
    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38687")) {
            return (Boolean) change.ipc$dispatch("38687", new Object[]{this});
        }
        // Only 1 counts as available. A missing "is_available" key leaves the int at 0, so such a
        // popup reads as having nothing to show.
        return this.isAvailable == 1;
    }

    public int getPopupType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38658")) {
            return (Integer) change.ipc$dispatch("38658", new Object[]{this});
        }
        // The value is returned raw with no mapping, so callers decide what each style number
        // means.
        return popupType;
    }
}
