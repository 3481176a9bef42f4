/*
 * Asks a Magex host's engine whether a named block carries any template data, with the
 * float-category block as the one named shortcut.
 */
package me.ele.shopdetailv2.utils;

import java.util.List;

import me.ele.component.magex.MagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;

public class MagexUtils {

    public static boolean hasFloatCategory(MagexHost host) {
        return hasNonEmptyVoList(host, SpdConstants.WM_SPD_FLOAT_CATEGORY);
    }

    /**
     * Returns false at the first missing link: host, engine, block model or vo list. An empty list
     * also gives false, so true means at least one TemplateData is present.
     */
    public static boolean hasNonEmptyVoList(MagexHost host, String blockName) {
        if (host == null || host.getEngine() == null) {
            return false;
        }
        BlockModel model = host.getEngine().getBlockModel(blockName);
        if (model == null) {
            return false;
        }
        List<TemplateData> voList = model.getVoList();
        if (voList == null || voList.size() == 0) {
            return false;
        } else {
            return true;
        }
    }
}
