/*
 * Callbacks a hosting framework sends to the page: init with a flag named Cached, then pause,
 * resume, return, refresh and destroy, plus whether a city switch succeeded or was canceled.
 */
package me.ele.warlock.o2okb.invoke;

import me.ele.warlock.o2okb.location.cityselect.CityVO;

public interface IFrameworkInvoke {
    public void onFrameworkInit(boolean Cached);

    public void onFrameworkPause();

    public void onFrameworkResume();

    public void onFrameworkReturn();

    public void onFrameworkRefresh();

    public void onFrameworkDestroy();

    /**
     * 切换城市成功
     */
    public void onCityChanged(CityVO cityVO);

    /**
     * 取消切换城市
     */
    public void onCityCanceled();
}
