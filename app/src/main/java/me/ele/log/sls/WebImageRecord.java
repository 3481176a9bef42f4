/*
 * Holds one web-image loading log record as a HashMap whose entries are its fields, so getInfoMap
 * returns the record itself. The Builder requires an image id and URL and takes optional size and
 * timing values through chained setters. build() copies all eight values into the map under fixed
 * keys, and getTag reads the id back from the map to label the record.
 */
package me.ele.log.sls;

import me.ele.log.tracking.SlsType;
import java.util.HashMap;

/**
 * 网络图片加载情况的日志记录对象
 */
public class WebImageRecord extends HashMap<String, Object> implements LogRecord {


    /**
     * The int fields are autoboxed to Integer, so timings never set are stored as 0 rather than
     * left out of the map.
     */
    private WebImageRecord(Builder builder) {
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
        // The stored id is cast back to String, and this returns null if the builder was given a
        // null id.
        return (String) get("id");
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        // The returned map is this record, so changes made through it alter the record.
        return this;
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    /**
     * 网络图片加载日志记录对象的构建器
     */
    public static class Builder {
        /**
         * 图片唯一识别
         */
        private String imageId;
        /**
         * 图片url
         */
        private String url;
        /**
         * 图片大小
         */
        private int size;
        /**
         * 下载时间
         */
        private int downloadTime;
        /**
         * 缓存时间
         */
        private int cacheTime;
        /**
         * 请求时间
         */
        private int requestTime;
        /**
         * 解码时间
         */
        private int decodeTime;
        /**
         * 图片解压时间
         */
        private int decompressTime;

        /**
         * @param id 图片的唯一识别
         * @param url 图片地址
         */
        public Builder(String id, String url) {
            // Id and URL are the only values set up front; all other fields keep 0 until their
            // setters run.
            imageId = id;
            this.url = url;
        }

        /**
         * 图片大小
         */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * 图片缓存时间
         */
        public Builder setCacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        /**
         * 图片解码的时间
         */
        public Builder setDecodeTime(int decodeTime) {
            this.decodeTime = decodeTime;
            return this;
        }

        /**
         * 获取图片数据的请求时间
         */
        public Builder setRequestTime(int requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        /**
         * 下载图片时间
         */
        public Builder setDownloadTime(int downloadTime) {
            this.downloadTime = downloadTime;
            return this;
        }

        /**
         * 图片解压时间
         */
        public Builder setDecompressTime(int decompressTime) {
            this.decompressTime = decompressTime;
            return this;
        }

        /**
         * Each call builds a new record from the builder's current values, so later setter calls
         * do not change records already built.
         */
        public WebImageRecord build() {
            return new WebImageRecord(this);
        }
    }
}
