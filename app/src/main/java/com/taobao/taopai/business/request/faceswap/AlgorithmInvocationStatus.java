/*
 * Status of an algorithm task at two levels: the outer errCode, for which TASK_UNFINISH and
 * SUCCESS are the named values, and a nested Data giving the algorithm's own code, message and a
 * result body of caller-chosen type T. Only Data defines a success check; the outer code must be
 * compared by the caller.
 */
package com.taobao.taopai.business.request.faceswap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AlgorithmInvocationStatus<T> implements Serializable{
    public static final String TASK_UNFINISH="TASK_UNFINISH";
    public static final String SUCCESS="SUCCESS";

    /**
     * 查询任务执行结果
     */

    public String errCode;

    /**
     * May be null, for example while the outer code reports the task unfinished, so check it
     * before calling isSuccess.
     */
    public Data<T> data;

    static {
        ReportUtil.addClassCallTime(1235616507);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Algorithm outcome nested in the status; T lets the same wrapper carry different result
     * bodies.
     */
    public static class Data<T> implements Serializable{

        private static transient IpChange $ipChange;

        /**
         * 算法调用结果状态码(0表示成功，非0失败)
         */
        public String algoErrCode;

        /**
         * 算法消息体
         */
        public T algoData;

        /**
         * 算法调用结果信息
         */
        public String algoErrMsg;

        static {
            ReportUtil.addClassCallTime(-432581677);
            ReportUtil.addClassCallTime(1028243835);
        }

        public boolean isSuccess(){
            if (AndroidInstantRuntime.support($ipChange, "174960")) {
                return (Boolean) $ipChange.ipc$dispatch("174960", new Object[]{this});
            }
            // Success means the code is exactly the string 0; null, 00 or any other value fails,
            // and putting the literal first keeps null from throwing.
            return "0".equals(algoErrCode);
        }

    }

}
