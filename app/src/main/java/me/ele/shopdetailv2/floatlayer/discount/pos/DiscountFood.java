/*
 * Models one food from the discount payload, filled by fastjson from the JSONField names, and
 * derives what the cart and list views need from it. Most getters return fields unchanged;
 * toCartJson packs the sku id and the id value into a one-element FoodSku array as Gson JSON,
 * getSpecText flattens the spec maps into one slash-joined string, and getAttrs turns the
 * attribute maps into FoodAttr objects. The checked flag is not parsed but written through
 * setChecked, which DiscountCart's package binding calls with whether the sku is in the cart. As
 * in DiscountCart, each method defers to ipc$dispatch when AndroidInstantRuntime.support reports a
 * handler for its key.
 */
package me.ele.shopdetailv2.floatlayer.discount.pos;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cartv2.ui.food.FoodSku;
import me.ele.service.cart.model.FoodAttr;

public class DiscountFood {
    private static transient IpChange $ipChange;

    @JSONField(name = "skuId")
    public String skuId;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "imagePath")
    public String imagePath;

    @JSONField(name = "price")
    public double price;

    @JSONField(name = "restaurantId")
    public String restaurantId;

    @JSONField(name = "categoryId")
    public String categoryId;

    @JSONField(name = "foodId")
    public String foodId;

    @JSONField(name = "monthSales")
    public int monthSales;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "satisfyRate")
    public String satisfyRate;

    @JSONField(name = "satisfyCount")
    public String satisfyCount;

    @JSONField(name = "foodRate")
    public String foodRate;

    @JSONField(name = "discountActivity")
    public String discountActivity;

    @JSONField(name = "cartLink")
    public String cartLink;

    @JSONField(name = "stock")
    public String stock;

    @JSONField(name = "dhCount")
    public int dhCount;

    @JSONField(name = "scheme")
    public String scheme;

    /**
     * Each map holds spec names to values; only getSpecText reads it, keeping the values and
     * dropping the names.
     */
    @JSONField(name = "dhSpecs")
    private List<Map<String, String>> dhSpecs;

    @JSONField(name = "dhAttributes")
    public List<Map<String, String>> dhAttributes;

    /**
     * Filled from the JSON key id, not foodId; toCartJson uses this value as the FoodSku food id,
     * while the foodId field is read by no method here.
     */
    @JSONField(name = "id")
    public String itemId;

    /**
     * Not a JSON field: it starts false and changes only through setChecked.
     */
    private boolean checked;

    static {
        ReportUtil.addClassCallTime(-863549998);
    }

    public boolean hasMonthSales() {
        IpChange ipChange = $ipChange;
        // True only for a strictly positive count, so zero or a negative value counts as no sales.
        return AndroidInstantRuntime.support(ipChange, "1739") ? ((Boolean) ipChange.ipc$dispatch("1739", new Object[]{this})).booleanValue() : monthSales > 0;
    }

    public String getSkuId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1725") ? (String) ipChange.ipc$dispatch("1725", new Object[]{this}) : skuId;
    }

    public String getImagePath() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1681") ? (String) ipChange.ipc$dispatch("1681", new Object[]{this}) : imagePath;
    }

    public double getPrice() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1704") ? ((Double) ipChange.ipc$dispatch("1704", new Object[]{this})).doubleValue() : price;
    }

    public String getRestaurantId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1721") ? (String) ipChange.ipc$dispatch("1721", new Object[]{this}) : restaurantId;
    }

    public int getMonthSales() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1686") ? ((Integer) ipChange.ipc$dispatch("1686", new Object[]{this})).intValue() : monthSales;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1694") ? (String) ipChange.ipc$dispatch("1694", new Object[]{this}) : name;
    }

    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1730") ? ((Boolean) ipChange.ipc$dispatch("1730", new Object[]{this})).booleanValue() : checked;
    }

    public void setChecked(boolean checked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1735")) {
            // The flag is boxed with Boolean.valueOf because ipc$dispatch takes its arguments as
            // an Object array.
            ipChange.ipc$dispatch("1735", new Object[]{this, Boolean.valueOf(checked)});
        } else {
            this.checked = checked;
        }
    }

    public int getDhCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1639") ? ((Integer) ipChange.ipc$dispatch("1639", new Object[]{this})).intValue() : dhCount;
    }

    public String toCartJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1667")) {
            return (String) ipChange.ipc$dispatch("1667", new Object[]{this});
        }
        // Only skuId and the id value are set on the sku; its other properties keep whatever
        // defaults FoodSku gives them.
        FoodSku sku = new FoodSku();
        sku.setSkuId(skuId);
        sku.setFoodId(itemId);
        // Wrapping in a list makes the output a JSON array even for one food; example: skuId s1
        // and id f9 give an array with one FoodSku carrying s1 and f9.
        return GsonProvider.getGson().toJson(new ArrayList(Arrays.asList(new FoodSku[]{sku})));
    }

    public String getSpecText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1658")) {
            return (String) ipChange.ipc$dispatch("1658", new Object[]{this});
        }
        List<String> specs = new ArrayList<>();
        // Example: dhSpecs [{size: L}, {temp: hot}] yields L/hot; values within one map follow
        // that map's iteration order, maps failing the non-empty check add nothing, and with no
        // values at all TextUtils.join returns an empty string.
        int sz = CollectionUtils2.size(dhSpecs);
        for (int i = 0; i < sz; i++) {
            Map<String, String> spec = dhSpecs.get(i);
            if (CollectionUtils2.isNotEmpty(spec)) {
                specs.addAll(spec.values());
            }
        }
        return TextUtils.join("/", specs);
    }

    public String getItemId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "1673") ? (String) ipChange.ipc$dispatch("1673", new Object[]{this}) : itemId;
    }

    public Set<FoodAttr> getAttrs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1650")) {
            return (Set) ipChange.ipc$dispatch("1650", new Object[]{this});
        }
        Set<FoodAttr> attrSet = new HashSet<>();
        int sz = CollectionUtils2.size(this.dhAttributes);
        for (int i = 0; i < sz; i++) {
            // Every key and value pair of every map becomes one FoodAttr, so the boundaries
            // between maps are lost and the HashSet keeps no order.
            Set<Map.Entry<String, String>> entrySet = this.dhAttributes.get(i).entrySet();
            if (CollectionUtils2.isNotEmpty(entrySet)) {
                for (Map.Entry<String, String> entry : entrySet) {
                    attrSet.add(new FoodAttr(entry.getKey(), entry.getValue()));
                }
            }
        }
        // A new set is built on each call, so changing it does not alter dhAttributes.
        return attrSet;
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        // Returned as parsed; nothing here checks or resolves it.
        return AndroidInstantRuntime.support(ipChange, "1712") ? (String) ipChange.ipc$dispatch("1712", new Object[]{this}) : scheme;
    }
}
