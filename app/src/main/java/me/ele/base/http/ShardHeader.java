/*
 * Builds the value for the X-Shard request header as semicolon-separated key=value pairs, always
 * starting with a loc entry. ShardHeader.newBuilder hands out a ShardHeaderBuilder, whose setters
 * fill a lazily created map and return the builder for chaining. build() renders the result
 * through toString(). When no location was set, toString() reads coordinates from the
 * AddressService instance.
 */
package me.ele.base.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.service.address.AddressService;

public class ShardHeader {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String SHARD_HEADER = "X-Shard";

    public static ShardHeaderBuilder newBuilder() {
        // If the runtime reports a replacement registered for this method's id, the call is
        // forwarded to it and that result is returned; every guarded method below follows the same
        // pattern.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106704")) {
            return (ShardHeaderBuilder) ipChange.ipc$dispatch("106704", new Object[0]);
        }

        return new ShardHeaderBuilder();
    }

    public static class ShardHeaderBuilder {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Stays null until the first setter runs ensureParams, so toString must check for null
         * before reading it.
         */
        private Map<String, String> params = null;

        public ShardHeaderBuilder setShopId(String shopId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106635")) {
                return (ShardHeaderBuilder) ipChange.ipc$dispatch("106635", new Object[]{this, shopId});
            }

            ensureParams();
            params.put("shopid", shopId);
            return this;
        }

        public ShardHeaderBuilder setEosId(String eosId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106628")) {
                return (ShardHeaderBuilder) ipChange.ipc$dispatch("106628", new Object[]{this, eosId});
            }

            ensureParams();
            params.put("eosid", eosId);
            return this;
        }

        public ShardHeaderBuilder setOrderId(String orderId) {
            ensureParams();
            params.put("orderid", orderId);
            return this;
        }

        private void ensureParams() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106615")) {
                ipChange.ipc$dispatch("106615", new Object[]{this});
                return;
            }

            if (params == null) {
                params = new HashMap<>();
            }
        }

        public ShardHeaderBuilder setLocation(String location) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106624")) {
                return (ShardHeaderBuilder) ipChange.ipc$dispatch("106624", new Object[]{this, location});
            }

            ensureParams();
            params.put("loc", location);
            return this;
        }

        public String build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106659")) {
                return (String) ipChange.ipc$dispatch("106659", new Object[]{this});
            }

            return toString();
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "106644")) {
                return (String) ipChange.ipc$dispatch("106644", new Object[]{this});
            }

            double[] latLng;
            StringBuilder sb = new StringBuilder();
            // A set location wins. It is removed from the map so the loop below does not write it
            // a second time, which also means calling build() again on the same builder falls back
            // to AddressService.
            if (params != null && params.get("loc") != null) {
                sb.append("loc=").append(params.remove("loc"));
            } else {
                AddressService service = BaseApplication.getInstance(AddressService.class);
                // The legacy coordinate lookup is chosen when the service has no city id.
                if (StringUtils2.isEmpty(service.getCityId())) {
                    latLng = service.getLatLngLegacy();
                } else {
                    latLng = service.getLatLng();
                }
                // Index 1 is written before index 0: with latLng {31.2, 121.4} and shopid 12 set,
                // the result is loc=121.4,31.2;shopid=12.
                sb.append("loc=").append(latLng[1]).append(',').append(latLng[0]);
            }
            if (params != null && !params.isEmpty()) {
                // Remaining keys follow HashMap iteration order, which is not insertion order.
                for (String key : params.keySet()) {
                    sb.append(";").append(key).append("=").append(params.get(key));
                }
            }
            return sb.toString();
        }
    }
}
