package me.ele.service.share2;

import android.net.Uri;

public class WeappShareContent {

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String path;
    private String weappId;
    /**
     * Raw builder value; read it through getWeappVersion, which limits it to 0..2.
     */
    private int weappVersion;
    /**
     * A boolean despite its name; toUrl sends it as type=1 or type=0.
     */
    private boolean type;
    private boolean imageOnly;
    private String userName;

    private WeappShareContent(WeappShareBuilder shareBuilder) {
        this.title = shareBuilder.title;
        this.text = shareBuilder.text;
        this.url = shareBuilder.url;
        this.imageUrl = shareBuilder.imageUrl;
        this.path = shareBuilder.path;
        this.weappId = shareBuilder.weappId;
        this.weappVersion = shareBuilder.weappVersion;
        this.type = shareBuilder.type;
        this.imageOnly = shareBuilder.imageOnly;
        this.userName = shareBuilder.userName;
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

    // Values outside 0..2 fall back to 0
    public int getWeappVersion() {
        // For example, 2 is returned as is, while 3 and -1 both become 0.
        if (weappVersion < 0 || weappVersion > 2) {
            return 0;
        }
        return weappVersion;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }

    public String getUserName() {
        return userName;
    }

    public static final class WeappShareBuilder {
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

        public WeappShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public WeappShareBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public WeappShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public WeappShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public WeappShareBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public WeappShareBuilder setWeappId(String weappId) {
            this.weappId = weappId;
            return this;
        }

        public WeappShareBuilder setWeappVersion(int weappVersion) {
            this.weappVersion = weappVersion;
            return this;
        }

        public WeappShareBuilder setType(boolean type) {
            this.type = type;
            return this;
        }

        public WeappShareBuilder setImageOnly(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        public WeappShareBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Copies every builder field, including userName, which toUrl never emits.
         */
        public WeappShareContent build() {
            return new WeappShareContent(this);
        }

        /**
         * The text parameters, path and weapp_id are added only when non-null. Uri.Builder
         * percent-encodes them, so a path such as pages/index?id=1 arrives escaped inside the
         * link.
         */
        public String toUrl() {
            Uri.Builder builder = new Uri.Builder()
                    .scheme("eleme")
                    .authority("share");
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

            // weapp_version, type and image_only are always present. weapp_version is written
            // unclamped: a builder version of 5 gives weapp_version=5 here, although
            // getWeappVersion on the built object returns 0. With defaults, the tail reads
            // weapp_version=0&type=0&image_only=0.
            return builder.appendQueryParameter("weapp_version", String.valueOf(weappVersion))
                    .appendQueryParameter("type", type ? "1" : "0")
                    .appendQueryParameter("image_only", imageOnly ? "1" : "0")
                    .toString();
        }
    }
}
