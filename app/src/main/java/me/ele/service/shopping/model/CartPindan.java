/*
 * Holds a cart's pindan data as parsed from JSON through Gson field names: a flag, an order id,
 * the list of owners, a lock flag and share content. Both classes are Serializable and marked for
 * Parceler, whose wrappers in this package read and write the protected fields directly. Owner
 * carries each participant's name, avatar and origin, plus three group indexes. Its equality rests
 * on name alone, so collections treat same-named owners as one.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CartPindan implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("is_pindan")
    protected int isPindan;

    @SerializedName("order_id")
    protected String orderId;

    /**
     * Stays null when the JSON has no owners, and parceling keeps null distinct from an empty
     * list.
     */
    @SerializedName("owners")
    protected List<Owner> groupOwners;

    /**
     * Same rule through isLocked(): any nonzero value means locked.
     */
    @SerializedName("lock")
    protected int locked;

    @SerializedName("share_pindan")
    protected CartShare cartShare;


    /**
     * No-arg constructor that the parcel reader calls before filling the fields.
     */
    protected CartPindan() {
    }

    public boolean isPindan() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151598") ? ((Boolean) change.ipc$dispatch("151598", new Object[]{this})).booleanValue() : this.isPindan != 0;
    }

    public boolean isLocked() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151596") ? ((Boolean) change.ipc$dispatch("151596", new Object[]{this})).booleanValue() : this.locked != 0;
    }

    public List<Owner> getGroupOwners() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151593") ? (List) change.ipc$dispatch("151593", new Object[]{this}) : this.groupOwners;
    }

    public CartShare getCartShare() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151591") ? (CartShare) change.ipc$dispatch("151591", new Object[]{this}) : this.cartShare;
    }

    @Parcel
    public static class Owner implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * Values stored in from and returned by getOwnerFrom(). An owner whose JSON lacks
         * come_from keeps the int default 0, which equals APP.
         */
        public static final int APP = 0;
        public static final int DDTALK = 2;
        public static final int WECHAT = 1;
        @SerializedName("avatar")
        protected String avatar;
        @SerializedName("group_index")
        protected int foodGroupIndex = -1;
        @SerializedName("ingredient_group_index")
        protected int ingredientGroupIndex = -1;
        @SerializedName("come_from")
        protected int from;
        @SerializedName("package_group_index")
        protected int comboGroupIndex = -1;
        @SerializedName("name")
        protected String name;
        @SerializedName("short_name")
        protected String shortName;

        /**
         * Source-retention marker with no members, so it has no effect at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface OwnerType {
        }

        protected Owner() {
        }

        public int getOwnerFrom() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151573") ? ((Integer) change.ipc$dispatch("151573", new Object[]{this})).intValue() : this.from;
        }

        public int getFoodGroupIndex() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151564") ? ((Integer) change.ipc$dispatch("151564", new Object[]{this})).intValue() : this.foodGroupIndex;
        }

        public int getIngredientGroupIndex() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151567") ? ((Integer) change.ipc$dispatch("151567", new Object[]{this})).intValue() : this.ingredientGroupIndex;
        }

        public int getComboGroupIndex() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151558") ? ((Integer) change.ipc$dispatch("151558", new Object[]{this})).intValue() : this.comboGroupIndex;
        }

        public String getName() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151570") ? (String) change.ipc$dispatch("151570", new Object[]{this}) : this.name;
        }

        /**
         * This is Owner's only setter. Because equals and hashCode use name, remove an owner from
         * any HashSet or HashMap key before renaming it, or it can no longer be found there.
         */
        public void setName(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151583")) {
                change.ipc$dispatch("151583", new Object[]{this, name});
            } else {
                this.name = name;
            }
        }

        public String getAvatar() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151556") ? (String) change.ipc$dispatch("151556", new Object[]{this}) : this.avatar;
        }

        public String getShortName() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151577") ? (String) change.ipc$dispatch("151577", new Object[]{this}) : this.shortName;
        }

        @Override
        public boolean equals(Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151547")) {
                return ((Boolean) change.ipc$dispatch("151547", new Object[]{this, o})).booleanValue();
            } else if (this == o) {
                return true;
            } else {
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                // Equality looks at name alone. Two owners named "A" with different avatars or
                // indexes are equal, and two owners with null names are also equal.
                return this.name == null ? ((Owner) o).name == null : this.name.equals(((Owner) o).name);
            }
        }

        @Override
        public int hashCode() {
            IpChange change = $ipChange;
            // Agrees with equals: it returns the name's hash, or 0 when name is null, so equal
            // owners always hash alike.
            return AndroidInstantRuntime.support(change, "151579") ? ((Integer) change.ipc$dispatch("151579", new Object[]{this})).intValue() : this.name != null ? this.name.hashCode() : 0;
        }
    }
}
