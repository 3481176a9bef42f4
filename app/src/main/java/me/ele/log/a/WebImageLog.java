/*
 * Builds a web image log record from an id, a URL, a size and five timing values, and reports it
 * as SlsType.WEBIMAGE with its id as the tag. A Builder takes the id and URL up front, and
 * optional setters fill in the numbers. Build passes the Builder to the private constructor, which
 * copies every value into the record. The record is itself the HashMap returned by getInfoMap and
 * always asks to be recorded.
 */
package me.ele.log.a;

import me.ele.log.sls.LogRecord;

import me.ele.log.tracking.SlsType;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class WebImageLog extends HashMap<String, Object> implements LogRecord {

    // Hot-patch hook: when it supports a method id, the call is dispatched to it instead
    private static transient IpChange $ipChange;
    /**
     * All eight keys are always put. Any number that was never set is stored as Integer 0, so an
     * explicit zero looks the same as an unset value. id and url are stored as given, null
     * included.
     */
    private WebImageLog(Builder builder) {
        this.put("id", builder.id);
        this.put("url", builder.url);
        this.put("size", builder.size);
        this.put("download_time", builder.downloadTime);
        this.put("cache_time", builder.cacheTime);
        this.put("request_time", builder.requestTime);
        this.put("decode_time", builder.decodeTime);
        this.put("decompress_time", builder.decompressTime);
    }

    @Override
    public SlsType getSlsType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68259")) {
            return (SlsType) ipChange.ipc$dispatch("68259", new Object[]{this});
        }
        return SlsType.WEBIMAGE;
    }

    @Override
    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68269")) {
            return (String) ipChange.ipc$dispatch("68269", new Object[]{this});
        }
        // Returns the id passed to the Builder constructor. The cast holds because only a String
        // is ever put under id.
        return (String) this.get("id");
    }

    @Override
    public HashMap<String, Object> getInfoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68255")) {
            return (HashMap) ipChange.ipc$dispatch("68255", new Object[]{this});
        }
        return this;
    }

    @Override
    public boolean isRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68275")) {
            return ((Boolean) ipChange.ipc$dispatch("68275", new Object[]{this})).booleanValue();
        }
        return true;
    }


    public static class Builder {

        private static transient IpChange $ipChange;
        private String id;
        private String url;
        /**
         * The size and the five times are plain ints with no range check, so negative values are
         * stored as given.
         */
        private int size;
        private int downloadTime;
        private int cacheTime;
        private int requestTime;
        private int decodeTime;
        private int decompressTime;

        /**
         * id and url must be given up front, while the numeric fields all start at 0 until a
         * setter changes them.
         */
        public Builder(String id, String url) {
            this.id = id;
            this.url = url;
        }

        public Builder setSize(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68239")) {
                return (Builder) ipChange.ipc$dispatch("68239", new Object[]{this, size});
            }
            this.size = size;
            return this;
        }

        public Builder setCacheTime(int cacheTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68211")) {
                return (Builder) ipChange.ipc$dispatch("68211", new Object[]{this, cacheTime});
            }
            this.cacheTime = cacheTime;
            return this;
        }

        public Builder setDecodeTime(int decodeTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68213")) {
                return (Builder) ipChange.ipc$dispatch("68213", new Object[]{this, decodeTime});
            }
            this.decodeTime = decodeTime;
            return this;
        }

        public Builder setRequestTime(int requestTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68231")) {
                return (Builder) ipChange.ipc$dispatch("68231", new Object[]{this, requestTime});
            }
            this.requestTime = requestTime;
            return this;
        }

        public Builder setDownloadTime(int downloadTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68224")) {
                return (Builder) ipChange.ipc$dispatch("68224", new Object[]{this, downloadTime});
            }
            this.downloadTime = downloadTime;
            return this;
        }

        public Builder setDecompressTime(int decompressTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68220")) {
                return (Builder) ipChange.ipc$dispatch("68220", new Object[]{this, decompressTime});
            }
            this.decompressTime = decompressTime;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current values; since the values are
         * primitives and strings, later setter calls do not change records already built.
         */
        public WebImageLog build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "68206")) {
                return (WebImageLog) ipChange.ipc$dispatch("68206", new Object[]{this});
            }
            return new WebImageLog(this);
        }

    }
}
