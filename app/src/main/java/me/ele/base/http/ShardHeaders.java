/*
 * Builds the value for the X-Shard header as semicolon-separated key=value pairs, always starting
 * with loc. Setters fill a lazily created map; toString, which build and value both use, takes loc
 * from the map or else from the AddressManager, then appends the other pairs.
 */
package me.ele.base.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.service.address.AddressManager;

public class ShardHeaders {
    public static final String SHARD_HEADER = "X-Shard";

    public static ShardHeaderBuilder builder() {
        return new ShardHeaderBuilder();
    }

    public static class ShardHeaderBuilder {
        private Map<String, String> params = null;

        public ShardHeaderBuilder() {
        }

        public ShardHeaderBuilder setShopId(String shopId) {
            ensureParams();
            params.put("shopid", shopId);
            return this;
        }

        public ShardHeaderBuilder setEosId(String eosId) {
            ensureParams();
            params.put("eosid", eosId);
            return this;
        }

        public ShardHeaderBuilder orderId(String orderId) {
            ensureParams();
            params.put("orderid", orderId);
            return this;
        }

        /**
         * Setters share one map that is only allocated on first use, so a builder with no setter
         * calls has a null map.
         */
        private void ensureParams() {
            if (params == null) {
                params = new HashMap();
            }

        }

        public ShardHeaderBuilder setLocation(String loc) {
            ensureParams();
            params.put("loc", loc);
            return this;
        }

        public String build() {
            return this.toString();
        }

        public String value() {
            return build();
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.params != null && this.params.get("loc") != null) {
                // Removing loc from the map keeps the loop below from writing it a second time.
                builder.append("loc=").append(params.remove("loc"));
            } else {
                AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
                double[] latLng;
                // Without address text the bounds array is used, otherwise the address
                // coordinates; in both cases element 1 is written before element 0, e.g. {31.2,
                // 121.4} gives loc=121.4,31.2.
                if (StringUtils2.isEmpty(addressManager.getAddressText())) {
                    latLng = addressManager.getBounds();
                } else {
                    latLng = addressManager.getLatLng();
                }

                builder.append("loc=").append(latLng[1]).append(',').append(latLng[0]);
            }

            if (this.params != null && !this.params.isEmpty()) {
                // Pairs follow HashMap iteration order, not call order; e.g. after setShopId("5")
                // the value is loc=121.4,31.2;shopid=5.
                Iterator iterator = this.params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    builder.append(";").append(key).append("=").append((String) params.get(key));
                }
            }

            return builder.toString();
        }
    }
}
