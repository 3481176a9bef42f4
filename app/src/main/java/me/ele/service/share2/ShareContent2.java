package me.ele.service.share2;

import android.net.Uri;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so default Java serialization covers the whole object.
 */
public class ShareContent2 implements Serializable {

    private String title;
    private String summary;
    private String webpageUrl;
    private String thumbUrl;
    private boolean qZone;
    private boolean imageOnly;

    /**
     * Reachable only through ShareContentBuilder.build; later changes to the builder do not affect
     * an instance that is already built.
     */
    private ShareContent2(ShareContentBuilder shareContentBuilder) {
        this.title = shareContentBuilder.title;
        this.summary = shareContentBuilder.summary;
        this.webpageUrl = shareContentBuilder.webpageUrl;
        this.thumbUrl = shareContentBuilder.thumbUrl;
        this.qZone = shareContentBuilder.qZone;
        this.imageOnly = shareContentBuilder.imageOnly;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWebpageUrl() {
        return this.webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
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
     * Has no setter here, so unlike the other fields imageOnly is fixed at build time.
     */
    public boolean isImageOnly() {
        return imageOnly;
    }

    public static final class ShareContentBuilder {
        private String title;
        private String summary;
        private String webpageUrl;
        private String thumbUrl;
        private boolean qZone;
        private boolean imageOnly;

        public ShareContentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareContentBuilder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareContentBuilder setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
            return this;
        }

        public ShareContentBuilder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public ShareContentBuilder setQZone(boolean qZone) {
            this.qZone = qZone;
            return this;
        }

        public ShareContentBuilder setImageOnly(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        public ShareContent2 build() {
            return new ShareContent2(this);
        }

        public String toUrl() {
            Uri.Builder builder = new Uri.Builder().scheme("eleme").authority("share");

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

            // type and image_only are always appended: qZone selects type 5 and otherwise 4, and
            // imageOnly maps to 1 or 0.
            return builder.appendQueryParameter("type", qZone ? "5" : "4")
                    .appendQueryParameter("image_only", imageOnly ? "1" : "0").toString();
        }
    }
}
