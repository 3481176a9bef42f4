package me.ele.component.magex;

import com.alibaba.fastjson.JSONObject;

/**
 * A view that renders a magex cell: told once with the cell data and its context when the cell
 * is set up, and with the data after each bind and unbind.
 */
public interface MagexCellView {

    void cellInited(JSONObject data, MagexCellContext context);

    void postBindView(JSONObject data);

    void postUnBindView(JSONObject data);
}
