/*
 * Typed response whose payload Bean carries error and result codes with their texts, two success
 * flags, a scene string and a list of store entities from the store-select response.
 */
package me.ele.warlock.o2olifecircle.util;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.response.StoreSelectSelectResponse;

public class CommonResponse extends BaseResponse<CommonResponse.Bean> {

    public static class Bean {
        public String errorCode;
        public String errorMsg;
        public String resultCode;
        public String resultDesc;
        public boolean success;
        public boolean businessSuccess;
        public List<StoreSelectSelectResponse.StoreEntity> data;
        public String scene;
    }

}
