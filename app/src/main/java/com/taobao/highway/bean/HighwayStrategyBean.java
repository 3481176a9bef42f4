package com.taobao.highway.bean;

/** One event strategy of the highway config: how events under its key name are batched and sampled. */
public class HighwayStrategyBean {

    public String keyName;

    public long id;

    public boolean isInvalid;

    public int batchType;

    public int batchValue;

    public int minGap;

    /** Sampled in when a hash modulo total falls below ratio. */
    public int ratio;

    public int total;
}
