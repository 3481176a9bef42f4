/*
 * A holder around one HomeModel, which stays null until setHomeModel assigns it.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class HomeModelCollect {

    /**
     * Public, so it can also be read or replaced directly without the accessors.
     */
    public HomeModel homeModel;

    public HomeModelCollect() {
        InstantFixClassMap.get(14548, 73191);
    }

    public HomeModel getHomeModel() {
        IncrementalChange change = InstantFixClassMap.get(14548, 73192);
        if (change != null) {
            return (HomeModel) change._access$dispatch(73192, this);
        }

        return homeModel;
    }

    public void setHomeModel(HomeModel homeModel) {
        IncrementalChange change = InstantFixClassMap.get(14548, 73193);
        if (change != null) {
            change._access$dispatch(73193, this, homeModel);
            return;
        }

        this.homeModel = homeModel;
    }
}
