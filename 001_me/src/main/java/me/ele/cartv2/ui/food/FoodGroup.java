/*
 * Models one selectable group: a name plus a list of FoodDetail options, read by fastjson or built
 * from a SpecAttribute or from a SuperFood's spec foods. The linkage status decides whether the
 * options may switch the food image. getDetails copies canSwitchFoodImage onto every detail each
 * time it is called, so a detail's canSwitch flag is current only after the group has handed it
 * out. FoodDetail keeps sale status, image hashes and a selected flag from JSON, while canSwitch
 * and the attached spec Food are transient and set only in code. Each method, but not the
 * constructors, first defers to a static $ipChange hook when it supports the method's key.
 */
package me.ele.cartv2.ui.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

/**
 * @see SpecAttribute
 */

public class FoodGroup implements Serializable {

    /**
     * Shared by all FoodGroup instances; it is separate from the field of the same name in
     * FoodDetail.
     */
    private static transient IpChange $ipChange;

    private enum LinkStatus {
        @JSONField(name = "0") LINK_CLOSE,
        @JSONField(name = "1") LINK_OPEN
    }

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "details")
    private List<FoodDetail> details;

    /**
     * Accepted under either linkageStatus or linkage_status. It stays null when neither key is
     * present, and neither newInstance factory sets it.
     */
    @JSONField(name = "linkageStatus", alternateNames = {"linkage_status"})
    private LinkStatus linkStatus;

    static {
        ReportUtil.addClassCallTime(-948047843);
        ReportUtil.addClassCallTime(1028243835);
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12390")) {
            change.ipc$dispatch("12390", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setDetails(List<FoodDetail> details) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12380")) {
            change.ipc$dispatch("12380", new Object[]{this, details});
            return;
        }
        this.details = details;
    }

    public void setLinkStatus(LinkStatus linkStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12384")) {
            change.ipc$dispatch("12384", new Object[]{this, linkStatus});
            return;
        }
        this.linkStatus = linkStatus;
    }

    /**
     * Builds a group named after the attribute, with one detail per value string, in order, and
     * only the value set on each detail. For example, values ["Large", "Small"] yield two details,
     * Large then Small. The loop bound comes from CollectionUtils2.size(values), and every index
     * below it is read with get. linkStatus stays null, so canSwitchFoodImage returns false for
     * such a group.
     */
    public static FoodGroup newInstance(SpecAttribute specAttribute) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12365")) {
            return (FoodGroup) change.ipc$dispatch("12365", new Object[]{specAttribute});
        }
        FoodGroup foodGroup = new FoodGroup();
        foodGroup.name = specAttribute.getName();
        List<FoodDetail> foodDetails = new ArrayList<>();
        List<String> values = specAttribute.getValues();
        for (int i = 0, size = CollectionUtils2.size(values); i < size; i++) {
            FoodDetail foodDetail = new FoodDetail(values.get(i));
            foodDetails.add(foodDetail);
        }
        foodGroup.details = foodDetails;
        return foodGroup;
    }

    /**
     * Builds a group named after the SuperFood, with one detail per spec food. Each detail's value
     * is the food's name, and the Food itself is kept in the transient specFood field so it can be
     * reached from the chosen option. getSpecFoods is called again for every element, so the
     * indexes assume that list does not change while the loop runs.
     */
    public static FoodGroup newInstance(SuperFood superFood) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12373")) {
            return (FoodGroup) change.ipc$dispatch("12373", new Object[]{superFood});
        }
        FoodGroup foodGroup = new FoodGroup();
        List<FoodDetail> foodDetails = new ArrayList<>();
        for (int i = 0, size = CollectionUtils2.size(superFood.getSpecFoods()); i < size; i++) {
            Food food = superFood.getSpecFoods().get(i);
            FoodDetail foodDetail = new FoodDetail(food.getName());
            foodDetail.setSpecFood(food);
            foodDetails.add(foodDetail);
        }
        foodGroup.name = superFood.getName();
        foodGroup.details = foodDetails;
        return foodGroup;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12362")) {
            return (String) change.ipc$dispatch("12362", new Object[]{this});
        }
        return name;
    }

    public List<FoodDetail> getDetails() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12357")) {
            return (List) change.ipc$dispatch("12357", new Object[]{this});
        }
        // Before returning, writes the group's current canSwitchFoodImage result onto each detail,
        // so every returned detail agrees with linkStatus at that moment. The list returned is the
        // field itself.
        int size = CollectionUtils2.size(details);
        for (int i = 0; i < size; i++) {
            details.get(i).setCanSwitchFoodImage(canSwitchFoodImage());
        }
        return details;
    }

    public boolean canSwitchFoodImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12350")) {
            return (Boolean) change.ipc$dispatch("12350", new Object[]{this});
        }
        // A null linkStatus is not equal to LINK_OPEN, so groups without the key, and groups made
        // by either factory, answer false.
        return linkStatus == LinkStatus.LINK_OPEN;
    }


    public static class FoodDetail implements Serializable {

        /**
         * A static hook for FoodDetail alone, checked by each of its methods in the same way as
         * the group's hook.
         */
        private static transient IpChange $ipChange;

        /**
         * Option text, read from the name key; the one-argument constructor sets it directly.
         */
        @JSONField(name = "name")
        private String value;

        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "tag")
        public String tag;

        @JSONField(name = "unitDesc")
        public String unitDesc;

        /**
         * Boxed so that a missing status stays null, which inSale treats as on sale.
         */
        @JSONField(name = "saleStatus")
        private Integer saleStatus;

        @JSONField(name = "photoHash", alternateNames = {"photo_hash"})
        private String photoHash;//食物图片hash

        /**
         * Read from linkagePhotoHash or linkage_photo_hash, and kept apart from photoHash.
         */
        @JSONField(name = "linkagePhotoHash", alternateNames = {"linkage_photo_hash"})
        private String foodLogo;//食物图片hash

        @JSONField(name = "selected")
        private boolean selected;

        private transient boolean canSwitch;

        private transient Food specFood;

        static {
            ReportUtil.addClassCallTime(178618072);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * Declaring FoodDetail(String) removes the implicit no-argument constructor. This one is
         * what keeps new FoodDetail() and reflective no-argument creation working.
         */
        public FoodDetail() {
        }

        public FoodDetail(String value) {
            this.value = value;
        }

        public String getValue() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12219")) {
                return (String) change.ipc$dispatch("12219", new Object[]{this});
            }
            return value;
        }

        public void setValue(String value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12274")) {
                change.ipc$dispatch("12274", new Object[]{this, value});
                return;
            }
            this.value = value;
        }

        public Integer getSaleStatus() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12209")) {
                return (Integer) change.ipc$dispatch("12209", new Object[]{this});
            }
            return saleStatus;
        }

        public void setSaleStatus(Integer saleStatus) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12248")) {
                change.ipc$dispatch("12248", new Object[]{this, saleStatus});
                return;
            }
            this.saleStatus = saleStatus;
        }

        public boolean inSale() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12221")) {
                return (Boolean) change.ipc$dispatch("12221", new Object[]{this});
            }
            // Only an explicit 0 means not on sale: null gives true, 0 gives false, and 1 or 2
            // give true. The null check must come first, because saleStatus != 0 unboxes the value
            // and would throw on null.
            return saleStatus == null || saleStatus != 0;
        }


        public String getPhotoHash() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12204")) {
                return (String) change.ipc$dispatch("12204", new Object[]{this});
            }
            return photoHash;
        }

        public void setPhotoHash(String photoHash) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12244")) {
                change.ipc$dispatch("12244", new Object[]{this, photoHash});
                return;
            }
            this.photoHash = photoHash;
        }

        public String getFoodLogo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12201")) {
                return (String) change.ipc$dispatch("12201", new Object[]{this});
            }
            return foodLogo;
        }

        public void setFoodLogo(String foodLogo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12238")) {
                change.ipc$dispatch("12238", new Object[]{this, foodLogo});
                return;
            }
            this.foodLogo = foodLogo;
        }

        public boolean isSelected() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12226")) {
                return (Boolean) change.ipc$dispatch("12226", new Object[]{this});
            }
            return selected;
        }

        public void setSelected(boolean selected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12252")) {
                change.ipc$dispatch("12252", new Object[]{this, selected});
                return;
            }
            this.selected = selected;
        }

        public boolean canSwitchFoodImage() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12194")) {
                return (Boolean) change.ipc$dispatch("12194", new Object[]{this});
            }
            // Stays false until FoodGroup.getDetails or a direct setCanSwitchFoodImage call sets
            // it.
            return canSwitch;
        }

        public void setCanSwitchFoodImage(boolean canSwitch) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12227")) {
                change.ipc$dispatch("12227", new Object[]{this, canSwitch});
                return;
            }
            this.canSwitch = canSwitch;
        }

        public Food getSpecFood() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12214")) {
                return (Food) change.ipc$dispatch("12214", new Object[]{this});
            }
            // Set for details built by FoodGroup.newInstance(SuperFood). Details built from a
            // SpecAttribute or parsed from JSON leave it null unless setSpecFood is called.
            return specFood;
        }

        public void setSpecFood(Food specFood) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12265")) {
                change.ipc$dispatch("12265", new Object[]{this, specFood});
                return;
            }
            this.specFood = specFood;
        }
    }
}
