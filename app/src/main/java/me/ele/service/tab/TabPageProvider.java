/*
 * Factory contract building a TabPageView from a Context and a name string, alongside three page
 * name constants.
 */
package me.ele.service.tab;

import android.content.Context;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface TabPageProvider {

    String homePage = "HOME_PAGE";
    String orderList = "ORDER_LIST";
    String personalCenter = "PERSONAL_CENTER";

    TabPageView createPage(Context context, String name);

}
