package com.taobao.taolivegoodlist.adapters;

import android.content.Context;

/** How the goods list opens pages; the host sets it on TBLiveGoodsManager. */
public interface INavAdapter {
    void nav(Context context, String url);

    void nav(Context context, String url, boolean isTransparent);
}
