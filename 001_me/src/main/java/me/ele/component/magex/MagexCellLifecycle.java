package me.ele.component.magex;

import com.alibaba.fastjson.JSONObject;

/**
 * A cell view made by the engine that wants to know when it is created for a page and bound to
 * its data.
 */
public interface MagexCellLifecycle {

    void cellInited(JSONObject cellData, MagexPageContext pageContext);

    void postBindView(JSONObject cellData);
}
