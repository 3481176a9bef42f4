/*
 * Holds the state a shop menu screen uses for its cart: food lists, categories, the Shop2 menu,
 * promotion texts, a session key, and flags for highlight, member and extra items. Most members
 * store or return a single field. The highlight and member food setters only keep their argument
 * when the matching flag, set earlier through its own setter, equals 1. Private helpers build
 * lists from allFoods: they drop the foods of virtual categories, gather spec foods, bind each
 * category to its foods and pick one food per SKU id. Methods that read menu or the lists need
 * those fields to be non-null.
 */
package me.ele.shopping.utils;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashSet;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountBridge;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.biz.model.CartFood;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopFood;
import me.ele.shopping.biz.model.ShopStyleConfig;

public class ShopCartState {
    /**
     * Each method checks this first and, when it applies, hands the call on instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    /**
     * The source list that removeVirtualFoods, collectSkuFoods and collectSpecFoods read or trim.
     */
    private List<ShopFood> allFoods;
    /**
     * collectSpecFoods fills this with at most one CartFood per spec id.
     */
    private List<CartFood> allSpecFoods;
    private boolean brandTheme;
    private List<FoodCategory> categories;
    /**
     * addSpecFoods appends the spec foods of non-virtual categories here, with no check for
     * duplicates.
     */
    private List<CartFood> foods;
    private boolean isCheckout;
    private boolean isPromoted;
    private boolean isVipTipsShow;
    private Shop2 menu;
    private boolean multiSpecEnabled;
    @Nullable
    private String newUserTips;
    @Nullable
    private String promotionSubtitle;
    @Nullable
    private String promotionTitle;
    private String sessionKey;
    /**
     * collectSkuFoods appends one food per matched SKU id. If this is non-empty, hasBrandSkuFoods
     * can return true.
     */
    private List<ShopFood> skuFoods;
    private boolean reservedFlag;
    /**
     * setHighlightFood keeps its food only while this is 1. It starts at 0, so a food passed
     * before the flag is set is ignored.
     */
    private int highlightFoodFlag;
    private ShopFood highlightFood;
    private boolean spareFlag;
    /**
     * Like highlightFoodFlag, this must be 1, and the account must also be logged in and not a
     * visitor, before setMemberFood keeps its food.
     */
    private int memberFoodFlag;
    private int extraType;
    private ShopFood memberFood;
    private boolean extraEnabled;
    private int extraCount;
    private String extraText;

    // True when SKU foods were collected and the shop uses the brand theme.
    public boolean hasBrandSkuFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39537")) {
            return ((Boolean) ipChange.ipc$dispatch("39537", new Object[]{this})).booleanValue();
        }
        // Because of the short-circuit, menu is only read when skuFoods has items, and then menu
        // and its theme must be non-null.
        return CollectionUtils2.isNotEmpty(this.skuFoods) && this.menu.getTheme().getThemeType() == ShopStyleConfig.ThemeType.BRAND;
    }

    public List<CartFood> getFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39515")) {
            return (List) ipChange.ipc$dispatch("39515", new Object[]{this});
        }
        // Returns the list itself, not a copy, so anything a caller changes in it changes this
        // state too.
        return this.foods;
    }

    public List<CartFood> getAllSpecFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39446")) {
            return (List) ipChange.ipc$dispatch("39446", new Object[]{this});
        }
        return this.allSpecFoods;
    }

    public List<ShopFood> getAllFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39461")) {
            return (List) ipChange.ipc$dispatch("39461", new Object[]{this});
        }
        return this.allFoods;
    }

    public List<ShopFood> getSkuFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39426")) {
            return (List) ipChange.ipc$dispatch("39426", new Object[]{this});
        }
        return this.skuFoods;
    }

    public List<FoodCategory> getCategories() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39476")) {
            return (List) ipChange.ipc$dispatch("39476", new Object[]{this});
        }
        return this.categories;
    }

    public Shop2 getMenu() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39496")) {
            return (Shop2) ipChange.ipc$dispatch("39496", new Object[]{this});
        }
        return this.menu;
    }

    public void setMenu(Shop2 menu2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39653")) {
            ipChange.ipc$dispatch("39653", new Object[]{this, menu2});
            return;
        }
        this.menu = menu2;
    }

    public void setPromoted(boolean promoted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39606")) {
            ipChange.ipc$dispatch("39606", new Object[]{this, Boolean.valueOf(promoted)});
            return;
        }
        this.isPromoted = promoted;
    }

    public boolean isPromoted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39545")) {
            return ((Boolean) ipChange.ipc$dispatch("39545", new Object[]{this})).booleanValue();
        }
        return this.isPromoted;
    }

    public boolean isBrandTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39562")) {
            return ((Boolean) ipChange.ipc$dispatch("39562", new Object[]{this})).booleanValue();
        }
        return this.brandTheme;
    }

    public boolean isMultiSpecEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39682")) {
            return ((Boolean) ipChange.ipc$dispatch("39682", new Object[]{this})).booleanValue();
        }
        return this.multiSpecEnabled;
    }

    @Nullable
    public String getPromotionTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39488")) {
            return (String) ipChange.ipc$dispatch("39488", new Object[]{this});
        }
        return this.promotionTitle;
    }

    @Nullable
    public String getPromotionSubtitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39455")) {
            return (String) ipChange.ipc$dispatch("39455", new Object[]{this});
        }
        return this.promotionSubtitle;
    }

    public void setPromotionSubtitle(String promotionSubtitle2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39624")) {
            ipChange.ipc$dispatch("39624", new Object[]{this, promotionSubtitle2});
            return;
        }
        this.promotionSubtitle = promotionSubtitle2;
    }

    public String getSessionKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39467")) {
            return (String) ipChange.ipc$dispatch("39467", new Object[]{this});
        }
        return this.sessionKey;
    }

    public void setSessionKey(String sessionKey2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39637")) {
            ipChange.ipc$dispatch("39637", new Object[]{this, sessionKey2});
            return;
        }
        this.sessionKey = sessionKey2;
    }

    @Nullable
    public String getNewUserTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39508")) {
            return (String) ipChange.ipc$dispatch("39508", new Object[]{this});
        }
        return this.newUserTips;
    }

    public boolean isVipTipsShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39559")) {
            return ((Boolean) ipChange.ipc$dispatch("39559", new Object[]{this})).booleanValue();
        }
        return this.isVipTipsShow;
    }

    // Original attribute of the first new-user promotion, or "0" if there is none.
    public String getNewUserPromotionAttribute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39481")) {
            return (String) ipChange.ipc$dispatch("39481", new Object[]{this});
        }
        // Goes through the promotions in list order and returns on the first NEW_USER match. The
        // menu and its promotion list must be non-null, and an empty list gives "0".
        for (ActivityBadge promotion : this.menu.getPromotions()) {
            if (promotion.getType() == ActivityBadge.Type.NEW_USER) {
                return promotion.getOriginalAttribute();
            }
        }
        return "0";
    }

    public boolean isCategoriesEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39549")) {
            return ((Boolean) ipChange.ipc$dispatch("39549", new Object[]{this})).booleanValue();
        }
        // categories must be non-null. An empty list returns true.
        return this.categories.isEmpty();
    }

    public void setCheckout(boolean checkout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39631")) {
            ipChange.ipc$dispatch("39631", new Object[]{this, Boolean.valueOf(checkout)});
            return;
        }
        this.isCheckout = checkout;
    }

    public boolean isCheckout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39688")) {
            return ((Boolean) ipChange.ipc$dispatch("39688", new Object[]{this})).booleanValue();
        }
        return this.isCheckout;
    }

    @Nullable
    public ShopFood getHighlightFood() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39417")) {
            return (ShopFood) ipChange.ipc$dispatch("39417", new Object[]{this});
        }
        return this.highlightFood;
    }

    // Only stored while the highlight flag allows it.
    public void setHighlightFood(ShopFood food) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39582")) {
            ipChange.ipc$dispatch("39582", new Object[]{this, food});
            return;
        }
        // The flag is read when this is called. If it is not allowed, any food stored earlier is
        // kept, not cleared.
        if (isHighlightFoodAllowed(this.highlightFoodFlag)) {
            this.highlightFood = food;
        }
    }

    public void setHighlightFoodFlag(int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39573")) {
            ipChange.ipc$dispatch("39573", new Object[]{this, Integer.valueOf(flag)});
            return;
        }
        // Changing the flag later neither clears a stored highlight food nor applies a food that
        // was dropped earlier.
        this.highlightFoodFlag = flag;
    }

    public ShopFood getMemberFood() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39531")) {
            return (ShopFood) ipChange.ipc$dispatch("39531", new Object[]{this});
        }
        return this.memberFood;
    }

    // Only stored while the member flag and the account state allow it.
    public void setMemberFood(ShopFood food) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39663")) {
            ipChange.ipc$dispatch("39663", new Object[]{this, food});
            return;
        }
        // If storing is not allowed, any member food stored earlier stays in place.
        if (isMemberFoodAllowed(this.memberFoodFlag)) {
            this.memberFood = food;
        }
    }

    public void setMemberFoodFlag(int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39599")) {
            ipChange.ipc$dispatch("39599", new Object[]{this, Integer.valueOf(flag)});
            return;
        }
        this.memberFoodFlag = flag;
    }

    public static boolean isMemberFoodAllowed(int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39377")) {
            return ((Boolean) ipChange.ipc$dispatch("39377", new Object[]{Integer.valueOf(flag)})).booleanValue();
        }
        // The account service is looked up on each call. All three checks must pass: with flag 1
        // for a logged-in visitor the result is false.
        AccountBridge accountBridge = HomePageUtils.getService(AccountBridge.class);
        return accountBridge.isLogin() && !accountBridge.isVisitor() && flag == 1;
    }

    public void setExtraType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39592")) {
            ipChange.ipc$dispatch("39592", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        this.extraType = type;
    }

    public boolean isExtraEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39553")) {
            return ((Boolean) ipChange.ipc$dispatch("39553", new Object[]{this})).booleanValue();
        }
        return this.extraEnabled;
    }

    public void setExtraEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39618")) {
            ipChange.ipc$dispatch("39618", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        this.extraEnabled = enabled;
    }

    public int getExtraCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39435")) {
            return ((Integer) ipChange.ipc$dispatch("39435", new Object[]{this})).intValue();
        }
        return this.extraCount;
    }

    public void setExtraCount(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39585")) {
            ipChange.ipc$dispatch("39585", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        this.extraCount = count;
    }

    public String getExtraText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39453")) {
            return (String) ipChange.ipc$dispatch("39453", new Object[]{this});
        }
        return this.extraText;
    }

    public void setExtraText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39614")) {
            ipChange.ipc$dispatch("39614", new Object[]{this, text});
            return;
        }
        this.extraText = text;
    }

    public static boolean isHighlightFoodAllowed(int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39674")) {
            return ((Boolean) ipChange.ipc$dispatch("39674", new Object[]{Integer.valueOf(flag)})).booleanValue();
        }
        // Only exactly 1 counts. For example, 2 or -1 gives false.
        return flag == 1;
    }

    public static boolean isFlagEnabled(int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39366")) {
            return ((Boolean) ipChange.ipc$dispatch("39366", new Object[]{Integer.valueOf(flag)})).booleanValue();
        }
        // Same rule as isHighlightFoodAllowed: only the value 1 is treated as on.
        return flag == 1;
    }

    private void removeVirtualFoods(FoodCategory category) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39567")) {
            ipChange.ipc$dispatch("39567", new Object[]{this, category});
            return;
        }
        List<ShopFood> catFoods = category.getFoods();
        if (category.isVirtual()) {
            // removeAll drops every element of allFoods that equals any food of the category,
            // duplicates included. A non-virtual category leaves allFoods as it is.
            this.allFoods.removeAll(catFoods);
        }
    }

    private void addSpecFoods(FoodCategory category) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39348")) {
            ipChange.ipc$dispatch("39348", new Object[]{this, category});
            return;
        }
        // The loop bound comes from getFoodSize, not from the list, so it must not be larger than
        // the size of catFoods.
        int size = category.getFoodSize();
        List<ShopFood> catFoods = category.getFoods();
        for (int i = 0; i < size; i++) {
            ShopFood food = catFoods.get(i);
            // The virtual check does not change inside the loop. A virtual category adds nothing,
            // and a non-virtual one adds every spec food of each of its foods.
            if (!category.isVirtual()) {
                this.foods.addAll(food.getSpecFoods());
            }
        }
    }

    private void bindCategoryFoods(FoodCategory category) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39361")) {
            ipChange.ipc$dispatch("39361", new Object[]{this, category});
            return;
        }
        for (ShopFood food : category.getFoods()) {
            // Each food in the category gets a link back to this category through bindCategory.
            food.bindCategory(category);
        }
    }

    // For each SKU id, prefers an available food in a promotion category, else the first available one.
    private void collectSkuFoods(List<String> skuIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39398")) {
            ipChange.ipc$dispatch("39398", new Object[]{this, skuIds});
        } else if (!CollectionUtils2.isEmpty(skuIds)) {
            // LinkedHashSet keeps the order of the SKU ids and adds a food only once, even if it
            // is chosen for several ids. The result is appended to skuFoods, which is not cleared
            // first.
            LinkedHashSet skuSet = new LinkedHashSet();
            for (String skuId : skuIds) {
                ShopFood findTarget = null;
                for (ShopFood food : this.allFoods) {
                    // Example for one id, with foods [X not in a promotion, available; Y in a
                    // promotion, sold out; Z in a promotion, available]: X is kept as the
                    // fallback, Y is skipped, and Z is chosen and ends the scan.
                    if (!food.getSkuIds().contains(skuId)) {
                        continue;
                    }
                    if (!food.isInPromotionCategory()) {
                        // Only the first available food outside a promotion category is kept as
                        // the fallback. Later ones are ignored.
                        if (!food.isSoldOut() && findTarget == null) {
                            findTarget = food;
                        }
                        continue;
                    }
                    if (!food.isSoldOut()) {
                        findTarget = food;
                        break;
                    }
                }
                // If every matching food is sold out, or none carries the id, that SKU id adds
                // nothing.
                if (findTarget != null) {
                    skuSet.add(findTarget);
                }
            }
            this.skuFoods.addAll(skuSet);
        }
    }

    private void collectSpecFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39385")) {
            ipChange.ipc$dispatch("39385", new Object[]{this});
            return;
        }
        // One id set is shared by all foods, so a spec id already added for an earlier food is
        // skipped for later ones.
        ArraySet<String> ids = new ArraySet<>();
        for (ShopFood food : this.allFoods) {
            // Foods with multiple specs add nothing to allSpecFoods.
            if (!food.isMultiSpecs()) {
                // The menu is checked once per food. When it reports the conflict, spec foods with
                // a promotion are left out.
                if (this.menu.isManjianConflictWithFoodPromotion()) {
                    for (CartFood spec : food.getSpecFoods()) {
                        // A skipped promoted spec does not record its id, so a later spec with the
                        // same id and no promotion can still be added.
                        if (!spec.hasPromotion() && !ids.contains(spec.getId())) {
                            ids.add(spec.getId());
                            this.allSpecFoods.add(spec);
                        }
                    }
                } else {
                    for (CartFood spec2 : food.getSpecFoods()) {
                        if (!ids.contains(spec2.getId())) {
                            ids.add(spec2.getId());
                            this.allSpecFoods.add(spec2);
                        }
                    }
                }
            }
        }
    }
}
