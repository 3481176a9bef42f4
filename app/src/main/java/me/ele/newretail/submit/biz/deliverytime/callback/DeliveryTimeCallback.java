package me.ele.newretail.submit.biz.deliverytime.callback;

import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelection;

/**
 * @Description: 送达时间选择的回调.
 */
public interface DeliveryTimeCallback {
    /**
     * @param eventKay 事件key
     * @param timeData 返回的时间数据
     * @param selectedKey 选中的时间key
     */
    void onTimeDataLoaded(String eventKay, List<TimeSelection.TimeItem> timeData,
        String selectedKey);

}
