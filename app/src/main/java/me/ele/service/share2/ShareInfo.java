/*
 * Immutable share payload with a title, image URL, content, link and channel. It can only be made
 * through Builder, because the constructor is private. The constructor copies the Builder's five
 * fields at build time.
 */
package me.ele.service.share2;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShareInfo {

    private String title; //标题
    private String imageUrl; //小图标
    private String content; //分享内容
    private String link; //分享跳转的url
    private String channel; // 分享渠道的名称

    static {
        ReportUtil.addClassCallTime(3268078);
    }

    /**
     * Copies the Builder's current values. Setters called on the Builder afterwards do not change
     * an instance that was already built.
     */
    private ShareInfo(Builder builder) {
        title = builder.title;
        imageUrl = builder.imageUrl;
        content = builder.content;
        link = builder.link;
        channel = builder.channel;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getChannel() {
        return channel;
    }


    /**
     * Each setter returns the same Builder so calls can be chained. Fields that are never set stay
     * null. Every call to build makes a new ShareInfo from the current values, so one Builder can
     * make several instances.
     */
    public static final class Builder {
        private String title;
        private String imageUrl;
        private String content;
        private String link;
        private String channel;

        static {
            ReportUtil.addClassCallTime(927655621);
        }


        public Builder setTitle(String initialValue) {
            title = initialValue;
            return this;
        }

        public Builder setImageUrl(String initialValue) {
            imageUrl = initialValue;
            return this;
        }

        public Builder setContent(String initialValue) {
            content = initialValue;
            return this;
        }

        public Builder setLink(String initialValue) {
            link = initialValue;
            return this;
        }

        public Builder setChannel(String initialValue) {
            channel = initialValue;
            return this;
        }

        public ShareInfo build() {
            return new ShareInfo(this);
        }
    }
}
