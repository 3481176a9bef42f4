/*
 * Turns a page response into its block list by passing it straight to
 * TransformerProtocol.extractComponentVOs.
 */
package me.ele.havana.fragment.magex.mapper;

import java.util.List;

import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;

public class MagexComponentMapper {
    public static List<BlockModel> mapToItems(PageResponse data){
        return TransformerProtocol.extractComponentVOs(data);
    }
}
