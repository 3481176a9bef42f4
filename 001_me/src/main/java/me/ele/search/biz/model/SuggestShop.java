/*
 * Extends the search shop model with fields seen in suggestion results: display tags, a numeric
 * delivery fee, a category name and a paotuiShop flag, all read by Gson from the keys in their
 * annotations. getDeliveryFeeTips overrides the parent method and builds its text from
 * floatDeliveryFee. Each Tag turns its color strings into int colors through ColorUtils and can
 * nest one further Tag as its extension. As in SearchSuggestion, each method first forwards its
 * call to the static $ipChange when that field is set.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ColorUtils;
import me.ele.NumberUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;

public class SuggestShop extends SearchShop {
    public static transient volatile IpChange $ipChange;

    @SerializedName("tags")
    public List<Tag> tags;

    /**
     * This is a primitive, so it holds 0.0 unless the JSON sets it, and getDeliveryFeeTips then
     * formats 0.0 like any other fee.
     */
    @SerializedName("floatDeliveryFee")
    public double floatDeliveryFee;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("paotuiShop")
    public boolean paotuiShop = false;

    static {
        ReportUtil.addClassCallTime(1821131993);
    }

    public List<Tag> getTags() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getTags.()Ljava/util/List;", new Object[]{this});
        }
        // When the tag list is missing, each call returns a new empty list that is not stored, so
        // tags added to it do not reach this shop.
        return tags == null ? new ArrayList<>() : tags;
    }

    @Override
    public String getDeliveryFeeTips() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDeliveryFeeTips.()Ljava/lang/String;", new Object[]{this});
        }
        // Formats the delivery fee, rounded to one decimal place, into a string resource
        return ResourceUtils.getString(2131756639, Double.valueOf(NumberUtils.round(floatDeliveryFee, 1)));
    }

    public String getCategoryName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCategoryName.()Ljava/lang/String;", new Object[]{this});
        }
        return categoryName;
    }

    public boolean isPaotuiShop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isPaotuiShop.()Z", new Object[]{this})).booleanValue();
        }
        return paotuiShop;
    }

    /**
     * A display tag whose color strings are parsed by ColorUtils.parseColor on every getter call
     * rather than once when the tag is loaded.
     */
    public static class Tag {
        public static transient volatile IpChange $ipChange;

        @SerializedName("name")
        public String name;

        @SerializedName("nameColor")
        public String nameColor;

        @SerializedName("background")
        public String background;

        @SerializedName("border")
        public String border;

        /**
         * A nested Tag of the same type, so one tag can carry another to whatever depth the JSON
         * gives. It is also the only field of Tag with a setter.
         */
        @SerializedName("extension")
        public Tag extension;

        static {
            ReportUtil.addClassCallTime(281924911);
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
            }
            return StringUtils.nullToEmpty(name);
        }

        public int getNameColor() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getNameColor.()I", new Object[]{this})).intValue();
            }
            // The string is parsed again on each call, and getBackground and getBorder do the same
            // for their strings. Callers that draw often may want to keep the int result.
            return ColorUtils.parseColor(nameColor);
        }

        public int getBackground() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getBackground.()I", new Object[]{this})).intValue();
            }
            return ColorUtils.parseColor(background);
        }

        public int getBorder() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("getBorder.()I", new Object[]{this})).intValue();
            }
            return ColorUtils.parseColor(border);
        }

        public Tag getExtension() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Tag) ipChange.ipc$dispatch("getExtension.()Lme/ele/search/biz/model/SuggestShop$Tag;", new Object[]{this});
            }
            return extension;
        }

        public void setExtension(Tag extension) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setExtension.(Lme/ele/search/biz/model/SuggestShop$Tag;)V", new Object[]{this, extension});
            } else {
                this.extension = extension;
            }
        }
    }
}
