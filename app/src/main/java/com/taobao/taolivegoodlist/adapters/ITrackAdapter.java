package com.taobao.taolivegoodlist.adapters;

import java.util.Map;

/** Where the goods list sends its exposure and click tracking; the host sets it on TBLiveGoodsManager. */
public interface ITrackAdapter {
    void trackShow(String name, Map<String, String> params);

    void trackBtnWithExtras(String name, Map<String, String> params);
}
