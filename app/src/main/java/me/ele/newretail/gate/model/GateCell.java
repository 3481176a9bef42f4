/*
 * Adapts a block model's template data items into RetailMarker instances: items that already
 * implement the marker are reused, and the rest are wrapped in a new cell carrying the same
 * fields. The static flag decides whether a wrapped cell takes the block's cell template id or the
 * item's own id.
 */
package me.ele.newretail.gate.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.newretail.common.RetailMarker;
import me.ele.newretail.utils.FilteredList;

public class GateCell extends TemplateData implements RetailMarker {
    public static boolean useTemplateId = false;

    public GateCell(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    public static GateCell wrap(BlockModel blockModel, TemplateData source) {
        if (source == null) return null;
        return new GateCell(useTemplateId ? blockModel.getCellTemplateId() : source.getTemplateId(), source.getFields());
    }

    @NonNull
    public static FilteredList<RetailMarker> wrapAll(BlockModel block) {
        List<TemplateData> source = block.getVoList();
        FilteredList<RetailMarker> list = new FilteredList<>();
        if (source == null) return list;
        RetailMarker marker;
        for (TemplateData data : source) {
            if (data instanceof RetailMarker) {
                marker = (RetailMarker) data;
            } else {
                marker = wrap(block, data);
            }
            // A null item makes wrap return null and is dropped, so the result can be shorter than
            // the source list.
            if (marker != null) list.add(marker);
        }
        return list;
    }
}
