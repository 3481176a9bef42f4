/*
 * Wraps a single address id so that Gson serializes it as a JSON object with one address_id key,
 * set once in the constructor.
 */
package me.ele.havana.biz.api;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface AddressParams {
    class AddressIdParam {
        @SerializedName("address_id")
        public long addressId;

        static {
            ReportUtil.addClassCallTime(-1622489277);
        }

        public AddressIdParam(long addressId) {
            this.addressId = addressId;
        }
    }
}
