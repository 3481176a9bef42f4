/*
 * A singleton factory that makes a TabView2 from a Context and a tab key.
 */
package me.ele.service.tab;

import android.content.Context;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface TabFactory {

    /**
     * 首页
     */
    String TAB_HOME = "HOME_PAGE";
    /**
     * 订单列表
     */
    String TAB_ORDERS = "ORDER_LIST";
    /**
     * 个人中心
     */
    String TAB_PERSONAL = "PERSONAL_CENTER";


    TabView2 createTab(Context context, String tab);

}
