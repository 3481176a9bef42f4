package me.ele.service.share;

import android.net.Uri;

public class MiniProgramShareParams {

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String path;
    private String weappId;
    private int weappVersion;
    private boolean type;
    private boolean imageOnly;
    /**
     * Reaches the built object but is never written by toUrl.
     */
    private String userName;

    private MiniProgramShareParams(Builder builder) {
        title = builder.title;
        text = builder.text;
        url = builder.url;
        imageUrl = builder.imageUrl;
        path = builder.path;
        weappId = builder.weappId;
        weappVersion = builder.weappVersion;
        type = builder.type;
        imageOnly = builder.imageOnly;
        userName = builder.userName;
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

    public boolean isType() {
        return type;
    }

    // values outside 0..2 read as 0
    public int getWeappVersion() {
        return weappVersion >= 0 && weappVersion <= 2 ? weappVersion : 0;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }

    public String getUserName() {
        return userName;
    }

    public static final class Builder {

        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String path;
        private String weappId;
        private int weappVersion;
        private boolean type;
        private boolean imageOnly;
        private String userName;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder weappId(String weappId) {
            this.weappId = weappId;
            return this;
        }

        public Builder weappVersion(int weappVersion) {
            this.weappVersion = weappVersion;
            return this;
        }

        public Builder type(boolean type) {
            this.type = type;
            return this;
        }

        public Builder imageOnly(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Copies the builder's current values, so later setter calls on the same builder leave an
         * already built object unchanged.
         */
        public MiniProgramShareParams build() {
            return new MiniProgramShareParams(this);
        }

        /**
         * Reads the builder's own fields, not a built object. Each value goes through
         * Uri.Builder's encoding, so title "a b" becomes title=a%20b. A null string is left out,
         * but an empty one still appears, as title=.
         */
        public String toUrl() {
            Uri.Builder uri = new Uri.Builder()
                    .scheme("eleme")
                    .authority("share");

            if (this.title != null) {
                uri.appendQueryParameter("title", this.title);
            }
            if (this.text != null) {
                uri.appendQueryParameter("text", this.text);
            }
            if (this.url != null) {
                uri.appendQueryParameter("url", this.url);
            }
            if (this.imageUrl != null) {
                uri.appendQueryParameter("image_url", this.imageUrl);
            }
            if (this.path != null) {
                uri.appendQueryParameter("path", this.path);
            }
            if (this.weappId != null) {
                uri.appendQueryParameter("weapp_id", this.weappId);
            }

            // Written as stored, without the 0..2 narrowing in getWeappVersion, so a builder value
            // of 5 gives weapp_version=5 here while the built object reports 0.
            uri.appendQueryParameter("weapp_version", String.valueOf(weappVersion));

            uri.appendQueryParameter("type", this.type ? "1" : "0");

            uri.appendQueryParameter("image_only", this.imageOnly ? "1" : "0");

            return uri.toString();
        }
    }
}
