/*
 * Holds the display data for one payment channel and converts it to and from a Bundle and JSON.
 * The logo URL is stored raw and resolved on every read through getLogoUrl, so each serialized
 * form carries the resolved URL. Reading back returns null when the input holds nothing useful:
 * fromBundle checks four text fields, while fromJson checks only for empty or unparsable input.
 */
package com.alipay.android.phone.inside.barcode.generate.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * Description: 码配置的抽象
 */

public class CodeConfig {

    /**
     * 通道的简称
     *
     */
    public String channelIndex;

    /**
     * 通道全称
     *
     */
    public String channelFullName;

    /**
     * 指定的通道
     *
     */
    public String assignedChannel;

    /**
     * 通道说明
     *
     */
    public String channelTips;

    /**
     * 通道的logo, 未处理尺寸的，读取时会把地址中的尺寸占位符替换掉
     */
    public String logoUrl;

    /**
     * The first branch wins whenever "[pixelWidth]" appears anywhere, e.g.
     * "a_[pixelWidth]x[pixelWidth].png" becomes "a_72x72.png". The second branch only runs for the
     * two exact image patterns, e.g. "b_[imgWidth]x[imgHeight].jpg" becomes "b_72x72.jpg"; a lone
     * "[imgWidth]" in any other form is left unchanged.
     */
    private String resolveLogoUrl() {
        String tempUrl = logoUrl;
        if (TextUtils.isEmpty(tempUrl)) {
            return tempUrl;
        }
        if (tempUrl.contains("[pixelWidth]") || tempUrl.contains("_[pixelWidth]x")
                || tempUrl.contains("_[pixelWidth]x[pixelWidth]")) {
            tempUrl = tempUrl.replace("[pixelWidth]", "72");
        } else if (tempUrl.contains("_[imgWidth]x[imgHeight].jpg")
                || tempUrl.contains("&width=[imgWidth]&height=[imgHeight]&type=sns")) {
            // replace 图片宽高处理
            tempUrl = tempUrl.replace("[imgWidth]", "72").replace("[imgHeight]", "72");
        }
        return tempUrl;
    }

    /**
     * Writes the resolved logo URL rather than the raw one; fromBundle reads these same five keys
     * back.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("channelIndex", channelIndex);
        bundle.putString("channelFullName", channelFullName);
        bundle.putString("assignedChannel", assignedChannel);
        bundle.putString("channelTips", channelTips);
        bundle.putString("logoUrl", getLogoUrl());

        return bundle;
    }

    /**
     * A display-only subset of the fields; if building it throws, the error is logged and an empty
     * string is returned.
     */
    public String toSimpleJson() {
        JSONObject json = new JSONObject();
        String jsonStr = "";
        try {
            json.put("channelFullName", channelFullName);
            json.put("channelTips", channelTips);
            json.put("logoUrl", getLogoUrl());

            jsonStr = json.toString();
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("barcode", "CodeConfigSimpleJsonEx", ex);
            jsonStr = "";
        }

        return jsonStr;
    }

    public String getChannelTips() {
        return channelTips;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public String getChannelFullName() {
        return channelFullName;
    }

    /**
     * Resolution is recomputed on each call and never cached. Resolving an already resolved URL
     * changes nothing, so a round trip through toJson and fromJson keeps it stable.
     */
    public String getLogoUrl() {
        return resolveLogoUrl();
    }

    /**
     * JSONObject.put with a null value omits the key, and fromJson then reads that field back as
     * an empty string.
     */
    public String toJson() {

        JSONObject json = new JSONObject();
        String jsonStr = "";
        try {
            json.put("channelIndex", channelIndex);
            json.put("channelFullName", channelFullName);
            json.put("assignedChannel", assignedChannel);
            json.put("channelTips", channelTips);
            json.put("logoUrl", getLogoUrl());

            jsonStr = json.toString();
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("barcode", "CodeConfigSerializeEx", ex);
            jsonStr = "";
        }
        return jsonStr;
    }

    /**
     * The bundle must be non-null. Missing keys default to "", and logoUrl is not part of the
     * emptiness check, so a bundle holding only a logo URL still yields null.
     */
    public static CodeConfig fromBundle(Bundle bundle) {
        String channelIndex = bundle.getString("channelIndex", "");
        String channelFullName = bundle.getString("channelFullName", "");
        String assignedChannel = bundle.getString("assignedChannel", "");
        String channelTips = bundle.getString("channelTips", "");
        String logoUrl = bundle.getString("logoUrl", "");

        if (TextUtils.isEmpty(channelIndex) && TextUtils.isEmpty(channelFullName)
                && TextUtils.isEmpty(assignedChannel) && TextUtils.isEmpty(channelTips)) {
            // 如果四个字段都没有，就当configLocalCache为null
            return null;
        }

        CodeConfig configLocalCache = new CodeConfig();
        configLocalCache.channelIndex = channelIndex;
        configLocalCache.channelFullName = channelFullName;
        configLocalCache.assignedChannel = assignedChannel;
        configLocalCache.channelTips = channelTips;
        configLocalCache.logoUrl = logoUrl;

        return configLocalCache;
    }

    /**
     * Unlike fromBundle there is no all-empty check, so "{}" produces a CodeConfig whose fields
     * are all empty strings.
     */
    public static CodeConfig fromJson(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        // Stays null if parsing throws, because the object is created only after the JSON parses.
        CodeConfig configLocalCache = null;
        try {
            JSONObject object = new JSONObject(configStr);
            String channelIndex = object.optString("channelIndex", "");
            String channelFullName = object.optString("channelFullName", "");
            String assignedChannel = object.optString("assignedChannel", "");
            String channelTips = object.optString("channelTips", "");
            String logoUrl = object.optString("logoUrl", "");

            // 复原数据
            configLocalCache = new CodeConfig();
            configLocalCache.channelIndex = channelIndex;
            configLocalCache.channelFullName = channelFullName;
            configLocalCache.assignedChannel = assignedChannel;
            configLocalCache.channelTips = channelTips;
            configLocalCache.logoUrl = logoUrl;
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error("barcode", "CodeConfigParseEx", ex);
        }
        return configLocalCache;
    }

}
