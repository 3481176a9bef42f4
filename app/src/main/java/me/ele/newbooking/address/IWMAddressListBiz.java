package me.ele.newbooking.address;

import com.alibaba.fastjson.JSONObject;

import me.ele.service.booking.model.DeliverAddress;

public interface IWMAddressListBiz {

    /**
     * 获取服务端模板
     *
     * @param type
     */
    void build(int type);

    /**
     * 新增
     *
     * @param address
     */
    void addAddress(DeliverAddress address);

    /**
     * 删除
     *
     * @param address
     */
    void deleteAddress(DeliverAddress address);

    /**
     * 删除
     *
     * @param uicAddressId
     * @param addressId
     */
    void deleteAddress(String uicAddressId, String addressId);

    /**
     * 更新
     *
     * @param address
     */
    void updateAddress(DeliverAddress address);

    /**
     * Writes a result map back into the component of the page that opened this list.
     */
    void generalPostCallback(JSONObject result);

    /**
     * Records the newly selected ids so that later builds send them.
     */
    void updateCurrentSelectAddressInfo(String elemeAddressId, String uicAddressId);
}
