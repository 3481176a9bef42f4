/*
 * Builds a semicolon-separated key=value string that always starts with a loc entry in
 * longitude,latitude order. The Builder collects entries in a lazily created map. When no location
 * was set, toString takes the last known coordinates from DeviceInfo2.
 */
package me.ele.android.network.gateway.error;

import java.util.HashMap;
import java.util.Map;

public class GatewayHeaders {

    public static final String SHARD_HEADER = "X-Shard";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Map<String, String> params = null;

        public Builder shopId(String shopId) {
            ensureParams();
            params.put("shopid", shopId);
            return this;
        }

        public Builder eosId(String eosId) {
            ensureParams();
            params.put("eosid", eosId);
            return this;
        }

        private void ensureParams() {
            if (params == null) params = new HashMap<>();
        }

        public Builder location(double latitude, double longitude) {
            ensureParams();
            // Stored longitude first, so location(31.2, 121.4) gives "121.4,31.2".
            params.put("loc", longitude + "," + latitude);
            return this;
        }

        /**
         * Splits on '=': "a=b" and "a=b=c" both add a→b, while text without '=' or a null argument
         * is ignored once the map has been created.
         */
        public Builder addParam(String pairStr) {
            try {
                ensureParams();
                String[] pair = pairStr.split("=");
                params.put(pair[0], pair[1]);
            } catch (Throwable t) {
                // Ignore
            }
            return this;
        }

        public String build() {
            return toString();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (params != null && params.get("loc") != null) {
                sb.append("loc=");
                // remove consumes the loc entry, so loc is not repeated below and a second build()
                // on the same builder falls back to the last known location.
                String loc = params.remove("loc");
                sb.append(loc);
            } else {
                double[] loc = DeviceInfo2.getLastLocation();
                sb.append("loc=");
                sb.append(loc[1]);
                sb.append(',');
                sb.append(loc[0]);
            }



            if (params != null && !params.isEmpty()) {
                // Remaining keys follow in HashMap order; for example, shopId("1").location(31.2,
                // 121.4) gives "loc=121.4,31.2;shopid=1".
                for (String key : params.keySet()) {
                    sb.append(";");
                    sb.append(key);
                    sb.append("=");
                    sb.append(params.get(key));
                }
            }
            return sb.toString();
        }
    }
}
