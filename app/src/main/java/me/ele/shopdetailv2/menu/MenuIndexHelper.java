/*
 * Keeps the flat food list and the category indexes consistent as foods are added or a stagger
 * changes size. insertFood finds the category through the section's adapter, inserts the food at
 * the category's start plus the cell offset, and then updates the counts.
 * updateCategoryIndexExclude adds the delta to the changed category's count (and to its parent's),
 * and moves foodIndex forward for the later siblings and for every later top-level category along
 * with their children. The changed category's own foodIndex is left as it is. All updates change
 * dataManager's lists and models in place.
 */
package me.ele.shopdetailv2.menu;

import me.ele.android.agent.core.cell.Section;
import me.ele.shopdetailv2.menu.agent.ShopMenuAdapter;
import me.ele.shopdetailv2.utils.BaseUtils;

/**
 * 级联更新菜单索引的帮助类。
 * 分类/商品增删时，更新 foodCount/foodIndex 等级联引用。
 *
 */
public class MenuIndexHelper {

    private static final String LOG_TAG = "MenuIdx";

    /**
     * 插入商品后级联更新。
     *
     * @param dataManager  菜单数据管理器
     * @param sectionIndex section 索引
     * @param cellIdx      本 section 内的 cell 索引
     * @param food         新插入的商品
     */
    public static void insertFood(MenuDataManager dataManager,
                                  int sectionIndex, int cellIdx, MenuFoodModel food) {
        if (dataManager == null) {
            return;
        }

        BaseUtils.LogD(LOG_TAG, "onInsertFood: sectionIndex" + sectionIndex + " cellIdx : " + cellIdx);
        if (food == null) {
            BaseUtils.LogD(LOG_TAG, "onInsertFood: menuFoodModel null");
            return;
        }

        // Only a ShopMenuAdapter section can give its category; any other section type is ignored.
        Section section = dataManager.getSection(sectionIndex);
        if (!(section instanceof ShopMenuAdapter)) {
            return;
        }
        MenuCategoryModel category = ((ShopMenuAdapter) section).getMenu();
        if (category == null) {
            return;
        }

        // An existing category link on the food is kept.
        if (food.category == null) {
            food.category = category;
        }

        // An absolute position in foodItems: with foodIndex 12 and cellIdx 3, the food goes to
        // position 15.
        int foodIndex = category.foodIndex + cellIdx;

        int index = insertFoodAt(dataManager, foodIndex, food);
        BaseUtils.LogD(LOG_TAG, "onInsertFood: foodIdx: " + index);
        updateCategoryIndexExclude(dataManager, category, 1);
    }

    /**
     * 在 foodItems 指定位置插入商品并更新规则索引。
     *
     * @return 实际插入的索引，失败返回 -1
     */
    private static int insertFoodAt(MenuDataManager dataManager, int index, MenuFoodModel food) {
        if (index < 0 || food == null || dataManager == null || dataManager.foodItems == null) {
            return -1;
        }
        int foodSize = dataManager.foodItems.size();
        // A position at or past the end appends: with a size of 10 and index 15, the food lands at
        // 10 and 10 is returned.
        if (index >= foodSize) {
            dataManager.foodItems.add(food);
            index = dataManager.foodItems.size() - 1;
        } else {
            dataManager.foodItems.add(index, food);
        }
        // The food is indexed in the rule index once it sits in the list.
        dataManager.indexFoodRule(food);
        return index;
    }

    /**
     * 更新分类索引（用于增量更新）。
     * 更新该分类 foodCount、之后分类的 foodIndex；
     * 子分类增删时修正 parent.children 中 foodIndex 并更新顶层分类 foodCount。
     *
     * @param category 发生变化的分类
     * @param delta    商品数量变化 (正数增加，负数删除)
     */
    private static void updateCategoryIndexExclude(MenuDataManager dataManager, MenuCategoryModel category, int delta) {
        // delta is positive for added foods and negative for removed ones.
        if (category == null || dataManager == null) {
            return;
        }

        category.foodCount += delta;
        MenuCategoryModel topCategory = category;
        // For a subcategory, the parent's count grows as well, and its later siblings shift; the
        // position in groups is then looked up through the parent.
        if (category.parent != null) {
            topCategory = category.parent;
            topCategory.foodCount += delta;
            shiftSubCategoryIndexes(category, delta);
        }

        int menuIdx = dataManager.groups.indexOf(topCategory);
        BaseUtils.LogD(LOG_TAG, "updateCategoryIdxExclude, menuIdx: " + menuIdx
                + " iSubCategory: " + (category.parent != null));
        // A top category that is not in groups leaves all later categories unshifted.
        if (menuIdx < 0) {
            return;
        }

        // Shifting starts after the changed top category. With A(start 0, count 5), B(start 5) and
        // C(start 8), inserting into A gives A a count of 6, B a start of 6 and C a start of 9.
        shiftCategoryIndexes(dataManager, menuIdx + 1, delta);
    }

    private static void shiftSubCategoryIndexes(MenuCategoryModel changedSubCategory, int delta) {
        if (changedSubCategory.parent == null) {
            return;
        }

        MenuCategoryModel parentCategory = changedSubCategory.parent;
        int subIndex = parentCategory.children.indexOf(changedSubCategory);
        // Only the siblings after the changed subcategory start later in the list.
        for (int i = subIndex + 1; i < parentCategory.children.size(); i++) {
            parentCategory.children.get(i).foodIndex += delta;
        }
    }

    private static void shiftCategoryIndexes(
            MenuDataManager dataManager, int startIndex, int delta) {
        if (startIndex < 0) {
            return;
        }
        // Each later top-level category shifts, and so does each of its children.
        for (int i = startIndex; i < dataManager.groups.size(); i++) {
            MenuCategoryModel categoryModel = dataManager.groups.get(i);
            categoryModel.foodIndex += delta;
            if (categoryModel.children != null) {
                for (MenuCategoryModel subCategory : categoryModel.children) {
                    subCategory.foodIndex += delta;
                }
            }
        }
    }

    /**
     * 在 Stagger 变形后更新索引
     *
     * @param dataManager         菜单数据管理器
     * @param stagger             引起变化的 stagger
     * @param anchorMistItemIndex 变形的起始位置
     * @param staggerDelta        商品数量变化
     */
    public static void shiftIndexesFrom(
            MenuDataManager dataManager,
            ShopMenuAdapter stagger,
            int anchorMistItemIndex,
            int staggerDelta) {
        if (dataManager == null
                || stagger == null
                || anchorMistItemIndex < 0) {
            return;
        }

        MenuCategoryModel catModel = stagger.getMenu();
        // The stagger's size change is passed on as the delta, and it may be negative.
        updateCategoryIndexExclude(dataManager, catModel, staggerDelta);
    }
}
