package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;

/**
 * The text part of a screenshot feedback: the device, the OS and what the user wrote. The
 * annotated screenshot travels beside it as a multipart file.
 */
public interface FeedbackApi {

    class FeedbackParams {

        @SerializedName("device_info")
        private String deviceInfo;
        @SerializedName("os_info")
        private String osInfo;
        @SerializedName("content")
        private String content;

        public String getDeviceInfo() {
            return deviceInfo;
        }

        public String getOsInfo() {
            return osInfo;
        }

        public String getContent() {
            return content;
        }

        /**
         * Each call makes a new builder bound to this same params object; its setters write
         * straight into it.
         */
        public Builder builder() {
            return new Builder();
        }

        public class Builder {

            public Builder deviceInfo(String deviceInfo) {
                FeedbackParams.this.deviceInfo = deviceInfo;
                return this;
            }

            public Builder osInfo(String osInfo) {
                FeedbackParams.this.osInfo = osInfo;
                return this;
            }

            public Builder content(String content) {
                FeedbackParams.this.content = content;
                return this;
            }

            public FeedbackParams build() {
                return FeedbackParams.this;
            }
        }
    }
}
