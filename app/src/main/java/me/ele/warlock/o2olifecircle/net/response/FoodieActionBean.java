/*
 * Describes a foodie-action response as a BaseResponse typed by its nested Bean. The Bean holds
 * result flags, codes, messages and a scene, plus an ActionDataWrapper payload.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class FoodieActionBean extends BaseResponse<FoodieActionBean.Bean> implements Serializable {
    public static transient volatile IpChange $ipChange;

    public static class Bean {
        public static transient volatile IpChange $ipChange;
        /**
         * businessSuccess and success are separate flags, and errorCode/errorMsg sit beside
         * resultCode/resultDesc. Nothing here sets them, so each keeps its default until filled.
         */
        public boolean businessSuccess;
        public ActionDataWrapper data;
        public String errorCode;
        public String errorMsg;
        public String resultCode;
        public String resultDesc;
        public String scene;
        public boolean success;

        static {
            ReportUtil.addClassCallTime(-925894925);
        }
    }

    static {
        ReportUtil.addClassCallTime(-213124191);
        ReportUtil.addClassCallTime(1028243835);
    }
}
