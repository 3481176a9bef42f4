/*
 * Declares callbacks fired after a JSON cell's view is bound or unbound, and when a cell is
 * initialised with its host.
 */
package me.ele.component.magex;

import com.alibaba.fastjson.JSONObject;

public interface CellLifecycleListener {

    void postBindView(JSONObject cell);

    void postUnBindView(JSONObject cell);

    void cellInited(JSONObject baseCell, DefaultMagexHost mMagexHost);
}
