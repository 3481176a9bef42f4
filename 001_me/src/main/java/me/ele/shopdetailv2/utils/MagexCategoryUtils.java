/*
 * Reports whether the Magex engine behind a context holds any blocks under a given list key. The
 * float category check is the same test applied to the float category key.
 */
package me.ele.shopdetailv2.utils;

import java.util.List;

import me.ele.component.magex.MagexContext;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;

public class MagexCategoryUtils {

    public static boolean hasFloatCategory(MagexContext context) {
        return hasCategoryData(context, ShopDetailKeys.floatCategoryKey);
    }

    /**
     * Returns false for a null context, a null engine, a missing list model, or a null or empty
     * block list, so only a list with at least one block yields true.
     */
    public static boolean hasCategoryData(MagexContext context, String categoryKey) {
        if (context == null || context.getEngine() == null) {
            return false;
        }
        ListDataModel listDataModel = context.getEngine().getListDataModel(categoryKey);
        if (listDataModel == null) {
            return false;
        }
        List<BlockData> blockDataList = listDataModel.getVoList();
        if (blockDataList == null || blockDataList.size() == 0) {
            return false;
        }
        return true;
    }
}
