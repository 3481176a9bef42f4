/*
 * Response envelope for shop-detail video data; Bean keeps the payload as an untyped
 * string-to-object map beside error fields and a success flag.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.util.Map;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class ShopDetailVideoRespone extends BaseResponse<ShopDetailVideoRespone.Bean> {

    public static class Bean {
        public Map<String, Object> data;  //进ShopDetail时获得的数据
        public String errorCode;
        public String errorMsg;
        public String scene;
        public boolean success;
    }
}
