package com.taobao.slide.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a subscriber is told about one pod: its resources, the extra text of the matched pea and the
 * data its use and download are reported with.
 */
public class ResultDO implements Serializable {
    public List<PayloadDO> resources;
    public String peaExtra;
    public StatData statData;

    @Override
    public String toString() {
        return "ResultDO{resources=" + resources + ", peaExtra='" + peaExtra + '\'' + ", statData=" + statData + '}';
    }
}
