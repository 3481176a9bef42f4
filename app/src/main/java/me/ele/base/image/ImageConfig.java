package me.ele.base.image;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 图片配置
 */

public class ImageConfig {

    /**
     * Starts empty; the list is public and mutable, so every caller sees additions made by any
     * other.
     */
    public static final List<String> SUPPORTED_FORMATS = new ArrayList<>();

    // 是否限制图片质量
    boolean enableCache;
    // 默认图片质量，75 或 100
    int highQuality;
    // 默认图片格式，未设置时为 webp
    String format;
    // 使用兜底策略（只针对GIF图片）
    boolean enableFormatFallback;
    // 排除图片地址
    Set<String> excludedUrls;

    private ImageConfig() {

    }

    private ImageConfig(Builder builder) {
        this.enableCache = builder.enableCache;
        this.enableFormatFallback = builder.formatFallback;
        // The set is stored as given and not copied, so later changes to it show up in this
        // config.
        this.excludedUrls = builder.excludedUrls;
        // The mapping is inverted: highQuality true gives 75, false gives 100.
        this.highQuality = builder.highQuality ? 75 : 100;
        // A null or empty format becomes "webp".
        this.format = TextUtils.isEmpty(builder.format) ? "webp" : builder.format;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 配置构造器
     */
    public static class Builder {
        private String format;
        private boolean enableCache;
        private boolean highQuality;
        // 使用格式兜底策略（只针对GIF图片）
        private boolean formatFallback;
        // 排除图片地址
        private Set<String> excludedUrls = Collections.emptySet();

        private Builder() {

        }

        /**
         * 是否限制图片质量
         *
         * @param enable true 表述图片限制质量
         * @return {@link Builder}
         */
        public Builder setEnableCache(boolean enable) {
            // When true, new ImageUrlBuilder instances start at quality 75 instead of the
            // highQuality value.
            this.enableCache = enable;
            return this;
        }

        /**
         * 设置默认图片质量
         *
         * @param highQuality true 时质量为75，否则为100
         * @return {@link Builder}
         */
        public Builder setHighQuality(boolean highQuality) {
            this.highQuality = highQuality;
            return this;
        }

        /**
         * 是否使用格式兜底策略（只针对GIF图片）
         *
         * @param enable true 表述使用兜底策略
         * @return {@link Builder}
         */
        public Builder setFormatFallback(boolean enable) {
            this.formatFallback = enable;
            return this;
        }

        /**
         * 排除图片地址
         *
         * @param excludedUrls 排除的图片地址
         * @return {@link Builder}
         */
        public Builder setExcludedUrls(Set<String> excludedUrls) {
            this.excludedUrls = excludedUrls;
            return this;
        }

        /**
         * 格式
         *
         * @param format 格式
         * @return {@link Builder}
         */
        public Builder setFormat(String format) {
            this.format = format;
            return this;
        }

        /**
         * 生成图片配置
         *
         * @return {@link ImageConfig}
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
