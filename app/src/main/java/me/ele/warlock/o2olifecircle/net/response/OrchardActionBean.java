/*
 * Typed response wrapper: BaseResponse is parameterized with the nested Bean, whose data field
 * holds an OrchardDataWrapper that in turn holds one FoodieActivityDetail.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class OrchardActionBean extends BaseResponse<OrchardActionBean.Bean> implements Serializable {

    public static class Bean{
        public String scene;
        public boolean success;
        public String resultCode;
        public String resultDesc;
        public String errorCode;
        public String errorMsg;
        public OrchardDataWrapper data;
        public boolean businessSuccess;
    }
}
