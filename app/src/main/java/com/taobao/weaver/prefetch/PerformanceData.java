package com.taobao.weaver.prefetch;

/**
 * How one prefetch went: the handler that fetched, the times taken and the result for the url read.
 */
public class PerformanceData {
    public String url;
    public String handler;
    public long requestTime;
    public long readTime;
    public PFResult status;

    public enum PFResult {
        SUCCESS,
        NO_PREFETCH_DATA,
        DATA_EXPIRED,
        EXCEPT;

        private String code;
        private String msg;

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
