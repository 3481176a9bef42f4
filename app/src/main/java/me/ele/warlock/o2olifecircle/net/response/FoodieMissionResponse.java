/*
 * Typed response wrapper: BaseResponse is parameterized with the nested Bean, whose result field
 * carries a FoodieMissionResult with the prize status and stage progress.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class FoodieMissionResponse extends BaseResponse<FoodieMissionResponse.Bean> implements Serializable {

    public static class Bean{
        public String scene;
        public boolean success;
        public String resultCode;
        public String resultDesc;
        public String errorCode;
        public String errorMsg;
        public FoodieMissionResult result;
        public boolean businessSuccess;
    }
}
