package me.ele.service.share;

import android.net.Uri;

import java.io.Serializable;

public class ShareParams implements Serializable {

    private String title;
    private String summary;
    private String webpageUrl;
    private String thumbUrl;
    private boolean qZone;
    /**
     * Set only through the builder and lacking a setter, so it stays fixed after build.
     */
    private boolean imageOnly;

    private ShareParams(Builder builder) {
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

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder summary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder webpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
            return this;
        }

        public Builder thumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public Builder qZone(boolean qZone) {
            this.qZone = qZone;
            return this;
        }

        public Builder imageOnly(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        /**
         * Copies the current builder values; setters on the result change only that object, not
         * the builder.
         */
        public ShareParams build() {
            return new ShareParams(this);
        }

        /**
         * Maps summary to text, webpageUrl to url and thumbUrl to image_url, skipping nulls and
         * percent-encoding values through Uri.Builder. Unlike the mini-program builder, it writes
         * no path, weapp or version keys.
         */
        public String toUrl() {
            Uri.Builder uri = new Uri.Builder()
                    .scheme("eleme")
                    .authority("share");

            if (this.title != null) {
                uri.appendQueryParameter("title", this.title);
            }
            if (this.summary != null) {
                uri.appendQueryParameter("text", this.summary);
            }
            if (this.webpageUrl != null) {
                uri.appendQueryParameter("url", this.webpageUrl);
            }
            if (this.thumbUrl != null) {
                uri.appendQueryParameter("image_url", this.thumbUrl);
            }

            uri.appendQueryParameter("type", this.qZone ? "5" : "4");

            uri.appendQueryParameter("image_only", this.imageOnly ? "1" : "0");

            return uri.toString();
        }
    }
}
