/*
 * Contract for a delegate holding a TabHeaderItem context and a CellItem listener, storing a key,
 * resolving keys from an index string, and exposing a session id and Boolean params.
 */
package me.ele.newretail.common.biz.contract;

import java.util.HashMap;

import me.ele.newretail.cell.model.CellItem;
import me.ele.newretail.model.TabHeaderItem;

public interface BizDelegate {
    void bindContext(TabHeaderItem context);

    TabHeaderItem getContext10();

    void bindListener(CellItem listener);

    void setKey(String key);

    String resolveKey(String idx);

    String getSessionId();

    HashMap<String, Boolean> getParams();
}
