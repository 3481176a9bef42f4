/*
 * Describes one package group of foods, which Gson reads and writes through the SerializedName
 * keys: a name, a sub name, a select type, a list of FoodSku2 entries, a required flag and a
 * select count. Equality and hashing are value based over the same five fields. The sku list is
 * compared element by element through FoodSku2.equals.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FoodPackage implements Serializable {

    @SerializedName(value = "name")
    private String name;

    /**
     * Gson writes this as sub_name but also accepts subName when reading.
     */
    @SerializedName(value = "sub_name", alternate = "subName")
    private String subName;

    @SerializedName(value = "selectType")
    private int selectType;

    @SerializedName(value = "packSkus")
    private List<FoodSku2> packSkus;

    /**
     * Kept as the raw int from JSON; isRequired turns it into a boolean.
     */
    @SerializedName(value = "required")
    private int required;

    @SerializedName(value = "select_count", alternate = "selectCount")
    private int selectCount;

    public void setName(String name) {
        this.name = name;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setPackSkus(List<FoodSku2> packSkus) {
        this.packSkus = packSkus;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getSelectType() {
        return selectType;
    }

    public List<FoodSku2> getPackSkus() {
        return packSkus;
    }

    /**
     * Only the value 1 counts as required, so 0, 2 or -1 all give false.
     */
    public boolean isRequired() {
        return required == 1;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public int getSelectCount() {
        return selectCount;
    }

    /**
     * The required field is not compared, so two packages that differ only in that flag are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FoodPackage foodPackage = (FoodPackage) o;

        if (selectType != foodPackage.selectType) {
            return false;
        }
        if (selectCount != foodPackage.selectCount) {
            return false;
        }
        if (name != null ? !name.equals(foodPackage.name) : foodPackage.name != null) {
            return false;
        }
        if (subName != null ? !subName.equals(foodPackage.subName) : foodPackage.subName != null) {
            return false;
        }
        return packSkus != null ? packSkus.equals(foodPackage.packSkus) : foodPackage.packSkus == null;

    }

    @Override
    public int hashCode() {
        // The hash uses exactly the fields that equals compares, and a null string or list adds 0,
        // so equal packages always get the same hash.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (subName != null ? subName.hashCode() : 0);
        result = 31 * result + selectType;
        result = 31 * result + (packSkus != null ? packSkus.hashCode() : 0);
        result = 31 * result + selectCount;
        return result;
    }

}
