/*
 * Converts a SuperFood into the MultiSpecs2Data model that the multi-spec picker renders. The
 * single static method fills three sections in a fixed order: specs from the spec sheet, attrs
 * from the attribute sheet, and ingredient groups from the ingredient info. Every option it
 * creates is a SpecDetailItem, the nested subclass that adds tag, description, unit text and an
 * in-sale flag. Spec options are the only ones priced by looking up matching single-spec foods.
 * Ingredient options carry their Food object and real price. Attribute options keep a price of
 * -1.0.
 */
package me.ele.cartv2.ui.food;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.eleadapter.business.food.multispecs.MultiSpecs2Layout;
import me.ele.eleadapter.business.food.multispecs.MultiSpecsLayout;

public class MultiSpecsLayoutFactory {

    /**
     * A null SuperFood yields an empty layout instead of null, so callers can always read the
     * result.
     */
    public static MultiSpecs2Layout.MultiSpecs2Data buildLayout(SuperFood superFood) {
        MultiSpecs2Layout.MultiSpecs2Data layout = new MultiSpecs2Layout.MultiSpecs2Data();
        if (superFood == null) {
            return layout;
        }
        List<MultiSpecsLayout.MultiSpecsData.SpecGroup> specs = new ArrayList<>();
        // A null spec sheet is allowed and leaves specs as an empty list.
        List<FoodGroup> specSheet2 = superFood.getSpecSheet2();
        if (specSheet2 != null) {
            for (FoodGroup foodGroup : specSheet2) {
                MultiSpecsLayout.MultiSpecsData.SpecGroup specGroup = new MultiSpecsLayout.MultiSpecsData.SpecGroup();
                specGroup.name = foodGroup.getName();
                List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption> options = new ArrayList<>();
                List<FoodGroup.FoodDetail> details = foodGroup.getDetails();
                // CollectionUtils2.size is used so a null details list gives zero iterations
                // instead of an exception.
                int size = CollectionUtils2.size(details);
                for (int i = 0; i < size; i++) {
                    SpecDetailItem item = new SpecDetailItem();
                    FoodGroup.FoodDetail detail = details.get(i);
                    item.skuId = detail.getValue();
                    // The title comes from getPhotoHash() and the subtitle from getFoodLogo(). The
                    // mapping is kept exactly as the detail getters define it.
                    item.title = detail.getPhotoHash();
                    item.subtitle = detail.getFoodLogo();
                    item.selected = detail.isSelected();
                    item.desc = detail.desc;
                    item.tag = detail.tag;
                    item.unitDesc = detail.unitDesc;

                    //这里需要重新赋值普通属性
                    item.price = -1.0;
                    List<Food> specFoods = superFood.getSpecFoods();
                    if (specFoods != null) {
                        for (Food food : specFoods) {
                            List<FoodSpec> foodSpecs = food.getSpecs();
                            // Only foods with exactly one spec can price an option. For example, a
                            // food whose specs are {name "Size", value "L"} and price 12.0 sets
                            // 12.0 on the "L" option of the "Size" group. A food with two specs is
                            // skipped, so such combinations never price an option.
                            if (foodSpecs != null && foodSpecs.size() == 1) {
                                FoodSpec foodSpec = foodSpecs.get(0);
                                if (foodSpec != null && foodSpec.name != null && foodSpec.value != null) {
                                    if (foodSpec.name.equals(specGroup.name) && foodSpec.value.equals(item.skuId)) {
                                        item.price = food.getPrice();
                                        // The first matching food wins, and any later duplicates
                                        // are ignored.
                                        break;
                                    }
                                }
                            }
                        }
                        // This add sits inside the specFoods null check, so when getSpecFoods()
                        // returns null no option is kept and every spec group ends up with an
                        // empty options list.
                        options.add(item);
                    }
                }
                specGroup.options = options;
                specs.add(specGroup);
            }
        }

        layout.specs = specs;

        List<MultiSpecsLayout.MultiSpecsData.SpecGroup> attrs = new ArrayList<>();
        // Unlike the spec sheet, the attribute sheet is iterated without a null check, so
        // getAttrSheet2() must return a non-null list here.
        for (FoodGroup foodGroup : superFood.getAttrSheet2()) {
            MultiSpecsLayout.MultiSpecsData.SpecGroup specGroup = new MultiSpecsLayout.MultiSpecsData.SpecGroup();
            specGroup.name = foodGroup.getName();
            List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption> options = new ArrayList<>();

            List<FoodGroup.FoodDetail> details = foodGroup.getDetails();
            int size = CollectionUtils2.size(details);
            for (int i = 0; i < size; i++) {
                SpecDetailItem item = new SpecDetailItem();
                FoodGroup.FoodDetail detail = details.get(i);
                item.skuId = detail.getValue();
                item.title = detail.getPhotoHash();
                item.subtitle = detail.getFoodLogo();
                item.selected = detail.isSelected();
                // inSale is copied only for attribute options. Spec and ingredient items keep the
                // default false.
                item.inSale = detail.inSale();
                item.desc = detail.desc;
                item.tag = detail.tag;
                item.unitDesc = detail.unitDesc;

                //这里需要重新赋值普通属性
                item.price = -1.0;
                options.add(item);
            }

            specGroup.options = options;
            attrs.add(specGroup);
        }
        layout.attrs = attrs;

        List<MultiSpecs2Layout.MultiSpecs2Data.IngredientsGroup> ingredientGroups = new ArrayList<>();

        // Without ingredient info, ingredientGroups is empty and ingredientsTitle is never
        // assigned.
        SuperFood.FoodBrand.IngredientInfo ingredientInfo = superFood.getIngredientInfo();
        if (ingredientInfo != null) {
            List<SuperFood.FoodBrand.IngredientInfo.IngredientGroup> ingredientGroup = ingredientInfo.getIngredientGroup();
            if (ingredientGroup != null) {
                for (SuperFood.FoodBrand.IngredientInfo.IngredientGroup it : ingredientGroup) {

                    IngredientGroupLayout ingredientsGroup = new IngredientGroupLayout();
                    ingredientsGroup.name = it.getName();
                    // The base class's multiSelect flag is filled from isRequired(). The subclass
                    // field multiSelected carries isMultiSelected().
                    ingredientsGroup.multiSelect = it.isRequired();
                    ingredientsGroup.multiSelected = it.isMultiSelected();
                    ingredientsGroup.maxMultiSelected = it.getMaxMultiSelected();
                    ingredientsGroup.maxMultiSelectName = it.getMaxMultiSelectName();

                    List<MultiSpecsLayout.MultiSpecsData.SpecGroup> options = new ArrayList<>();

                    List<SuperFood.FoodBrand.IngredientInfo.IngredientGroup.IngredientGroupDetail> ingredientGroupDetails = it.getIngredientGroupDetails();
                    // Named sub-groups from getIngredientGroupDetails() take precedence. The flat
                    // getIngredients() list is used only when there are no details.
                    if (CollectionUtils2.isNotEmpty(ingredientGroupDetails)) {
                        for (SuperFood.FoodBrand.IngredientInfo.IngredientGroup.IngredientGroupDetail ingredientGroupDetail : ingredientGroupDetails) {

                            MultiSpecsLayout.MultiSpecsData.SpecGroup option = new MultiSpecsLayout.MultiSpecsData.SpecGroup();
                            option.name = ingredientGroupDetail.getName();
                            List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption> skus = new ArrayList<>();

                            List<Food> list = ingredientGroupDetail.getSkus();
                            // A sub-group with a null sku list is skipped entirely rather than
                            // added with no options.
                            if (list == null) {
                                continue;
                            }
                            for (Food i : list) {
                                SpecDetailItem item = new SpecDetailItem();
                                // For ingredients, the skuId holds the food's name. The Food
                                // itself is kept in item.food so later code can reach the full
                                // object.
                                item.skuId = i.getName();
                                item.price = i.getPrice();
                                item.selected = i.isSelected();
                                item.food = i;
                                skus.add(item);
                            }

                            option.options = skus;
                            options.add(option);
                        }

                    } else if (CollectionUtils2.isNotEmpty(it.getIngredients())) {

                        MultiSpecsLayout.MultiSpecsData.SpecGroup option = new MultiSpecsLayout.MultiSpecsData.SpecGroup();
                        // The flat ingredient list is wrapped in a single sub-group with an empty
                        // name.
                        option.name = "";
                        List<MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption> skus = new ArrayList<>();

                        for (Food i : it.getIngredients()) {
                            SpecDetailItem item = new SpecDetailItem();
                            item.skuId = i.getName();
                            item.price = i.getPrice();
                            item.selected = i.isSelected();
                            item.food = i;
                            skus.add(item);
                        }

                        option.options = skus;
                        options.add(option);
                    }
                    ingredientsGroup.options = options;
                    ingredientGroups.add(ingredientsGroup);
                }
            }

            layout.ingredientsTitle = ingredientInfo.getName();
        }
        // specs, attrs and ingredientGroups are always non-null lists once the SuperFood is
        // non-null, and any of them may be empty.
        layout.ingredientGroups = ingredientGroups;

        return layout;
    }

    /**
     * The option type used for every entry the factory builds. It extends SpecOption with tag,
     * description, unit text and an in-sale flag.
     */
    public static class SpecDetailItem extends MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecOption {
        public String tag;
        public String desc;
        public String unitDesc;
        public boolean inSale;
    }
}
