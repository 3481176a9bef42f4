/*
 * Callback contract for page data loads: success hands over the parsed page and whether it was a
 * load-more.
 */
package me.ele.warlock.o2olifecircle.interfaces;

import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;

public interface ILifeHomeCallBack extends BaseCallBack {

    /**
     * 加载成功时回调
     */
    public void onSuccess(MainPageDataLife mainPageData, boolean isMore);
}
