/*
 * Builds the semicolon-separated parameter string for a request. builder() returns a ParamBuilder
 * whose chained setters fill a lazily created map, and build() or toString() turns that map into
 * "loc=...;key=value;...". When no location was set, the device's last location from DeviceInfo2
 * is used. Building removes the stored location from the map, so the builder is meant to be built
 * once.
 */
package me.ele.android.network.gateway.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestParams2 {
    private static transient IpChange $ipChange;
    public static final String SHARD_HEADER = "X-Shard";

    static {
        ReportUtil.addClassCallTime(140813477);
    }

    public static ParamBuilder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "112573") ? (ParamBuilder) ipChange.ipc$dispatch("112573", new Object[0]) : new ParamBuilder();
    }

    /**
     * Not thread-safe: the map is created and changed without locking.
     */
    public static class ParamBuilder {
        private static transient IpChange $ipChange;
        /**
         * Stays null until the first setter runs, which lets toString tell "nothing set" apart
         * from an empty map.
         */
        private Map<String, String> params = null;

        static {
            ReportUtil.addClassCallTime(-666696068);
        }

        public ParamBuilder setShopId(String shopId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112528")) {
                return (ParamBuilder) ipChange.ipc$dispatch("112528", new Object[]{this, shopId});
            }
            ensureMap();
            this.params.put("shopid", shopId);
            return this;
        }

        public ParamBuilder setEosId(String eosId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112521")) {
                return (ParamBuilder) ipChange.ipc$dispatch("112521", new Object[]{this, eosId});
            }
            ensureMap();
            this.params.put("eosid", eosId);
            return this;
        }

        /**
         * Each setter calls this first, so setters can be chained in any order.
         */
        private void ensureMap() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112502")) {
                ipChange.ipc$dispatch("112502", new Object[]{this});
            } else if (this.params == null) {
                this.params = new HashMap<>();
            }
        }

        public ParamBuilder setLocation(double lat, double lng) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112506")) {
                return (ParamBuilder) ipChange.ipc$dispatch("112506", new Object[]{this, Double.valueOf(lat), Double.valueOf(lng)});
            }
            ensureMap();
            // Longitude is written before latitude, for example lat 31.2 and lng 121.5 are stored
            // as "121.5,31.2".
            this.params.put("loc", lng + "," + lat);
            return this;
        }

        public ParamBuilder addParam(String keyValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112546")) {
                return (ParamBuilder) ipChange.ipc$dispatch("112546", new Object[]{this, keyValue});
            }
            try {
                ensureMap();
                // Only the first two parts after splitting on "=" are kept, so "a=b=c" stores a→b.
                // Input without "=" throws on values[1], and the catch drops it silently, leaving
                // the builder unchanged apart from the new map.
                String[] values = keyValue.split("=");
                this.params.put(values[0], values[1]);
            } catch (Throwable th) {
            }
            return this;
        }

        /**
         * Identical to toString, including its removal of the stored location.
         */
        public String build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112555")) {
                return (String) ipChange.ipc$dispatch("112555", new Object[]{this});
            }
            return toString();
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "112534")) {
                return (String) ipChange.ipc$dispatch("112534", new Object[]{this});
            }
            StringBuilder param = new StringBuilder();
            // A missing or null "loc" entry falls back to the device location, written with index
            // 1 first and index 0 second.
            if (this.params == null || !this.params.containsKey("loc") || this.params.get("loc") == null) {
                double[] location = DeviceInfo2.getLastLocation();
                param.append("loc=");
                param.append(location[1]);
                param.append(',');
                param.append(location[0]);
            } else {
                param.append("loc=");
                // remove both reads and deletes the entry, so "loc" is not repeated in the loop
                // below; a second build then falls back to the device location.
                param.append(this.params.remove("loc"));
            }
            if (this.params != null && !this.params.isEmpty()) {
                // Keys follow HashMap iteration order, not insertion order, so the order of the
                // pairs after "loc" is not fixed.
                for (String key : this.params.keySet()) {
                    param.append(";");
                    param.append(key);
                    param.append("=");
                    param.append(this.params.get(key));
                }
            }
            return param.toString();
        }
    }
}
