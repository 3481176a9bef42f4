/*
 * Typed response wrapper: BaseResponse is parameterized with the nested Bean, which has the same
 * status and error fields as the other Bean types here plus a list of SVIPDetail.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;
import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class SVIPActionBean extends BaseResponse<SVIPActionBean.Bean> implements Serializable {

    public static class Bean{
        public String scene;
        public boolean success;
        public String resultCode;
        public String resultDesc;
        public String errorCode;
        public String errorMsg;
        public List<SVIPDetail> mlist;
        public boolean businessSuccess;
    }
}
