package com.taobao.android.weex_ability.page;

import android.view.Menu;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * The navigation bar of the screen that shows a page: the page shows, hides and styles it and sets
 * its title and items. A null answer is success.
 */
public interface IMUSNavigationAdapter {

    interface OnItemClickListener {
        void onClick(int index);
    }

    AliMSNavigationError show(MUSInstance instance, JSONObject params);

    AliMSNavigationError hide(MUSInstance instance, JSONObject params);

    AliMSNavigationError setStyle(MUSInstance instance, JSONObject params);

    AliMSNavigationError setTitle(MUSInstance instance, JSONObject params);

    AliMSNavigationError setBadgeStyle(MUSInstance instance, JSONObject params);

    AliMSNavigationError hasMenu(MUSInstance instance, JSONObject params);

    AliMSNavigationError setTransparent(MUSInstance instance, JSONObject params);

    AliMSNavigationError getHeight(MUSInstance instance);

    AliMSNavigationError getStatusBarHeight(MUSInstance instance);

    AliMSNavigationError setLeftItem(MUSInstance instance, JSONObject params, OnItemClickListener listener);

    AliMSNavigationError setRightItem(MUSInstance instance, JSONObject params, OnItemClickListener listener);

    AliMSNavigationError setMoreItem(MUSInstance instance, JSONObject params, OnItemClickListener listener);

    boolean onCreateOptionsMenu(MUSInstance instance, Menu menu);
}
