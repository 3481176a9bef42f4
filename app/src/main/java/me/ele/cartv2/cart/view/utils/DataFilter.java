/*
 * Drops cells whose fields have group "extra" from a block's template list, changing that list in
 * place. The cart-list entry point applies this only to the block coded wm_cart_list.
 */
package me.ele.cartv2.cart.view.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;

public class DataFilter {

    /**
     * 将请求字段中 group为extra的 cell过滤
     * @param blockState
     */
    public static void removeCartListExtraCell(BlockState blockState) {

        if ("wm_cart_list".equals(blockState.getCode())) {
            removeExtraCell(blockState);
        }
    }

    /**
     * A null block, a null list, null items and items without fields are all left untouched.
     */
    public static void removeExtraCell(BlockState blockState) {

        if (blockState == null) {
            return;
        }
        List<TemplateContext2> vos = blockState.getVoList();
        if (vos == null) {
            return;
        }
        for (int i = 0; i < vos.size(); i++) {
            TemplateContext2 vo = vos.get(i);
            if (vo == null ){
                continue;
            }
            JSONObject jsonObject = vo.getFields();
            if (jsonObject == null) {
                continue;
            }
            if ("extra".equals(jsonObject.getString("group"))) {
                vos.remove(vo);
                // Stepping back keeps the index on the element that shifted into the removed slot.
                // For [extra, extra, normal], both extras are removed and the normal cell stays.
                i--;
            }

        }
    }
}
