/*
 * Builds a WEBIMAGE record that is itself a HashMap of image-load measurements. Callers fill a
 * Builder with the image id and url plus an optional size and timings, then call build(). The
 * private constructor copies each builder value into the map under fixed keys. getInfoMap hands
 * out the record itself, and getTag reads the "id" entry back.
 */
package me.ele.log.tracking;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class ImageRecord extends HashMap<String, Object> implements SlsRecord {

    static {
        ReportUtil.addClassCallTime(1390035857);
        ReportUtil.addClassCallTime(-706386450);
    }

    /**
     * Records can only come from Builder.build(). Every key is always written: an int setter that
     * was never called stores 0 as an Integer, and a null id or url is stored as a null value,
     * which HashMap allows.
     */
    private ImageRecord(Builder builder) {
        put("id", builder.imageId);
        put("url", builder.url);
        put("size", builder.size);
        put("download_time", builder.downloadTime);
        put("cache_time", builder.cacheTime);
        put("request_time", builder.requestTime);
        put("decode_time", builder.decodeTime);
        put("decompress_time", builder.decompressTime);
    }

    @Override
    public SlsType getSlsType() {
        return SlsType.WEBIMAGE;
    }

    @Override
    public String getTag() {
        // The cast holds because the constructor stores the String imageId under "id". If nothing
        // else overwrote that key, this returns the id given to the Builder, or null.
        return (String) get("id");
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        // Returns this map rather than a copy, so any change a caller makes to the returned map
        // changes the record.
        return this;
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    public static class Builder {
        private String imageId;
        private String url;
        private int size;
        private int downloadTime;
        private int cacheTime;
        private int requestTime;
        private int decodeTime;
        private int decompressTime;

        static {
            ReportUtil.addClassCallTime(-917440152);
        }

        /**
         * The id and url are the only values the constructor asks for. Every other setter is
         * optional and returns this, so calls can be chained before build().
         */
        public Builder(String imageId, String url) {
            this.imageId = imageId;
            this.url = url;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setCacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder setDecodeTime(int decodeTime) {
            this.decodeTime = decodeTime;
            return this;
        }

        public Builder setRequestTime(int requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder setDownloadTime(int downloadTime) {
            this.downloadTime = downloadTime;
            return this;
        }

        public Builder setDecompressTime(int decompressTime) {
            this.decompressTime = decompressTime;
            return this;
        }

        public ImageRecord build() {
            return new ImageRecord(this);
        }
    }
}
