/*
 * Holds the data for one filter option and turns it into a coloured label and a rounded
 * background, each with a normal and a selected form. Each form is built on first request and then
 * cached in the public fields, so later edits to fullFilterData do not show until those fields are
 * cleared. The getters read fullFilterData and its normal or selected style without null checks,
 * so callers should check isValid first. getMeta creates an empty SearchResponseMeta on first use
 * instead of returning null.
 */
package me.ele.search.xsearch.widgets.fullfilter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.model.TrackInfoEntity;
import me.ele.search.utils.ColorParser;

public class FullFilterBean extends BaseTypedBean {

    private static transient IpChange $ipChange;
    public FullFilterData fullFilterData;
    /**
     * Label caches: null until getSpanString builds them, then reused.
     */
    public SpannableString normalSpannableString;
    public SpannableString selectedSpannableString;
    /**
     * Background caches: stay null if building failed, so the build is tried again on the next
     * request.
     */
    public Drawable noramlDrawable;
    public Drawable selectedDrawable;
    public JSONObject trace;
    public TrackInfoEntity trackInfo;
    public Map<String, Object> searchTrackParams;
    public SearchResponseMeta meta;

    /**
     * True only when the filter item and both state styles are present. These are the fields the
     * span and background getters dereference.
     */
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4540")) {
            return (boolean) ipChange.ipc$dispatch("4540", new Object[]{this});
        }
        return fullFilterData != null && fullFilterData.filterItem != null && fullFilterData.selected != null && fullFilterData.normal != null;
    }

    /**
     * Uses the selected or the normal style to match the flag, building it at most once. A null
     * fullFilterData throws here because this call is outside the builder's try block.
     */
    public SpannableString getSpanString(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4527")) {
            return (SpannableString) ipChange.ipc$dispatch("4527", new Object[]{this, Boolean.valueOf(selected)});
        }
        if (selected) {
            if (selectedSpannableString == null) {
                selectedSpannableString = buildSpannable(fullFilterData.selected, true);
            }
            return selectedSpannableString;
        } else if (normalSpannableString == null) {
            normalSpannableString = buildSpannable(fullFilterData.normal, false);
        }
        return normalSpannableString;
    }

    /**
     * Joins prefix, filter text and suffix and colours each part. Any exception, including a null
     * style, is caught and gives an empty SpannableString, so the result is never null.
     */
    private static SpannableString buildSpannable(FullFilterData.FilterStyle filterStyle, boolean isSelected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4496")) {
            return (SpannableString) ipChange.ipc$dispatch("4496", new Object[]{filterStyle, Boolean.valueOf(isSelected)});
        }
        try {
            String prefix = filterStyle.prefix == null ? "" : filterStyle.prefix;
            String suffix = filterStyle.suffix == null ? "" : filterStyle.suffix;
            // This writes an empty string back into the style object, so the style is changed, not
            // only read.
            if (filterStyle.filterText == null) {
                filterStyle.filterText = "";
            }
            String filterText = "";
            if (StringUtils2.isNotEmpty(filterStyle.filterText)) {
                // Spaces are added only next to a non-empty prefix or suffix. For prefix "Up to",
                // text "30" and suffix "min", the text becomes " 30 " and the whole string is "Up
                // to 30 min".
                filterText = (StringUtils2.isNotEmpty(prefix) ? " " : "") + filterStyle.filterText + (StringUtils2.isNotEmpty(suffix) ? " " : "");
            }

            // Prefix and suffix fall back to the theme colour when selected and to the default
            // colour otherwise. The filter text always falls back to the theme colour.
            int defaultColor = ResourceHelper.getColor(isSelected ? R.color.sc_theme_color : R.color.sc_theme_default_color);
            int prefixColor = ColorParser.parseColorOrDefault(filterStyle.prefixColor, defaultColor);
            int filterTextColor = ColorParser.parseColorOrDefault(filterStyle.filterTextColor, ResourceHelper.getColor(R.color.sc_theme_color));
            int suffixColor = ColorParser.parseColorOrDefault(filterStyle.suffixColor, defaultColor);

            String wholeString = prefix + filterText + suffix;
            SpannableString wholePart = new SpannableString(wholeString);
            // In the "Up to 30 min" example, prefixEnd is 5, filterTextEnd is 9 and end is 12.
            // With no filter text, the two ends are equal and the text span is empty.
            int prefixEnd = prefix.length();
            int filterTextEnd = filterText.length() + prefixEnd;
            int end = wholeString.length();
            wholePart.setSpan(new ForegroundColorSpan(prefixColor), 0, prefixEnd, 0);
            wholePart.setSpan(new ForegroundColorSpan(suffixColor), filterTextEnd, end, 0);
            wholePart.setSpan(new ForegroundColorSpan(filterTextColor), prefixEnd, filterTextEnd, 0);
            return wholePart;
        } catch (Exception e) {
            e.printStackTrace();
            SpannableString spannableString = new SpannableString("");
            return spannableString;
        }
    }

    public Drawable getBackgroundDrawable(boolean isSelected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4507")) {
            return (Drawable) ipChange.ipc$dispatch("4507", new Object[]{this, Boolean.valueOf(isSelected)});
        }
        if (isSelected) {
            if (selectedDrawable == null) {
                selectedDrawable = buildBackgroundDrawable(fullFilterData.selected, true);
            }
            return selectedDrawable;
        } else if (noramlDrawable == null) {
            noramlDrawable = buildBackgroundDrawable(fullFilterData.normal, false);
        }
        return noramlDrawable;
    }

    /**
     * Builds an 8dp rounded rectangle with a 0.5dp border. Any exception returns null.
     */
    private static Drawable buildBackgroundDrawable(FullFilterData.FilterStyle filterStyle, boolean isSelect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4480")) {
            return (Drawable) ipChange.ipc$dispatch("4480", new Object[]{filterStyle, Boolean.valueOf(isSelect)});
        }
        try {
            // In the normal state both the fill and the border fall back to opaque white. The
            // selected state falls back to resource colours.
            int backgroundColor = ColorParser.parseColorOrDefault(filterStyle.backgroundColor, isSelect ? ResourceHelper.getColor(R.color.sc_full_filter_background_selected) : 0xFFFFFFFF);
            int borderColor = ColorParser.parseColorOrDefault(filterStyle.borderColor, isSelect ? ResourceHelper.getColor(R.color.sc_full_filter_border_selected) : 0xFFFFFFFF);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(8));
            gradientDrawable.setColor(backgroundColor);
            gradientDrawable.setStroke(ScreenUtil2.dpToPx(.5f), borderColor);
            return gradientDrawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public SearchResponseMeta getMeta() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4516")) {
            return (SearchResponseMeta) ipChange.ipc$dispatch("4516", new Object[]{this});
        }
        if (meta == null) {
            meta = new SearchResponseMeta();
        }
        return meta;
    }
}
