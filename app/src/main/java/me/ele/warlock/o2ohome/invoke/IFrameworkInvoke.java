/*
 * Callbacks an implementer receives as the hosting framework moves through its lifecycle, plus
 * notice of a chosen city as a CityVO or of a canceled choice.
 */
package me.ele.warlock.o2ohome.invoke;

import me.ele.warlock.o2okb.location.cityselect.CityVO;

/**
 * Fragment生命周期回调，用于更新tab
 * <p/>
 * Fragment Callback for update tab.
 */
public interface IFrameworkInvoke {

    public void onFrameworkInit(boolean isAppLaunch);

    public void onFrameworkPause();

    public void onFrameworkResume();

    public void onFrameworkReturn();

    public void onFrameworkDestroy();

    public void onFrameworkRefresh();

    public void onCityChanged(CityVO city);

    public void onCityCanceled();
}
