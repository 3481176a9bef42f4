/*
 * Models the extra entries of a server cart. They are mapped to JSON keys through Gson's
 * @SerializedName and moved between components through the Parceler wrappers, which read and write
 * the protected fields directly from the same package. The getters return the stored fields as
 * they are, except getOtherExtraV3, which builds a filtered copy of the others list. Each entry is
 * an Extra carrying identifiers, texts, prices, counts and two icons.
 */
package me.ele.service.shopping.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.service.booking.model.ServerCartIcon;

import org.parceler.Parcel;

@Parcel
public class ServerCartExtras implements Serializable {
    /**
     * When this hook is set and AndroidInstantRuntime.support accepts a getter's key, the getter
     * returns ipc$dispatch's result instead of its field.
     */
    private static transient IpChange $ipChange;

    /**
     * Source list for getOtherExtraV3, which treats a null list and an empty list alike.
     */
    @SerializedName("others")
    protected List<Extra> othersExtra;

    @SerializedName("packing_fee")
    protected Extra packingExtra;

    @SerializedName("merchant_coupon")
    protected Extra merchantCouponExtra;

    @SerializedName("hongbao")
    protected Extra hongbaoExtra;

    @SerializedName("agent_fee")
    protected Extra agentExtra;

    @SerializedName("giftItems")
    protected List<ExtraGiftItem> giftItems;

    /**
     * No-argument constructor used by the Parceler wrapper in this package before it fills the
     * fields; the class has no setters.
     */
    protected ServerCartExtras() {

    }

    public Extra getAgentExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151526")) {
            return (Extra) ipChange.ipc$dispatch("151526", new Object[]{this});
        }
        return agentExtra;
    }

    public Extra getHongbaoExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151533")) {
            return (Extra) ipChange.ipc$dispatch("151533", new Object[]{this});
        }
        return hongbaoExtra;
    }

    public Extra getMerchantCouponExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151535")) {
            return (Extra) ipChange.ipc$dispatch("151535", new Object[]{this});
        }
        return merchantCouponExtra;
    }

    public Extra getPackingExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151544")) {
            return (Extra) ipChange.ipc$dispatch("151544", new Object[]{this});
        }
        return packingExtra;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object.
     */
    public List<Extra> getOthersExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151542")) {
            return (List<Extra>) ipChange.ipc$dispatch("151542", new Object[]{this});
        }
        return othersExtra;
    }

    /**
     * Builds a new list of the others entries whose nameV3 is non-null and non-empty, keeping
     * their order. A null or empty others list yields null, while a list whose entries all lack
     * nameV3 yields an empty list. Example: entries A with nameV3 "x" and B with nameV3 null give
     * [A].
     */
    public List<Extra> getOtherExtraV3() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151539")) {
            return (List<Extra>) ipChange.ipc$dispatch("151539", new Object[]{this});
        }
        if (othersExtra != null && !othersExtra.isEmpty()) {
            List<Extra> extras = new ArrayList<Extra>();
            for (Extra extra : othersExtra) {
                if (!TextUtils.isEmpty(extra.nameV3)) {
                    extras.add(extra);
                }
            }
            return extras;
        }
        return null;
    }

    public List<ExtraGiftItem> getGiftItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151530")) {
            return (List<ExtraGiftItem>) ipChange.ipc$dispatch("151530", new Object[]{this});
        }
        return giftItems;
    }

    /**
     * One cart extra entry; its protected fields are set through the JSON keys and by the Extra
     * Parcel wrapper in this package, and the class itself exposes only getters.
     */
    @Parcel
    public static class Extra implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("id")
        protected String id;
        @SerializedName("name")
        protected String name;
        @SerializedName("description")
        protected String des;
        @SerializedName("price")
        protected double price;
        /**
         * Exposed through getOriginalPrice rather than a getter named after the field.
         */
        @SerializedName("original_price")
        protected double oPrice;
        /**
         * Two icons exist side by side, icon from "icon_v2" and iconV3 from "icon_v3"; each has
         * its own getter and neither falls back to the other.
         */
        @SerializedName("icon_v2")
        protected ServerCartIcon icon;
        @SerializedName("type")
        protected int type;
        @SerializedName("quantity")
        protected int quantity;
        @SerializedName("max_quantity")
        protected int maxQuantity;
        @SerializedName("icon_v3")
        protected ServerCartIcon iconV3;
        /**
         * A non-empty value decides whether this entry appears in getOtherExtraV3.
         */
        @SerializedName("name_v3")
        protected String nameV3;

        public String getId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151498")) {
                return (String) ipChange.ipc$dispatch("151498", new Object[]{this});
            }
            return id;
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151506")) {
                return (String) ipChange.ipc$dispatch("151506", new Object[]{this});
            }
            return name;
        }

        public String getDes() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151486")) {
                return (String) ipChange.ipc$dispatch("151486", new Object[]{this});
            }
            return des;
        }

        /**
         * On the dispatch path the boxed result is unboxed by the cast to Double.
         */
        public double getPrice() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151515")) {
                return (Double) ipChange.ipc$dispatch("151515", new Object[]{this});
            }
            return price;
        }

        public double getOriginalPrice() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151512")) {
                return (Double) ipChange.ipc$dispatch("151512", new Object[]{this});
            }
            return oPrice;
        }

        public ServerCartIcon getIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151488")) {
                return (ServerCartIcon) ipChange.ipc$dispatch("151488", new Object[]{this});
            }
            return icon;
        }

        public int getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151521")) {
                return (Integer) ipChange.ipc$dispatch("151521", new Object[]{this});
            }
            return type;
        }

        public int getQuantity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151518")) {
                return (Integer) ipChange.ipc$dispatch("151518", new Object[]{this});
            }
            return quantity;
        }

        public int getMaxQuantity() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151501")) {
                return (Integer) ipChange.ipc$dispatch("151501", new Object[]{this});
            }
            return maxQuantity;
        }

        public ServerCartIcon getIconV3() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151494")) {
                return (ServerCartIcon) ipChange.ipc$dispatch("151494", new Object[]{this});
            }
            return iconV3;
        }

        public String getNameV3() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151509")) {
                return (String) ipChange.ipc$dispatch("151509", new Object[]{this});
            }
            return nameV3;
        }
    }
}
