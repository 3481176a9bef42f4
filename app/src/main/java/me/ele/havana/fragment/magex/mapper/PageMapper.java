/*
 * Turns a parsed page response into the list of block states by delegating to the transformer
 * protocol's component conversion.
 */
package me.ele.havana.fragment.magex.mapper;

import java.util.List;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.TransformerProtocol;

public class PageMapper {
    public static List<BlockState> toPageItems(PageResponse pageResponse) {
        return TransformerProtocol.getComponentVOs(pageResponse);
    }
}
