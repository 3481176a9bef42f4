package me.ele.normandie_lite.sampling.wifi;

/**
 * Receives the shared WifiData, which is cleared again on the next update.
 */
public interface WifiDataListener {

    /**
     * wifi数据更新后回调
     *
     * @param wifiData 收集到的wifi数据
     */
    void onWifiDataChange (WifiData wifiData);
}
