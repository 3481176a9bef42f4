// Stand-in for the image picker service's options (com.taobao.interact.publish.service.PublishConfig): only the
// members that the program calls.
package com.taobao.interact.publish.service;

public class PublishConfig {

    private boolean multiable;
    private String version;
    private String bizCode;
    private boolean requestFilter;
    private int maxMultiCount;
    private boolean requestGraffiti;
    private boolean requestSticker;
    private boolean requestMosaic;

    public boolean isMultiable() {
        return multiable;
    }

    public String getVersion() {
        return version;
    }

    public String getBizCode() {
        return bizCode;
    }

    public boolean isRequestFilter() {
        return requestFilter;
    }

    public int getMaxMultiCount() {
        return maxMultiCount;
    }

    public boolean isRequestGraffiti() {
        return requestGraffiti;
    }

    public boolean isRequestSticker() {
        return requestSticker;
    }

    public boolean isRequestMosaic() {
        return requestMosaic;
    }

    public static class Builder {
        private final PublishConfig config = new PublishConfig();

        public Builder setMultiable(boolean multiable) {
            config.multiable = multiable;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            config.bizCode = bizCode;
            return this;
        }

        public Builder setRequestFilter(boolean requestFilter) {
            config.requestFilter = requestFilter;
            return this;
        }

        public Builder setMaxMultiCount(int maxMultiCount) {
            config.maxMultiCount = maxMultiCount;
            return this;
        }

        public Builder setRequestGraffiti(boolean requestGraffiti) {
            config.requestGraffiti = requestGraffiti;
            return this;
        }

        public Builder setRequestSticker(boolean requestSticker) {
            config.requestSticker = requestSticker;
            return this;
        }

        public Builder setRequestMosaic(boolean requestMosaic) {
            config.requestMosaic = requestMosaic;
            return this;
        }

        public PublishConfig build() {
            return config;
        }
    }
}
