package me.ele.service.share2;

import android.net.Uri;

public class MiniProgramShareInfo {
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String path;
    private String weappId;
    /**
     * Stored exactly as the builder held it; only getWeappVersion narrows it.
     */
    private int weappVersion;
    /**
     * Written by the builder's URI as type=1 when true and type=0 when false.
     */
    private boolean typeFlag;
    private boolean imageOnly;
    private String extraData;

    /**
     * Reachable only through Builder.build, and it copies the values, so later builder setter
     * calls do not change an instance already built.
     */
    private MiniProgramShareInfo(Builder builder) {
        title = builder.title;
        text = builder.text;
        url = builder.url;
        imageUrl = builder.imageUrl;
        path = builder.path;
        weappId = builder.weappId;
        weappVersion = builder.weappVersion;
        typeFlag = builder.typeFlag;
        imageOnly = builder.imageOnly;
        extraData = builder.extraData;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPath() {
        return path;
    }

    public String getWeappId() {
        return weappId;
    }

    public boolean isTypeFlag() {
        return typeFlag;
    }

    /**
     * Any value outside 0 to 2 falls back to 0: 3 and -1 both return 0, while 2 returns 2.
     */
    public int getWeappVersion() {
        if (weappVersion < 0 || weappVersion > 2) {
            return 0;
        }
        return weappVersion;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }

    public String getExtraData() {
        return extraData;
    }

    public static final class Builder {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String path;
        private String weappId;
        /**
         * Defaults to 0 when setWeappVersion is never called, which is also the value the getter
         * falls back to.
         */
        private int weappVersion;
        private boolean typeFlag;
        private boolean imageOnly;
        private String extraData;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setWeappId(String weappId) {
            this.weappId = weappId;
            return this;
        }

        public Builder setWeappVersion(int weappVersion) {
            this.weappVersion = weappVersion;
            return this;
        }

        public Builder setTypeFlag(boolean typeFlag) {
            this.typeFlag = typeFlag;
            return this;
        }

        public Builder setImageOnly(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several objects as its fields change.
         */
        public MiniProgramShareInfo build() {
            return new MiniProgramShareInfo(this);
        }

        public String toUriString() {
            Uri.Builder builder = new Uri.Builder()
                    .scheme("eleme")
                    .authority("share");
            // A null string leaves its parameter out entirely, while an empty string still adds
            // the key with an empty value.
            if (title != null) {
                builder = builder.appendQueryParameter("title", title);
            }
            if (text != null) {
                builder = builder.appendQueryParameter("text", text);
            }
            if (url != null) {
                builder = builder.appendQueryParameter("url", url);
            }
            if (imageUrl != null) {
                builder = builder.appendQueryParameter("image_url", imageUrl);
            }
            if (path != null) {
                builder = builder.appendQueryParameter("path", path);
            }
            if (weappId != null) {
                builder = builder.appendQueryParameter("weapp_id", weappId);
            }
            // These three parameters are always present. The version goes in raw, so 5 yields
            // weapp_version=5 even though getWeappVersion would return 0, and extraData is not
            // written to the URI at all.
            return builder.appendQueryParameter("weapp_version", String.valueOf(weappVersion))
                    .appendQueryParameter("type", typeFlag ? "1" : "0")
                    .appendQueryParameter("image_only", imageOnly ? "1" : "0")
                    .toString();
        }
    }
}
