/*
 * Holds share data: a title, an image URL, a link URL, a description and a channel. An instance is
 * created once through the nested Builder, whose setters chain by returning the Builder. build
 * copies the builder's current fields into a new ShareContent, so later builder calls do not
 * change objects already built, and one Builder can produce several instances.
 */
package me.ele.service.share;

public class ShareContent {
    private String title;
    private String imageUrl;
    private String linkUrl;
    private String description;
    private String channel;

    /**
     * Private, so instances come only from Builder.build. Any field that was never set stays null,
     * because nothing here validates the values.
     */
    private ShareContent(Builder builder) {
        title = builder.title;
        imageUrl = builder.imageUrl;
        linkUrl = builder.linkUrl;
        description = builder.description;
        channel = builder.channel;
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

    public String getChannel() {
        return channel;
    }


    public static final class Builder {

        private String title;
        private String imageUrl;
        private String linkUrl;
        private String description;
        private String channel;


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

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }


        public ShareContent build() {
            return new ShareContent(this);
        }
    }
}
