/*
 * Types a BaseResponse payload as Bean, so data is reached through the response, then Bean.data,
 * then FoodiePriceWrapper, then taskInfoMap. The nested classes only hold fields and record a call
 * with ReportUtil when they are first loaded.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class FoodiePriceResponse extends BaseResponse<FoodiePriceResponse.Bean> implements Serializable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(833046063);
        ReportUtil.addClassCallTime(1028243835);
    }

    // Instant-reload super dispatch; no super calls are routed here, so every name fails.
    public static Object ipc$super(FoodiePriceResponse response, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "me/ele/warlock/o2olifecircle/net/response/FoodiePriceResponse"));
    }


    public static class Bean {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2075978459);
        }

        /**
         * Nothing here fills or checks this field, so it may be null; callers going on to
         * taskInfoMap should check each level.
         */
        public FoodiePriceWrapper data;
    }

    /**
     * This is only the wrapper level between Bean and the task-info map, and it adds no logic.
     */
    public static class FoodiePriceWrapper {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(361139929);
        }

        public PrizeTaskInfoMap taskInfoMap;
    }


}
