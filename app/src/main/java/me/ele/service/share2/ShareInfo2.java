package me.ele.service.share2;

import android.net.Uri;

import java.io.Serializable;

/**
 * Serializable with only String and boolean fields, so every field is written when an instance is
 * serialized.
 */
public class ShareInfo2 implements Serializable {
    private String title;
    private String summary;
    private String webpageUrl;
    private String thumbUrl;
    /**
     * In the builder's URI, true selects type=5 and false selects type=4.
     */
    private boolean qZone;
    private boolean imageOnly;

    /**
     * Reachable only through Builder.build, which copies the builder's current values.
     */
    private ShareInfo2(Builder builder) {
        title = builder.title;
        summary = builder.summary;
        webpageUrl = builder.webpageUrl;
        thumbUrl = builder.thumbUrl;
        qZone = builder.qZone;
        imageOnly = builder.imageOnly;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isqZone() {
        return qZone;
    }

    public void setqZone(boolean qZone) {
        this.qZone = qZone;
    }

    /**
     * There is no matching setter, so this stays at the value the builder had when build was
     * called.
     */
    public boolean isImageOnly() {
        return imageOnly;
    }

    public static final class Builder {
        private String title;
        private String summary;
        private String webpageUrl;
        private String thumbUrl;
        private boolean qZone;
        private boolean imageOnly;

        public Builder() {
        }

        /**
         * The builder's setter names differ from the instance setters, each carrying a numeric
         * suffix, and callers must use them as they are.
         */
        public Builder setTitle4(String title) {
            this.title = title;
            return this;
        }

        public Builder setSummary2(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setWebpageUrl2(String webpageUrl) {
            this.webpageUrl = webpageUrl;
            return this;
        }

        public Builder setThumbUrl2(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public Builder setQZone(boolean qZone) {
            this.qZone = qZone;
            return this;
        }

        public Builder setImageOnly(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        public ShareInfo2 build() {
            return new ShareInfo2(this);
        }

        /**
         * Maps summary to the text key, webpageUrl to url and thumbUrl to image_url. Null fields
         * are left out, and an empty string still adds its key.
         */
        public String toUriString() {
            Uri.Builder builder = new Uri.Builder()
                    .scheme("eleme")
                    .authority("share");
            if (title != null) {
                builder = builder.appendQueryParameter("title", title);
            }
            if (summary != null) {
                builder = builder.appendQueryParameter("text", summary);
            }
            if (webpageUrl != null) {
                builder = builder.appendQueryParameter("url", webpageUrl);
            }
            if (thumbUrl != null) {
                builder = builder.appendQueryParameter("image_url", thumbUrl);
            }
            return builder.appendQueryParameter("type", qZone ? "5" : "4")
                    .appendQueryParameter("image_only", imageOnly ? "1" : "0")
                    .toString();
        }
    }
}
