/*
 * Represents a cart food entry that can belong to a package, with its package id, related items
 * and a position, and builds a one-line display label. getDisplayName combines the food name,
 * getSpecsText output and each ingredient item's name and specs, then trims the separators left at
 * the end.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;

public class PackageItem extends CartItem.CartFood {

    private static final String SEPARATOR2 = "/";

    @SerializedName("package_id")
    protected String packageId;

    @SerializedName("related_items")
    private List<PackageItem> relatedItems;

    @SerializedName("pindan_position")
    private int pindanPosition = -1;


    public String getPackageId() {
        return packageId;
    }

    public List<PackageItem> getRelatedItems() {
        return relatedItems;
    }

    public String getDisplayName() {
        StringBuilder sbName = new StringBuilder();
        // The builder always holds at least the full-width colon, so the later charAt checks never
        // see an empty builder.
        sbName.append(foodName).append("：").append(getSpecsText());
        if (CollectionUtils2.isCollectionNotEmpty(ingredientItems)) {
            for (PackageItem item : ingredientItems) {
                sbName.append(item.foodName);
                String text = item.getSpecsText();
                if (StringUtils2.isNotEmpty(text)) {
                    // drop the trailing separator from the specs text
                    sbName.append(String.format("(%s)", text.substring(0, text.length() - 1)));
                }
                sbName.append(SEPARATOR2);
            }
        }

        // For "Combo" with spec "Large" and no ingredients, "Combo：Large/" becomes "Combo：Large";
        // with no specs or ingredients, "Combo：" loses its colon below.
        if (sbName.charAt(sbName.length() - 1) == '/') {
            sbName.deleteCharAt(sbName.length() - 1);
        }

        if (sbName.charAt(sbName.length() - 1) == '：') {
            sbName.deleteCharAt(sbName.length() - 1);
        }

        return sbName.toString();
    }

    /**
     * Spec values come first, then attribute values, each followed by "/", so the result is empty
     * or ends in "/"; for example, "Large/Spicy/".
     */
    public String getSpecsText() {
        StringBuilder sbSpecs = new StringBuilder();
        if (CollectionUtils2.isCollectionNotEmpty(specs)) {
            for (FoodSpec temp : specs) {
                sbSpecs.append(temp.getValue()).append(SEPARATOR2);
            }
        }
        if (CollectionUtils2.isCollectionNotEmpty(attrs)) {
            for (FoodAttr temp : attrs) {
                sbSpecs.append(temp.getValue()).append(SEPARATOR2);
            }
        }
        return sbSpecs.toString();
    }

    public int getPindanPosition() {
        return pindanPosition;
    }

}
