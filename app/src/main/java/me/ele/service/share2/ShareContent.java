/*
 * Immutable share payload of five strings, built only through the nested Builder because the
 * constructor is private. Each Builder setter stores a value and returns the same builder for
 * chaining, and build copies the current values into a new ShareContent. Fields never set stay
 * null.
 */
package me.ele.service.share2;

public class ShareContent {

    private String title;
    private String imageUrl;
    private String linkUrl;
    private String description;
    private String thumbnailUrl;

    /**
     * Copies each field at build time, so later Builder changes do not affect objects already
     * built.
     */
    private ShareContent(Builder builder) {
        title = builder.title;
        imageUrl = builder.imageUrl;
        linkUrl = builder.linkUrl;
        description = builder.description;
        thumbnailUrl = builder.thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public static final class Builder {
        private String title;
        private String imageUrl;
        private String linkUrl;
        private String description;
        private String thumbnailUrl;

        public Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        /**
         * A builder can be reused: each call returns a new instance reflecting whatever values are
         * set at that moment.
         */
        public ShareContent build() {
            return new ShareContent(this);
        }
    }
}
