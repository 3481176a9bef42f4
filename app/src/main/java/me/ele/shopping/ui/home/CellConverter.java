/*
 * Declares a single callback that receives a shop header's ShopStyle for conversion.
 */
package me.ele.shopping.ui.home;

import me.ele.shopping.biz.model.ShopHeaderModel;

public interface CellConverter {
    void convert(ShopHeaderModel.ShopStyle cellStyle);
}
