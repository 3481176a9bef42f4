/*
 * Turns the JSON text of a home page result into an address bundle or AOI info, and decides
 * whether a bundle holds an address. extractAddressBundle and extractAoiInfo each follow
 * result.transform.pageData.ext, parse it with the shared Gson from GsonProvider, and return null
 * for a missing link, empty text or a parse failure. AddressBundle groups three address sources,
 * and a static check tests each one. hasAddress passes if any one of those checks passes.
 */
package me.ele.homepage.address;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.homepage.repository.HomePageResult;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.location.model.LocationResult;
import me.ele.service.poi.Poi2;

/**
 * Gson model for the JSON text in HomePageResult's transform.pageData.ext. Only reverseGeoAddress is mapped
 * at the top level.
 */
public final class AddressInfo {
    /**
     * Every method first asks AndroidInstantRuntime whether its id is supported; if so, it returns
     * what this dispatcher gives and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null when the JSON has no reverseGeoAddress key, and both extract methods then yield
     * null.
     */
    @SerializedName("reverseGeoAddress")
    @Nullable
    public AddressBundle reverseGeoAddress;

    static {
        ReportUtil.addClassCallTime(160891584);
    }

    public static final class AddressBundle {
        private static transient IpChange $ipChange;

        @SerializedName("reverseGeo")
        @Nullable
        public Poi2 reverseGeo;

        @SerializedName("aoiInfo")
        @Nullable
        public AoiInfo aoiInfo;

        /**
         * Counts as an address only when its match type is not NONE and it holds at least one
         * DeliverAddress; see hasLocateAddress.
         */
        @SerializedName("addressForLocate")
        @Nullable
        public LocationResult addressForLocate = null;

        // Set locally, never read from or written to JSON
        @Expose(deserialize = false, serialize = false)
        @Nullable
        public DeliverAddress deliverAddress;

        static {
            ReportUtil.addClassCallTime(1531411739);
        }

        /**
         * Checks the locate result, then reverse geo, then deliver address, and stops at the first
         * that passes. deliverAddress is never parsed, so a freshly parsed bundle can pass only
         * through the first two.
         */
        public boolean hasAddress() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9423")) {
                return ((Boolean) change.ipc$dispatch("9423", new Object[]{this})).booleanValue();
            }
            return hasLocateAddress(this.addressForLocate) || hasReverseGeo(this.reverseGeo) || hasDeliverAddress(this.deliverAddress);
        }

        /**
         * Example: a result with type NONE and two addresses gives false. A non-NONE type with a
         * null or empty address list also gives false.
         */
        public static boolean hasLocateAddress(@Nullable LocationResult addressForLocate) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9431")) {
                return ((Boolean) change.ipc$dispatch("9431", new Object[]{addressForLocate})).booleanValue();
            } else if (addressForLocate == null) {
                return false;
            } else {
                LocationResult.MatchType type = addressForLocate.getType();
                List<DeliverAddress> addresses = addressForLocate.getAddresses();
                if (type == LocationResult.MatchType.NONE || addresses == null || addresses.isEmpty()) {
                    return false;
                }
                return true;
            }
        }

        /**
         * Null-safe form of hasAddress: a null bundle gives false.
         */
        public static boolean hasBundle(@Nullable AddressBundle bundle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9449")) {
                return ((Boolean) change.ipc$dispatch("9449", new Object[]{bundle})).booleanValue();
            }
            return bundle != null && bundle.hasAddress();
        }

        /**
         * Any non-null Poi2 counts; none of its fields are inspected.
         */
        public static boolean hasReverseGeo(@Nullable Poi2 reverseGeo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9445")) {
                return ((Boolean) change.ipc$dispatch("9445", new Object[]{reverseGeo})).booleanValue();
            }
            return reverseGeo != null;
        }

        /**
         * Any non-null DeliverAddress counts.
         */
        public static boolean hasDeliverAddress(@Nullable DeliverAddress deliverAddress) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9438")) {
                return ((Boolean) change.ipc$dispatch("9438", new Object[]{deliverAddress})).booleanValue();
            }
            return deliverAddress != null;
        }
    }

    public static final class AoiInfo {
        @SerializedName("hitAoi")
        @Nullable
        public int hitAoi;

        @SerializedName("aoiAddress")
        @Nullable
        public AoiAddress aoiAddress;

        static {
            ReportUtil.addClassCallTime(-740424891);
        }
    }

    public static final class AoiAddress {
        @SerializedName("aoiName")
        @Nullable
        public String aoiName;

        static {
            ReportUtil.addClassCallTime(-2138906115);
        }
    }

    /**
     * Each call parses ext again, so calling this and extractAoiInfo on the same result parses the
     * same text twice.
     */
    @Nullable
    public static AddressBundle extractAddressBundle(@Nullable HomePageResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9396")) {
            return (AddressBundle) change.ipc$dispatch("9396", new Object[]{result});
        } else if (result == null || result.transform == null || result.transform.pageData == null || result.transform.pageData.ext == null) {
            return null;
        } else {
            String extra = result.transform.pageData.ext;
            if (TextUtils.isEmpty(extra)) {
                return null;
            }
            // Catching Throwable means malformed JSON or a type mismatch gives null instead of an
            // exception for the caller.
            try {
                AddressInfo addressInfo = (AddressInfo) GsonProvider.getGson().fromJson(extra, AddressInfo.class);
                // Gson can return null for input that holds no JSON value, such as whitespace-only
                // text, and that text gets past the isEmpty check.
                if (addressInfo == null) {
                    return null;
                }
                return addressInfo.reverseGeoAddress;
            } catch (Throwable th) {
                return null;
            }
        }
    }

    @Nullable
    public static AoiInfo extractAoiInfo(@Nullable HomePageResult data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9404")) {
            return (AoiInfo) change.ipc$dispatch("9404", new Object[]{data});
        } else if (data == null || data.transform == null || data.transform.pageData == null || data.transform.pageData.ext == null) {
            return null;
        } else {
            String extra = data.transform.pageData.ext;
            if (TextUtils.isEmpty(extra)) {
                return null;
            }
            try {
                AddressInfo info = (AddressInfo) GsonProvider.getGson().fromJson(extra, AddressInfo.class);
                // AOI info is reached only through a non-null reverseGeoAddress. Every other path,
                // including a caught exception, falls through to the null below.
                if (!(info == null || info.reverseGeoAddress == null)) {
                    return info.reverseGeoAddress.aoiInfo;
                }
            } catch (Throwable th) {
            }
            return null;
        }
    }

    /**
     * Gives the same answer as AddressBundle.hasBundle: false for null, otherwise the bundle's
     * hasAddress.
     */
    public static boolean hasAddressBundle(@Nullable AddressBundle addressBundle) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "9389") ? ((Boolean) change.ipc$dispatch("9389", new Object[]{addressBundle})).booleanValue() : addressBundle != null && addressBundle.hasAddress();
    }
}
