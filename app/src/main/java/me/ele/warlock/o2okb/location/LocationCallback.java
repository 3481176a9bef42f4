/*
 * Receives the outcome of a location request. LocationCityMgr calls onUEO with the elapsed time
 * and then onLocationResult.
 */
package me.ele.warlock.o2okb.location;

public interface LocationCallback {

    /**
     * 定位结束的时间，这个接口不一定在onLocationResult之后回调，即UEO打点不一定在定位回调之后
     */
    void onUEO(int errorCode, long timecost);

    public void onLocationResult(int errorCode, LBSLocation lbsInfo);
}
