/*
 * APM sample holding one CPU rate, tagged with the CPU type and timestamped by the base class.
 * toString prints only the rate.
 */
package com.alibaba.ariver.tools.biz.apm.bean;

import androidx.annotation.Keep;

@Keep
public class CpuModel extends BaseApmModel {
    private float rate;

    public CpuModel(float rate) {
        super(TYPE.CPU);
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "CpuModel{" +
                "rate=" + rate +
                '}';
    }
}
